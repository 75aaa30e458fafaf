/*
 * Feeds a RecyclerView from a list of ItemModel objects of mixed classes, giving each class its
 * own view type and leaving holder creation and binding to the models. A tap on a row goes from
 * BaseViewHolder to selectPosition, which moves the selected flag, asks for both affected rows to
 * be redrawn, then tells the optional listener.
 */
package app.adapter.multitype;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A recycler adapter for handling multiple view holder types
 */

@SuppressWarnings("all")
public class MultiTypeAdapter extends RecyclerView.Adapter {

    public List<ItemModel> items;
    /**
     * Filled only in the constructor, so every item later in the list must be of a class that was
     * present then.
     */
    public Map<Class<? extends ItemModel>, Integer> typeIndexes;

    /**
     * For each view type, the model whose createViewHolder builds every holder of that type.
     */
    public SparseArray<ItemModel> typeSamples;
    public OnItemSelectedListener selectionListener;

    public MultiTypeAdapter(List<ItemModel> items) {
        this.items = items;
        this.typeIndexes = new HashMap<>();
        this.typeSamples = new SparseArray<>();

        // one view type per distinct item class; the first item of a class serves as its sample
        int index = 0;
        // Example: items a, b, c of classes X, Y, X give X type 0 with sample a and Y type 1 with
        // sample b; c adds nothing.
        for (ItemModel item : this.items) {
            if (!typeIndexes.containsKey(item.getClass())) {
                typeIndexes.put(item.getClass(), index);
                typeSamples.put(index, item);
                index++;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return typeIndexes.get(items.get(position).getClass());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bind((BaseViewHolder) holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh = typeSamples.get(viewType).createViewHolder(parent);
        // Set here so the holder's click handler can reach selectPosition.
        vh.adapter = this;
        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void selectPosition(int position) {
        ItemModel model = items.get(position);

        // A null entry at the position throws before any flag is changed.
        Objects.requireNonNull(model);

        // Only the first selected item found is cleared, so at most one flag is expected set; if
        // it is the tapped item, it is cleared and set again. Example: item 2 selected, tap on 5
        // redraws 2, then 5, and reports 5.
        for (int i = 0; i < items.size(); i++) {
            ItemModel item = items.get(i);

            if (item.selected) {
                item.selected = false;
                notifyItemRangeChanged(i, 1);
                break;
            }
        }

        model.selected = true;
        notifyItemRangeChanged(position, 1);

        // Called after the flags change, so the listener sees the new selection.
        if (selectionListener != null) selectionListener.onSelected(position);
    }

    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public MultiTypeAdapter adapter;

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A click while the holder has no valid position, as during an update, does nothing.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) adapter.selectPosition(getAdapterPosition());
        }
    }

    public interface OnItemSelectedListener {
        void onSelected(int position);
    }
}
