/*
 * Shows sticker thumbnails in a RecyclerView, highlights the tapped row and passes that sticker's
 * drawable id to ImageEditorActivity.setSticker. Selection is a single index held here, starting
 * at 0. Each tap rebinds the previous and new rows with a pair of notifyItemChanged calls, so the
 * highlight moves with it.
 */
package titan.love.waterfall.frames.adapter;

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

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    private Integer[] stickerImage;
    private ImageEditorActivity imageEditorActivity;
    private int selected_position = 0;

    public StickerAdapter(ImageEditorActivity imageEditorActivity, Integer[] sticker) {
        this.imageEditorActivity = imageEditorActivity;
        this.stickerImage = sticker;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item_view, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Glide loads the drawable at a square 100 by 100 pixel override, unlike the 130 by 100
        // frame thumbnails.
        Glide.with(imageEditorActivity)
                .load(stickerImage[position])
                .apply(new RequestOptions().override(100, 100))
                .into(holder.imageView);
        if (selected_position == position) {
            holder.itemView.setBackgroundResource(R.color.selectedcolor);
        } else {
            // Unselected rows get the unselectcolor resource rather than transparent, and setting
            // it on every bind clears the highlight left on recycled views.
            holder.itemView.setBackgroundResource(R.color.unselectcolor);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old position is notified before being overwritten; otherwise it would never
                // be rebound and would keep its highlight.
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);
                imageEditorActivity.setSticker(stickerImage[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerImage.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        RelativeLayout myBackground;

        ViewHolder(View itemView) {
            super(itemView);
            // This layout's image view uses the sticker_image id, unlike the filter_image id used
            // by the other two adapters.
            imageView = itemView.findViewById(R.id.sticker_image);
            myBackground = itemView.findViewById(R.id.myBackground);
        }
    }

}
