/*
 * Callback the ride adapters invoke on a row tap with its position and row views.
 */
package app.adapter.rides;

import android.widget.ImageView;
import android.widget.TextView;

public interface OnRideActionListener {

    void onItemAction(int position, TextView location, TextView date, ImageView container, ImageView rider);

}
