/*
 * Click handler for a rating dialog's never-ask button. It writes the last ask time into the
 * rating preference file, then dismisses the dialog passed to the constructor.
 */
package app.fakecall.screen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Never-ask button: writes the same -1 last ask time as RateClickListener, then closes the dialog.
 */
public class NeverAskClickListener implements View.OnClickListener {
    public final Activity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public NeverAskClickListener( Activity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Uses the same preference file and key as RateClickListener.
        SharedPreferences preferences = activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("SP_KEY_LAST_ASK_TIME", -1);
        // apply changes the in-memory preferences at once and writes to disk in the background, so
        // onClick returns without waiting for the write.
        editor.apply();

        dialog.dismiss();
    }
}
