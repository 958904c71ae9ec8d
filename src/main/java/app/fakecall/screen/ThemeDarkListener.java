package app.fakecall.screen;

import android.view.View;

import com.draritro.fakecall.MainActivity;
import com.draritro.fakecall.mainApp;

/**
 * Saves theme 1 alongside ThemeDefaultListener's 0 and ThemeNightListener's 2.
 */
public class ThemeDarkListener implements View.OnClickListener {
    public final androidx.appcompat.app.b_2 dialog;

    public ThemeDarkListener(MainActivity activity, androidx.appcompat.app.b_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // commit writes synchronously before the dialog closes.
        mainApp.prefs.edit().putInt("keyCurrentTheme", 1).commit();
        dialog.dismiss();
    }
}
