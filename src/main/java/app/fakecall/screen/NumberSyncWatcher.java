/*
 * Mirrors the caller-number edit field into the on-screen caller-number label as the user types;
 * the before and after callbacks do nothing.
 */
package app.fakecall.screen;

import android.text.Editable;
import android.text.TextWatcher;

import com.draritro.fakecall.CallScreenActivity;

public class NumberSyncWatcher implements TextWatcher {
    public final CallScreenActivity activity;

    public NumberSyncWatcher(CallScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.equals("")) {
            // Copies from the edit field itself rather than from s, so the label gets the field's
            // whole current text.
            activity.txtCallerNumber.setText(activity.editCallerNumber.getText());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
