/*
 * Takes each app-specific files folder the platform reports, keeps those on mounted volumes and
 * cuts each back to its volume root.
 */
package calvofen.recover.photofile.async;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Finds the root of every mounted storage volume, the primary one and the removable ones.
 */
public class VolumsFetcher {
    /** Returns the root paths, or null when no volume is mounted. */
    public static ArrayList<String> getStorageVolums(Context context) {
        ArrayList<String> volums = new ArrayList<String>();
        // The app's own folder on each volume lies at <root>/Android/data/<package>/files.
        for (File dir : context.getExternalFilesDirs(null)) {
            // An entry can be null for a volume that is not available.
            if (dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                String path = dir.getAbsolutePath();
                // For example "/storage/emulated/0/Android/data/pkg/files" gives
                // "/storage/emulated/0"; a path without that segment would make substring throw.
                volums.add(path.substring(0, path.indexOf("/Android/data/")));
            }
        }
        return volums.isEmpty() ? null : volums;
    }
}
