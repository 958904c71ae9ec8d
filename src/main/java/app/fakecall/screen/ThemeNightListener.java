package app.fakecall.screen;

import android.view.View;

import com.draritro.fakecall.MainActivity;
import com.draritro.fakecall.mainApp;

/**
 * Saves theme 2 alongside ThemeDefaultListener's 0 and ThemeDarkListener's 1.
 */
public class ThemeNightListener implements View.OnClickListener {
    public final androidx.appcompat.app.b_2 dialog;
    public ThemeNightListener(MainActivity activity, androidx.appcompat.app.b_2 dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        // commit writes synchronously before the dialog closes.
        mainApp.prefs.edit().putInt("keyCurrentTheme", 2).commit();
        dialog.dismiss();
    }
}
