/*
 * Launcher screen: it asks for storage read and write permission, then each of four buttons stores
 * its kind in the static open and starts the loading screen, whose search reads that value.
 */
package calvofen.recover.photofile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher: the user picks which kind of file to look for, and the loading screen searches for it.
 */
public class Calvofen_Select_Option extends Activity {
    /** The kind picked: 1 images, 2 videos, 3 music, 4 documents. */
    public static int open;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calvofen_activity_select_option);
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        int[] choices = {R.id.images, R.id.videos, R.id.music, R.id.documents};
        for (int i = 0; i < choices.length; i++) {
            // This is copied into a final on each pass, so each listener keeps its own kind
            // (images 1 up to documents 4) and not the loop counter.
            final int kind = i + 1;
            findViewById(choices[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    open = kind;
                    startActivity(new Intent(Calvofen_Select_Option.this, Calvofen_LoadingActivity.class));
                }
            });
        }
    }
}
