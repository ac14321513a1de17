/*
 * Robolectric tests of FullscreenImageActivity, started with an image list and position like the
 * ones ImageEditorActivity.save sends. Before each test, two empty files, a.png and b.png, are
 * created in the save folder, and open builds the viewer on the given names, starting at the last
 * one. The tests cover paging and closing, deleting the shown file after the user confirms,
 * sharing it as a content URI, the messages shown with no names, and the banner's dependence on
 * the network.
 */
package titan.love.waterfall.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import titan.love.waterfall.frames.utils.Constant;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    File folder;

    @Before
    public void saveTwoImages() throws Exception {
        folder = new File(Constant.getFilePath(RuntimeEnvironment.getApplication()));
        // createNewFile returns false for a file that already exists, so these asserts fail if the
        // files are left over. The files stay empty, since the tests check only names, counts and
        // existence.
        assertTrue(new File(folder, "a.png").createNewFile());
        assertTrue(new File(folder, "b.png").createNewFile());
    }

    FullscreenImageActivity open(String... names) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenImageActivity.class)
                .putStringArrayListExtra("imageList", new ArrayList<>(Arrays.asList(names)))
                .putExtra("position", names.length - 1);
        FullscreenImageActivity viewer = Robolectric.buildActivity(FullscreenImageActivity.class, intent).setup().get();
        EditorTest.idle();
        return viewer;
    }

    @Test
    public void pagesOverTheNamedFilesAndBackCloses() {
        FullscreenImageActivity viewer = open("a.png", "b.png");
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        viewer.findViewById(R.id.imageBack).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deleteAfterYesRemovesTheShownFileAndItsPage() {
        FullscreenImageActivity viewer = open("a.png", "b.png");
        viewer.findViewById(R.id.imageDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditorTest.idle();
        // Only the shown last file, b.png, is removed.
        assertFalse(new File(folder, "b.png").exists());
        assertTrue(new File(folder, "a.png").exists());
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter().getCount());
        // The toast text must match exactly, including its spelling.
        assertEquals("Image deleted susccessfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsAContentUriOfTheShownFile() {
        FullscreenImageActivity viewer = open("a.png", "b.png");
        viewer.findViewById(R.id.imageShare).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real ACTION_SEND intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // An authority equal to the package name ties the URI to the FileProvider registered under
        // that authority.
        assertEquals(viewer.getPackageName(), uri.getAuthority());
        assertEquals("b.png", uri.getLastPathSegment());
    }

    @Test
    public void withNoImagesDeleteAndShareSayImageNotFound() {
        // No names gives an empty list and position -1.
        FullscreenImageActivity viewer = open();
        viewer.findViewById(R.id.imageDelete).performClick();
        assertEquals("Image not found!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        viewer.findViewById(R.id.imageShare).performClick();
        assertEquals("Image not found!", ShadowToast.getTextOfLatestToast());
        // Neither a share chooser nor any other activity was started.
        assertEquals(null, shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void bannerIsAddedOnlyWithANetwork() {
        // Robolectric's default connectivity counts as connected, so one banner view is added.
        assertEquals(1, ((LinearLayout) open("a.png").findViewById(R.id.linearAds)).getChildCount());
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes Constant.isNetworkConnected return false; the second viewer is
        // opened only after this change.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(0, ((LinearLayout) open("a.png").findViewById(R.id.linearAds)).getChildCount());
    }
}
