/*
 * Feeds a RecyclerView with photos from a list of drawable resource ids and marks one item as
 * selected. The selected position is read from saved preferences when the adapter is built. Each
 * bound item carries its position as a tag and gets a DelegatingClickListener that is given this
 * adapter.
 */
package app.fakecall.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draritro.fakecall.R;
import com.draritro.fakecall.mainApp;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    public List<Integer> photos;
    public final View.OnClickListener clickListener;
    public int selectedPosition = 1;

    public PhotoAdapter(List<Integer> photoList, View.OnClickListener clickListener) {
        this.photos = photoList;
        this.clickListener = clickListener;
        // Defaults to 1 when no index has been saved, so the second item is marked on first use.
        selectedPosition = mainApp.preferences.getInt("keyCallerPhotoIndex", 1);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView, selectedMark;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.imgProfilePic);
            selectedMark = itemView.findViewById(R.id.imgSelected);
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, final int position) {
        int resource = photos.get(position);
        holder.photoView.setImageResource(resource);

        // Bound views are reused, so the mark is set both ways; otherwise a recycled item could
        // keep a stale mark.
        if (selectedPosition == position)
            holder.selectedMark.setVisibility(View.VISIBLE);
        else
            holder.selectedMark.setVisibility(View.GONE);

        // The tag carries the position, so the click handler can tell which item was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new DelegatingClickListener(this));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
