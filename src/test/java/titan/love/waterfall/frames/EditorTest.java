/*
 * Robolectric tests of the editor as the launcher opens it. Every test starts from a freshly
 * set-up ImageEditorActivity with the main looper drained. idle is shared with AddTextTest and
 * ViewerTest. row, highlighted and tap read the pickers' RecyclerViews, so they need those rows
 * already laid out. The tests cover the pickers' contents and highlight, frame and sticker
 * changes, loading a picked photo and the PNG saved from the photo area.
 */
package titan.love.waterfall.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import titan.love.waterfall.frames.utils.Constant;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    ImageEditorActivity editor;

    @Before
    public void openFromLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Confirms that the manifest's launcher entry is the editor.
        assertEquals(ImageEditorActivity.class.getName(), launch.getComponent().getClassName());
        editor = Robolectric.buildActivity(ImageEditorActivity.class, launch).setup().get();
        // Runs the work that set-up queued, so the picker rows exist before any test reads them.
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper so far, such as posted selections and dialog
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int drawableId(Activity activity, int imageView) {
        // Gives the resource id the drawable was loaded from, which is known only for drawables
        // set from a resource, as setFrame and setSticker do.
        return shadowOf(((ImageView) activity.findViewById(imageView)).getDrawable()).getCreatedFromResId();
    }

    View row(int picker, int position) {
        // Needs a row that is laid out, since findViewHolderForAdapterPosition has no holder for
        // any other.
        return ((RecyclerView) editor.findViewById(picker)).findViewHolderForAdapterPosition(position).itemView;
    }

    boolean highlighted(int picker, int position) {
        Drawable background = row(picker, position).getBackground();
        // A row counts as highlighted only if its background is a ColorDrawable in selectedcolor;
        // any other background counts as not highlighted.
        return background instanceof ColorDrawable
                && ((ColorDrawable) background).getColor() == editor.getColor(R.color.selectedcolor);
    }

    void tap(int picker, int position) {
        row(picker, position).performClick();
        idle();
        assertTrue(highlighted(picker, position));
        // Checks that a tap moves the single highlight away from row 0, so callers tap positions
        // above 0.
        assertFalse(highlighted(picker, 0));
    }

    @Test
    public void opensWithFilledPickersAtTheirFirstRow() {
        int[] pickers = {R.id.filterList, R.id.frameList, R.id.stickerList};
        // Row counts that match the lengths of the editor's filters, frames and stickers arrays.
        int[] rows = {3, 2, 2};
        for (int i = 0; i < pickers.length; i++) {
            assertEquals(rows[i], ((RecyclerView) editor.findViewById(pickers[i])).getAdapter().getItemCount());
            assertTrue(highlighted(pickers[i], 0));
            assertFalse(highlighted(pickers[i], 1));
        }
        // The first entries of frames and stickers, as onCreate sets them.
        assertEquals(R.drawable.frame_gold, drawableId(editor, R.id.frame));
        assertEquals(R.drawable.sticker_red, drawableId(editor, R.id.sticker));
    }

    @Test
    public void tapsMoveTheHighlightAndChangeThePhotoArea() {
        tap(R.id.frameList, 1);
        assertEquals(R.drawable.frame_teal, drawableId(editor, R.id.frame));
        tap(R.id.stickerList, 1);
        assertEquals(R.drawable.sticker_blue, drawableId(editor, R.id.sticker));
        // With no photo yet a filter tap only moves the highlight.
        tap(R.id.filterList, 2);
        // No photo has been picked, so original is null and applyFilter stops after storing the
        // position.
        assertNull(((ImageView) editor.findViewById(R.id.photo)).getDrawable());
    }

    @Test
    public void pickedPhotoShows() throws Exception {
        editor.findViewById(R.id.photoButton).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        // A real 40 by 30 PNG is written so that openInputStream on a file URI has something to
        // decode.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.photo)).getDrawable()).getBitmap();
        // The size is unchanged, because filter position 0 shows original directly.
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    @Test
    public void saveWritesThePhotoAreaAsPngAndOpensTheViewerOnIt() throws Exception {
        // Saved with no photo picked; the frame and sticker alone still fill the area.
        editor.findViewById(R.id.saveButton).performClick();
        Intent viewer = shadowOf(editor).getNextStartedActivity();
        assertEquals(FullscreenImageActivity.class.getName(), viewer.getComponent().getClassName());
        // position indexes the sorted list that save sent, which names the new file.
        String name = viewer.getStringArrayListExtra("imageList").get(viewer.getIntExtra("position", -1));

        File saved = new File(Constant.getFilePath(editor), name);
        byte[] signature = new byte[4];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(4, in.read(signature));
        }
        assertEquals("\u0089PNG", new String(signature, StandardCharsets.ISO_8859_1));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        View photoArea = editor.findViewById(R.id.photoLayout);
        // Ensures layout has happened, so the size comparisons below check real dimensions.
        assertTrue(photoArea.getWidth() > 0);
        assertEquals(photoArea.getWidth(), png.getWidth());
        assertEquals(photoArea.getHeight(), png.getHeight());
    }
}
