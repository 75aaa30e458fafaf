/*
 * Closes the dashboard's info dialog when its button is pressed; the activity argument is accepted
 * but not stored.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.ixdalin.doh.activities.DashboardTempActivity;

public class DashboardDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    public DashboardDismissListener(DashboardTempActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
