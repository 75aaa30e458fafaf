/*
 * A list row model that shows one icon and one title and recolours both from the inherited
 * selected flag. createViewHolder inflates item_layout into an IconTextViewHolder that looks up
 * the icon and title views once, and bind refills those cached views each time the row is shown.
 */
package app.adapter.multitype;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalin.doh.R;

import app.adapter.multitype.MultiTypeAdapter.BaseViewHolder;

public class IconTextItem extends ItemModel {

    public Drawable iconDrawable;
    public String title;

    /**
     * Passed to setColorFilter on the icon; like the text colours below, they stay 0 until the
     * caller sets them.
     */
    public int selectedTint, normalTint;

    public int selectedTextColor, normalTextColor;

    public IconTextItem(Drawable iconDrawable, String title) {
        this.iconDrawable = iconDrawable;
        this.title = title;
    }

    @Override
    public void bind(BaseViewHolder viewHolder) {
        // The cast holds because the adapter builds holders for this class through
        // createViewHolder below.
        IconTextViewHolder vh = (IconTextViewHolder) viewHolder;
        vh.titleView.setText(title);
        vh.iconView.setImageDrawable(iconDrawable);

        // Both colours are set on every bind so a reused holder never keeps the look of the row it
        // showed before.
        vh.titleView.setTextColor(selected? selectedTextColor: normalTextColor);
        vh.iconView.setColorFilter(selected? selectedTint: normalTint);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        return new IconTextViewHolder(view);
    }

    public static class IconTextViewHolder extends BaseViewHolder {

        public ImageView iconView;
        public TextView titleView;

        public IconTextViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
