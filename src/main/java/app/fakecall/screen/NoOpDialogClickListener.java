/*
 * Dialog-button listener that takes no action of its own when pressed.
 */
package app.fakecall.screen;

import android.content.DialogInterface;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No operation
    }
}
