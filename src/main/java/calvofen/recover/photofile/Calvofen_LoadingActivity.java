/*
 * Shows a loading screen while SearchMotor scans the storage volumes that VolumsFetcher returns,
 * and stops the scan if the user goes back.
 */
package calvofen.recover.photofile;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import calvofen.recover.photofile.async.SearchMotor;
import calvofen.recover.photofile.async.VolumsFetcher;

import java.util.ArrayList;

public class Calvofen_LoadingActivity extends Activity {
    private Typeface font;
    TextView load_txt;
    ArrayList<String> volums;
    SearchMotor myMotor;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calvofen_activity_loading);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        load_txt = findViewById(R.id.load_txt);
        load_txt.setTypeface(font);

        volums = VolumsFetcher.getStorageVolums(this); // get volums
        // When no volume list comes back, no search starts and myMotor stays null. The null check
        // in onBackPressed relies on that.
        if (volums != null) {
            myMotor = new SearchMotor(volums, this, getApplicationContext());
            myMotor.execute(); //Start motor
        }
    }

    public void onBackPressed() {
        if (myMotor != null)
            myMotor.cancel(true); // the search stops and opens no list
        super.onBackPressed();
    }
}
