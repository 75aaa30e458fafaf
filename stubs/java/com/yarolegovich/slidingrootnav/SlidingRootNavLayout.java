// Stand-in for SlidingRootNavLayout (com.yarolegovich:slidingrootnav), which no registry here
// serves: the container holding the menu (behind) and the activity's content (on top); opening
// the menu moves the content aside, scales it and raises it.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {
    private final Rect contentRect = new Rect();
    private View menu;
    private View content;
    private float dragDistance;
    private float rootViewScale;
    private float rootViewElevation;
    private boolean contentClickableWhenMenuOpened;
    private DrawerArrowDrawable arrow;
    private boolean opened;
    /** True while a tap on the content of an open menu is being swallowed to close the menu. */
    private boolean closingTap;

    public SlidingRootNavLayout(Context context) {
        super(context);
    }

    void setUp(View menu, View content, float dragDistance, float rootViewScale,
               float rootViewElevation, boolean contentClickableWhenMenuOpened) {
        this.menu = menu;
        this.content = content;
        this.dragDistance = dragDistance;
        this.rootViewScale = rootViewScale;
        this.rootViewElevation = rootViewElevation;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
    }

    void attachToggle(Toolbar toolbar) {
        arrow = new DrawerArrowDrawable(toolbar.getContext());
        arrow.setProgress(opened ? 1f : 0f);
        toolbar.setNavigationIcon(arrow);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    closeMenu();
                } else {
                    openMenu();
                }
            }
        });
    }

    @Override
    public void openMenu() {
        show(true);
    }

    @Override
    public void closeMenu() {
        show(false);
    }

    @Override
    public boolean isMenuOpened() {
        return opened;
    }

    private void show(boolean open) {
        // Changes apply at once; the real layout animates between states.
        opened = open;
        // Hidden while closed, so touches passing through the content never reach the menu.
        menu.setVisibility(open ? VISIBLE : INVISIBLE);
        content.setTranslationX(open ? dragDistance : 0f);
        content.setScaleX(open ? rootViewScale : 1f);
        content.setScaleY(open ? rootViewScale : 1f);
        content.setElevation(open ? rootViewElevation : 0f);
        if (arrow != null) {
            arrow.setProgress(open ? 1f : 0f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Scale about the left edge's middle, so the content's left edge sits at the drag distance.
        content.setPivotX(0f);
        content.setPivotY(content.getHeight() / 2f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            content.getHitRect(contentRect);
            closingTap = opened && !contentClickableWhenMenuOpened
                    && contentRect.contains((int) ev.getX(), (int) ev.getY());
        }
        return closingTap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!closingTap) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            closingTap = false;
            closeMenu();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            closingTap = false;
        }
        return true;
    }
}
