/*
 * Displays a fixed dashboard layout with no data loading and no listeners. onCreateView only
 * inflates dashboard_perm_fragment without attaching it to the container.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixdalin.doh.R;

public class PermDashboardFragment extends Fragment {


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup linearLayout = (ViewGroup) inflater.inflate(R.layout.dashboard_perm_fragment, container, false);
        return linearLayout;
    }
}
