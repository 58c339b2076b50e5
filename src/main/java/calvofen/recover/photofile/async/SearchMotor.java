/*
 * Walks every volume root depth-first in the background: each folder is listed, subfolders are
 * entered, and files whose extension is in the picked kind's list are appended to the shared
 * FilesCollecter.selected. The kind is fixed at construction from Calvofen_Select_Option.open, so
 * that must be set first. When the walk ends without a cancel, the list screen opens and the
 * calling activity closes.
 */
package calvofen.recover.photofile.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import calvofen.recover.photofile.Calvofen_ItemListActivity;
import calvofen.recover.photofile.Calvofen_Select_Option;
import calvofen.recover.photofile.fordata.FilesCollecter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Walks every volume, hidden folders included, and collects the files of the kind picked
 * (Calvofen_Select_Option.open) into FilesCollecter.selected. Then it opens the list screen.
 */
public class SearchMotor extends AsyncTask<Void, Void, Void> {
    /** Extensions per kind, matched case-sensitively on the last dot as ItemListAdapter does. */
    static final List<List<String>> KINDS = Arrays.asList(
            Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"),
            Arrays.asList(".3gp", ".mp4", ".avi", ".mkv", ".flv"),
            Arrays.asList(".mp3"),
            Arrays.asList(".pdf", ".doc", ".docx", ".txt", ".xls", ".xlsx", ".ppt", ".pptx"));

    ArrayList<String> volums;
    Activity activity;
    List<String> extensions;

    public SearchMotor(ArrayList<String> volums, Activity activity, Context context) {
        this.volums = volums;
        this.activity = activity;
        // open runs from 1 to 4, so open minus one indexes KINDS; any other value makes get throw.
        extensions = KINDS.get(Calvofen_Select_Option.open - 1);
    }

    protected Void doInBackground(Void... params) {
        // Cleared first so that files from an earlier search don't stay in the list.
        FilesCollecter.selected.clear();
        for (String volum : volums)
            search(new File(volum));
        return null;
    }

    void search(File folder) {
        File[] files = folder.listFiles();
        // A folder that can't be read gives null and is passed over; a cancelled search stops.
        if (files == null || isCancelled())
            return;
        for (File file : files) {
            String name = file.getName();
            // Only the part from the last dot is matched: "x.tar.mp3" gives ".mp3" and counts when
            // music is picked, "d.JPG" gives ".JPG" and is skipped, and a name with no dot is
            // skipped.
            if (file.isDirectory())
                search(file);
            else if (name.contains(".") && extensions.contains(name.substring(name.lastIndexOf("."))))
                FilesCollecter.selected.add(file);
        }
    }

    /**
     * AsyncTask skips this after a cancel, so a cancelled search opens nothing.
     */
    protected void onPostExecute(Void result) {
        activity.startActivity(new Intent(activity, Calvofen_ItemListActivity.class));
        activity.finish();
    }
}
