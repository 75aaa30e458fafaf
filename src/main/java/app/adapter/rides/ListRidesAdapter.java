/*
 * Shows ride jobs as rows of booking number, pickup location and pickup time from
 * item_myride_list. Each holder looks up its views once and onBindViewHolder refills the three
 * texts for the ride at that position. A tap reports the current position with the pickup, date
 * and both image views to the listener given at construction.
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

public class ListRidesAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; the adapter reads it by position on each bind and for the count.
     */
    public List<RideJob> rides;
    public OnRideActionListener listener;

    public ListRidesAdapter(List<RideJob> rides, OnRideActionListener listener) {
        this.rides = rides;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_myride_list, viewGroup, false);
        return new ListRideViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListRideViewHolder viewHolder = (ListRideViewHolder) holder;


        // The field dropLocationText shows the job number, after a fixed label.
        viewHolder.dropLocationText.setText(new StringBuilder("Booking Number: ").append(rides.get(position).getJobNumber()).toString());
        viewHolder.pickupLocationText.setText(new StringBuilder("Pickup Location: ").append(rides.get(position).getPickupLocation()).toString());
        viewHolder.dateTimeText.setText(new StringBuilder("Pickup Time: ").append(rides.get(position).getPickupTime()).toString());
    }

    @Override
    public int getItemCount() {
        return rides.size();
    }

    public class ListRideViewHolder extends RecyclerView.ViewHolder {

        /**
         * The two images are not changed on bind; they are only handed to the listener.
         */
        public ImageView containerImage;
        public ImageView riderImage;
        public TextView dropLocationText;
        public TextView pickupLocationText;
        public TextView dateTimeText;

        public ListRideViewHolder(View itemView) {
            super(itemView);

            containerImage = itemView.findViewById(R.id.imgContainer);
            riderImage = itemView.findViewById(R.id.imgRider);
            dropLocationText = itemView.findViewById(R.id.txtDropLocation);
            pickupLocationText = itemView.findViewById(R.id.txtPickupLocation);
            dateTimeText = itemView.findViewById(R.id.txtDateTime);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is read at tap time so it follows moved rows; a tap with no valid
                    // position is dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.onItemAction(getAdapterPosition(), pickupLocationText, dateTimeText, containerImage, riderImage);
                }
            });
        }
    }
}
