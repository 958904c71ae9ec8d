/*
 * Builds the rows of a list of AudioFile entries: each row shows the file name, a flag when the
 * name matches selectedName, play, choose, rename and delete buttons, and a tappable card. All of
 * these share one click listener and carry the row position as their tag, so that listener tells
 * rows apart by the tag and by the view it receives. The row whose file is the one saved under
 * keyCurrentAudioFilePath in mainApp.preferences is drawn as chosen.
 */
package app.fakecall.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.draritro.fakecall.R;
import com.draritro.fakecall.mainApp;

import java.util.ArrayList;

public class FileListAdapter extends ArrayAdapter<AudioFile> {
    /**
     * Saved path of the chosen audio file, read once in the constructor; a later change to the
     * preference shows only once a new adapter is built.
     */
    public String currentFilePath = "";
    /**
     * Shared by every button and card in every row; it must read the view's Integer tag to find
     * the row.
     */
    public View.OnClickListener clickListener;
    /**
     * Compared case-insensitively with each file name to decide which row shows the new flag.
     */
    public String selectedName = "";
    public Resources resources;

    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView fileName;
        public TextView newFlag;
        public ImageView deleteButton;
        public ImageView playPauseButton;
        public ImageView chooseButton;
        public ImageView renameButton;
        public CardView topCard;
    }

    public FileListAdapter(Context context, int textViewResourceId, ArrayList<AudioFile> Items, View.OnClickListener clickListener, String selectedName) {
        super(context, textViewResourceId, Items);
        this.clickListener = clickListener;
        this.selectedName = selectedName;
        currentFilePath = mainApp.preferences.getString("keyCurrentAudioFilePath", "");
        resources = context.getResources();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final AudioFile s = getItem(position);
        ViewHolder holder;
        View v = convertView;
        // Only a fresh row is inflated and gets its holder stored as the tag; a recycled
        // convertView reuses the holder already stored on it.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.file_list_item, parent, false);

            holder.fileName = v.findViewById(R.id.txtFileName);
            holder.playPauseButton = v.findViewById(R.id.imgPlayPause);


            holder.deleteButton = v.findViewById(R.id.imgDelete);
            holder.chooseButton = v.findViewById(R.id.imgChoose);
            holder.newFlag = v.findViewById(R.id.txtNewFlag);
            holder.renameButton = v.findViewById(R.id.imgRename);
            holder.topCard = v.findViewById(R.id.viewTop);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility, so a recycled row never keeps a flag from the file it
        // showed before.
        if (s.fileName.equalsIgnoreCase(selectedName)) {
            holder.newFlag.setVisibility(View.VISIBLE);
        } else {
            holder.newFlag.setVisibility(View.GONE);
        }
        holder.fileName.setText(s.fileName);

        holder.chooseButton.setOnClickListener(clickListener);
        holder.deleteButton.setOnClickListener(clickListener);
        holder.playPauseButton.setOnClickListener(clickListener);
        holder.renameButton.setOnClickListener(clickListener);
        holder.topCard.setOnClickListener(clickListener);
        // Tags are reset on every bind because a recycled view would otherwise still carry the
        // position of its earlier row.
        holder.deleteButton.setTag(position);
        holder.playPauseButton.setTag(position);
        holder.chooseButton.setTag(position);
        holder.renameButton.setTag(position);
        holder.topCard.setTag(position);
        // Every row starts with the play icon, since no playing state is kept here.
        holder.playPauseButton.setImageResource(R.drawable.icn_play_item);
        // Matches when the saved path ends in this file's name. Both branches set icon and
        // background, so recycled rows lose their old state.
        if (currentFilePath.endsWith("/" + s.fileName)) {
            holder.chooseButton.setImageResource(R.drawable.icn_choosen);
            holder.topCard.setCardBackgroundColor(resources.getColor(R.color.colorBackground));
        } else {
            holder.chooseButton.setImageResource(R.drawable.icn_choose);
            holder.topCard.setCardBackgroundColor(Color.WHITE);
        }
        return v;
    }
}
