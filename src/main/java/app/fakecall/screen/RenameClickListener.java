/*
 * On a dialog button press, renames the chosen audio file inside the fakecall folder of the public
 * Music directory to the typed name. It then reloads the file list and installs a fresh
 * FileListAdapter, so rows and the chosen-file marker match what is on disk.
 */
package app.fakecall.screen;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;

import com.draritro.fakecall.FileListActivity;
import com.draritro.fakecall.R;

import java.io.File;

public class RenameClickListener implements DialogInterface.OnClickListener {
    public final FileListActivity activity;
    public final EditText nameInput;
    public final AudioFile file;

    public RenameClickListener(FileListActivity activity, EditText nameInput, AudioFile file) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String newFileName = nameInput.getText().toString();
        // Blank or whitespace-only input does nothing; other input is used untrimmed, so leading
        // or trailing spaces stay in the new file name.
        if (newFileName.trim().length() > 0) {
            String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath();
            File from = new File(dirPath + "/fakecall/" + file.fileName);
            File to = new File(dirPath + "/fakecall/" + newFileName);
            from.renameTo(to);
            // The list is reloaded from disk whether or not the rename succeeded, so it shows what
            // is actually there.
            activity.audioFiles = AudioFile.listFakecallSounds();
            // The activity itself serves as the rows' click listener, and currentFile picks the
            // flagged row.
            activity.fileAdapter = new FileListAdapter(activity, R.layout.file_list_item, activity.audioFiles, activity, activity.currentFile);
            activity.fileList.setAdapter(activity.fileAdapter);
        }
    }
}
