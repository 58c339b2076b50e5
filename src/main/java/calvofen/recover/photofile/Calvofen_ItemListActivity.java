/*
 * Shows the files in FilesCollecter.selected as a selectable grid and starts a RestoreToGallery
 * task on the chosen ones. The chosen rows are kept as indices in a static list that
 * ItemListAdapter reads directly when it draws each row. Row clicks and the select-all button
 * change that list, then call setSelAll, which updates the select-all icon and redraws the grid.
 * The title text and colour come from Calvofen_Select_Option.open. The header controls are sized
 * as fractions of the screen, measured against a 1080x1920 reference.
 */
package calvofen.recover.photofile;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import calvofen.recover.photofile.adapter.ItemListAdapter;
import calvofen.recover.photofile.async.RestoreToGallery;
import calvofen.recover.photofile.fordata.FilesCollecter;
import calvofen.recover.photofile.fordata.MSharedPreferencesManager;

import java.util.ArrayList;

public class Calvofen_ItemListActivity extends Activity {
    GridView gvRestoreImage;

    int position;
    ItemListAdapter adapter;
    Typeface font;
    private ImageView back, ivRestore, sel_all;
    TextView title;
    int w, h;
    /**
     * Holds indices into FilesCollecter.selected, each at most once. It is static so the adapter
     * can read it, and it is replaced by an empty list on every onCreate.
     */
    public static ArrayList<Integer> selectedImagePosition;

    Boolean activateRate;

    /**
     * The icon shows pressed only when every row is chosen, found by comparing counts. That works
     * because the toggles below never store an index twice. With no files, both counts are 0, so
     * the icon shows pressed.
     */
    void setSelAll() {
        if (selectedImagePosition.size() == FilesCollecter.selected.size())
            sel_all.setImageResource(R.drawable.select_all_pressed);
        else
            sel_all.setImageResource(R.drawable.select_all_unpressed);
        // Forces getView to run again so each row's selection mark matches the list.
        adapter.notifyDataSetChanged();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calvofen_activity_itemlist);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        w = this.getResources().getDisplayMetrics().widthPixels;
        h = this.getResources().getDisplayMetrics().heightPixels;
        font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");

        // This must run before the adapter is attached, because getView calls contains on this
        // list.
        selectedImagePosition = new ArrayList<Integer>();

        // This runs after w, h and font are set, because bindView ends in setLayout, which uses
        // all three.
        bindView();
        adapter = new ItemListAdapter(this);
        gvRestoreImage.setAdapter(adapter);
        gvRestoreImage.setOnItemClickListener(new ListClick());
        gvRestoreImage.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, since the restore click stores true under this key.
        activateRate = MSharedPreferencesManager.getDefaults("ActivateRate", this);
    }

    private void bindView() {
        gvRestoreImage = findViewById(R.id.gvRestoreImage);
        ivRestore = findViewById(R.id.ivRestore);
        back = findViewById(R.id.back);
        sel_all = findViewById(R.id.sel_all);
        title = findViewById(R.id.title);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        sel_all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This toggles between none and all. For example, with 3 of 5 rows chosen the list
                // becomes [0,1,2,3,4], and a second tap empties it.
                if (selectedImagePosition.size() == FilesCollecter.selected.size()) {
                    selectedImagePosition.clear();
                } else {
                    selectedImagePosition.clear();
                    for (int i = 0; i < FilesCollecter.selected.size(); i++)
                        selectedImagePosition.add(i);
                }
                setSelAll();
            }
        });
        ivRestore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty selection only shows a toast. Otherwise the flag is saved before the
                // task starts.
                if (selectedImagePosition.isEmpty()) {
                    Toast.makeText(getBaseContext(), "Please select files to restore !", Toast.LENGTH_LONG).show();
                } else {
                    MSharedPreferencesManager.setDefaults("ActivateRate", true, getBaseContext());
                    new RestoreToGallery(Calvofen_ItemListActivity.this, position, selectedImagePosition, Calvofen_ItemListActivity.this).execute();
                }
            }
        });
        setLayout();
    }

    void setLayout() {
        title.setTypeface(font);
        // Any open value outside 1 to 4 leaves the title text and colour as they are in the
        // layout.
        if (Calvofen_Select_Option.open == 1) {
            title.setText("Restore Images");
            title.setTextColor(getResources().getColor(R.color.theme1));
        } else if (Calvofen_Select_Option.open == 2) {
            title.setText("Restore Videos");
            title.setTextColor(getResources().getColor(R.color.theme2));
        } else if (Calvofen_Select_Option.open == 3) {
            title.setText("Restore Music");
            title.setTextColor(getResources().getColor(R.color.theme3));
        } else if  (Calvofen_Select_Option.open == 4) {
            title.setText("Restore Documents");
            title.setTextColor(getResources().getColor(R.color.theme4));
        }
        // Integer scaling truncates. For example, on a 720x1280 screen the back button is
        // 130*720/1080 = 86 by 65*1280/1920 = 43 pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(130 * w / 1080, 65 * h / 1920);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        back.setLayoutParams(params);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(100 * w / 1080, 100 * h / 1920);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        sel_all.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(550 * w / 1080, 130 * h / 1920);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.setMargins(0, 60 * h / 1920, 0, 0);
        ivRestore.setLayoutParams(params2);
    }

    class ListClick implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            if (selectedImagePosition.contains(pos)) {
                // The cast makes this call remove(Object), which deletes the value pos. Without
                // it, remove(int) would delete whatever sits at index pos.
                selectedImagePosition.remove((Integer) pos);
                setSelAll();
            } else {
                selectedImagePosition.add(pos);
                setSelAll();
            }
        }
    }
}
