/*
 * Robolectric tests that drive MainActivity through its tiles, options menu, navigation drawer and
 * rate prompt. They check the intents it starts, the dialogs and toasts it shows, and the values
 * it writes to mainApp.preferences. The helpers start the activity and drain the main looper, tap
 * a tile and then advance the looper past the tile's delay, and pull started intents in order.
 * Several tests call start() repeatedly within one test and rely on a launch count that survives
 * across those starts. A local provider serves the contacts authority so the contact flow can
 * complete.
 */
package com.draritro.fakecall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setupActivity takes the activity through create, start, resume and visible. Idling the main
     * looper afterwards runs whatever the activity posted during startup, so assertions see the
     * settled screen.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps a tile; its action runs 700 ms later on the main looper. */
    static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Robolectric's paused looper only runs delayed tasks when its clock is moved on.
        // Advancing it 700 ms makes the tile action due. With a shorter wait the action would not
        // have run and nextStarted would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    static Intent nextStarted(MainActivity activity) {
        // Consumes the next recorded start, so successive calls walk through starts in order.
        // Returns null once none are left, which the denial cases rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTilesToolbarAndDrawer() {
        MainActivity activity = start();
        int[] tiles = {R.id.viewContactMain, R.id.viewVoiceMain, R.id.viewCallerMain, R.id.viewCallNowMain, R.id.viewScheduleCallMain,
                R.id.viewProfileMain, R.id.viewRingtoneMain, R.id.viewRateMain, R.id.viewAboutMain};
        // All nine tiles must carry a click listener after startup.
        for (int tile : tiles)
            assertTrue(activity.findViewById(tile).hasOnClickListeners());
        assertNotNull(activity.getSupportActionBar());
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        // The first launch must not show the rate prompt.
        assertNull("no rate prompt on the first launch", ShadowDialog.getLatestDialog());
    }

    /**
     * Launches 1 to 3 show no dialog and the 4th does. The launch count persists between start()
     * calls, so both rate tests begin from a showing prompt.
     */
    static Dialog launchUntilRatePrompt() {
        for (int launch = 1; launch <= 3; launch++) {
            start();
            assertNull(ShadowDialog.getLatestDialog());
        }
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the 4th launch shows the rate prompt", dialog.isShowing());
        return dialog;
    }

    @Test
    public void ratePromptWithFourStarsThanksThenOpensTheStore() {
        Dialog dialog = launchUntilRatePrompt();
        Button ok = dialog.findViewById(R.id.alert_BTN_ok);
        // OK stays disabled until a star is picked.
        assertFalse(ok.isEnabled());
        ((ImageButton) dialog.findViewById(R.id.alert_BTN_star_4)).performClick();
        assertTrue(ok.isEnabled());
        // Picking the 4th star enables OK and labels it with the score, here "4/5" followed by
        // "Continue".
        assertEquals("4/5\nContinue", ok.getText().toString());
        // With 4 stars the first OK click keeps the dialog open and reveals the store label. Only
        // the second click closes it, stores "rated" as true and opens the store.
        ok.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.alert_LBL_google).getVisibility());
        ok.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(mainApp.preferences.getBoolean("rated", false));
        // The store intent is read from the application's shadow rather than an activity's, since
        // the prompt's dialog outlives the launches that followed.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.draritro.fakecall", store.getDataString());
        // Four more launches would pass the 4th-launch point again. The latest dialog is still the
        // old one, so a stored "rated" suppresses the prompt for good.
        for (int launch = 0; launch < 4; launch++)
            start();
        assertSame("once rated it shows no more", dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratePromptWithFewStarsClosesWithToastAndCancelCloses() {
        Dialog dialog = launchUntilRatePrompt();
        ((ImageButton) dialog.findViewById(R.id.alert_BTN_star_2)).performClick();
        dialog.findViewById(R.id.alert_BTN_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Thanks for the feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(mainApp.preferences.getBoolean("rated", false));
        // After a low score, three more launches bring a new prompt, whose dismiss button now
        // reads "Cancel".
        for (int launch = 0; launch < 3; launch++)
            start();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame("every 3rd launch after", dialog, again);
        assertEquals("Cancel", ((TextView) again.findViewById(R.id.alert_BTN_later)).getText().toString());
        again.findViewById(R.id.alert_BTN_later).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void rateTileAndMenuOpenTheStorePage() {
        MainActivity activity = start();
        tap(activity, R.id.viewRateMain);
        assertEquals("market://details?id=com.draritro.fakecall", nextStarted(activity).getDataString());
        // The menu item leads to the same market URL as the tile.
        shadowOf(activity).clickMenuItem(R.id.action_rateus);
        assertEquals("market://details?id=com.draritro.fakecall", nextStarted(activity).getDataString());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStoreApp() {
        MainActivity activity = start();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.draritro.fakecall"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        tap(activity, R.id.viewRateMain);
        assertEquals(web.getDataString(), nextStarted(activity).getDataString());
    }

    @Test
    public void aboutTileMenuAndDrawerItems() {
        MainActivity activity = start();
        tap(activity, R.id.viewAboutMain);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The about dialog's message is the version line "Version 1.0".
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        about.dismiss();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        // The about menu item builds a fresh dialog rather than reshowing the dismissed one.
        assertNotSame(about, ShadowDialog.getLatestDialog());
        shadowOf(activity).clickMenuItem(R.id.action_moreapps);
        assertEquals("market://search?q=pub:draritro", nextStarted(activity).getDataString());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(Gravity.START, false);
        com.google.android.material.navigation.NavigationView nav = activity.findViewById(R.id.nav_view);
        // Selecting a drawer item must report it handled by returning true.
        assertTrue(activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.action_moreapps)));
        // Closing is animated by a scroller that only advances when computeScroll is called, which
        // no real frame does here. Twenty 50 ms steps give it one second of looper time.
        for (int frame = 0; frame < 20; frame++) { // the drawer slides shut
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals("market://search?q=pub:draritro", nextStarted(activity).getDataString());
    }

    /** The host's contacts provider: one contact without a photo. */
    public static class ContactsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "data1", "display_name", "photo_uri"});
            cursor.addRow(new Object[]{"42", "555-0100", "Ada", null});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void contactTileAsksThenSavesThePickedContactAndPreviewsIt() {
        // Registers the provider under the contacts authority, so the activity's lookups on the
        // picked contact URI land here.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        MainActivity activity = start();
        tap(activity, R.id.viewContactMain);
        // The contact tile asks for exactly MainActivity.requiredPermissions.
        assertArrayEquals(MainActivity.requiredPermissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity; it is discarded here
        // so that later nextStarted calls see the app's own starts.
        nextStarted(activity); // the system's permission request
        // Request code 236 belongs to the contact flow. With both permissions denied the activity
        // shows a toast and starts no picker.
        activity.onRequestPermissionsResult(236, MainActivity.requiredPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Application will not fetch contact details", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        // The permissions are granted in the shadow as well, so the app's own permission state
        // matches the granted result passed in next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.requiredPermissions);
        activity.onRequestPermissionsResult(236, MainActivity.requiredPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent picker = nextStarted(activity);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Delivers the picker's result as if the user had picked contact 42, which the provider
        // then serves.
        shadowOf(activity).receiveResult(picker, MainActivity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/42")));

        assertEquals("555-0100", mainApp.preferences.getString("previewContactNumber", ""));
        assertEquals("Ada", mainApp.preferences.getString("previewContactName", ""));
        assertEquals("42", mainApp.preferences.getString("previewContactId", ""));
        String photo = mainApp.preferences.getString("previewContactPhotoPath", "");
        // Even without a contact photo, a decodable picture is written under Pictures/fakecall and
        // named by the contact id.
        assertTrue(photo.endsWith("Pictures/fakecall/42_contact.png"));
        assertNotNull(BitmapFactory.decodeFile(photo));
        // After saving, the activity opens CallScreenActivity with the action itsContactPreview.
        Intent preview = nextStarted(activity);
        assertEquals(CallScreenActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("itsContactPreview", preview.getAction());
    }

    @Test
    public void voiceTileAsksForRecordAudioThenOpensTheVoiceFiles() {
        MainActivity activity = start();
        tap(activity, R.id.viewVoiceMain);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        nextStarted(activity); // the system's permission request
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        // Request code 235 belongs to the voice flow. A denial gives a toast and no file list; a
        // grant opens FileListActivity.
        activity.onRequestPermissionsResult(235, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Application will not have audio on record", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
        activity.onRequestPermissionsResult(235, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FileListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void callerAndCallNowTilesOpenTheCallScreen() {
        MainActivity activity = start();
        tap(activity, R.id.viewCallerMain);
        Intent edit = nextStarted(activity);
        assertEquals(CallScreenActivity.class.getName(), edit.getComponent().getClassName());
        // The caller tile opens the call screen in edit mode. Call Now opens it with no action at
        // all.
        assertEquals("actionEditMode", edit.getAction());
        tap(activity, R.id.viewCallNowMain);
        Intent now = nextStarted(activity);
        assertEquals(CallScreenActivity.class.getName(), now.getComponent().getClassName());
        assertNull(now.getAction());
    }

    @Test
    public void scheduleTileAsksForOverlayThenSetsTheAlarmThatStartsTheCall() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = start();
        // With overlay permission missing, the schedule tile first asks for it in an AlertDialog.
        ShadowSettings.setCanDrawOverlays(false);
        tap(activity, R.id.viewScheduleCallMain);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog button clicks reach their listener through a posted message, so the looper
        // must run before the settings intent exists.
        shadowOf(Looper.getMainLooper()).idle();
        Intent overlay = nextStarted(activity);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay settings screen is opened for this app's own package URI.
        assertEquals("package:com.draritro.fakecall", overlay.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        tap(activity, R.id.viewScheduleCallMain);
        AlertDialog delays = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delay list offers ten choices.
        assertEquals(10, delays.getListView().getAdapter().getCount());
        long before = SystemClock.elapsedRealtime();
        // Choosing position 2 schedules the call 15000 ms ahead. The paused clock does not move
        // between reading before and the click, so trigger time is exactly before plus 15000.
        delays.getListView().performItemClick(null, 2, 2);
        assertEquals("Fake call scheduled !", ShadowToast.getTextOfLatestToast());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        // The alarm uses ELAPSED_REALTIME_WAKEUP, matching the SystemClock.elapsedRealtime base
        // used above.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(before + 15000, alarm.triggerAtTime);

        // Firing sends the alarm's PendingIntent and idling lets it be handled. After that a start
        // of BackgroundService has been recorded.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());
        // Runs the service with the recorded intent, using flags 0 and start id 1. It must go to
        // the foreground, start the call screen with no action, and stop itself.
        BackgroundService backgroundService = Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(backgroundService).getLastForegroundNotification());
        assertTrue(shadowOf(backgroundService).isStoppedBySelf());
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), call.getComponent().getClassName());
        assertNull(call.getAction());
    }

    @Test
    public void profileTileStoresEachTheme() {
        MainActivity activity = start();
        int[] pictures = {R.id.imgTheme1, R.id.imgTheme2, R.id.imgTheme3};
        // Picks go from theme 2 down to 0, so every pick changes the stored value from the
        // previous one. A pick that stored nothing would then fail.
        for (int theme = 2; theme >= 0; theme--) {
            tap(activity, R.id.viewProfileMain);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(pictures[theme]).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(theme, mainApp.preferences.getInt("keyCurrentTheme", -1));
        }
        tap(activity, R.id.viewProfileMain);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // txtClose closes the theme dialog without storing a choice.
        dialog.findViewById(R.id.txtClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ringtoneTileStoresThePickedTune() {
        MainActivity activity = start();
        tap(activity, R.id.viewRingtoneMain);
        Intent picker = nextStarted(activity);
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri tune = Uri.parse("content://media/internal/audio/media/7");
        // The picked ringtone URI is stored as a string under keyCallerTune.
        shadowOf(activity).receiveResult(picker, MainActivity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tune));
        assertEquals(tune.toString(), mainApp.preferences.getString("keyCallerTune", ""));
    }
}
