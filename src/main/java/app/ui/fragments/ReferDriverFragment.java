/*
 * Lets a driver refer another driver by name, mobile number and branch. On creation it requests
 * the branch list, which BranchListCallback loads into the spinner and into branchNameList;
 * selecting an item stores that branch's name. Save checks the inputs in order and, if all pass,
 * posts the referral, whose reply ReferDriverSubmitCallback handles. The callbacks reach into this
 * fragment's public fields, so those must keep their names.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixdalin.doh.R;
import com.google.gson.JsonObject;
import app.network.ApiClient;

import java.util.ArrayList;

public class ReferDriverFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    public EditText nameInput, mobileInput;
    public Spinner branchSpinner;
    public Button saveButton;

    public String driverName, driverMobile;
    /**
     * Filled by BranchListCallback in server order; onItemSelected indexes it by spinner position.
     */
    public ArrayList<String> branchNameList;
    /**
     * Same names as branchNameList, held as an array because the spinner adapter is built from it.
     */
    public Object[] branchNames;
    /**
     * Stays null until the spinner reports a selection, and saving is refused while it is null.
     */
    public String selectedBranch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.referdriver_fragment, container, false);
        branchSpinner = (Spinner) rootView.findViewById(R.id.ddlBranch);
        nameInput = (EditText) rootView.findViewById(R.id.txtname);
        mobileInput = (EditText) rootView.findViewById(R.id.txtMobile);
        saveButton = (Button) rootView.findViewById(R.id.btnSave);


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read on each click, so the values sent are whatever the fields hold at that
                // moment.
                driverName = nameInput.getText().toString();
                driverMobile = mobileInput.getText().toString();

                // Checks run in order and only the first failure shows a toast: empty name, empty
                // mobile, mobile shorter than 10 characters, then no branch.
                if (driverName.equals("")) {
                    Toast.makeText(getActivity(), "Enter driver name", Toast.LENGTH_SHORT).show();
                } else if (driverMobile.equals("")) {
                    Toast.makeText(getActivity(), "Enter driver mobile number", Toast.LENGTH_SHORT).show();
                } else if (driverMobile.length() < 10) {
                    Toast.makeText(getActivity(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else if (selectedBranch == null) {
                    Toast.makeText(getActivity(), "Select branch", Toast.LENGTH_SHORT).show();
                } else {

                    submitRequest();
                }

            }
        });

        // Runs on each view creation, so the branch list is fetched again whenever the view is
        // rebuilt.
        getBranchCityList();
        return rootView;
    }

    private void getBranchCityList(){
        ApiClient.showProgress(getActivity(), "Please wait");
        SharedPreferences preferences = getActivity().getSharedPreferences("DOH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The callback writes the branches into this fragment's fields and hides the progress
        // dialog shown above.
        ApiClient.getService(this.getActivity()).getBranchList().enqueue(new BranchListCallback(this));
    }

    private void submitRequest() {
        ApiClient.showProgress(getActivity(), "Please wait");
        SharedPreferences preferences = getActivity().getSharedPreferences("DOH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Log.i("TAG", "submitRequest: " + preferences.getString("mobile", ""));

        JsonObject params = new JsonObject();
        params.addProperty("Source", "Mobile");
        // The referring driver's id comes from the "DOH" preferences file, sent as a number and
        // defaulting to 0 when absent.
        params.addProperty("RefereDriverId", preferences.getInt("driverId", 0));
        params.addProperty("DriverName", driverName);
        params.addProperty("DriverMobile", driverMobile);
        // The branch name, not an id, is sent as the location.
        params.addProperty("DriverLocation", selectedBranch);

        // The request body is the JSON object serialized to a string.
        ApiClient.getService(getActivity()).referDriver(params.toString())
                .enqueue(new ReferDriverSubmitCallback(ReferDriverFragment.this));

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // branchNameList has the same order as the spinner's array, so the position maps to the
        // right name.
        selectedBranch = branchNameList.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
