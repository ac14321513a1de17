/*
 * Robolectric tests that reach AddTextActiity only through the intent the editor's Text button
 * starts, then feed the screen's result back into that same editor. The @Before method sets
 * editor, request, screen and text for every test. returnToEditor may only be called once the
 * screen has finished. Controls are driven by clicks and checked on the EditText's typeface,
 * gravity, text size and colour.
 */
package titan.love.waterfall.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The add-text screen, opened from the editor's Text button as the app does. */
@RunWith(RobolectricTestRunner.class)
public class AddTextTest {

    ImageEditorActivity editor;
    /**
     * Kept so returnToEditor can hand receiveResult the same intent the editor started, which
     * Robolectric matches to the request code.
     */
    ShadowActivity.IntentForResult request;
    AddTextActiity screen;
    EditText text;

    @Before
    public void openFromEditor() {
        editor = Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
        editor.findViewById(R.id.textButton).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        // Confirms that the button targets AddTextActiity before that screen is built from the
        // same intent.
        assertEquals(AddTextActiity.class.getName(), request.intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(AddTextActiity.class, request.intent).setup().get();
        text = screen.findViewById(R.id.tatootext);
    }

    void returnToEditor() {
        // The screen must have called finish first, so its result code and intent are final.
        assertTrue(screen.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void okReturnsTheTextAsPngAndTheEditorShowsIt() {
        text.setText("Hello");
        screen.findViewById(R.id.llokbutton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        byte[] overlay = shadowOf(screen).getResultIntent().getByteArrayExtra("overlay");
        // Every PNG begins with byte 0x89 followed by the letters PNG, so bytes 1 to 3 must read
        // "PNG".
        assertEquals("PNG", new String(overlay, 1, 3));

        returnToEditor();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) editor.findViewById(R.id.textOverlay)).getDrawable();
        // The bitmap the editor shows has the width of the text screen's imglayout.
        assertEquals(screen.findViewById(R.id.imglayout).getWidth(), shown.getBitmap().getWidth());
    }

    @Test
    public void okWithEmptyTextShowsASnackbarAndStays() {
        screen.findViewById(R.id.llokbutton).performClick();
        // The snackbar's view appears only after queued main-looper work has run.
        EditorTest.idle();
        TextView message = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please write text.", message.getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void cancelReturnsCanceledAndLeavesTheEditorAsItWas() {
        screen.findViewById(R.id.llcancelbutton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        returnToEditor();
        // On cancel, onActivityResult returns early, so textOverlay never gets a drawable.
        assertNull(((ImageView) editor.findViewById(R.id.textOverlay)).getDrawable());
    }

    @Test
    public void controlsChangeTheText() {
        // Pairs of a button id and the Typeface style it should give. The exact equality shows
        // that each click replaces the style rather than adding to it, and NORMAL last brings it
        // back.
        int[][] styles = {{R.id.textstypebold, Typeface.BOLD}, {R.id.textstypeitalik, Typeface.ITALIC},
                {R.id.textstypebolditalik, Typeface.BOLD_ITALIC}, {R.id.textstypenormal, Typeface.NORMAL}};
        for (int[] style : styles) {
            screen.findViewById(style[0]).performClick();
            assertEquals(style[1], text.getTypeface().getStyle());
        }
        int[][] alignments = {{R.id.aright, Gravity.RIGHT}, {R.id.alignleft, Gravity.LEFT}, {R.id.acenter, Gravity.CENTER}};
        for (int[] alignment : alignments) {
            screen.findViewById(alignment[0]).performClick();
            // Masked with the expected bits because getGravity also carries vertical bits; RIGHT
            // combined with a vertical gravity still passes.
            assertEquals(alignment[1], text.getGravity() & alignment[1]);
        }

        SeekBar size = screen.findViewById(R.id.seekbarbrightness);
        assertEquals(25, size.getProgress());
        // Text size in pixels divided by scaledDensity gives sp, so progress 40 should mean a 40
        // sp text. The tolerance absorbs float rounding.
        assertEquals(25f, text.getTextSize() / screen.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        size.setProgress(40);
        assertEquals(40f, text.getTextSize() / screen.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        Typeface before = text.getTypeface();
        ((Spinner) screen.findViewById(R.id.buttonchange)).setSelection(1);
        // The spinner's selection callback is queued, so the looper must run before the typeface
        // changes.
        EditorTest.idle();
        // This only shows that a different Typeface object was set, not which font it is.
        assertNotSame(before, text.getTypeface());

        int colour = text.getCurrentTextColor();
        // The dialog starts at white, so the text must begin in another colour for the checks
        // below to mean anything.
        assertNotEquals(Color.WHITE, colour);
        // Negative goes first, to show that closing without OK keeps the old colour.
        pickColour(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(colour, text.getCurrentTextColor());
        pickColour(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Color.WHITE, text.getCurrentTextColor());
    }

    /** The colour dialog starts at white; only its OK applies the colour. */
    void pickColour(int button) {
        screen.findViewById(R.id.imgtextcolor).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        EditorTest.idle();
    }
}
