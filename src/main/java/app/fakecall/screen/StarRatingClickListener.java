/*
 * Handles taps on a row of star buttons. The tapped star and every star before it turn active, and
 * the rest turn inactive. The confirm button is then enabled and shows the score.
 */
package app.fakecall.screen;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;

import com.draritro.fakecall.R;

public class StarRatingClickListener
        implements View.OnClickListener {

    public final ImageButton[] stars;
    public final AppCompatButton confirmButton;
    public final String labelSuffix;

    public StarRatingClickListener(
            ImageButton[] stars,
            AppCompatButton confirmButton,
            String labelSuffix) {
        this.stars = stars;
        this.confirmButton = confirmButton;
        this.labelSuffix = labelSuffix;
    }

    @Override
    public void onClick(View view) {
        int clickedIndex = -1;
        // Stars are matched by view id; if two stars shared an id, the first one would win.
        for (
                int i = 0;
                i < stars.length;
                i++) {
            if (stars[i].getId() == view
                    .getId()) {
                clickedIndex = i;
                break;
            }
        }
        if (clickedIndex != -1) {

            for (int i = 0; i <= clickedIndex; i++) {
                stars[i].setImageResource(R.drawable.ic_star_active);
            }
            for (int j = clickedIndex + 1; j < stars.length; j++) {
                stars[j].setImageResource(R.drawable.ic_star_deactive);
            }
        }
        confirmButton
                .setEnabled(true);
        // Tapping the third star gives index 2, so the label reads 3/5 and the rating is 3. A view
        // that matches no star leaves the icons unchanged but still sets 0/5 and a rating of 0.
        confirmButton
                .setText(
                        (clickedIndex + 1) +
                                "/5\n" + labelSuffix);
        ColorUtils.selectedRating = clickedIndex + 1;
    }
}
