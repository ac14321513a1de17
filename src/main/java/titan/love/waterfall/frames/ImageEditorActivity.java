/*
 * Keeps the unfiltered photo in original and the last filter pick in filterPosition, so a filter
 * picked before any photo still applies once a photo arrives. Picks reach the photo area through
 * the public applyFilter, setFrame and setSticker. The Photo and Text buttons start other
 * activities, and their results come back through onActivityResult, which decodes either the
 * picked image or the text overlay's PNG bytes. Save renders photoLayout as it stands into a PNG
 * and opens FullscreenImageActivity on the folder's sorted listing.
 */
package titan.love.waterfall.frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import titan.love.waterfall.frames.adapter.FilterAdapter;
import titan.love.waterfall.frames.adapter.FrameAdapter;
import titan.love.waterfall.frames.adapter.StickerAdapter;
import titan.love.waterfall.frames.filter.IFBrannanFilter;
import titan.love.waterfall.frames.filter.IFEarlybirdFilter;
import titan.love.waterfall.frames.utils.Constant;

/**
 * The launcher: a photo area with a frame, a sticker and text laid over the photo, and pickers
 * for filters, frames and stickers under it. What a picker highlights is what the area shows.
 */
public class ImageEditorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes that tell the two results apart in onActivityResult, so they must stay
     * distinct.
     */
    static final int PICK_PHOTO = 1, ADD_TEXT = 2;

    /**
     * Order matters: applyFilter treats position 0 as the original, 1 as Brannan and any other
     * position as Earlybird, so this list must keep the same order.
     */
    Integer[] filters = {R.drawable.filter_original, R.drawable.filter_brannan, R.drawable.filter_earlybird};
    Integer[] frames = {R.drawable.frame_gold, R.drawable.frame_teal};
    Integer[] stickers = {R.drawable.sticker_red, R.drawable.sticker_blue};

    /**
     * The container that save draws, so whatever it holds when laid out is what ends up in the
     * PNG.
     */
    RelativeLayout photoLayout;
    ImageView photo, frame, sticker, textOverlay;
    /**
     * Null until a photo is picked. Each filter starts from this bitmap, so filters never stack on
     * an earlier result.
     */
    Bitmap original;
    /**
     * Updated even when there is no photo, so onActivityResult can apply the remembered pick to a
     * newly loaded photo.
     */
    int filterPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);

        photoLayout = findViewById(R.id.photoLayout);
        photo = findViewById(R.id.photo);
        frame = findViewById(R.id.frame);
        sticker = findViewById(R.id.sticker);
        textOverlay = findViewById(R.id.textOverlay);
        // Must follow the findViewById calls, since setFrame and setSticker write to those fields.
        // Starting at the first entries matches the highlighted first rows of the pickers.
        setFrame(frames[0]);
        setSticker(stickers[0]);

        setupPicker(R.id.filterList, new FilterAdapter(this, filters));
        setupPicker(R.id.frameList, new FrameAdapter(this, frames));
        setupPicker(R.id.stickerList, new StickerAdapter(this, stickers));

        findViewById(R.id.photoButton).setOnClickListener(this);
        findViewById(R.id.textButton).setOnClickListener(this);
        findViewById(R.id.saveButton).setOnClickListener(this);
    }

    private void setupPicker(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView picker = findViewById(id);
        picker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        picker.setAdapter(adapter);
    }

    /**
     * Position 0 is the original photo. GPUImage is made only here, so the screen opens where
     * OpenGL ES 2 is absent; with no photo yet only the picker's highlight moves.
     */
    public void applyFilter(int position) {
        // Stored before the null check, so a pick made with no photo is not lost.
        filterPosition = position;
        if (original == null) {
            return;
        }
        if (position == 0) {
            photo.setImageBitmap(original);
            return;
        }
        // A new GPUImage fed original on every call, so switching from Brannan to Earlybird
        // filters the unfiltered photo, not the Brannan result.
        GPUImage gpuImage = new GPUImage(this);
        gpuImage.setImage(original);
        gpuImage.setFilter(position == 1 ? new IFBrannanFilter(this) : new IFEarlybirdFilter(this));
        photo.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }

    public void setFrame(int resId) {
        frame.setImageResource(resId);
    }

    public void setSticker(int resId) {
        sticker.setImageResource(resId);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.photoButton) {
            // Any app that offers image content can answer; its URI comes back in data.getData().
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
        } else if (view.getId() == R.id.textButton) {
            startActivityForResult(new Intent(this, AddTextActiity.class), ADD_TEXT);
        } else if (view.getId() == R.id.saveButton) {
            save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the photo and overlay as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_PHOTO) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                original = BitmapFactory.decodeStream(in);
                // For example, if position 2 was tapped before any photo, the new photo appears
                // through Earlybird.
                applyFilter(filterPosition);
            } catch (IOException e) {
                Toast.makeText(this, "Image not loaded!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ADD_TEXT) {
            byte[] overlay = data.getByteArrayExtra("overlay");
            // The overlay is shown at the size it was encoded at; AddTextTest checks that this
            // width equals the text screen's imglayout width.
            textOverlay.setImageBitmap(BitmapFactory.decodeByteArray(overlay, 0, overlay.length));
        }
    }

    /**
     * Draws the photo area as it is laid out, as AddTextActiity.textAsBitmap does, into a new PNG
     * in Constant.getFilePath, and opens the viewer on it.
     */
    private void save() {
        // The bitmap takes the layout's current size, so the view must already be laid out:
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(photoLayout.getWidth(), photoLayout.getHeight(), Bitmap.Config.ARGB_8888);
        // The children are drawn in their z order, so the PNG holds the photo with the frame,
        // sticker and text overlay as they appear on screen.
        photoLayout.draw(new Canvas(bitmap));

        File folder = new File(Constant.getFilePath(this));
        File file;
        try {
            // createTempFile adds random digits between the prefix and the suffix, so one save
            // never overwrites another.
            file = File.createTempFile("frame_", ".png", folder);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so Android ignores the quality argument for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            Toast.makeText(this, "Image not saved!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Registers the new file with the media store. The MIME types and the callback are left
        // null.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);

        // The listing is sorted by name so the viewer's pages keep a stable order, and the new
        // file's index in that order becomes position. For example, a folder holding a.png and
        // frame_123.png gives position 1.
        ArrayList<String> imageList = new ArrayList<>(Arrays.asList(folder.list()));
        Collections.sort(imageList);
        Intent intent = new Intent(this, FullscreenImageActivity.class);
        intent.putStringArrayListExtra("imageList", imageList);
        intent.putExtra("position", imageList.indexOf(file.getName()));
        startActivity(intent);
    }
}
