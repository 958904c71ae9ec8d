/*
 * Click listener tied to one AlertDialog at construction; a tap on the view it is attached to
 * dismisses that dialog.
 */
package app.fakecall.screen;

import android.view.View;

import com.draritro.fakecall.MainActivity;

public class CloseDialogListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public CloseDialogListener(MainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
