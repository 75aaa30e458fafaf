// Stand-in for SlidingRootNavBuilder (com.yarolegovich:slidingrootnav), which no registry here
// serves: moves the activity's content onto a container that holds the inflated menu layout
// behind it, and lets a toolbar button slide the content aside to show the menu.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public class SlidingRootNavBuilder {
    private final Activity activity;
    private int dragDistance;
    private float rootViewScale = 1f;
    private float rootViewElevation;
    private Toolbar toolbar;
    private boolean menuOpened;
    private boolean contentClickableWhenMenuOpened = true;
    private int menuLayout;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
        this.dragDistance = dpToPx(180);
    }

    /** How far, in dp, the content moves aside while the menu is open. */
    public SlidingRootNavBuilder withDragDistance(int dp) {
        dragDistance = dpToPx(dp);
        return this;
    }

    public SlidingRootNavBuilder withRootViewScale(float scale) {
        rootViewScale = scale;
        return this;
    }

    /** Elevation, in dp, of the content while the menu is open. */
    public SlidingRootNavBuilder withRootViewElevation(int dp) {
        rootViewElevation = dpToPx(dp);
        return this;
    }

    /** The toolbar whose navigation button opens and closes the menu. */
    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        contentClickableWhenMenuOpened = clickable;
        return this;
    }

    /** The activity's saved state; this stand-in keeps no state across recreation. */
    public SlidingRootNavBuilder withSavedState(Bundle state) {
        // The real builder restores the menu's open state from this bundle.
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        menuLayout = layoutRes;
        return this;
    }

    /** Call after setContentView: puts the menu behind the activity's content. */
    public SlidingRootNav inject() {
        // No swipe gesture opens or closes the menu here; the real drawer can be dragged.
        ViewGroup contentFrame = activity.findViewById(android.R.id.content);
        View content = contentFrame.getChildAt(0);
        contentFrame.removeView(content);

        SlidingRootNavLayout layout = new SlidingRootNavLayout(activity);
        View menu = LayoutInflater.from(activity).inflate(menuLayout, layout, false);
        layout.addView(menu);
        layout.addView(content);
        contentFrame.addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        layout.setUp(menu, content, dragDistance, rootViewScale, rootViewElevation,
                contentClickableWhenMenuOpened);
        if (toolbar != null) {
            layout.attachToggle(toolbar);
        }
        if (menuOpened) {
            layout.openMenu();
        } else {
            layout.closeMenu();
        }
        return layout;
    }

    private int dpToPx(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
