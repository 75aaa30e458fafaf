package app.callbacks;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen when the toolbar's back arrow is tapped.
 */
public class BackNavigationListener implements View.OnClickListener {

    private final Activity activity;

    public BackNavigationListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Finishing pops this activity, so the screen below it in the task shows again.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
