/*
 * Runs the home screen of a fake incoming call app. It has six animated tiles, plus a toolbar menu
 * and a navigation drawer that share the same menu items. Each tile tap goes through onClick,
 * which waits 700 ms and then opens a screen or dialog: the contact picker, the voice recordings
 * list, the call screen, the schedule list, the theme dialog, the ringtone picker or the about
 * page. Permission replies arrive in onRequestPermissionsResult and resume the action that asked
 * for them. Ringtone and contact picks arrive in onActivityResult, which writes them to
 * mainApp.preferences before CallScreenActivity is opened. onCreate also counts launches and shows
 * a rating dialog on the fourth launch, then on every third launch after that, until the "rated"
 * or "neverSelected" flag is set.
 */
package com.draritro.fakecall;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import app.fakecall.screen.RateClickListener;
import app.fakecall.screen.DismissClickListener;
import app.fakecall.screen.NeverAskClickListener;
import app.fakecall.screen.ColorUtils;
import app.fakecall.screen.OverlayPermissionListener;
import app.fakecall.screen.DialogDismissListener;
import app.fakecall.screen.ScheduleDelayListener;
import app.fakecall.screen.ThemeDefaultListener;
import app.fakecall.screen.ThemeDarkListener;
import app.fakecall.screen.ThemeNightListener;
import app.fakecall.screen.CloseDialogListener;
import app.fakecall.screen.StarRatingClickListener;
import helpers.AppLinks;

/**
 * The activity is its own click listener for every tile and its own drawer item listener, so taps
 * and drawer picks both end in the handlers below.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Six tiles are kept as fields so onCreate can animate them; the rate, contact and voice tiles
     * get the click listener but are not stored.
     */
    public View viewCaller, viewCallNow, viewScheduleCall, viewProfile, viewRingtone, viewAbout;

    /**
     * Both permissions are requested together before picking a contact: contacts to read the pick,
     * and storage to save the contact photo under Pictures.
     */
    public static final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // the flag must be added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar stays the action bar, so the menu and the drawer toggle still appear on it;
        // only the title text is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Every tile routes to onClick, which tells the tiles apart by view id.
        findViewById(R.id.viewRateMain).setOnClickListener(this);

        findViewById(R.id.viewContactMain).setOnClickListener(this);
        findViewById(R.id.viewVoiceMain).setOnClickListener(this);
        viewCaller = findViewById(R.id.viewCallerMain);
        viewCaller.setOnClickListener(this);
        viewCallNow = findViewById(R.id.viewCallNowMain);
        viewCallNow.setOnClickListener(this);
        viewScheduleCall = findViewById(R.id.viewScheduleCallMain);
        viewScheduleCall.setOnClickListener(this);
        viewProfile = findViewById(R.id.viewProfileMain);
        viewProfile.setOnClickListener(this);
        viewRingtone = findViewById(R.id.viewRingtoneMain);
        viewRingtone.setOnClickListener(this);
        viewAbout = findViewById(R.id.viewAboutMain);
        viewAbout.setOnClickListener(this);


        Techniques[] effects = { Techniques.FadeIn, Techniques.Flash, Techniques.FlipInX, Techniques.FlipInY, Techniques.RubberBand, Techniques.StandUp, Techniques.Swing };
        Random r = new Random();
        // One effect is picked per launch and shared by all six tiles.
        int animationPos = r.nextInt(effects.length);

        // The delay rises by 200 per tile, from 0 here to 1000 on viewAbout, so each
        // tile gets a different value in sequence.
        YoYo.with(effects[animationPos]).duration(1000).delay(0).playOn(viewCaller);
        YoYo.with(effects[animationPos]).duration(1000).delay(200).playOn(viewCallNow);
        YoYo.with(effects[animationPos]).duration(1000).delay(400).playOn(viewScheduleCall);
        YoYo.with(effects[animationPos]).duration(1000).delay(600).playOn(viewProfile);
        YoYo.with(effects[animationPos]).duration(1000).delay(800).playOn(viewRingtone);
        YoYo.with(effects[animationPos]).duration(1000).delay(1000).playOn(viewAbout);

        /*drawer layout*/
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's home button and changes its icon as the
        // drawer opens and closes.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);

        // syncState is called after the listener is set, so the icon matches the drawer's current
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        /*show rate dialog*/
        boolean israted = mainApp.preferences.getBoolean("rated", false);
        boolean neverSelected = mainApp.preferences.getBoolean("neverSelected", false);
        // The launch counter is only advanced while the user has neither rated nor asked never to
        // be asked again.
        if (!neverSelected && !israted) {
            // Each launch adds one to the stored count. From a fresh 0 the first three launches
            // store 1, 2 and 3, and the fourth reaches 4, which passes the check below.
            int temp = mainApp.preferences.getInt("rateCounter", 0) + 1;

            if(temp > 3) {
                // Storing 1 rather than 0 means the next prompt comes three launches later, as the
                // count goes 2, 3 and then 4. commit writes synchronously, so the reset is stored
                // before the dialog appears.
                mainApp.preferences.edit().putInt("rateCounter", 1).commit();

                /*show rate dialog*/
                AlertDialog.Builder builder;
                int ratecolor = getResources().getColor(R.color.colorAccent);
                // The shared static flag is reset each time the dialog is built.
                ColorUtils.rated = false;

                long firstaskdate = System.currentTimeMillis();
                // The ask time goes into a separate preferences file, SP_RATE_LIBRARY. apply
                // writes it in the background, unlike the commit calls used on
                // mainApp.preferences.
                SharedPreferences sharedPreferences = this.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("SP_KEY_LAST_ASK_TIME", firstaskdate);
                editor.apply();

                builder = new AlertDialog.Builder(this);

                final View ratedlayout = getLayoutInflater().inflate(R.layout.dialog_rate, null);
                builder.setView(ratedlayout);
                final AlertDialog alertDialog = builder.create();
                // Neither back nor a touch outside closes the dialog, so it can only be left
                // through one of its buttons.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);

                final RelativeLayout background = ratedlayout.findViewById(R.id.alert_LAY_back);
                final androidx.appcompat.widget.AppCompatButton ok = ratedlayout.findViewById(R.id.alert_BTN_ok);
                final Button later = ratedlayout.findViewById(R.id.alert_BTN_later);
                final Button stop = ratedlayout.findViewById(R.id.alert_BTN_stop);
                final TextView lbl_title = ratedlayout.findViewById(R.id.alert_LBL_title);
                final TextView lbl_content = ratedlayout.findViewById(R.id.alert_LBL_content);
                final TextView google = ratedlayout.findViewById(R.id.alert_LBL_google);
                final View stars = ratedlayout.findViewById(R.id.alert_LAY_stars);
                final ImageView google_icon = ratedlayout.findViewById(R.id.alert_IMG_google);

                final ImageButton star1 = ratedlayout.findViewById(R.id.alert_BTN_star_1);
                final ImageButton star2 = ratedlayout.findViewById(R.id.alert_BTN_star_2);
                final ImageButton star3 = ratedlayout.findViewById(R.id.alert_BTN_star_3);
                final ImageButton star4 = ratedlayout.findViewById(R.id.alert_BTN_star_4);
                final ImageButton star5 = ratedlayout.findViewById(R.id.alert_BTN_star_5);

                // The five stars are gathered in order so that one listener can work on any of
                // them.
                ImageButton stars_group[] = new ImageButton[5];
                stars_group[0] = star1;
                stars_group[1] = star2;
                stars_group[2] = star3;
                stars_group[3] = star4;
                stars_group[4] = star5;
                // The Google Play label and icon start hidden. RateClickListener below is given
                // both views and the text meant for them.
                google_icon.setVisibility(View.GONE);
                google.setVisibility(View.GONE);

                // set colors
                background.setBackgroundColor(ratecolor);
                // MULTIPLY tints the button's existing background drawable with the accent colour
                // instead of replacing the drawable.
                ok.getBackground().setColorFilter(ratecolor, PorterDuff.Mode.MULTIPLY);
                lbl_title.setTextColor(ratecolor);
                lbl_content.setTextColor(ratecolor);
                // The alpha byte is dropped and the colour formatted as six hex digits, for
                // example 0xFF3F51B5 becomes "#3F51B5", before being passed with -33 to
                // adjustColor.
                later.setTextColor(Color.parseColor(ColorUtils.adjustColor(String.format("#%06X", (0xFFFFFF & ratecolor)), -33)));
                stop.setTextColor(Color.parseColor(ColorUtils.adjustColor(String.format("#%06X", (0xFFFFFF & ratecolor)), -33)));

                // One listener is shared by all five stars and is given the Continue button and
                // its label.
                StarRatingClickListener listenerStars = new StarRatingClickListener(stars_group, ok, "Continue");
                star1.setOnClickListener(listenerStars);
                star2.setOnClickListener(listenerStars);
                star3.setOnClickListener(listenerStars);
                star4.setOnClickListener(listenerStars);
                star5.setOnClickListener(listenerStars);

                lbl_title.setText("Rate Us");
                lbl_content.setText("Tell others what you think about this app");

                ok.setText("Continue");
                // Until a star is picked, the button shows a placeholder score above the word
                // Continue.
                ok.setText("?/5\n" + "Continue");
                // This listener gets the dialog, the views it changes and the text for the Google
                // Play step, with 4 passed as its first argument.
                RateClickListener listenerOK = new RateClickListener(4, this, "Thanks for the feedback", alertDialog,
                        lbl_title, lbl_content, stars,
                        stop, google, google_icon, "Please take a moment and rate us on Google Play",
                        ok, "click here",
                        later, "Cancel", null);
                ok.setOnClickListener(listenerOK);
                // Continue starts disabled; the star listener above holds a reference to this same
                // button.
                ok.setEnabled(false);
                later.setText("Ask me later");
                later.setOnClickListener(new DismissClickListener(alertDialog));
                stop.setText("Never ask again");
                stop.setOnClickListener(new NeverAskClickListener(this, alertDialog));
                later.setText("Cancel");
                // The never-ask button has a listener but is hidden, so only Continue and Cancel
                // are visible.
                stop.setVisibility(View.GONE);
                alertDialog.show();
            }
            else
                mainApp.preferences.edit().putInt("rateCounter", temp).commit();
        }
    }

    /**
     * Builds the broadcast that reaches ServiceReceiver. An empty action falls back to the default
     * service action. The request code is the caller's code plus 11, so 5 becomes 16.
     * FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same code, so scheduling
     * again with one code drops the previous one.
     */
    public static PendingIntent createServicePendingIntent(Context context, int service_unique_code, String action) {
        Intent service_intent = new Intent(context, ServiceReceiver.class);
        if(action.length() == 0)
            action = "com.draritro.fakecall.ServiceReceiver.SERVICEACTION";
        service_intent.setAction(action);
        return PendingIntent.getBroadcast(context, service_unique_code + 11, service_intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }


    @Override
    public void onClick(View view) {
        // The tapped tile plays StandUp at once, before the delayed action runs.
        YoYo.with(Techniques.StandUp).duration(800).delay(0).playOn(view);
        Handler handler = new Handler(Looper.getMainLooper());
        // The switch runs 700 ms after the tap, on the main looper, after the tap animation has
        // been started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent;
                // Each case is chosen by the id of the tapped tile; an id with no case does
                // nothing.
                switch (view.getId()) {
                    case R.id.viewRateMain:
                        AppLinks.rateApp(MainActivity.this.getPackageName(), MainActivity.this);
                        break;

                    case R.id.viewContactMain:
                        // Before Android M, permissions are granted at install, so the picker
                        // opens straight away.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // run time permission
                            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // The explanatory toast only appears when the system says a
                                // rationale should be shown; the request is made either way.
                                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS))
                                    Toast.makeText(MainActivity.this, "App required access to contact.", Toast.LENGTH_SHORT).show();
                                // Code 236 is the same code the picker uses, so
                                // onRequestPermissionsResult can reopen the picker once both
                                // grants arrive.
                                requestPermissions(requiredPermissions, 236);
                            } else {
                                intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                // The picker is limited to phone entries, whose rows carry the
                                // NUMBER and DISPLAY_NAME columns read in onActivityResult.
                                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                                startActivityForResult(intent, 236);
                            }

                        } else {
                            intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                            startActivityForResult(intent, 236);
                        }
                        break;

                    case R.id.viewVoiceMain:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // run time permission
                            // FileListActivity only opens once the microphone is granted; request
                            // code 235 lets onRequestPermissionsResult open it after the grant.
                            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO))
                                    Toast.makeText(MainActivity.this, "App required access to audio", Toast.LENGTH_SHORT).show();
                                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 235);
                            } else {
                                intent = new Intent(MainActivity.this, FileListActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            intent = new Intent(MainActivity.this, FileListActivity.class);
                            startActivity(intent);
                        }
                        break;

                    case R.id.viewCallerMain:
                        intent = new Intent(MainActivity.this, CallScreenActivity.class);
                        // The call screen is started with the action actionEditMode, while the
                        // call-now tile below starts it with no action.
                        intent.setAction("actionEditMode");
                        startActivity(intent);
                        break;

                    case R.id.viewCallNowMain:
                        intent = new Intent(MainActivity.this, CallScreenActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.viewScheduleCallMain:
                        // schedule call
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (!Settings.canDrawOverlays(MainActivity.this)) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                                        !Settings.canDrawOverlays(MainActivity.this)) {
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                                    dialog.setTitle("Permission for Call Screen");
                                    dialog.setMessage("Android 10 onwards any activity require overlay permission if it has to start from background service.\n" +
                                            "App have schedule Fake call option and it needs overlay permission.\n" +
                                            "Please allow it.");
                                    dialog.setIcon(R.mipmap.ic_launcher);
                                    // OverlayPermissionListener handles the yes button; no just
                                    // closes the dialog.
                                    dialog.setPositiveButton(android.R.string.yes, new OverlayPermissionListener(MainActivity.this));
                                    dialog.setNegativeButton(android.R.string.no, null);
                                    dialog.show();
                                }
                                // Leaves the switch so the schedule list is not shown while
                                // overlay drawing is still off.
                                break;
                            }
                        }
                        // This is reached below Android 10, or once overlay drawing has been
                        // allowed.
                        showScheduleDialog(MainActivity.this);
                        break;
                    case R.id.viewProfileMain:
                        selectTheme(MainActivity.this);
                        break;
                    case R.id.viewRingtoneMain:
                        setcallertune();
                        break;
                    case R.id.viewAboutMain:
                        AppLinks.showAbout(MainActivity.this);
                        break;
                }
            }

        }, 700);
    }

    /**
     * Lists ten fixed delays, from 5 seconds to 15 minutes, in a single-choice dialog.
     * ScheduleDelayListener receives the activity and the adapter holding these labels; cancel
     * goes to DialogDismissListener.
     */
    public static void showScheduleDialog(MainActivity activity) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
        builderSingle.setIcon(R.drawable.icn_schedule_call);
        builderSingle.setTitle("Select schedule");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_item);
        arrayAdapter.add("5 Seconds");arrayAdapter.add("10 Seconds");arrayAdapter.add("15 Seconds");
        arrayAdapter.add("20 Seconds");arrayAdapter.add("30 Seconds");
        arrayAdapter.add("1 Minute");arrayAdapter.add("2 Minutes");arrayAdapter.add("5 Minutes");
        arrayAdapter.add("10 Minutes");arrayAdapter.add("15 Minutes");

        builderSingle.setNegativeButton("cancel", new DialogDismissListener(activity));

        builderSingle.setAdapter(arrayAdapter, new ScheduleDelayListener(activity, arrayAdapter));
        builderSingle.show();

    }

    /**
     * Each of the three preview images applies one theme through its own listener. Every listener
     * and the close link are given the dialog so they can act on it.
     */
    private void selectTheme(final MainActivity activity) {
        final AlertDialog theme = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The title feature is removed before the content view is set and the dialog is shown.
        theme.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogview = inflater.inflate(R.layout.dialog_theme, null);
        ImageView imgTheme1 = dialogview.findViewById(R.id.imgTheme1);
        ImageView imgTheme2 = dialogview.findViewById(R.id.imgTheme2);
        ImageView imgTheme3 = dialogview.findViewById(R.id.imgTheme3);
        imgTheme1.setOnClickListener(new ThemeDefaultListener(activity,theme));
        imgTheme2.setOnClickListener(new ThemeDarkListener(activity,theme));
        imgTheme3.setOnClickListener(new ThemeNightListener(activity,theme));

        TextView txtClose = dialogview.findViewById(R.id.txtClose);
        txtClose.setOnClickListener(new CloseDialogListener(activity,theme));
        theme.setView(dialogview);
        theme.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_menu, menu);
        // Items come from home_menu, which onNavigationItemSelected also handles by delegating to
        // onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three handled ids return true; any other id returns false and nothing happens.
        switch (item.getItemId()) {
            case R.id.action_about:
                AppLinks.showAbout(this);
                return true;
            case R.id.action_rateus:
                AppLinks.rateApp(this.getPackageName(), this);
                return true;
            case R.id.action_moreapps:
                AppLinks.showMoreApps(this);
                return true;
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer holds the home menu's items: close it and do what the menu item does.
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Always returns true, so the menu is always displayed.
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();
        return true;
    }

    private void setcallertune() {

        try {
            // An empty stored value means no tune has been picked yet, so the device's default
            // ringtone URI is used instead.
            Uri currentRintoneUri = Uri.parse(mainApp.preferences.getString("keyCallerTune", ""));
            if (currentRintoneUri.toString().length() <= 0)
                currentRintoneUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);

            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ringtone");
            // The current tune is only marked in the picker when RingtoneManager can resolve it to
            // a ringtone.
            if (RingtoneManager.getRingtone(this, currentRintoneUri) != null)
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, currentRintoneUri);
            // The default entry is listed and silent is not.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);

            // The pick comes back in onActivityResult under request code 234.
            this.startActivityForResult(intent, 234);
        } catch (Exception e) {}
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 236:
                // Only the first result is tested, then both permissions are checked again, so the
                // picker opens only when contacts and storage are both granted. A denial shows a
                // toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // run time permission
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(intent, 236);

                    }
                } else
                    Toast.makeText(getApplicationContext(), "Application will not fetch contact details", Toast.LENGTH_SHORT).show();
                break;
            case 235:
                // Once the microphone is granted the recordings list opens; a denial only shows a
                // toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // run time permission
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(MainActivity.this, FileListActivity.class);
                        startActivity(intent);
                    }

                } else
                    Toast.makeText(getApplicationContext(), "Application will not have audio on record", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // The picked URI is committed as keyCallerTune, which setcallertune reads the next time
        // the picker opens.
        if (reqCode == 234 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri ringtone = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                mainApp.preferences.edit().putString("keyCallerTune", ringtone.toString()).commit();
            }
        } else if (reqCode == 236 && resultCode == Activity.RESULT_OK) {
            // The picked contact's id, number and name are read from the first row of the returned
            // URI.
            Uri contactData = data.getData();
            Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
            cursor.moveToFirst();
            String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            cursor.close();

            // The bundled preview image is the avatar unless a contact photo loads below.
            Bitmap avtarIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.preview_contact);
            if (contactId != null) {
                String selection = "_id = ?";
                // Phone rows whose _id equals the picked id are scanned. Each row with a PHOTO_URI
                // replaces the avatar, so the last photo that loads wins, and a failed load keeps
                // the previous image.
                Cursor cursor2 = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection, new String[]{contactId}, null);
                while (cursor2.moveToNext()) {
                    String photo_uri = cursor2.getString(cursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                    if (photo_uri != null) {
                        try {
                            Uri uri = Uri.parse(photo_uri);
                            avtarIcon = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        } catch (IOException e) {}
                    }
                }
                cursor2.close();
            }

            // The photo is saved as <id>_contact.png in Pictures/fakecall, so id 42 gives
            // Pictures/fakecall/42_contact.png. The folder is created on first use.
            File fakecall = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "fakecall");
            if (!fakecall.exists())
                fakecall.mkdir();

            String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + "fakecall" + "/" + contactId + "_" + "contact" + ".png";
            // The path is stored before the file is written, so it is saved even if the write
            // below fails.
            mainApp.preferences.edit().putString("previewContactPhotoPath", imagePath).commit();

            // try-with-resources closes the stream; PNG is lossless, so the quality value of 100
            // has no effect.
            try (FileOutputStream out = new FileOutputStream(imagePath)) {
                avtarIcon.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Number, name and id are each committed before CallScreenActivity is started with the
            // action itsContactPreview.
            mainApp.preferences.edit().putString("previewContactNumber", number).commit();
            mainApp.preferences.edit().putString("previewContactName", contactName).commit();
            mainApp.preferences.edit().putString("previewContactId", contactId).commit();
            Intent intent = new Intent(MainActivity.this, CallScreenActivity.class);
            intent.setAction("itsContactPreview");
            startActivity(intent);
        }
    }

}
