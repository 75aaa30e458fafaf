/*
 * Hosts a drawer-driven main screen with nine menu entries. onCreate builds the sliding menu,
 * fills the drawer list from the Temp resource arrays, selects entry 1, and switches to entry 3
 * when the intent carries a "from" extra. onSelected swaps tagged fragments into the container,
 * opens the online payment screen for entry 5, or sends a logout request for entry 8.
 * onBackPressed uses the "DASHBOARD_FRAGMENT" tag set in onSelected to decide whether one back
 * press should close more than one level.
 */
package com.ixdalin.doh.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import app.callbacks.DashboardResponseCallback;
import app.network.ApiClient;
import app.ui.fragments.ApplyLeaveFragment;
import app.ui.fragments.DashboardTempFragment;
import app.ui.fragments.GuestBookingFragment;
import app.ui.fragments.MyRideFragment;
import app.ui.fragments.ProfileFragment;
import app.ui.fragments.ReferDriverFragment;
import app.utils.SessionManager;
import com.google.gson.JsonObject;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import java.util.Arrays;
import java.util.List;

public class DashboardTempActivity extends AppCompatActivity
        implements MultiTypeAdapter.OnItemSelectedListener {
    public static final int defaultIndex = 0;
    public String[] titles;
    public Drawable[] icons;
    public SlidingRootNav drawer;
    /**
     * Raw value of the "from" intent extra. It is null when the extra is absent, and only its
     * nullness is checked.
     */
    public String fromSource = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fromSource = getIntent().getStringExtra("from");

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
        TypedArray iconsTypedArray = getResources().obtainTypedArray(R.array.id_activityScreenIconForTemp);

        // Ids of 0 leave null slots. Here both resource arrays need at least nine entries, because
        // createDrawerItem runs for indices 0 through 8.
        Drawable[] icons = new Drawable[iconsTypedArray.length()];
        for (int i = 0; i < iconsTypedArray.length(); i++) {
            int id = iconsTypedArray.getResourceId(i, 0);
            if (id != 0) {
                icons[i] = getDrawable(id);
            }
        }
        iconsTypedArray.recycle();
        this.icons = icons;

        this.titles = getResources().getStringArray(R.array.id_activityScreenTitlesForTemp);

        ItemModel selectedItem = createDrawerItem(1);
        selectedItem.selected = true;
        List<ItemModel> list = Arrays.asList(
                createDrawerItem(0),
                selectedItem,
                createDrawerItem(2),
                createDrawerItem(3),
                createDrawerItem(4),
                createDrawerItem(5),
                createDrawerItem(6),
                createDrawerItem(7),
                createDrawerItem(8)
        );

        MultiTypeAdapter adapter = new MultiTypeAdapter(list);
        adapter.selectionListener = this;
        RecyclerView drawerList = findViewById(R.id.drawer_list);
        drawerList.setNestedScrollingEnabled(false);
        drawerList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        drawerList.setAdapter(adapter);
        adapter.selectPosition(1);

        // Any "from" value, even an empty string, moves the selection from the dashboard to entry
        // 3 right after it was set to 1.
        if(fromSource!=null)
            adapter.selectPosition(3);
    }

    public final int colorOf(int id) {
        return getColor(id);
    }

    public final ItemModel createDrawerItem(int index) {
        IconTextItem item = new IconTextItem(icons[index], titles[index]);
        item.normalTint = colorOf(R.color.yellow);
        item.normalTextColor = colorOf(R.color.black);
        item.selectedTint = colorOf(R.color.yellow);
        item.selectedTextColor = colorOf(R.color.yellow);
        return item;
    }

    @Override
    public void onSelected(int position) {
        Fragment fragment = null;
        // Tags let onBackPressed find the dashboard with findFragmentByTag("DASHBOARD_FRAGMENT");
        // the other tags are set the same way.
        String tag = null;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (position == 1) {
            fragment = new DashboardTempFragment();
            tag = "DASHBOARD_FRAGMENT";
            transaction.replace(R.id.container, fragment, tag);
        } else if (position == 2) {
            fragment = new ProfileFragment();
            tag="PROFILE_FRAGMENT";
            transaction.replace(R.id.container, fragment, tag);
        } else if (position == 3) {
            fragment = new MyRideFragment();
            tag="RIDE_FRAGMENT";
            transaction.replace(R.id.container, fragment, tag);
        } else if (position == 4) {
            fragment = new GuestBookingFragment();
            tag="GUEST_FRAGMENT";
            transaction.replace(R.id.container, fragment, tag);
        }  else if (position == 5) {
            // Position 5 opens a separate activity and adds no replace to the transaction.
            startActivity(new Intent(DashboardTempActivity.this, PayOnlineActivity.class));
        }  else if (position == 6) {
            fragment = new ReferDriverFragment();
            tag="REFER_FRAGMENT";
            transaction.replace(R.id.container, fragment, tag);
        }  else if (position == 7) {
            fragment = new ApplyLeaveFragment();
            tag="LEAVE_FRAGMENT";
            transaction.replace(R.id.container, fragment, tag);
        }  else if (position == 8) {
            // Logout posts empty otp, mobileNumber and status with the driverId stored in the
            // session preferences, or 0 when absent. The response goes to
            // DashboardResponseCallback with this activity.
            ApiClient.showProgress(DashboardTempActivity.this, "Please Wait");
            SessionManager sessionManager = SessionManager.getInstance(DashboardTempActivity.this);
            JsonObject requestParams = new JsonObject();
            requestParams.addProperty("otp", "");
            requestParams.addProperty("mobileNumber", "");
            requestParams.addProperty("status", "");
            requestParams.addProperty("driverId", sessionManager.preferences.getInt("driverId", 0));
            ApiClient.getService(DashboardTempActivity.this).logout(requestParams.toString()).enqueue(new DashboardResponseCallback(this));
        }

        // All positions, including 5 and 8, close the menu and push the transaction unnamed onto
        // the back stack.
        drawer.closeMenu();
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // getFragmentManager is the platform fragment manager, whose back stack is separate from
        // the support manager used in onSelected. The dashboard check below runs only while that
        // platform stack is empty.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            // The lookup depends on the tag set in onSelected; if the dashboard is absent or not
            // visible, only the single dispatch below runs.
            DashboardTempFragment f = (DashboardTempFragment) getSupportFragmentManager().findFragmentByTag("DASHBOARD_FRAGMENT");
            if (f != null) {
                if (f.isVisible() && getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    // When the dashboard is the only entry left and on screen, the dispatcher pops it
                    // here and the one below leaves the screen, so no empty container shows.
                    getOnBackPressedDispatcher().onBackPressed();
                }
            }
            // Every path through this branch sends at least one back press to the dispatcher.
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            // Otherwise one entry is popped from the platform fragment manager's back stack.
            getFragmentManager().popBackStack();
        }
    }
}
