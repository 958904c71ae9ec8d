/*
 * On a dialog button press, opens the system screen that grants this package permission to draw
 * over other apps, and starts it for a result with request code 4565 so the outcome returns to
 * MainActivity under that code.
 */
package app.fakecall.screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.draritro.fakecall.MainActivity;

public class OverlayPermissionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public OverlayPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 4565);
    }
}
