/*
 * Builds one grid row for each file. The row's views are scaled to the screen from a 1080x1920
 * reference, and a theme-coloured selection mark is picked. The file name is shown, and the
 * extension decides what preview appears. Videos and images get a Glide thumbnail of the file
 * itself. Music and every other file get a fixed drawable.
 */
package calvofen.recover.photofile.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import calvofen.recover.photofile.Calvofen_ItemListActivity;
import calvofen.recover.photofile.Calvofen_Select_Option;
import calvofen.recover.photofile.R;
import calvofen.recover.photofile.fordata.FilesCollecter;
import calvofen.recover.photofile.imageview.CircleImageView;

/**
 * One grid row per entry of FilesCollecter.selected. Whether a row shows as selected comes from
 * Calvofen_ItemListActivity.selectedImagePosition, which must already exist.
 */
public class ItemListAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater = null;
    Typeface font;
    /**
     * Screen size is read once at construction and used in every getView to scale each row.
     */
    int h, w;

    public ItemListAdapter(Context context) {
        super();
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        w = mContext.getResources().getDisplayMetrics().widthPixels;
        h = mContext.getResources().getDisplayMetrics().heightPixels;
        font = Typeface.createFromAsset(mContext.getAssets(), "Montserrat-Regular.otf");

    }

    public int getCount() {
        return FilesCollecter.selected.size();
    }

    /**
     * The item is its own index, not the file, and every id is 0.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View gridViewItemLayout = convertView;
        // A recycled row is reused as it is. Its sizes, mark, name, icon visibility and preview
        // are all set again below, so nothing from the earlier row should remain except a mark
        // when open is outside 1 to 4.
        if (gridViewItemLayout == null) {
            gridViewItemLayout = inflater.inflate(R.layout.item_adapter, null);
        }
        CircleImageView imagePreview = gridViewItemLayout.findViewById(R.id.imagepreview);
        TextView item_name = gridViewItemLayout.findViewById(R.id.item_name);
        ImageView sel= gridViewItemLayout.findViewById(R.id.sel);
        ImageView play_icon= gridViewItemLayout.findViewById(R.id.play_icon);
        ImageView bg_img= gridViewItemLayout.findViewById(R.id.bg_img);
        LinearLayout mainLay=gridViewItemLayout.findViewById(R.id.mainLay);

        // For example, on a 720x1280 screen the row is 1060*720/1080 = 706 pixels wide and
        // 212*1280/1920 = 141 pixels high.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(1060*w/1080,212*h/1920);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mainLay.setLayoutParams(params);

        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(156*w/1080,156*h/1920);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        imagePreview.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(90*w/1080,90*h/1920);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        sel.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(53*w/1080,53*h/1920);
        params3.addRule(RelativeLayout.CENTER_IN_PARENT);
        play_icon.setLayoutParams(params3);

        RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams(160*w/1080,160*h/1920);
        params4.addRule(RelativeLayout.CENTER_IN_PARENT);
        bg_img.setLayoutParams(params4);

        // The mark depends on whether this index is in the activity's static selection, and its
        // colour depends on the open theme value.
        if (Calvofen_ItemListActivity.selectedImagePosition.contains(position)) {
            if (Calvofen_Select_Option.open == 1) {
                sel.setImageResource(R.drawable.theme1_selected);
            } else if (Calvofen_Select_Option.open == 2) {
                sel.setImageResource(R.drawable.theme2_selected);
            } else if (Calvofen_Select_Option.open == 3) {
                sel.setImageResource(R.drawable.theme3_selected);
            } else if (Calvofen_Select_Option.open == 4) {
                sel.setImageResource(R.drawable.theme4_selected);
            }
        } else {
            if (Calvofen_Select_Option.open == 1) {
                sel.setImageResource(R.drawable.theme1_unselected);
            } else if (Calvofen_Select_Option.open == 2) {
                sel.setImageResource(R.drawable.theme2_unselected);
            } else if (Calvofen_Select_Option.open == 3) {
                sel.setImageResource(R.drawable.theme3_unselected);
            } else if (Calvofen_Select_Option.open == 4) {
                sel.setImageResource(R.drawable.theme4_unselected);
            }
        }

        String name = FilesCollecter.selected.get(position).getName();
        item_name.setText(name);
        item_name.setTypeface(font);
        // The extension is taken from the last dot, including the dot. For example, "a.b.png"
        // gives ".png".
        name = name.substring(name.lastIndexOf("."), name.length());
        // 4 is the fallback, which shows the document icon.
        int type = 4;
        // Matching is exact and case-sensitive, so ".JPG" matches no case and falls through to
        // type 4. The numbering here (1 video, 2 image, 3 music) is separate from the open theme
        // numbers.
        switch (name){
            case ".3gp":
                type=1;
                break;
            case ".mp4":
                type=1;
                break;
            case ".avi":
                type=1;
                break;
            case ".mkv":
                type=1;
                break;
            case ".flv":
                type=1;
                break;
            case ".jpg":
                type=2;
                break;
            case ".gif":
                type=2;
                break;
            case ".png":
                type=2;
                break;
            case ".bmp":
                type=2;
                break;
            case ".jpeg":
                type=2;
                break;
            case ".webp":
                type=2;
                break;
            case ".mp3":
                type=3;
                break;
        }
        // The play icon is hidden first so a recycled video row does not keep it. Only type 1
        // shows it again.
        play_icon.setVisibility(View.GONE);
        switch (type){
            case 1:
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.video_default);
                requestOptions.error(R.drawable.video_default);
                // Glide loads a frame from the file entry itself. video_default shows while it
                // loads and if decoding fails.
                Glide.with(this.mContext).setDefaultRequestOptions(requestOptions).load(FilesCollecter.selected.get(position)).into(imagePreview);
                play_icon.setVisibility(View.VISIBLE);
                break;
            case 2:
                RequestOptions requestOptions1 = new RequestOptions();
                requestOptions1.placeholder(R.drawable.image_default);
                requestOptions1.error(R.drawable.image_default);
                Glide.with(this.mContext).setDefaultRequestOptions(requestOptions1).load(FilesCollecter.selected.get(position)).into(imagePreview);
                break;
            case 3:
                // No file is read for music or other types. A fixed drawable is shown.
                Glide.with(this.mContext).load(R.drawable.music_default).into(imagePreview);
                break;
            default:
                Glide.with(this.mContext).load(R.drawable.doc_default).into(imagePreview);
                break;
        }
        return gridViewItemLayout;
    }
}
