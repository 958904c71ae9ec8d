/*
 * When the watched view gains focus, sets the given dialog window's soft-input mode to always
 * visible, so the keyboard shows; losing focus changes nothing.
 */
package app.fakecall.screen;

import android.view.View;
import android.view.WindowManager;

import com.draritro.fakecall.FileListActivity;

public class FocusSoftInputListener implements View.OnFocusChangeListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public FocusSoftInputListener(FileListActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
