/*
 * Runs the app end to end under Robolectric. A fake volume is filled with files of every kind, a
 * kind is picked on the launcher, the loading screen's search runs inline, and the list screen it
 * starts is driven through rows, selection marks and restore. The screens talk through static
 * state (Calvofen_Select_Option.open, FilesCollecter.selected,
 * Calvofen_ItemListActivity.selectedImagePosition), so each test sets that state again through
 * pick and scan, called in that order.
 */
package calvofen.recover.photofile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import calvofen.recover.photofile.fordata.FilesCollecter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The app run from the launcher, as a user goes: pick a kind, scan, list, select, restore. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Listed in kind order, so CHOICES[kind - 1] is the button for that kind.
     */
    static final int[] CHOICES = {R.id.images, R.id.videos, R.id.music, R.id.documents};
    File volume;
    Calvofen_LoadingActivity loading;
    ActivityController<Calvofen_ItemListActivity> list;

    @Before
    public void makeVolume() throws Exception {
        // Every AsyncTask's background part then runs at once on the calling thread; its
        // onPostExecute still goes through the main looper, which the tests idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Glide's loads are held: each preview keeps its placeholder and no decoding races a test.
        Glide.with(RuntimeEnvironment.getApplication()).pauseAllRequests();
        // Robolectric's app folder is <volume>/Android/data/<package>.
        volume = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getParentFile().getParentFile().getParentFile();
        // With images picked, the search must find a.jpg, the nested b.gif and c.png in a hidden
        // folder, but not d.JPG (the case differs) or noext; the other files serve the other
        // kinds.
        for (String path : new String[]{"DCIM/a.jpg", "DCIM/deep/b.gif", ".thumbnails/c.png", "d.JPG", "noext",
                "Movies/e.mp4", "Music/f.mp3", "Docs/g.pdf", "Docs/h.docx"}) {
            File file = new File(volume, path);
            file.getParentFile().mkdirs();
            // Each file holds its own path, so their contents differ and a copy can be checked
            // byte by byte.
            Files.write(file.toPath(), path.getBytes());
        }
    }

    Intent pick(int kind) {
        Calvofen_Select_Option launcher = Robolectric.buildActivity(Calvofen_Select_Option.class).setup().get();
        launcher.findViewById(CHOICES[kind - 1]).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        shadowOf(launcher).clearNextStartedActivities(); // the permission request
        return next;
    }

    /** Picks a kind, lets the loading screen scan and opens the list it starts. */
    GridView scan(int kind) {
        // Marks the volume mounted so that VolumsFetcher returns it; the no-volume test leaves
        // this out.
        ShadowEnvironment.setExternalStorageState(volume, Environment.MEDIA_MOUNTED);
        loading = Robolectric.buildActivity(Calvofen_LoadingActivity.class, pick(kind)).setup().get();
        // Runs the finished search's onPostExecute, which starts the list and finishes the loading
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(Calvofen_ItemListActivity.class.getName(), next.getComponent().getClassName());
        list = Robolectric.buildActivity(Calvofen_ItemListActivity.class, next).setup();
        return list.get().findViewById(R.id.gvRestoreImage);
    }

    /** Whether the view shows the drawable res; Glide's drawables keep no resource id, so pixels tell. */
    static boolean shows(View view, int res) {
        // Assumes a BitmapDrawable on both sides; sameAs compares size, config and pixels.
        Bitmap shown = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        return shown.sameAs(((BitmapDrawable) view.getContext().getDrawable(res)).getBitmap());
    }

    /** What Glide was asked to load into the row's preview, as its request tells it. */
    static String glideModel(View row) {
        // The tag holds Glide's request for the target view, whose text the tests search for
        // "model=" followed by what was asked for.
        return row.findViewById(R.id.imagepreview).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString();
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        for (File file : FilesCollecter.selected)
            names.add(volume.toPath().relativize(file.toPath()).toString());
        // Sorted in natural order so the file system's listing order doesn't matter; ".thumbnails"
        // comes before "DCIM" because '.' sorts before letters.
        names.sort(null);
        return names;
    }

    @Test
    public void eachChoiceSetsItsKindAndStartsTheLoadingScreen() {
        // Each pass builds a fresh launcher, so every button is checked on its own.
        for (int kind = 1; kind <= 4; kind++) {
            assertEquals(Calvofen_LoadingActivity.class.getName(), pick(kind).getComponent().getClassName());
            assertEquals(kind, Calvofen_Select_Option.open);
        }
    }

    @Test
    public void scanListsExactlyTheKindPickedFromNestedAndHiddenFolders() {
        scan(1);
        assertEquals(Arrays.asList(".thumbnails/c.png", "DCIM/a.jpg", "DCIM/deep/b.gif"), names());
        // The search's onPostExecute closed the loading screen.
        assertTrue(loading.isFinishing());

        // Back before the search ends cancels it, so no list opens.
        List<Runnable> searches = new ArrayList<>();
        // Searches are queued and not run, so back comes before any of the walk.
        ShadowPausedAsyncTask.overrideExecutor(searches::add);
        loading = Robolectric.buildActivity(Calvofen_LoadingActivity.class, pick(1)).setup().get();
        loading.onBackPressed();
        // The queued search now runs after the cancel; its onPostExecute is skipped, so idling
        // starts nothing.
        searches.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void withNoVolumeMountedNothingIsSearched() {
        // Unlike in scan, the volume is never marked mounted here.
        loading = Robolectric.buildActivity(Calvofen_LoadingActivity.class, pick(1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(loading).getNextStartedActivity());
        // With nothing to search, the loading screen stays open and does not hand over to the
        // list.
        assertFalse(loading.isFinishing());
    }

    @Test
    public void rowsShowNameTitleAndPreviewOfTheKind() {
        // For videos e.mp4 is the only match, so it is row 0.
        GridView grid = scan(2);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("e.mp4", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertTrue(shows(row.findViewById(R.id.imagepreview), R.drawable.video_default));
        assertTrue(glideModel(row).contains("model=" + FilesCollecter.selected.get(0) + ","));
        assertEquals(View.VISIBLE, row.findViewById(R.id.play_icon).getVisibility());
        TextView title = list.get().findViewById(R.id.title);
        assertEquals("Restore Videos", title.getText().toString());
        assertEquals(list.get().getColor(R.color.theme2), title.getCurrentTextColor());

        // A fresh scan for music replaces selected with f.mp3; reusing the video row checks that
        // the adapter resets the play icon and the preview model and doesn't keep the video's.
        grid = scan(3);
        row = grid.getAdapter().getView(0, row, grid); // the video row, recycled
        assertTrue(glideModel(row).contains("model=" + R.drawable.music_default));
        assertEquals(View.GONE, row.findViewById(R.id.play_icon).getVisibility());
    }

    @Test
    public void tappingRowsAndSelectAllTogglesTheirMarks() {
        GridView grid = scan(1);
        ImageView selAll = list.get().findViewById(R.id.sel_all);
        // Positions index FilesCollecter.selected; only the tapped row gets the selected mark, and
        // select all stays unpressed with one of three picked.
        grid.performItemClick(null, 1, 0);
        assertTrue(shows(grid.getAdapter().getView(1, null, grid).findViewById(R.id.sel), R.drawable.theme1_selected));
        assertTrue(shows(grid.getAdapter().getView(0, null, grid).findViewById(R.id.sel), R.drawable.theme1_unselected));
        assertTrue(shows(selAll, R.drawable.select_all_unpressed));
        grid.performItemClick(null, 1, 0);
        // A second tap on the same row removes its position.
        assertTrue(Calvofen_ItemListActivity.selectedImagePosition.isEmpty());

        grid.performItemClick(null, 0, 0);
        selAll.performClick();
        // Select all yields each position once and in order, even with row 0 already picked.
        assertEquals(Arrays.asList(0, 1, 2), Calvofen_ItemListActivity.selectedImagePosition);
        assertTrue(shows(selAll, R.drawable.select_all_pressed));
        selAll.performClick();
        assertTrue(Calvofen_ItemListActivity.selectedImagePosition.isEmpty());
        assertTrue(shows(selAll, R.drawable.select_all_unpressed));
    }

    @Test
    public void backLeavesTheList() {
        scan(1);
        list.get().findViewById(R.id.back).performClick();
        assertTrue(list.get().isFinishing());
    }

    @Test
    public void restoreCopiesTheSelectedFiles() throws Exception {
        GridView grid = scan(1);
        // Rows 0 and 2 are picked; row 1 must not be copied.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 0);
        list.get().findViewById(R.id.ivRestore).performClick();
        // The restore task's background part ran inline; idling delivers its toast.
        shadowOf(Looper.getMainLooper()).idle();
        File folder = new File(Environment.getExternalStorageDirectory(), "RestoredFiles");
        for (int pos : new int[]{0, 2}) {
            File file = FilesCollecter.selected.get(pos), copy = new File(folder, file.getName());
            assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
            // The media scanner shadow records each path handed to scanFile.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
        }
        // Only the two picked files reach the folder.
        assertEquals(2, folder.list().length);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("2 files restored to " + folder));
        list.pause().resume();
        // After a restore, pausing and resuming the list leaves activateRate set.
        assertTrue(list.get().activateRate);
    }

    @Test
    public void restoreWithNothingSelectedAsksForASelection() {
        scan(1);
        list.get().findViewById(R.id.ivRestore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select files to restore !", ShadowToast.getTextOfLatestToast());
        // RestoreToGallery makes the folder in its background part, so the folder's absence shows
        // that no restore task ran.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "RestoredFiles").exists());
    }
}
