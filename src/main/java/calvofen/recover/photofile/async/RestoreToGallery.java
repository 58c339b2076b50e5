/*
 * Copies the chosen found files in the background. Each list position picks a File from
 * FilesCollecter.selected, and the copy goes into RestoredFiles under its own name. Only copies
 * that succeed are scanned and counted, and the count reaches the main thread in onPostExecute for
 * the toast.
 */
package calvofen.recover.photofile.async;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import calvofen.recover.photofile.fordata.FilesCollecter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * Copies the selected files of FilesCollecter.selected into RestoredFiles on the primary external
 * storage, has the media scanner index each copy, and tells how many were restored.
 */
public class RestoreToGallery extends AsyncTask<Void, Void, Integer> {
    Context context;
    ArrayList<Integer> selectedPositions;
    File folder = new File(Environment.getExternalStorageDirectory(), "RestoredFiles");

    public RestoreToGallery(Context context, int position, ArrayList<Integer> selectedPositions, Activity activity) {
        this.context = context;
        this.selectedPositions = selectedPositions;
    }

    protected Integer doInBackground(Void... params) {
        folder.mkdirs();
        int restored = 0;
        for (int pos : selectedPositions) {
            // The positions index the shared list, so a new search must not refill it while this
            // runs.
            File file = FilesCollecter.selected.get(pos);
            File copy = new File(folder, file.getName());
            try {
                // Same-named files from different folders land on one path, so the later one
                // overwrites the earlier, yet both are counted.
                Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // A failed copy is neither scanned nor counted.
                continue;
            }
            MediaScannerConnection.scanFile(context, new String[]{copy.getAbsolutePath()}, null, null);
            restored++;
        }
        return restored;
    }

    protected void onPostExecute(Integer restored) {
        Toast.makeText(context, restored + " files restored to " + folder.getAbsolutePath(), Toast.LENGTH_LONG).show();
    }
}
