/*
 * Hosts a drawer-driven main screen. onCreate builds a sliding menu around the toolbar, fills a
 * RecyclerView with seven icon-and-title entries from the Perm resource arrays and selects entry
 * 1. onSelected maps the picked position to a fragment placed in the container, or closes the
 * activity for position 6. The icons and titles arrays must be filled before createDrawerItem
 * runs, since it reads both by index.
 */
package com.ixdalin.doh.activities;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdalin.doh.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.adapter.multitype.IconTextItem;
import app.adapter.multitype.ItemModel;
import app.adapter.multitype.MultiTypeAdapter;
import app.ui.fragments.JobListFragment;
import app.ui.fragments.JoiningStatusFragment;
import app.ui.fragments.PermDashboardFragment;
import app.ui.fragments.ProfileFragment;
import app.ui.fragments.ReferDriverFragment;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import java.util.Arrays;
import java.util.List;

public class DashboardPermActivity extends AppCompatActivity
        implements MultiTypeAdapter.OnItemSelectedListener {
    /**
     * Parallel drawer resources: entry i pairs icons[i] with titles[i]. Both need at least seven
     * entries, as createDrawerItem is called for indices 0 through 6.
     */
    public String[] titles;
    public Drawable[] icons;
    public SlidingRootNav drawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The menu opens with a drag distance of 180, shrinks the content to 75% scale and blocks
        // taps on it while open. withSavedState lets the open or closed state come back after the
        // activity is recreated.
        SlidingRootNavBuilder builder = new SlidingRootNavBuilder(this);
        builder.withDragDistance(180);
        builder.withRootViewScale(0.75f);
        builder.withRootViewElevation(25);
        builder.withToolbarMenuToggle(toolbar);
        builder.withMenuOpened(false);
        builder.withContentClickableWhenMenuOpened(false);
        builder.withSavedState(savedInstanceState);
        builder.withMenuLayout(R.layout.drawer_menu);
        drawer = builder.inject();

        @SuppressLint("UseCompatLoadingForDrawables")
        TypedArray iconsTypedArray = getResources().obtainTypedArray(R.array.id_activityScreenIconForPerm);

        // Entries whose resource id is 0 leave a null slot that is passed to IconTextItem as is.
        // recycle comes after the last read because the TypedArray cannot be used afterwards.
        Drawable[] icons = new Drawable[iconsTypedArray.length()];
        for (int i = 0; i < iconsTypedArray.length(); i++) {
            int id = iconsTypedArray.getResourceId(i, 0);
            if (id != 0) {
                icons[i] = getDrawable(id);
            }
        }
        iconsTypedArray.recycle();
        this.icons = icons;

        this.titles = getResources().getStringArray(R.array.id_activityScreenTitlesForPerm);

        // Item 1 is created on its own so it can start marked selected, matching the
        // selectPosition(1) call below.
        ItemModel selectedItem = createDrawerItem(1);
        selectedItem.selected = true;
        List<ItemModel> list = Arrays.asList(
                createDrawerItem(0),
                selectedItem,
                createDrawerItem(2),
                createDrawerItem(3),
                createDrawerItem(4),
                createDrawerItem(5),
                createDrawerItem(6)
        );

        MultiTypeAdapter adapter = new MultiTypeAdapter(list);
        // The listener is set before selectPosition(1), so any selection report from that call
        // reaches onSelected.
        adapter.selectionListener = this;
        RecyclerView drawerList = findViewById(R.id.drawer_list);
        drawerList.setNestedScrollingEnabled(false);
        drawerList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        drawerList.setAdapter(adapter);
        adapter.selectPosition(1);
    }

    public final int colorOf(int id) {
        return getColor(id);
    }

    public final ItemModel createDrawerItem(int index) {
        IconTextItem item = new IconTextItem(icons[index], titles[index]);
        // Tint is yellow in both states; only the text colour changes, black normally and yellow
        // when selected.
        item.normalTint = colorOf(R.color.yellow);
        item.normalTextColor = colorOf(R.color.black);
        item.selectedTint = colorOf(R.color.yellow);
        item.selectedTextColor = colorOf(R.color.yellow);
        return item;
    }

    @Override
    public void onSelected(int position) {
        Fragment fragment = null;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Positions 1 to 5 each replace the container with a new fragment. Position 0 matches no
        // branch, and position 6 finishes the activity.
        if (position == 1) {
            fragment = new PermDashboardFragment();
            transaction.replace(R.id.container, fragment, null);
        } else if (position == 2) {
            fragment = new ProfileFragment();
            transaction.replace(R.id.container, fragment, null);
        } else if (position == 3) {
            fragment = new JobListFragment();
            transaction.replace(R.id.container, fragment, null);
        } else if (position == 4) {
            fragment = new ReferDriverFragment();
            transaction.replace(R.id.container, fragment, null);
        } else if (position == 5) {
            fragment = new JoiningStatusFragment();
            transaction.replace(R.id.container, fragment, null);
        } else if (position == 6) {
            finish();
        }

        // Every position reaches this point, so the menu closes and the transaction is committed
        // under the back-stack name "true" even when it holds no replace.
        drawer.closeMenu();
        transaction.addToBackStack("true");
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the activity, so fragment entries on the back stack are never
        // popped by the back key.
        finish();
    }
}
