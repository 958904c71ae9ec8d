/*
 * Dialog-button listener whose click takes no action, leaving the dialog's standard button
 * behavior as the only effect.
 */
package app.fakecall.screen;

import android.content.DialogInterface;

import com.draritro.fakecall.FileListActivity;

public class DoNothingClickListener implements DialogInterface.OnClickListener {
    public DoNothingClickListener(FileListActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
