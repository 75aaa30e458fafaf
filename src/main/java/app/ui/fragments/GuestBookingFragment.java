/*
 * Collects a guest booking and sends it to the server: a mobile number, a date, a time, a local or
 * outstation booking type, and a one-way or round trip. The radio buttons and the two picker
 * dialogs only fill the string fields startDate, bookingTime, tripType and bookingType. Nothing is
 * sent until every check on the book button passes. submitRequest then builds a JSON body from
 * those fields plus the stored driver id, and BookingCallback handles the reply.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import com.ixdalin.doh.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.network.ApiClient;

public class GuestBookingFragment extends Fragment {

    public AppCompatRadioButton localRadio, outStationRadio, oneWayRadio, roundTripRadio, tomorrowRadio, todayRadio;
    public EditText mobileEdit;
    public EditText dateEdit;
    public Button bookButton;
    public ImageView calendarButton;
    public Button timeButton;
    /**
     * MM/dd/yyyy text, set by the date picker or the today/tomorrow radios; while empty,
     * submission is blocked.
     */
    public String startDate = "";
    /**
     * 12-hour time with a lowercase am/pm suffix, e.g. "03:07 pm"; while empty, submission is
     * blocked.
     */
    public String bookingTime = "";
    /**
     * Either "One Way" or "Round"; cleared whenever outstation is chosen.
     */
    public String tripType = "";
    /**
     * Starts as "Local" so a booking type is set before any click; the outstation radio switches
     * it to "OutStation".
     */
    public String bookingType="Local";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Hides the status bar for the whole activity window, not just this view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.guest_booking_fragment, container, false);

        localRadio = view.findViewById(R.id.rdLocal);
        mobileEdit = view.findViewById(R.id.etMobile);
        dateEdit = view.findViewById(R.id.etDate);
        outStationRadio = view.findViewById(R.id.rdOutStation);
        oneWayRadio = view.findViewById(R.id.rbOneWay);
        roundTripRadio = view.findViewById(R.id.rbRoundTrip);
        todayRadio = view.findViewById(R.id.rbToday);
        tomorrowRadio = view.findViewById(R.id.rbTomorrow);
        bookButton = view.findViewById(R.id.btnBook);
        calendarButton = view.findViewById(R.id.btnCalender);
        timeButton = view.findViewById(R.id.btnTime);

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        Log.d("TAG", "onDateSet() called with: view = [" + view + "], year = [" + year + "], monthOfYear = [" + monthOfYear + "], dayOfMonth = [" + dayOfMonth + "]");
                        // monthOfYear is zero-based, so one is added: monthOfYear 2 and dayOfMonth
                        // 5 give "03/05/" plus the four-digit year, the same pattern the formatter
                        // below produces.
                        dateEdit.setText(String.format("%02d", (monthOfYear + 1)) + "/" + String.format("%02d", (dayOfMonth)) + "/" + year);
                        // Read back from the field so startDate matches the shown text exactly.
                        startDate = dateEdit.getText().toString();
                        GregorianCalendar cal = new GregorianCalendar();
                        GregorianCalendar cal1 = new GregorianCalendar();
                        // cal1 is today plus one day; Calendar.add rolls over month and year ends.
                        cal1.add(GregorianCalendar.DATE, 1);

                        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                        String dateStr = formatter.format(cal.getTime());

                        String s = formatter.format(cal1.getTime());
                        // Keeps the today/tomorrow radios in step with a picked date; any date
                        // further ahead clears both.
                        if (startDate.equals(dateStr)) {
                            todayRadio.setChecked(true);
                        } else if (startDate.equals(s)) {
                            tomorrowRadio.setChecked(true);
                        } else {
                            todayRadio.setChecked(false);
                            tomorrowRadio.setChecked(false);
                        }

                    }
                },
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Inital day selection
                );
                dpd.setAccentColor(Color.parseColor("#FFCA28"));
                // Days before today cannot be picked.
                dpd.setMinDate(now);
                dpd.show(getParentFragmentManager(), "Datepickerdialog");

            }
        });

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar now = Calendar.getInstance();
                TimePickerDialog.OnTimeSetListener timePickerDialog = new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        Log.d("TAG", "onTimeSet() called with: view = [" + view + "], hourOfDay = [" + hourOfDay + "], minute = [" + minute + "], second = [" + second + "]");
                        String full = "";
                        // Converts to 12-hour form: hourOfDay 15 with minute 7 shows "03:07 PM"
                        // and stores "03:07 pm".
                        if (hourOfDay > 12) {
                            full = " pm";
                            String of24Hours = String.format("%02d", (hourOfDay - 12));
                            String of60Minute = String.format("%02d", (minute));
                            timeButton.setText(of24Hours + ":" + of60Minute + " PM");
                            bookingTime = of24Hours + ":" + of60Minute + full;
                        } else if (hourOfDay == 12) {
                            full = " pm";
                            String of24Hours = String.format("%02d", (hourOfDay));
                            String of60Minute = String.format("%02d", (minute));
                            timeButton.setText(of24Hours + ":" + of60Minute + " PM");
                            bookingTime = of24Hours + ":" + of60Minute + full;
                        } else {
                            full = " am";
                            // Hour 0 (midnight) becomes 12 am, e.g. minute 30 stores "12:30 am".
                            if (hourOfDay == 0) {
                                String of60Minute = String.format("%02d", (minute));
                                timeButton.setText("12:" + of60Minute + "  AM");
                                bookingTime = "12:" + of60Minute + full;


                            } else {
                                // Hours 1 to 11 keep their number, zero-padded: 9 gives "09".
                                String of24Hours = String.format("%02d", (hourOfDay));
                                String of60Minute = String.format("%02d", (minute));
                                timeButton.setText(of24Hours + ":" + of60Minute + " AM");
                                bookingTime = of24Hours + ":" + of60Minute + full;
                            }
                        }
                    }
                };
                // Time picker preset to the current hour and minute
                TimePickerDialog tpd = TimePickerDialog.newInstance(timePickerDialog,
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);

                tpd.setAccentColor(Color.parseColor("#FFCA28"));
                tpd.show(getParentFragmentManager(), "Datepickerdialog");
            }
        });

        localRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localRadio.setTextColor(Color.WHITE);
                // The chosen option's text turns white and the other option returns to the
                // primary-dark color, so the pair looks like a toggle.
                outStationRadio.setTextColor(requireContext().getColor(R.color.colorPrimaryDark));
                bookingType = "Local";
                // Local allows both trip types again after outstation disabled one way.
                oneWayRadio.setEnabled(true);
                roundTripRadio.setEnabled(true);

            }
        });

        outStationRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outStationRadio.setTextColor(Color.WHITE);
                localRadio.setTextColor(requireContext().getColor(R.color.colorPrimaryDark));
                bookingType = "OutStation";
                // Outstation allows only a round trip. One way is disabled and any earlier trip
                // choice is cleared, so the user must tap round trip again before booking.
                oneWayRadio.setEnabled(false);
                tripType = "";
                oneWayRadio.setChecked(false);
                roundTripRadio.setChecked(false);

            }
        });

        oneWayRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tripType = "One Way";
            }
        });

        todayRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes today's date into both the field and startDate, in the same format the
                // date picker uses.
                GregorianCalendar cal = new GregorianCalendar();
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                String x = formatter.format(cal.getTime());
                dateEdit.setText(x);
                startDate = x;
            }
        });

        tomorrowRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GregorianCalendar cal1 = new GregorianCalendar();
                // Calendar.add rolls over, so the last day of a month gives the first day of the
                // next.
                cal1.add(GregorianCalendar.DATE, 1);

                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                String s = formatter.format(cal1.getTime());
                dateEdit.setText(s);
                startDate = s;
            }
        });

        roundTripRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tripType = "Round";
            }
        });

        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failure, so each tap shows at
                // most one toast.
                if (tripType.equals("")) {
                    Toast.makeText(getActivity(), "Please select trip type", Toast.LENGTH_SHORT).show();

                } else if (mobileEdit.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please enter mobile number", Toast.LENGTH_SHORT).show();

                } else if (mobileEdit.getText().toString().length() < 10) {
                    Toast.makeText(getActivity(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();

                } else if (startDate.equals("")) {
                    Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
                } else if (bookingTime.equals("")) {
                    Toast.makeText(getActivity(), "Please select time", Toast.LENGTH_SHORT).show();

                } else {
                    // Reached only when trip type, mobile, date and time are all set; bookingType
                    // always has a value.
                    submitRequest();
                }
            }
        });
        return view;
    }

    /**
     * Shows the progress indicator, which BookingCallback hides, then sends the form as a JSON
     * string through the API service.
     */
    private void submitRequest() {

        Log.i("TAG", "submitRequest: " + bookingTime + ":" + bookingType + ":" + tripType);

        ApiClient.showProgress(getActivity(), "Please wait");

        // The driver id is read from this private preference file; when none is stored, 0 is sent.
        SharedPreferences userPreference = getActivity().getSharedPreferences("DOH", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = userPreference.edit();

        Log.i("TAG", "submitRequest: " + userPreference.getString("mobile", ""));

        com.google.gson.JsonObject params = new com.google.gson.JsonObject();

        params.addProperty("DriverId", userPreference.getInt("driverId", 0));
        params.addProperty("MobileNumber", mobileEdit.getText().toString());
        params.addProperty("StartDate", startDate);
        params.addProperty("Time", bookingTime);
        params.addProperty("BookingType", bookingType);
        params.addProperty("TripType", tripType);

        // The callback receives this fragment so it can show its dialog or toast on the hosting
        // activity.
        ApiClient.getService(getActivity()).submitGuestBooking(params.toString()).enqueue(new BookingCallback(this));

    }
}
