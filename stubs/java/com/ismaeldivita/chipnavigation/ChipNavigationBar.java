// Stand-in for ChipNavigationBar (com.ismaeldivita:chip-navigation-bar), which no registry here
// serves: a row of chips, one per item of the menu resource named by app:cnb_menuResource; the
// selected chip is highlighted and taps report the item id to the listener.
package com.ismaeldivita.chipnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class ChipNavigationBar extends LinearLayout {
    private static final int SELECTED_TEXT_COLOR = Color.BLACK;
    private static final int NORMAL_TEXT_COLOR = Color.GRAY;
    private static final int SELECTED_CHIP_COLOR = 0x22000000;

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }

    private OnItemSelectedListener listener;

    public ChipNavigationBar(Context context) {
        this(context, null);
    }

    public ChipNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChipNavigationBar);
        int menuRes = a.getResourceId(R.styleable.ChipNavigationBar_cnb_menuResource, 0);
        a.recycle();
        if (menuRes != 0) {
            Menu menu = new PopupMenu(context, this).getMenu();
            new MenuInflater(context).inflate(menuRes, menu);
            for (int i = 0; i < menu.size(); i++) {
                addView(createChip(menu.getItem(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    private TextView createChip(MenuItem item) {
        final int id = item.getItemId();
        TextView chip = new TextView(getContext());
        chip.setId(id);
        // Each chip shows its title whether or not it is selected, unlike the library, which shows
        // only the icon until a chip is selected and then reveals its title.
        chip.setText(item.getTitle());
        chip.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine(true);
        int pad = dp(8);
        chip.setPadding(pad, pad, pad, pad);
        chip.setCompoundDrawablePadding(dp(4));
        chip.setTextColor(NORMAL_TEXT_COLOR);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setItemSelected(id, true, true);
            }
        });
        return chip;
    }

    /**
     * Marks the chip of menu item {@code id} selected (and the others not) or unselected; when
     * selecting with {@code dispatchAction}, tells the listener, if any. Unknown ids are ignored.
     */
    public void setItemSelected(int id, boolean isSelected, boolean dispatchAction) {
        TextView target = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                target = (TextView) getChildAt(i);
            }
        }
        if (target == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            TextView chip = (TextView) getChildAt(i);
            if (chip == target) {
                showSelected(chip, isSelected);
            } else if (isSelected) {
                showSelected(chip, false);
            }
        }
        if (isSelected && dispatchAction && listener != null) {
            listener.onItemSelected(id);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void showSelected(TextView chip, boolean selected) {
        chip.setSelected(selected);
        chip.setTextColor(selected ? SELECTED_TEXT_COLOR : NORMAL_TEXT_COLOR);
        if (selected) {
            GradientDrawable pill = new GradientDrawable();
            pill.setColor(SELECTED_CHIP_COLOR);
            pill.setCornerRadius(dp(24));
            chip.setBackground(pill);
        } else {
            chip.setBackground(null);
        }
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
