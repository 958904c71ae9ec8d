/*
 * Scales a "#RRGGBB" color's channels by a percentage, and holds the static rating state and the
 * callback interface used by the rating dialog.
 */
package app.fakecall.screen;

/**
 * rated and selectedRating are shared static state read by RateClickListener.
 */
public class ColorUtils {
    public static boolean rated = false;
    public static int selectedRating = 1;

    public static String adjustColor(String color, int difference) {
        int R = Integer.parseInt(color.substring(1, 3), 16);
        int G = Integer.parseInt(color.substring(3, 5), 16);
        int B = Integer.parseInt(color.substring(5, 7), 16);

        int A = difference;

        // Each channel becomes channel*(100+difference)/100 with integer division, e.g. 0x80 (128)
        // with difference 20 gives 153 (0x99).
        R = (R * (100 + A)) / 100;
        G = (G * (100 + A)) / 100;
        B = (B * (100 + A)) / 100;

        // Only the upper bound is clamped, so results above 255 become 255.
        if (R >= 255)
            R = 255;
        if (G >= 255)
            G = 255;
        if (B >= 255)
            B = 255;

        // Pads to two hex digits, so 9 becomes "09".
        String rr = Integer.toString(R, 16).length() == 1 ? "0" + Integer.toString(R, 16) : Integer.toString(R, 16);
        String gg = Integer.toString(G, 16).length() == 1 ? "0" + Integer.toString(G, 16) : Integer.toString(G, 16);
        String bb = Integer.toString(B, 16).length() == 1 ? "0" + Integer.toString(B, 16) : Integer.toString(B, 16);

        return "#" + rr + gg + bb;
    }

    /**
     * Receives the rating the user picked.
     */
    public interface RatingCallback {
        void onRatingChosen(int rating);
    }
}
