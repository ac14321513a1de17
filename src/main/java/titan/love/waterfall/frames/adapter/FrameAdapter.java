/*
 * Shows frame thumbnails in a RecyclerView, highlights one row at a time and hands the tapped
 * frame's drawable id to ImageEditorActivity.setFrame. The selected index lives in the adapter and
 * starts at 0, so the first frame appears highlighted before any tap. Each tap rebinds the old and
 * new rows so only the new one keeps the highlight.
 */
package titan.love.waterfall.frames.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import titan.love.waterfall.frames.ImageEditorActivity;
import titan.love.waterfall.frames.R;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    private Integer[] frameImage;
    private ImageEditorActivity imageEditorActivity;
    private int selected_position = 0;

    public FrameAdapter(ImageEditorActivity imageEditorActivity, Integer[] frame) {
        this.imageEditorActivity = imageEditorActivity;
        this.frameImage = frame;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_item_view, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Glide decodes the drawable resource at a 130 by 100 pixel override size instead of the
        // full image, which keeps thumbnails small in memory.
        Glide.with(imageEditorActivity)
                .load(frameImage[position])
                .apply(new RequestOptions().override(130, 100))
                .into(holder.imageView);
        if (selected_position == position) {
            holder.itemView.setBackgroundResource(R.color.selectedcolor);
        } else {
            // The unselected branch resets to transparent because a recycled view may still carry
            // the selected background.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);
                // Unlike FilterAdapter, this passes the drawable resource id itself rather than
                // the position.
                imageEditorActivity.setFrame(frameImage[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frameImage.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        RelativeLayout myBackground;

        ViewHolder(View itemView) {
            super(itemView);
            // Uses the filter_image id, so frame_item_view has to contain an ImageView with that
            // id.
            imageView = itemView.findViewById(R.id.filter_image);
            myBackground = itemView.findViewById(R.id.myBackground);
        }
    }
}
