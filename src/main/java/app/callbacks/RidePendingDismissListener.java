/*
 * Closes the pending-ride screen's dialog when its button is pressed; the activity argument is
 * accepted but not stored.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.ixdalin.doh.activities.MyRidePendingActivity;

public class RidePendingDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    public RidePendingDismissListener(MyRidePendingActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
