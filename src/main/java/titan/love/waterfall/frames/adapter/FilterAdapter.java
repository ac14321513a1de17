/*
 * Lists filter preview drawables in a RecyclerView and keeps one row highlighted. Tapping a row
 * moves the highlight and asks ImageEditorActivity to apply the filter at that index. The
 * highlighted index is held by the adapter and starts at 0, so the first row shows as selected
 * before any tap.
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

import titan.love.waterfall.frames.ImageEditorActivity;
import titan.love.waterfall.frames.R;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private Integer[] filterImage;
    private ImageEditorActivity imageEditorActivity;
    /**
     * All rows share this index, and each bind compares its position against it, so only one row
     * at a time gets the selected background.
     */
    private int selected_position = 0;

    public FilterAdapter(ImageEditorActivity imageEditorActivity, Integer[] filter) {
        this.imageEditorActivity = imageEditorActivity;
        this.filterImage = filter;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item_view, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.imageView.setImageResource(filterImage[position]);
        if (selected_position == position) {
            // Both branches set a background because recycled item views keep whatever background
            // they were last given.
            holder.itemView.setBackgroundResource(R.color.selectedcolor);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinding the old row first clears its highlight, then the new row is rebound to
                // show it; tapping the already selected row just rebinds it twice.
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);
                // Passes the list index rather than the drawable id, so the activity receives a
                // position within the array given to this adapter.
                imageEditorActivity.applyFilter(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterImage.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        RelativeLayout myBackground;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.filter_image);
            myBackground = itemView.findViewById(R.id.myBackground);
        }
    }
}
