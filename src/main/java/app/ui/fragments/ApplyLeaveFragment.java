/*
 * Form for a driver to request leave, either a single week-off day or a vacation running from a
 * start date to an end date. Two radio buttons switch which layout is visible, set leaveType and
 * clear the form. The calendar icons open a date picker that fills the visible field as
 * day/month/year and the matching String field as month/day/year. Choosing vacation dates recounts
 * numberOfDays. Submit checks the fields of the current type and the network, then submitLeave
 * posts the request and, on the success text, shows a dialog whose button goes back.
 */
package app.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import com.ixdalin.doh.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.network.ApiClient;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class ApplyLeaveFragment extends Fragment implements View.OnClickListener {
    /**
     * Date inputs show day/month/year text; numberOfDaysInput shows the day count the picker
     * computes.
     */
    public EditText singleDateInput, singleNameInput, vacationNameInput, startDateInput, endDateInput, numberOfDaysInput;
    public Button submitButton;
    /**
     * These three date fields hold the values sent to the service, written as month/day/year by
     * the picker and emptied by resetForm. Only those of the current leave type get filled; the
     * rest are sent empty.
     */
    public String weekOffDate = "";
    public String startDate = "";
    public String endDate = "";
    /**
     * Either Week-Off or Vacation. It selects which checks run on submit and is sent as LeaveType;
     * it starts as Week-Off to match singleDayMode starting true.
     */
    public String leaveType = "Week-Off";
    /**
     * Number of days as text, parsed with parseInt on submit; stays "1" for a week-off and is
     * recomputed when a vacation start or end date is picked.
     */
    public String numberOfDays = "1";
    public AppCompatRadioButton singleDayRadio;
    public AppCompatRadioButton vacationRadio;
    /**
     * Guards both radio handlers, so tapping the option already selected neither recolors nor
     * clears the form.
     */
    public boolean singleDayMode = true;
    public LinearLayout singleDayLayout;
    public LinearLayout vacationLayout;


    /**
     * Left empty: the framework recreates fragments through a public no-argument constructor.
     */
    public ApplyLeaveFragment() {

    }


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View rootView = inflater.inflate(R.layout.apply_leave_fragment, container, false);
        singleDayLayout = rootView.findViewById(R.id.llSingleDay);
        vacationLayout = rootView.findViewById(R.id.llVacation);
        singleDayRadio = rootView.findViewById(R.id.rdSingle);
        vacationRadio = rootView.findViewById(R.id.rdVacation);
        singleNameInput = (EditText) rootView.findViewById(R.id.etDriverNameSingle);
        vacationNameInput = (EditText) rootView.findViewById(R.id.etNameVacation);
        startDateInput = (EditText) rootView.findViewById(R.id.tvStartDate);
        endDateInput = (EditText) rootView.findViewById(R.id.tvEndDate);
        singleDateInput = (EditText) rootView.findViewById(R.id.tvSingleDate);
        numberOfDaysInput = (EditText) rootView.findViewById(R.id.etNumberOfDays);
        singleCalendarIcon = (ImageView) rootView.findViewById(R.id.ivSingleCalender);
        startCalendarIcon = (ImageView) rootView.findViewById(R.id.ivStartCalender);
        endCalendarIcon = (ImageView) rootView.findViewById(R.id.ivEndCalender);
        submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
        singleCalendarIcon.setOnClickListener(this);
        startCalendarIcon.setOnClickListener(this);
        endCalendarIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        singleDayRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to week-off clears the form, so vacation dates and names typed before
                // are not sent.
                if (!singleDayMode) {
                    singleDayRadio.setTextColor(Color.WHITE);
                    vacationRadio.setTextColor(Color.BLACK);
                    singleDayLayout.setVisibility(View.VISIBLE);
                    vacationLayout.setVisibility(View.GONE);
                    singleDayMode = true;
                    leaveType = "Week-Off";
                    resetForm();

                }

            }
        });
        vacationRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to vacation clears the form the same way, so a week-off date does not
                // go along with a vacation.
                if (singleDayMode) {
                    vacationRadio.setTextColor(Color.WHITE);
                    singleDayRadio.setTextColor(Color.BLACK);
                    singleDayLayout.setVisibility(View.GONE);
                    vacationLayout.setVisibility(View.VISIBLE);
                    singleDayMode = false;
                    leaveType = "Vacation";
                    resetForm();

                }
            }
        });

        return rootView;
    }

    /**
     * Empties both name inputs, every date input and their String fields, and sets numberOfDays
     * back to 1, which is the value a week-off sends. The days input is left blank.
     */
    public void resetForm() {
        weekOffDate = "";
        startDate = "";
        endDate = "";
        numberOfDays = "1";
        singleNameInput.setText("");
        vacationNameInput.setText("");
        startDateInput.setText("");
        endDateInput.setText("");
        numberOfDaysInput.setText("");
        singleDateInput.setText("");
    }

    /**
     * Bound in onCreateView; their clicks reach onClick, which tells them apart by view id.
     */
    public ImageView singleCalendarIcon, startCalendarIcon, endCalendarIcon;

    @Override
    public void onClick(View v) {
        // Each icon opens the picker with a target number: 1 for the week-off date, 2 for the
        // start and 3 for the end.
        switch (v.getId()) {
            case R.id.ivSingleCalender:
                showDatePicker(1);
                break;
            case R.id.ivStartCalender:
                showDatePicker(2);
                break;
            case R.id.ivEndCalender:
                // The end date can be picked only after a start date, so the day count in the
                // picker callback has a start date to parse.
                if(startDateInput.getText().toString().equals(""))
                    Toast.makeText(getActivity(),"Please select start date first",Toast.LENGTH_SHORT).show();
                else
                    showDatePicker(3);


                break;
            case R.id.btnSubmit:

                // Checks run in order and stop at the first failure, each with its own toast;
                // submitLeave is called only when all of them pass.
                if (leaveType.equals("Week-Off")) {
                    if (singleNameInput.getText().toString().equals(""))
                        Toast.makeText(getActivity(), "Please enter name", Toast.LENGTH_SHORT).show();
                    else if (singleDateInput.getText().toString().equals(""))
                        Toast.makeText(getActivity(), "Please select week off date", Toast.LENGTH_SHORT).show();
                    else if (!ApiClient.isNetworkAvailable(getActivity()))
                        Toast.makeText(getActivity(), "Please connect to internet first", Toast.LENGTH_SHORT).show();
                    else {
                        submitLeave();
                    }
                }

                else if (leaveType.equals("Vacation")) {
                    // numberOfDays below 1 means the end was picked before the start, since the
                    // picker counts both ends.
                    if (vacationNameInput.getText().toString().equals(""))
                        Toast.makeText(getActivity(), "Please enter name", Toast.LENGTH_SHORT).show();
                    else if (startDateInput.getText().toString().equals(""))
                        Toast.makeText(getActivity(), "Please select start date", Toast.LENGTH_SHORT).show();
                    else if (endDateInput.getText().toString().equals(""))
                        Toast.makeText(getActivity(), "Please select end date", Toast.LENGTH_SHORT).show();
                    else if (Integer.parseInt(numberOfDays) < 1)
                        Toast.makeText(getActivity(), "End date must not be before start date", Toast.LENGTH_SHORT).show();
                    else if (!ApiClient.isNetworkAvailable(getActivity()))
                        Toast.makeText(getActivity(), "Please connect to internet first", Toast.LENGTH_SHORT).show();
                    else {
                        submitLeave();
                    }


                }

                break;
        }
    }

    /**
     * Posts the leave request built from the String fields rather than the visible inputs, so the
     * dates go as month/day/year. The progress dialog stays up until the response or the failure
     * hides it.
     */
    public final void submitLeave() {
        ApiClient.showProgress(getActivity(), "Please wait");
        // The driver id comes from the DOH preferences, with 0 when none is stored.
        SharedPreferences pref = getActivity().getSharedPreferences("DOH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Log.i("TAG", "submitRequest: " + numberOfDays);
        final JsonObject params = new JsonObject();
        // DriverId goes as a number here, unlike the string form the job lists send.
        params.addProperty("DriverId", pref.getInt("driverId", 0));
        params.addProperty("LeaveType", leaveType);
        params.addProperty("WeekOffDate", weekOffDate);
        params.addProperty("StartDate", startDate);
        params.addProperty("EndDate", endDate);
        // Parsed to an int: 1 for a week-off, the picker's count for a vacation.
        params.addProperty("NoOfDays", Integer.parseInt(numberOfDays));
        Log.i("TAG", "callAPI: " + pref.getInt("driverId", 0));
        Log.i("TAG", "callAPI: " + leaveType + ":" + weekOffDate + ":" + startDate + ":" + endDate + ":" + numberOfDays);
        ApiClient.getService(getActivity()).applyLeave(params.toString()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                ApiClient.hideProgress();
                // Only a 200 whose body is exactly the success text opens the dialog; a 200 with
                // any other text shows nothing, and other codes show a retry toast.
                switch (response.code()) {
                    case 200:
                        if (response.body().equals("Leave submitted successfully")) {
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.setContentView(R.layout.success_dialog);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
                            tvMsg.setText("Leave submitted successfully");
                            Button dialogButton = dialog.findViewById(R.id.btnAction);
                            dialogButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Closing the dialog also leaves this screen through the
                                    // activity's back handling.
                                    getActivity().onBackPressed();
                                }
                            });
                            dialog.show();
                        }

                        break;
                    default:
                        Toast.makeText(getActivity(), "Please try later", Toast.LENGTH_SHORT).show();
                        break;
                }


            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ApiClient.hideProgress();
                Toast.makeText(getActivity(), "Please try later", Toast.LENGTH_SHORT).show();
                t.printStackTrace();

            }
        });
    }

    /**
     * Opens a date picker that starts at today. type chooses which field the picked date fills: 1
     * the week-off date, 2 the start and 3 the end. It is copied into target for use inside the
     * callback.
     */
    public final void showDatePicker(int type) {

        Calendar now = Calendar.getInstance();
        final int target = type;
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                Log.d("TAG", "onDateSet() called with: view = [" + view + "], year = [" + year + "], monthOfYear = [" + monthOfYear + "], dayOfMonth = [" + dayOfMonth + "]");
                if (target == 1) {
                    // Shown as day/month/year, stored as month/day/year; monthOfYear counts from
                    // 0, so monthOfYear 2 and day 5 shows 5/3/year and is stored as 3/5/year.
                    singleDateInput.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    weekOffDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                }
                else if (target == 2) {
                    startDateInput.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    startDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                }
                // Kept apart from the chain above, but target is 3 only when neither earlier
                // branch ran.
                if (target == 3) {
                    endDateInput.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    endDate = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                }
                // A new start or end date recounts the days once both are picked.
                if (target != 1 && !endDate.equals("")) {
                    // The pattern matches the stored month/day/year strings, and single-digit
                    // months and days still parse.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    // Whole days in UTC, so a daylight-saving change makes no day an hour short.
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        // When a new start is picked after an end, startDate is already set; when
                        // an end is picked, onClick has required a start.
                        Date d1 = sdf.parse(startDate);
                        Date d2 = sdf.parse(endDate);

                        long diff = d2.getTime() - d1.getTime();

                        System.out.println("Days: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
                        // The count includes both ends: start 3/1/2024 to end 3/3/2024 gives 2 + 1
                        // = 3 days. An end before the start gives zero or fewer days, which submit
                        // refuses.
                        numberOfDays = "" + (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1);
                        numberOfDaysInput.setText(numberOfDays);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

            }
        },
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)

        );
        // Days before today cannot be picked, so no leave can start in the past.
        dpd.setMinDate(now);
        // accent color of the picker
        dpd.setAccentColor(Color.parseColor("#FFCA28"));
        // Shown through the parent fragment manager, under the tag given here.
        dpd.show(getParentFragmentManager(), "Datepickerdialog");
    }

}
