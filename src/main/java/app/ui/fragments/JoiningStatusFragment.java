/*
 * Inflates the joining-status layout and returns it as the screen. It looks up no views, attaches
 * no listeners and loads no data, so everything shown comes from the layout itself.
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

public class JoiningStatusFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.joiningstatus_fragment, container, false);


        return view;
    }
}
