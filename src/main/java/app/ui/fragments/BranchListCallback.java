/*
 * Handles the branch-list reply for ReferDriverFragment: on HTTP 200 it copies each branch name
 * into the fragment's list and array, builds a spinner adapter from the array and makes the
 * fragment the selection listener. A non-200 status hides the progress dialog and shows a toast,
 * while a network failure only hides it and logs. It writes directly into the fragment's public
 * fields, so those fields must keep their names and types.
 */
package app.ui.fragments;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.data.models.Branch;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class BranchListCallback implements Callback<List<Branch>> {

    public final ReferDriverFragment fragment;

    public BranchListCallback(ReferDriverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<List<Branch>> call, Response<List<Branch>> response) {
        try {

            // An empty list still reaches the adapter, leaving the spinner with no items and
            // selectedBranch null, which blocks saving.
            if (response.raw().code() == 200) {
                List<Branch> branches = response.body();
                fragment.branchNameList = new ArrayList<>();
                for (int x = 0; x < branches.size(); x++) {
                    fragment.branchNameList.add(branches.get(x).getBranchName());
                }

                // The array backs the adapter, while branchNameList stays for onItemSelected to
                // look up names by position; both hold the same order.
                fragment.branchNames = fragment.branchNameList.toArray();

                ArrayAdapter<Object> dataAdapter = new ArrayAdapter<Object>(fragment.getActivity(), android.R.layout.simple_spinner_item, fragment.branchNames);
                // Drop down layout style
                dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                // attaching data adapter to spinner
                fragment.branchSpinner.setAdapter(dataAdapter);
                // A spinner with items selects position 0 and reports it, so selectedBranch
                // usually becomes the first branch without a tap.
                fragment.branchSpinner.setOnItemSelectedListener(fragment);

                ApiClient.hideProgress();


            } else {
                ApiClient.hideProgress();
                Toast.makeText(fragment.getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<List<Branch>> call, Throwable t) {

        ApiClient.hideProgress();
        t.printStackTrace();
    }
}
