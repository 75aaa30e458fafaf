/*
 * Fills the subscription-plan picker on the online payment screen from the list of plans the
 * server returns. On HTTP 200 it copies each plan's scheme type into the activity's planNames and
 * plans, binds them to the spinner, and adds a selection listener. That listener copies the chosen
 * plan's price, duty type, transmission, duty count and validity into the screen's text views, and
 * the plan card is then shown. Any other code shows a generic toast.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.ixdalin.doh.activities.PayOnlineActivity;

import java.util.ArrayList;
import java.util.List;

import app.data.models.Subscription;
import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayOnlineCallback implements Callback<List<Subscription>> {

    private final PayOnlineActivity activity;

    public PayOnlineCallback(PayOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<Subscription>> call, Response<List<Subscription>> response) {
        // Only status 200 counts as success here; any other code, including other 2xx codes, takes
        // the error branch.
        if (response.code() == 200) {
            List<Subscription> subscriptions = response.body();

            activity.planNames = new ArrayList<>();
            for (int i = 0; i < subscriptions.size(); i++) {
                activity.planNames.add(subscriptions.get(i).getSchemeType());
            }

            // The array version backs the spinner, while the list stays available for lookups by
            // position in the selection listener.
            activity.plans = activity.planNames.toArray();

            ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.plans);
            adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
            activity.planSpinner.setAdapter(adapter);
            activity.planSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Position i indexes the spinner's array, planNames and subscriptions alike,
                // because all three were built in the same order; selecting the third row, for
                // example, shows subscriptions.get(2).
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String strSpinnerPlan = activity.planNames.get(i);

                    // set plan price on textView
                    activity.planPrice.setText(new StringBuilder("₹ ").append(subscriptions.get(i).getTAmount()).toString());

                    // set plan details on textViews
                    activity.dutyTypeText.setText(subscriptions.get(i).getDutyType());
                    activity.transmissionText.setText(subscriptions.get(i).getCarTransmission());
                    activity.noOfDutiesText.setText(String.valueOf(subscriptions.get(i).getNoOfDuties()));
                    activity.validityText.setText(String.valueOf(subscriptions.get(i).getValidityInDays()));
                }

                // Nothing is cleared when the selection empties, so the last plan's details stay
                // on screen.
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            activity.planCard.setVisibility(View.VISIBLE);
            ApiClient.hideProgress();
        } else {
            ApiClient.hideProgress();
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<List<Subscription>> call, Throwable t) {
        ApiClient.hideProgress();
        t.printStackTrace();
    }
}
