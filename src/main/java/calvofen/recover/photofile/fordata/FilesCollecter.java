/*
 * One static list, filled by SearchMotor and read by position by the list screen and the restore.
 */
package calvofen.recover.photofile.fordata;

import java.io.File;
import java.util.ArrayList;

/**
 * The files found by the last search, shared by the list screen and the restore.
 */
public class FilesCollecter {
    public static ArrayList<File> selected = new ArrayList<File>();
}
