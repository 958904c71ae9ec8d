/*
 * Robolectric tests of CallScreenActivity in each of its modes: the plain ringing call with
 * answer, timer, voice and decline; the timer's minute wrap; the editor's typing, photo pick and
 * save; the contact preview; and the three themes. Values go into mainApp.preferences before the
 * activity starts, because onCreate reads them only once.
 */
package com.draritro.fakecall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.fakecall.screen.CallTimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CallScreenActivityTest {

    @Before
    public void mediaInfo() {
        // The host's media: every source lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * setup runs the activity through create, start and resume; a null action gives the ordinary
     * ringing call.
     */
    static CallScreenActivity start(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallScreenActivity.class).setAction(action);
        return Robolectric.buildActivity(CallScreenActivity.class, intent).setup().get();
    }

    static void waitForTimer(CallScreenActivity activity, String text) throws InterruptedException {
        // The timer ticks on its own thread and posts to the paused main looper, so this sleeps in
        // real time and idles the looper, up to 60 × 50 ms = 3 s, until the text matches.
        for (int i = 0; i < 60 && !activity.txtCallTimer.getText().toString().equals(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, activity.txtCallTimer.getText().toString());
    }

    @Test
    public void incomingCallRingsAnswersCountsPlaysTheVoiceAndEnds() throws Exception {
        // The file is empty, but it exists, which is all the activity checks; the shadow's media
        // info makes it playable.
        File voice = File.createTempFile("voice", ".wav");
        mainApp.preferences.edit().putString("keyCallerName", "Bob").putString("keyCallerNumber", "555-0199")
                .putString("keyCallerTune", "content://media/internal/audio/media/7")
                .putString("keyCurrentAudioFilePath", voice.getPath()).commit();
        CallScreenActivity activity = start(null);
        assertEquals("Bob", activity.txtCallerName.getText().toString());
        assertEquals("555-0199", activity.txtCallerNumber.getText().toString());
        ShadowMediaPlayer ring = shadowOf(activity.ringPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, ring.getState());
        // The ringtone must come from keyCallerTune, not from the phone's default.
        assertEquals(DataSource.toDataSource(activity, Uri.parse("content://media/internal/audio/media/7")), ring.getDataSource());

        activity.btnAnswer.performClick();
        // Answering releases the ringtone player, so its shadow reports END.
        assertEquals(ShadowMediaPlayer.State.END, ring.getState());
        assertEquals(View.VISIBLE, activity.txtCallTimer.getVisibility());
        assertEquals("End", activity.btnDecline.getText().toString());
        // The first tick fires with no delay and shows 00:00; the next one, a second later, shows
        // 00:01.
        waitForTimer(activity, "00:00");
        waitForTimer(activity, "00:01");
        ShadowMediaPlayer voicePlayer = shadowOf(activity.voicePlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, voicePlayer.getState());
        assertEquals(DataSource.toDataSource(activity, Uri.fromFile(voice)), voicePlayer.getDataSource());

        activity.btnDecline.performClick();
        assertTrue(activity.isFinishing());
        // Declining releases the voice and clears the timer, and finish marks the activity
        // finishing.
        assertEquals(ShadowMediaPlayer.State.END, voicePlayer.getState());
        assertNull(activity.timer);
    }

    @Test
    public void callTimerShowsThePaddedMinuteAcrossTheWrap() {
        CallScreenActivity activity = start(null);
        // The task is run by hand with no Timer, and each idle runs the UI update it posts. From
        // 59 seconds the two runs must show 00:59 and then 01:00.
        activity.callSeconds = 59;
        new CallTimerTask(activity).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:59", activity.txtCallTimer.getText().toString());
        new CallTimerTask(activity).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:00", activity.txtCallTimer.getText().toString());
    }

    @Test
    public void editModeFollowsTypingStoresThePhotoAndSaves() {
        mainApp.preferences.edit().putString("keyCallerName", "Bob").commit();
        CallScreenActivity activity = start("actionEditMode");
        // Edit mode returns before the ringtone code, so no player is ever made.
        assertNull("no ringing while editing", activity.ringPlayer);
        assertEquals(View.GONE, activity.findViewById(R.id.viewCallButtons).getVisibility());
        assertEquals("Bob", activity.editCallerName.getText().toString());
        activity.editCallerName.setText("Carol");
        activity.editCallerNumber.setText("555-0123");
        // The watchers must copy each typed value into the caller text shown on screen.
        assertEquals("Carol", activity.txtCallerName.getText().toString());
        assertEquals("555-0123", activity.txtCallerNumber.getText().toString());

        RecyclerView photos = activity.findViewById(R.id.lstPhotos);
        // The idle lets the RecyclerView lay out its items, so a holder exists for position 2.
        shadowOf(Looper.getMainLooper()).idle();
        photos.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The photo index is stored at the tap itself, before Save is pressed.
        assertEquals(2, mainApp.preferences.getInt("keyCallerPhotoIndex", 1));
        assertEquals(2, activity.photoAdapter.selectedPosition);

        activity.findViewById(R.id.btnSave).performClick();
        assertEquals("Carol", mainApp.preferences.getString("keyCallerName", ""));
        assertEquals("555-0123", mainApp.preferences.getString("keyCallerNumber", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactPreviewShowsThePickedContact() throws Exception {
        File photo = File.createTempFile("contact", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A saved caller Bob is also set, so the assertions show that the preview values override
        // it.
        mainApp.preferences.edit().putString("keyCallerName", "Bob").putString("previewContactName", "Ada")
                .putString("previewContactNumber", "555-0100").putString("previewContactPhotoPath", photo.getPath()).commit();
        CallScreenActivity activity = start("itsContactPreview");
        assertEquals("Ada", activity.txtCallerName.getText().toString());
        assertEquals("555-0100", activity.txtCallerNumber.getText().toString());
        // A width of 30 proves the image decoded from the file is shown, not a bundled drawable.
        assertEquals(30, ((BitmapDrawable) activity.imgCallerPhoto.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void eachThemeGivesItsBackground() {
        int[] colors = {R.color.callThemeDefault, R.color.callThemeDark, R.color.callThemeNight};
        for (int theme = 0; theme < 3; theme++) {
            mainApp.preferences.edit().putInt("keyCurrentTheme", theme).commit();
            // Each theme needs a new activity because the background is set only in onCreate.
            CallScreenActivity activity = start(null);
            assertEquals(activity.getColor(colors[theme]), ((ColorDrawable) activity.findViewById(R.id.viewCallScreen).getBackground()).getColor());
        }
    }
}
