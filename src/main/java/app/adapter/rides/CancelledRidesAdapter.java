/*
 * Shows cancelled ride jobs as rows of booking number, pickup location and booking time. Each bind
 * rewrites the three texts for the ride at that position on a holder whose views were looked up
 * once. A tap passes the current position, the booking number text, the date text and both images
 * to the listener.
 */
package app.adapter.rides;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdalin.doh.R;

import java.util.List;

import app.data.models.RideJob;

public class CancelledRidesAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; the adapter reads it by position on each bind and for the count.
     */
    public List<RideJob> rides;
    public OnRideActionListener listener;

    public CancelledRidesAdapter(List<RideJob> rides, OnRideActionListener listener) {
        this.rides = rides;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_myride_cancelled, viewGroup, false);
        return new CancelledRideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CancelledRideViewHolder viewHolder = (CancelledRideViewHolder) holder;

        viewHolder.locationText.setText(new StringBuilder("Booking Number: ").append(rides.get(position).getJobNumber()).toString());
        viewHolder.pickupLocationText.setText(new StringBuilder("Pickup Location: ").append(rides.get(position).getPickupLocation()).toString());
        // The time shown here is the booking time, where the other ride lists show the pickup
        // time.
        viewHolder.dateTimeText.setText(new StringBuilder("Booking Time: ").append(rides.get(position).getBookingTime()).toString());
    }

    @Override
    public int getItemCount() {
        return rides.size();
    }

    public class CancelledRideViewHolder extends RecyclerView.ViewHolder {

        /**
         * The two images are not touched on bind; they keep their layout content and are only
         * handed to the listener.
         */
        public ImageView containerImage;
        public ImageView riderImage;
        public TextView locationText;
        public TextView dateTimeText;
        public TextView pickupLocationText;

        public CancelledRideViewHolder(View itemView) {
            super(itemView);

            containerImage = itemView.findViewById(R.id.imgContainer);
            riderImage = itemView.findViewById(R.id.imgRider);
            locationText = itemView.findViewById(R.id.txtLocation);
            dateTimeText = itemView.findViewById(R.id.txtDateTime);
            pickupLocationText = itemView.findViewById(R.id.txtPickupLocation);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The location argument is locationText, which holds the booking number; a tap
                    // with no valid position is dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.onItemAction(getAdapterPosition(), locationText, dateTimeText, containerImage, riderImage);
                }
            });
        }
    }
}
