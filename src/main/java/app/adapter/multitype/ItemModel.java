/*
 * Base for one row model: it holds the selected flag and creates and fills its own view holder
 * type.
 */
package app.adapter.multitype;

import android.view.ViewGroup;

import app.adapter.multitype.MultiTypeAdapter.BaseViewHolder;

public abstract class ItemModel<T extends BaseViewHolder> {

    public boolean selected;

    public abstract void bind(T viewHolder);
    public abstract T createViewHolder(ViewGroup parent);
}
