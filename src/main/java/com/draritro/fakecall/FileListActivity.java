/*
 * Shows the stored call sounds as a list and lets the user play, select, rename, delete or record
 * them. Row buttons send their clicks to onClick, which reads the row index from the button's tag,
 * looks up that entry in audioFiles and builds its path under the public Music folder's fakecall
 * subfolder. After each change on disk or to the stored selection, the list is reloaded and a new
 * FileListAdapter is set so the rows are drawn again. One shared MediaPlayer, tracked with
 * isPlaying, currentFileName and playingButton, plays one row at a time and is released on pause
 * and stop. Recording goes through RecordDialog, which opens only once audio and storage
 * permissions are held; request code 0 marks the storage-only request and 235 the recording
 * request.
 */
package com.draritro.fakecall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.fakecall.screen.AudioFile;
import app.fakecall.screen.DoNothingClickListener;
import app.fakecall.screen.FileListAdapter;
import app.fakecall.screen.FocusSoftInputListener;
import app.fakecall.screen.RenameClickListener;

import java.io.File;
import java.util.ArrayList;

public class FileListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Row tags index into this list, so it must be the same list the current adapter was built
     * from, or a tag would point at the wrong file.
     */
    public ArrayList<AudioFile> audioFiles;
    public ListView fileList;
    /**
     * Null after onPause, onStop or a stop tap; the idle branch of onClick creates a new one, so
     * code must not assume it exists.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set to true only after start() returns; the play/pause tap uses it together with
     * currentFileName to pick stop, switch or start.
     */
    public boolean isPlaying = false;
    /**
     * Name of the row last started; compared case-insensitively with the tapped row's name, so
     * "Ring.mp3" and "ring.mp3" count as the same row.
     */
    public String currentFileName = "";
    /**
     * Icon of the row that last showed the stop image, kept so that switching to another row can
     * set it back to the play image.
     */
    public ImageView playingButton;
    public FileListAdapter fileAdapter;
    /**
     * Comes from the intent extra "currentfile", or stays "" when there are no extras; every
     * adapter built here receives it.
     */
    public String currentFile ="";
    public RecordDialog recordDialog;

    @TargetApi(Build.VERSION_CODES.M)
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // Setting the status and navigation bar colours below only takes effect while this flag is
        // set on the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        setContentView(R.layout.file_list_layout);
        fileList = findViewById(R.id.lstFiles);
        // The empty view is shown whenever the adapter has no rows, and also before any adapter is
        // set, as when storage access is still pending.
        fileList.setEmptyView(findViewById(android.R.id.empty));

        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
        // activity.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Files");

        if (getIntent() != null && getIntent().getExtras() != null){
            this.currentFile = getIntent().getExtras().getString("currentfile", "");
        }
        // The list is loaded when storage access is already granted; otherwise it stays empty until
        // the request below is granted.
        if (ContextCompat.checkSelfPermission(FileListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
        }else {
            // Player and list are set up only here or in the request-0 result, so every later use
            // of audioFiles assumes storage access was granted.
            audioFiles = AudioFile.listFakecallSounds();
            fileAdapter = new FileListAdapter(FileListActivity.this, R.layout.file_list_item, audioFiles, this, currentFile);
            fileList.setAdapter(fileAdapter);
            mediaPlayer = new MediaPlayer();
            isPlaying = false;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.files_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up returns to the previous screen by finishing; playback is released by onPause along
        // the way.
        if (id == android.R.id.home) {
            finish();
            return true;
        }else if (id == R.id.menu_add){
            // Below Android M permissions are granted at install time, so the else branch opens
            // the recorder without any check.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    // The toast only appears when the system reports an earlier denial; the
                    // request below is sent either way.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        Toast.makeText(FileListActivity.this, "App required access to audio and storage.", Toast.LENGTH_SHORT).show();
                    }
                    // Code 235 is handled in onRequestPermissionsResult, which opens the recorder
                    // there if both permissions end up granted.
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 235);
                } else {
                    recordDialog = RecordDialog.newInstance("Record Audio");
                    recordDialog.title = "Press for record";
                    recordDialog.show(getFragmentManager(), "TAG");

                    recordDialog.closeButtonText = "Save";
                    // After a save the list is read from disk again, so the new recording shows up
                    // as a row without reopening the screen.
                    recordDialog.recordListener = new RecordDialog.OnRecordSavedListener() {
                        @Override
                        public void onRecordSaved(String filepath) {
                            Toast.makeText(FileListActivity.this, "Save audio: " + filepath, Toast.LENGTH_LONG).show();
                            audioFiles = AudioFile.listFakecallSounds();
                            fileAdapter = new FileListAdapter(FileListActivity.this, R.layout.file_list_item, audioFiles, FileListActivity.this, currentFile);
                            fileList.setAdapter(fileAdapter);
                        }
                    };
                }
            }else{
                recordDialog = RecordDialog.newInstance("Record Audio");
                recordDialog.title = "Press for record";
                recordDialog.show(getFragmentManager(), "TAG");

                recordDialog.closeButtonText = "Save";
                recordDialog.recordListener = new RecordDialog.OnRecordSavedListener() {
                    @Override
                    public void onRecordSaved(String filepath) {
                        Toast.makeText(FileListActivity.this, "Save audio: " + filepath, Toast.LENGTH_LONG).show();
                        audioFiles = AudioFile.listFakecallSounds();
                        fileAdapter = new FileListAdapter(FileListActivity.this, R.layout.file_list_item, audioFiles, FileListActivity.this, currentFile);
                        fileList.setAdapter(fileAdapter);
                    }
                };
            }

            return true;
        }

        // Items not handled here fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resetting isPlaying means the next play tap takes the idle branch, which builds a fresh
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // onStop follows onPause, so the player is normally already null here and this check does
        // nothing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Every case expects the clicked view's tag to hold its row position as a decimal string, e.g.
     * "3" selects audioFiles.get(3).
     */
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.imgDelete:
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(FileListActivity.this);
                builder.setMessage("This will delete file, Are you sure?");
                builder
                        .setCancelable(false);
                // The view is captured as final so the confirm handler can read its tag only when
                // the user taps Yes.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AudioFile audioFile = audioFiles.get(Integer.valueOf(view.getTag().toString()));
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath();
                        File file = new File(new StringBuilder(path).append("/fakecall/").append(audioFile.fileName).toString());
                        // The return value of delete() is not checked; reloading from disk right
                        // after makes the list match whatever is really on disk.
                        file.delete();
                        audioFiles = AudioFile.listFakecallSounds();
                        fileAdapter = new FileListAdapter(FileListActivity.this, R.layout.file_list_item, audioFiles, FileListActivity.this, currentFile);
                        fileList.setAdapter(fileAdapter);
                    }
                });
                // A null listener on No just closes the dialog and leaves the file in place.
                builder.setNegativeButton("No", null);
                builder.show();
                break;
            // Tapping the choose icon and tapping the top of the row behave the same.
            case R.id.imgChoose:
            case R.id.viewTop:
                AudioFile chosenFile = audioFiles.get(Integer.valueOf(view.getTag().toString()));
                String cpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath();
                File cfile = new File(new StringBuilder(cpath).append("/fakecall/").append(chosenFile.fileName).toString());
                String tPath = cfile.getAbsolutePath();
                // The stored value is an absolute path; "" is used when nothing has been chosen
                // yet, which never matches a real path.
                String previousPath = mainApp.preferences.getString("keyCurrentAudioFilePath", "");
                // Choosing the already selected file clears the selection
                (previousPath.equalsIgnoreCase(tPath) ? mainApp.preferences.edit().remove("keyCurrentAudioFilePath") : mainApp.preferences.edit().putString("keyCurrentAudioFilePath", tPath)).commit();
                // A new adapter makes the rows draw again after the stored selection changed.
                fileAdapter = new FileListAdapter(FileListActivity.this, R.layout.file_list_item, audioFiles, this, currentFile);
                fileList.setAdapter(fileAdapter);
                break;

            case R.id.imgPlayPause:
                AudioFile audioFile = audioFiles.get(Integer.valueOf(view.getTag().toString()));
                String aFileName = audioFile.fileName;
                // Example: "a" is playing and "a" is tapped, so it stops; "a" is playing and "b"
                // is tapped, so the next branch switches; nothing is playing, so the final branch
                // starts.
                if (isPlaying && aFileName.equalsIgnoreCase(currentFileName)) {
                    currentFileName = aFileName;
                    isPlaying = false;
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    ((ImageView) view).setImageResource(R.drawable.icn_play_item);
                } else if(isPlaying && !aFileName.equalsIgnoreCase(currentFileName)){
                    // The previous row's icon is reset before the old player is stopped and
                    // released, so only one row shows the stop image.
                    if (playingButton != null){
                        playingButton.setImageResource(R.drawable.icn_play_item);
                        currentFileName = aFileName;
                    }

                    isPlaying = false;
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    ImageView playingTemp = (ImageView) view;
                    playingTemp.setImageResource(R.drawable.icn_stop_item);
                    playingButton = playingTemp;
                    // A fresh player is needed because the old one was just released and cannot be
                    // reused.
                    mediaPlayer = new MediaPlayer();
                    try {
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath();
                        File file = new File(path + "/fakecall/" + audioFile.fileName);
                        // For a missing file nothing is played, and no exception is raised.
                        if (file.exists()) {
                            mediaPlayer.setDataSource(file.getAbsolutePath());
                            // prepare() blocks until the file is ready; IO and state errors are
                            // caught below, where the player goes and the row shows "play" again.
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            isPlaying = true;
                            // When playback ends by itself, the player is released and the tapped
                            // row goes back to the play image.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mediaPlayer.release();
                                    isPlaying = false;
                                    ((ImageView) view).setImageResource(R.drawable.icn_play_item);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        playingTemp.setImageResource(R.drawable.icn_play_item);
                        Toast.makeText(FileListActivity.this, "Can't play " + aFileName, Toast.LENGTH_SHORT).show();
                    }
                }else if (isPlaying){
                    isPlaying = false;
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } else {
                    // Idle branch: the player made in onCreate, or one left from an earlier track,
                    // is released before a new one is built.
                    ImageView playingTemp = (ImageView) view;
                    playingTemp.setImageResource(R.drawable.icn_stop_item);
                    playingButton = playingTemp;
                    currentFileName = aFileName;
                    if (mediaPlayer != null)
                        mediaPlayer.release();
                    mediaPlayer = new MediaPlayer();
                    try {
                        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath();
                        File file = new File(path + "/fakecall/" + audioFile.fileName);
                        if (file.exists()) {
                            mediaPlayer.setDataSource(file.getAbsolutePath());
                            // prepare() blocks the UI thread until the file is loaded, which is
                            // acceptable for short local clips.
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            isPlaying = true;
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mediaPlayer.release();
                                    isPlaying = false;
                                    ((ImageView) view).setImageResource(R.drawable.icn_play_item);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // On failure the player is dropped and the icon set back, so the next tap
                        // starts again from the idle branch.
                        e.printStackTrace();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        playingTemp.setImageResource(R.drawable.icn_play_item);
                        Toast.makeText(FileListActivity.this, "Can't play " + aFileName, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.imgRename:
                AudioFile renamedFile = audioFiles.get(Integer.valueOf(view.getTag().toString()));
                // The entry is looked up before the dialog is built; RenameClickListener gets that
                // entry and the text field to act on when OK is pressed.
                final AlertDialog inputDialog = new AlertDialog.Builder(FileListActivity.this).create();
                inputDialog.setTitle("Rename File..");
                final LayoutInflater infl = LayoutInflater.from(FileListActivity.this);
                View inputLayout = infl.inflate(R.layout.input_layout, null, false);
                final EditText input = inputLayout.findViewById(R.id.txtInput);
                // The field starts with the current file name, so the user edits it rather than
                // typing it from scratch.
                input.setText(renamedFile.fileName);
                // The focus listener is given the dialog so it can work with the keyboard for this
                // dialog's window.
                input.setOnFocusChangeListener(new FocusSoftInputListener(FileListActivity.this, inputDialog));

                inputDialog.setView(inputLayout);
                inputDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                        new RenameClickListener(FileListActivity.this, input, renamedFile));
                // Cancel goes to DoNothingClickListener, which receives only the activity.
                inputDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                        new DoNothingClickListener(FileListActivity.this));

                // Back and outside taps do not close the dialog; only OK or Cancel do.
                inputDialog.setCancelable(false);
                inputDialog.show();

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 0 is onCreate's storage request: once granted, the list loads as in onCreate.
        if (requestCode == 0) {
            // An empty result array means the request was interrupted, so the list is loaded only
            // when storage access was really granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                audioFiles = AudioFile.listFakecallSounds();
                fileAdapter = new FileListAdapter(FileListActivity.this, R.layout.file_list_item, audioFiles, this, currentFile);
                fileList.setAdapter(fileAdapter);
                mediaPlayer = new MediaPlayer();
                isPlaying = false;
            }
            // Returning here keeps the storage request from falling into the recorder logic below.
            return;
        }
        // Any other request code, which here is 235 from the add item, checks both permissions
        // again instead of reading grantResults.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(FileListActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(FileListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                // When access is still missing, at most a toast is shown and no new request is
                // sent; the user has to tap add again.
                if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    Toast.makeText(FileListActivity.this, "App required access to audio and storage.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Both permissions are held, so the same recorder dialog as in the add item opens
                // right away.
                recordDialog = RecordDialog.newInstance("Record Audio");
                recordDialog.title = "Press for record";
                recordDialog.show(getFragmentManager(), "TAG");

                recordDialog.closeButtonText = "Save";
                recordDialog.recordListener = new RecordDialog.OnRecordSavedListener() {
                    @Override
                    public void onRecordSaved(String filepath) {
                        Toast.makeText(FileListActivity.this, "Save audio: " + filepath, Toast.LENGTH_LONG).show();
                        audioFiles = AudioFile.listFakecallSounds();
                        fileAdapter = new FileListAdapter(FileListActivity.this, R.layout.file_list_item, audioFiles, FileListActivity.this, currentFile);
                        fileList.setAdapter(fileAdapter);
                    }
                };
            }
        } else{
            // Below Android M the permissions were granted at install, so the dialog opens without
            // checking.
            recordDialog = RecordDialog.newInstance("Record Audio");
            recordDialog.title = "Press for record";
            recordDialog.show(getFragmentManager(), "TAG");

            recordDialog.closeButtonText = "Save";
            recordDialog.recordListener = new RecordDialog.OnRecordSavedListener() {
                @Override
                public void onRecordSaved(String filepath) {
                    Toast.makeText(FileListActivity.this, "Save audio: " + filepath, Toast.LENGTH_LONG).show();
                    audioFiles = AudioFile.listFakecallSounds();
                    fileAdapter = new FileListAdapter(FileListActivity.this, R.layout.file_list_item, audioFiles, FileListActivity.this, currentFile);
                    fileList.setAdapter(fileAdapter);
                }
            };
        }


    }
}
