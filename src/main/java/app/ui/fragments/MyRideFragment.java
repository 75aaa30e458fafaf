/*
 * Hosts the rides screen, where a chip bottom bar switches a fragment container between the
 * pending, active, completed and cancelled job lists. On a fresh start, Pending is selected and
 * its list is placed in the container. After recreation, the container keeps whatever the fragment
 * manager restored. Each tab tap creates a new fragment instance and replaces the current one.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixdalin.doh.R;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;

public class MyRideFragment extends Fragment {

    public FragmentManager fragmentManager;
    public ChipNavigationBar bottomNav;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Hides the status bar for the whole activity window.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.my_ride_fragment, container, false);

        bottomNav = v.findViewById(R.id.bottom_nav);

        // Skipped on recreation, so a restored job list is not replaced again.
        if (savedInstanceState == null) {
            bottomNav.setItemSelected(R.id.ic_Pending, true, true);
            // The activity's fragment manager, not this fragment's child manager, owns the swapped
            // fragments.
            fragmentManager = getActivity().getSupportFragmentManager();
            PendingJobsFragment pendingJobsFragment  =new PendingJobsFragment();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fragment_container, pendingJobsFragment, null);
            ft.commit();
        }

        bottomNav.setOnItemSelectedListener(new ChipNavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                Fragment fragment = null;
                switch (i) {
                    case R.id.ic_Pending:
                        fragment = new PendingJobsFragment();
                        break;
                    case R.id.ic_Active:
                        fragment = new ActiveJobsFragment();
                        break;
                    case R.id.ic_Complete:
                        fragment = new CompleteFragment();
                        break;
                    case R.id.ic_Cancel:
                        fragment = new CancelledJobsFragment();
                        break;
                }
                // An id outside the four tabs leaves the current fragment in place.
                if (fragment != null) {
                    fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // There is no addToBackStack call, so tab switches add no back-stack entries.
                    ft.replace(R.id.fragment_container, fragment, null);
                    ft.commit();
                }
            }
        });

        return v;
    }
}
