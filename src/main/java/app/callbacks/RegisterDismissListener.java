/*
 * Closes the registration screen's info dialog when its button is pressed; the activity argument
 * is accepted but not stored.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import com.ixdalin.doh.activities.RegisterActivity;

public class RegisterDismissListener implements View.OnClickListener {

    private final Dialog dialog;

    public RegisterDismissListener(RegisterActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
