/*
 * Dialog-button listener that dismisses the dialog whose button was pressed, whichever button it
 * was.
 */
package app.fakecall.screen;

import android.content.DialogInterface;

import com.draritro.fakecall.MainActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener {
    public DialogDismissListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
