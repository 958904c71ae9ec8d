/*
 * Stores theme index 1 under keyCurrentTheme with a synchronous commit, then dismisses the theme
 * dialog; sibling listeners write 0 and 2 to the same key.
 */
package app.fakecall.screen;

import android.view.View;

import com.draritro.fakecall.MainActivity;
import com.draritro.fakecall.mainApp;

public class ThemeDarkListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public ThemeDarkListener(MainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        mainApp.preferences.edit().putInt("keyCurrentTheme", 1).commit();
        dialog.dismiss();
    }
}
