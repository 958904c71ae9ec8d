/*
 * Runs the fake call screen from values in mainApp.preferences. onCreate applies the theme, shows
 * the saved caller, then either switches to the editor and returns, or overrides the caller with a
 * previewed contact and starts the looping ringtone. onClick answers by stopping the ring,
 * starting a once-a-second CallTimerTask and playing the chosen voice file; it declines by ending
 * the call, or saves the edited name and number. stopCall is the single teardown for the players
 * and the timer, and it is called from answer, decline and onStop.
 */
package com.draritro.fakecall;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fakecall.screen.CallTimerTask;
import app.fakecall.screen.CallerNameWatcher;
import app.fakecall.screen.NumberSyncWatcher;
import app.fakecall.screen.PhotoAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/**
 * The fake incoming call. No action: the saved caller rings. "itsContactPreview": the picked
 * contact rings. "actionEditMode": the saved caller is edited, without ringing.
 */
public class CallScreenActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView txtCallerName, txtCallerNumber, txtCallTimer;
    public EditText editCallerName, editCallerNumber;
    /**
     * Elapsed call time, reset to zero on each answer before the timer task starts.
     */
    public int callMinutes, callSeconds;
    public ImageView imgCallerPhoto;
    public Button btnAnswer, btnDecline;
    public PhotoAdapter photoAdapter;
    /**
     * Each of these is null whenever it is not running; stopCall depends on that to release only
     * what is live.
     */
    public MediaPlayer ringPlayer, voicePlayer;
    public Timer timer;

    /** The bundled caller photos, indexed by keyCallerPhotoIndex. */
    public static final List<Integer> photos = Arrays.asList(R.drawable.caller_photo_1, R.drawable.caller_photo_2, R.drawable.caller_photo_3);
    /** The background for keyCurrentTheme 0, 1 and 2. */
    public static final int[] themeColors = {R.color.callThemeDefault, R.color.callThemeDark, R.color.callThemeNight};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_screen);
        SharedPreferences preferences = mainApp.preferences;
        // keyCurrentTheme indexes themeColors and defaults to 0, the default theme.
        findViewById(R.id.viewCallScreen).setBackgroundColor(getResources().getColor(themeColors[preferences.getInt("keyCurrentTheme", 0)]));

        txtCallerName = findViewById(R.id.txtCallerName);
        txtCallerNumber = findViewById(R.id.txtCallerNumber);
        txtCallTimer = findViewById(R.id.txtCallTimer);
        editCallerName = findViewById(R.id.editCallerName);
        editCallerNumber = findViewById(R.id.editCallerNumber);
        imgCallerPhoto = findViewById(R.id.imgCallerPhoto);
        btnAnswer = findViewById(R.id.btnAnswer);
        btnDecline = findViewById(R.id.btnDecline);
        btnAnswer.setOnClickListener(this);
        btnDecline.setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);

        txtCallerName.setText(preferences.getString("keyCallerName", "Unknown caller"));
        txtCallerNumber.setText(preferences.getString("keyCallerNumber", ""));
        // The default index 1 selects the second bundled photo.
        imgCallerPhoto.setImageResource(photos.get(preferences.getInt("keyCallerPhotoIndex", 1)));

        if ("actionEditMode".equals(getIntent().getAction())) {
            findViewById(R.id.viewCallButtons).setVisibility(View.GONE);
            findViewById(R.id.viewEdit).setVisibility(View.VISIBLE);
            editCallerName.setText(preferences.getString("keyCallerName", ""));
            editCallerNumber.setText(preferences.getString("keyCallerNumber", ""));
            editCallerName.addTextChangedListener(new CallerNameWatcher(this));
            editCallerNumber.addTextChangedListener(new NumberSyncWatcher(this));

            RecyclerView photoList = findViewById(R.id.lstPhotos);
            photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            photoAdapter = new PhotoAdapter(photos, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PhotoAdapter tags each item with its position.
                    int index = (Integer) v.getTag();
                    // The photo is committed as soon as it is tapped, while name and number wait
                    // for Save, so a picked photo is kept even when the editor is left without
                    // saving.
                    mainApp.preferences.edit().putInt("keyCallerPhotoIndex", index).commit();
                    photoAdapter.selectedPosition = index;
                    // A full refresh redraws every item, so the old highlight is cleared and the
                    // new one is drawn.
                    photoAdapter.notifyDataSetChanged();
                    imgCallerPhoto.setImageResource(photos.get(index));
                }
            });
            photoList.setAdapter(photoAdapter);
            // Returning here skips the ringtone, so edit mode never rings.
            return;
        }

        if ("itsContactPreview".equals(getIntent().getAction())) {
            // Only the on-screen text changes; keyCallerName and keyCallerNumber keep the saved
            // caller.
            txtCallerName.setText(preferences.getString("previewContactName", ""));
            txtCallerNumber.setText(preferences.getString("previewContactNumber", ""));
            Bitmap photo = BitmapFactory.decodeFile(preferences.getString("previewContactPhotoPath", ""));
            // decodeFile returns null for a missing or unreadable path, including the empty
            // default, and then the saved caller's photo stays.
            if (photo != null)
                imgCallerPhoto.setImageBitmap(photo);
        }

        // An empty keyCallerTune rings with the phone's default ringtone.
        String tune = preferences.getString("keyCallerTune", "");
        // getActualDefaultRingtoneUri can give null when the phone has no default ringtone, so
        // nothing rings then.
        Uri ringtone = tune.length() > 0 ? Uri.parse(tune) : RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
        if (ringtone != null)
            ringPlayer = MediaPlayer.create(this, ringtone);
        if (ringPlayer != null) {
            ringPlayer.setLooping(true);
            ringPlayer.start();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAnswer:
                // Releasing the ring first keeps it from overlapping the voice.
                stopCall();
                btnAnswer.setVisibility(View.GONE);
                btnDecline.setText("End");
                txtCallTimer.setVisibility(View.VISIBLE);
                callMinutes = 0;
                callSeconds = 0;
                timer = new Timer();
                // The first tick runs at once, then one every 1000 ms on the Timer's own thread.
                timer.scheduleAtFixedRate(new CallTimerTask(this), 0, 1000);
                // The empty default names a file that doesn't exist, so a call with no chosen
                // voice stays silent.
                File voice = new File(mainApp.preferences.getString("keyCurrentAudioFilePath", ""));
                if (voice.exists())
                    voicePlayer = MediaPlayer.create(this, Uri.fromFile(voice));
                if (voicePlayer != null)
                    voicePlayer.start();
                break;
            case R.id.btnDecline:
                stopCall();
                // onStop will call stopCall again after finish; by then every field is null, so
                // nothing happens twice.
                finish();
                break;
            case R.id.btnSave:
                mainApp.preferences.edit().putString("keyCallerName", editCallerName.getText().toString())
                        .putString("keyCallerNumber", editCallerNumber.getText().toString()).commit();
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen for any reason silences the ring and voice and stops the call timer.
        stopCall();
    }

    /**
     * Stops the ringing, the voice and the timer, whichever are running.
     */
    public void stopCall() {
        if (ringPlayer != null) {
            ringPlayer.release();
            ringPlayer = null;
        }
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
