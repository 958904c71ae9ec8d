/*
 * View click listener that dismisses the AlertDialog passed at construction, whichever view raised
 * the click.
 */
package app.fakecall.screen;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
