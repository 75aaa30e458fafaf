/*
 * Shows active ride jobs as rows of booking number, pickup location and pickup time, and marks
 * started rides with a green container background. Each holder looks up its views once;
 * onBindViewHolder rewrites the texts and background for the ride at the given position. A tap
 * reports the current position and four of the row's views to the listener given at construction.
 */
package app.adapter.rides;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdalin.doh.R;

import java.util.List;

import app.data.models.RideJob;

public class ActiveRidesAdapter extends RecyclerView.Adapter {

    /**
     * The list is kept by reference, not copied, so changes made through it appear after a notify
     * call.
     */
    public List<RideJob> rides;
    public OnRideActionListener listener;

    public ActiveRidesAdapter(List<RideJob> rides, OnRideActionListener listener) {
        this.rides = rides;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_myride_active, viewGroup, false);
        return new ActiveRideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActiveRideViewHolder viewHolder=(ActiveRideViewHolder)holder;


        // a started ride gets the green container background, any other none
        if(rides.get(position).getRideStartDateTime()!=null){
            viewHolder.containerImage.setBackground(viewHolder.itemView.getContext().getResources().getDrawable(R.drawable.container_bg_green));
        } else {
            // The reset is needed because holders are reused: without it an unstarted ride could
            // keep the green background of a started one.
            viewHolder.containerImage.setBackground(null);
        }
        // The field dropLocationText shows the job number, after a fixed label.
        viewHolder.dropLocationText.setText(new StringBuilder("Booking Number: ").append(rides.get(position).getJobNumber()).toString());
        viewHolder.pickupLocationText.setText(new StringBuilder("Pickup Location: ").append(rides.get(position).getPickupLocation()).toString());
        viewHolder.dateTimeText.setText(new StringBuilder("Pickup Time: ").append(rides.get(position).getPickupTime()).toString());
        // Logs the visit location on every bind; the row itself does not show it.
        Log.i("TAG", "onBindViewHolder: "+rides.get(position).getVisitLocation());
    }

    @Override
    public int getItemCount() {
        return rides.size();
    }

    public class ActiveRideViewHolder extends RecyclerView.ViewHolder {

        /**
         * containerImage gets its background on bind; riderImage is only handed to the listener.
         */
        public ImageView containerImage;
        public ImageView riderImage;
        public TextView dropLocationText;
        public TextView pickupLocationText;
        public TextView dateTimeText;

        public ActiveRideViewHolder(View itemView) {
            super(itemView);

            containerImage = itemView.findViewById(R.id.imgContainer);
            riderImage = itemView.findViewById(R.id.imgRider);
            dropLocationText = itemView.findViewById(R.id.txtDropLocation);
            dateTimeText = itemView.findViewById(R.id.txtDateTime);
            pickupLocationText = itemView.findViewById(R.id.txtPickupLocation);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when tapped, not when bound, so it follows moved rows;
                    // a tap with no valid position, as during an update, is dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) listener.onItemAction(getAdapterPosition(), pickupLocationText, dateTimeText, containerImage, riderImage);
                }
            });
        }
    }
}
