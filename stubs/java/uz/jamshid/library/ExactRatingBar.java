// Stand-in for ExactRatingBar (uz.jamshid.library), which no registry here serves: five star
// characters in a row, as many filled ("★") as the rating rounds to and the rest empty ("☆").
package uz.jamshid.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExactRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private static final int STAR_COLOR = 0xFFFFC107;

    public ExactRatingBar(Context context) {
        this(context, null);
    }

    public ExactRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            addView(star);
        }
        setStar(0);
    }

    /** Shows {@code stars} out of five, rounded to a whole star. */
    public void setStar(double stars) {
        // Rounds to a whole star; the real bar fills stars partially.
        long filled = Math.max(0, Math.min(STAR_COUNT, Math.round(stars)));
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = (TextView) getChildAt(i);
            boolean on = i < filled;
            star.setText(on ? "\u2605" : "\u2606");
            star.setTextColor(on ? STAR_COLOR : Color.GRAY);
        }
    }
}
