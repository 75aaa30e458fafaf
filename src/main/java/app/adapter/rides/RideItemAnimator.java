package app.adapter.rides;

import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalin.doh.R;

/**
 * Item animator that plays XML view animations for adds and removes, both lasting 500 ms.
 */
public class RideItemAnimator extends DefaultItemAnimator {

    // plays the add animation, then hides the item until the pending add runs
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setAnimation(AnimationUtils.loadAnimation(viewHolder.itemView.getContext(), R.anim.viewholder_add_anim));
        return super.animateAdd(viewHolder);
    }

    // plays the remove animation and queues the holder for removal
    @Override
    public boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setAnimation(AnimationUtils.loadAnimation(viewHolder.itemView.getContext(), R.anim.viewholder_remove_anim));
        return super.animateRemove(viewHolder);
    }

    /**
     * Both overrides return 500, so add and remove animations take the same 500 ms.
     */
    @Override
    public long getAddDuration() {
        return 500;
    }

    @Override
    public long getRemoveDuration() {
        return 500;
    }
}
