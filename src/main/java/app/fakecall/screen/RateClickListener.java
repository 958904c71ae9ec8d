/*
 * Handles a click in a rating dialog in two stages, driven by the static ColorUtils.rated flag and
 * ColorUtils.selectedRating. On a first press, a rating at or above the threshold sets rated,
 * hides the title, subtitle, divider and later button, and shows a thank-you text and icon with
 * new button labels; a low rating, or a threshold of -1, dismisses the dialog with a toast. On a
 * press with rated already set, the last-ask time is stored as -1 and a high rating opens the
 * app's store page. The optional callback hears the rating on every press.
 */
package app.fakecall.screen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.draritro.fakecall.mainApp;

public class RateClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String toastMessage;
    public final int ratingThreshold;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View divider;
    public final Button laterButton;
    public final TextView thanksText;
    public final ImageView thanksIcon;
    public final String thanksMessage;
    public final AppCompatButton rateButton;
    public final String rateButtonText;
    public final Button closeButton;
    public final String closeButtonText;
    /**
     * May be null; it is checked before each call.
     */
    public final ColorUtils.RatingCallback ratingCallback;

    public RateClickListener(int ratingThreshold, Activity activity, String toastMessage, androidx.appcompat.app.AlertDialog dialog, TextView titleText, TextView subtitleText, View divider, Button laterButton, TextView thanksText, ImageView thanksIcon, String thanksMessage, AppCompatButton rateButton, String rateButtonText, Button closeButton, String closeButtonText, ColorUtils.RatingCallback ratingCallback) {
        this.ratingThreshold = ratingThreshold;
        this.activity = activity;
        this.toastMessage = toastMessage;
        this.dialog = dialog;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.laterButton = laterButton;
        this.thanksText = thanksText;
        this.thanksIcon = thanksIcon;
        this.thanksMessage = thanksMessage;
        this.rateButton = rateButton;
        this.rateButtonText = rateButtonText;
        this.closeButton = closeButton;
        this.closeButtonText = closeButtonText;
        this.ratingCallback = ratingCallback;
    }

    @Override
    public void onClick(View v) {
        // Thresholds outside 1..5 count as 4. The -1 test below uses the raw threshold.
        int threshold = (ratingThreshold >= 1 && ratingThreshold <= 5) ? ratingThreshold : 4;

        // Second stage: rated is already set, normally by the last branch below on an earlier
        // press, so the dialog is showing its thank-you state.
        if (ColorUtils.rated) {
            SharedPreferences preferences = activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Writes -1 as the last ask time, the same value the never-ask button writes.
            editor.putLong("SP_KEY_LAST_ASK_TIME", -1);
            editor.apply();
            // Only ratings at or above the threshold open the store page.
            if (ColorUtils.selectedRating < threshold) {
                Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            } else {
                // Records in the app-wide preferences that the user went on to rate, using a
                // synchronous commit.
                mainApp.preferences.edit().putBoolean("rated", true).commit();
                String link = "market://details?id=" + activity.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, " unable to find google play app", Toast.LENGTH_LONG).show();
                }
                // The dialog closes whether or not the store page opened.
                dialog.dismiss();
            }

        } else if (ratingThreshold == -1 || ColorUtils.selectedRating < threshold) {
            // A threshold of -1, or a rating below the threshold, closes the dialog with the toast.
            dialog.dismiss();
            Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
        } else {
            // Reached only when the threshold is not -1 and the rating meets it, e.g. threshold 4
            // with a rating of 4 or 5; setting the flag sends the next press into the first
            // branch.
            ColorUtils.rated = true;
            // Ask to rate us on the Google Play Store
            titleText.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            laterButton.setVisibility(View.GONE);
            // The dialog stays open in this branch, now showing the thank-you state with relabeled
            // rate and close buttons.
            thanksText.setVisibility(View.VISIBLE);
            thanksIcon.setVisibility(View.VISIBLE);
            thanksText.setText(thanksMessage);
            rateButton.setText(rateButtonText);
            closeButton.setText(closeButtonText);
        }
        // Runs after every branch and passes the selected rating.
        if (ratingCallback != null)
            ratingCallback.onRatingChosen(ColorUtils.selectedRating);
    }
}
