/*
 * Stores theme index 2 under keyCurrentTheme with a synchronous commit, then dismisses the theme
 * dialog; sibling listeners write 0 and 1 to the same key.
 */
package app.fakecall.screen;

import android.view.View;

import com.draritro.fakecall.MainActivity;
import com.draritro.fakecall.mainApp;

public class ThemeNightListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public ThemeNightListener(MainActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        mainApp.preferences.edit().putInt("keyCurrentTheme", 2).commit();
        dialog.dismiss();
    }
}
