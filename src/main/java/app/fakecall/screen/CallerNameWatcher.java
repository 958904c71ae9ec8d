/*
 * Mirrors the caller-name edit field into the on-screen caller-name label as the user types; the
 * before and after callbacks do nothing.
 */
package app.fakecall.screen;

import android.text.Editable;
import android.text.TextWatcher;

import com.draritro.fakecall.CallScreenActivity;

public class CallerNameWatcher implements TextWatcher {
    public final CallScreenActivity activity;

    public CallerNameWatcher(CallScreenActivity activity) {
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
            activity.txtCallerName.setText(activity.editCallerName.getText());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
