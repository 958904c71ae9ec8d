/*
 * Helpers that open the app store and the about dialog for the home screen's tiles, menu and
 * drawer. Both store actions go through openStore, which tries the store app's market scheme first
 * and falls back to the store's web address.
 */
package helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Store links and the about dialog, shared by the home screen's tiles, menu and drawer.
 */
public class AppLinks {

    /**
     * Opens the store page of packageName, or the store's web page when no store app answers.
     */
    public static void rateApp(String packageName, Activity activity) {
        openStore(activity, "details?id=" + packageName, "apps/details?id=" + packageName);
    }

    /**
     * Opens the store's search for this publisher's apps; the publisher is the package's second part.
     */
    public static void showMoreApps(Activity activity) {
        // The package name is split on dots; for a package a.b.c the query becomes search?q=pub:b.
        String query = "search?q=pub:" + activity.getPackageName().split("\\.")[1];
        openStore(activity, query, query);
    }

    public static void showAbout(Activity activity) {
        // If the package lookup fails, version stays empty and the message reads just "Version ".
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setMessage("Version " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static void openStore(Activity activity, String marketPath, String webPath) {
        // ActivityNotFoundException means no installed app handles the market scheme, which sends
        // the same request to the web path instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketPath)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/" + webPath)));
        }
    }
}
