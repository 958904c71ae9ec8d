/*
 * Robolectric tests of FileListActivity and its RecordDialog against the public Music folder's
 * fakecall directory. They cover listing and ordering, loading after a late storage grant,
 * recording through a shadowed microphone into a WAV whose header is checked, play and pause,
 * save, stopping a recording when the activity pauses, a playback that fails, and the row controls
 * to play, choose, rename and delete. Every helper that clicks also idles the main looper, so work
 * posted by dialogs and adapters runs before the assertions.
 */
package com.draritro.fakecall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {
    /**
     * The folder the activity lists; voice creates files here before start reads it.
     */
    File dir;

    @Before
    public void host() {
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "fakecall");
        // Both permissions are granted up front, so start loads the list and recording begins
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // The host's media last 200 ms; its microphone gives silence at about the pace of real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored, so a stopped recorder thread still sees the
                    // interrupt.
                    Thread.currentThread().interrupt();
                }
                // Reporting the whole buffer as read makes every read a full one, so the data
                // chunk grows steadily while recording.
                return sizeInBytes;
            }
        });
    }

    File voice(String name, long modified) throws Exception {
        // The folder may not exist yet in a fresh test, so it is created first.
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        // The modification time is what the list's order is checked against.
        file.setLastModified(modified);
        return file;
    }

    static FileListActivity start() {
        return Robolectric.setupActivity(FileListActivity.class);
    }

    static String name(FileListActivity activity, int position) {
        return activity.audioFiles.get(position).fileName;
    }

    /** Taps a control of a list row, as the row's own view would. */
    static void tap(FileListActivity activity, int position, int control) {
        // A row built from a null convertView is bound to the same position, so clicking its
        // control runs the same listener the shown row would.
        activity.fileAdapter.getView(position, null, activity.fileList).findViewById(control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsTheEmptyViewThenTheNewestFirst() throws Exception {
        FileListActivity activity = start();
        assertEquals(0, activity.fileList.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        long now = System.currentTimeMillis();
        // The files are made out of order at now − 300 s, now and now − 100 s; the expected new,
        // middle, old order is newest modified first, not creation order or name.
        voice("old.wav", now - 300000);
        voice("new.wav", now);
        voice("middle.wav", now - 100000);
        // A new activity is needed because the list is read only when the activity starts.
        activity = start();
        assertEquals(3, activity.fileList.getCount());
        assertEquals("new.wav", name(activity, 0));
        assertEquals("middle.wav", name(activity, 1));
        assertEquals("old.wav", name(activity, 2));
    }

    @Test
    public void listLoadsOnceTheFirstLaunchGrantsStorage() throws Exception {
        voice("a.wav", System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileListActivity activity = start();
        // With storage denied, the first start lists nothing even though a file exists.
        assertEquals(0, activity.fileList.getCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, so the activity must now load
        // the list.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(1, activity.fileList.getCount());
        // The grant only loads the list; it must not open the recorder.
        assertNull(activity.recordDialog);
    }

    static RecordDialog recording(FileListActivity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        shadowOf(Looper.getMainLooper()).idle();
        RecordDialog record = activity.recordDialog;
        // The dialog starts in its idle state, before any press.
        assertEquals("Press for record", record.timerText.getText().toString());
        record.recordButton.performClick();
        assertEquals("RECORD", record.state);
        // The start sound lasts 200 ms in the shadow, so 300 ms of looper time lets it end and
        // recording begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the start sound ends, recording starts
        // The real-time sleep lets the recorder thread make about thirty 10 ms reads before the
        // timer's UI update is idled through.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return record;
    }

    static ByteBuffer header(File wav, byte[] header) throws Exception {
        try (RandomAccessFile in = new RandomAccessFile(wav, "r")) {
            in.readFully(header);
        }
        // WAV header fields are little-endian, so the buffer is set to match.
        return ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
    }

    @Test
    public void recordPlayPauseAndSaveAValidWavThatTheListShows() throws Exception {
        FileListActivity activity = start();
        RecordDialog record = recording(activity);
        assertEquals("00:00:01", record.timerText.getText().toString());

        record.recordButton.performClick();
        assertEquals("STOP", record.state);
        byte[] header = new byte[44];
        File wav = new File(record.filePath);
        ByteBuffer fields = header(wav, header);
        assertEquals("RIFF", new String(header, 0, 4));
        // The RIFF size counts everything after its first 8 bytes.
        assertEquals(wav.length() - 8, fields.getInt(4));
        assertEquals("WAVE", new String(header, 8, 4));
        // Offset 22 is the channel count (mono), offset 24 the sample rate and offset 34 the bits
        // per sample.
        assertEquals(1, fields.getShort(22));
        assertEquals(44100, fields.getInt(24));
        assertEquals(16, fields.getShort(34));
        assertEquals("data", new String(header, 36, 4));
        // The data size is everything after the 44-byte header, and it must be non-empty.
        assertEquals(wav.length() - 44, fields.getInt(40));
        assertTrue(fields.getInt(40) > 0);

        // A 60 s source keeps playback running until Save, which shows that Save releases a live
        // player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // still playing at Save
        record.recordButton.performClick();
        assertEquals("PLAY", record.state);
        ShadowMediaPlayer playback = shadowOf(record.playbackPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, playback.getState());
        record.recordButton.performClick();
        assertEquals("PAUSE", record.state);
        assertEquals(ShadowMediaPlayer.State.PAUSED, playback.getState());
        // A third press resumes the paused player without making a new one.
        record.recordButton.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, playback.getState());

        press(record.getDialog(), AlertDialog.BUTTON_POSITIVE);
        // Saving refreshes the list, so the new recording shows first.
        assertEquals(1, activity.fileList.getCount());
        assertEquals(wav.getName(), name(activity, 0));
        assertEquals(ShadowMediaPlayer.State.END, playback.getState());
        // The recording timer must be cleared once the dialog is saved.
        assertNull(record.timer);
    }

    @Test
    public void leavingWhileRecordingFinishesTheWavAndStopsTheTimer() throws Exception {
        // An ActivityController is used so the test can pause the activity mid-recording.
        ActivityController<FileListActivity> controller = Robolectric.buildActivity(FileListActivity.class).setup();
        RecordDialog record = recording(controller.get());
        controller.pause();
        // Pausing must stop the timer and finish the WAV with a valid header and a non-empty data
        // size.
        assertNull(record.timer);
        byte[] header = new byte[44];
        ByteBuffer fields = header(new File(record.filePath), header);
        assertEquals("RIFF", new String(header, 0, 4));
        assertTrue(fields.getInt(40) > 0);
    }

    @Test
    public void aRecordingThatCannotBeReadStaysStopped() throws Exception {
        FileListActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_add);
        shadowOf(Looper.getMainLooper()).idle();
        RecordDialog record = activity.recordDialog;
        record.recordButton.performClick();
        // The second press comes before the start sound ends, so nothing is recorded and no file
        // is made.
        record.recordButton.performClick(); // stopped during the start sound: no file
        // Opening the recording's path is made to fail, so the third press's playback attempt
        // fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(record.filePath), new FileNotFoundException(record.filePath));
        record.recordButton.performClick();
        assertEquals("STOP", record.state);
        // After the failure the dialog stays in STOP and keeps no player.
        assertNull(record.playbackPlayer);
    }

    @Test
    public void playThenStopAListedFile() throws Exception {
        voice("a.wav", System.currentTimeMillis());
        FileListActivity activity = start();
        tap(activity, 0, R.id.imgPlayPause);
        assertTrue(activity.isPlaying);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        // A second tap on the same row stops playback and releases the player instead of
        // restarting it.
        tap(activity, 0, R.id.imgPlayPause);
        assertFalse(activity.isPlaying);
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void chooseAFileAsTheVoiceThenClearIt() throws Exception {
        File file = voice("a.wav", System.currentTimeMillis());
        FileListActivity activity = start();
        tap(activity, 0, R.id.imgChoose);
        // Choosing stores the absolute path and marks that row in the adapter.
        assertEquals(file.getAbsolutePath(), mainApp.preferences.getString("keyCurrentAudioFilePath", ""));
        assertEquals(file.getAbsolutePath(), activity.fileAdapter.currentFilePath);
        tap(activity, 0, R.id.imgChoose);
        // Tapping the chosen row again removes the key, rather than storing an empty path.
        assertFalse(mainApp.preferences.contains("keyCurrentAudioFilePath"));
    }

    @Test
    public void renameIgnoresABlankName() throws Exception {
        voice("a.wav", System.currentTimeMillis());
        FileListActivity activity = start();
        tap(activity, 0, R.id.imgRename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtInput)).setText("  ");
        // A name of only spaces is ignored, so the file keeps its name.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(dir, "a.wav").exists());

        tap(activity, 0, R.id.imgRename);
        dialog = ShadowDialog.getLatestDialog();
        // The rename dialog opens filled with the current file name.
        assertEquals("a.wav", ((EditText) dialog.findViewById(R.id.txtInput)).getText().toString());
        ((EditText) dialog.findViewById(R.id.txtInput)).setText("hello.wav");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(dir, "a.wav").exists());
        assertTrue(new File(dir, "hello.wav").exists());
        // After a rename the list shows the new name.
        assertEquals("hello.wav", name(activity, 0));
    }

    @Test
    public void deleteOnlyAfterYes() throws Exception {
        File file = voice("a.wav", System.currentTimeMillis());
        FileListActivity activity = start();
        tap(activity, 0, R.id.imgDelete);
        // The negative button keeps the file; only the positive button deletes it and empties the
        // list.
        press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        tap(activity, 0, R.id.imgDelete);
        press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(0, activity.fileList.getCount());
    }
}
