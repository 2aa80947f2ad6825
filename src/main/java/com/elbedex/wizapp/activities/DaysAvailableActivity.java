/*
 * Fills the shared static list AppConstants.items with one AvailabilitySlots per day from the
 * stored user's availability JSON, then builds the day and time-slot lists, which the class
 * comment describes as toggles over that list. Done turns the same seven entries back into JSON
 * and posts it with insertAvailDay. On success the new JSON is written into the stored user, so
 * the next opening of this screen loads what was saved. The list must be filled before the
 * adapters are created, and saveDays depends on it still holding seven entries.
 */
package com.elbedex.wizapp.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.timeslot.DaysOnBoardingAdapter;
import com.elbedex.wizapp.adapters.timeslot.TimeSlotAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.ApiConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.models.preferences.AvailabilitySlots;
import com.elbedex.wizapp.models.rating.AvailableDaysPayload;
import com.elbedex.wizapp.utils.AppConstants;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The days and times of day (morning, afternoon, evening, night) the user is available: seven
 * rows of toggles over AppConstants.items, loaded from and saved to the user's
 * user_available_days ({"0": slots of Monday, ..., "6": slots of Sunday}). "from" is the
 * TimeSlotAdapter mode ("f" shows the slots read-only).
 */
public class DaysAvailableActivity extends AppCompatActivity {

    /**
     * Holds the stored user, whose user_available_days is both where the days are read from and
     * where a successful save writes them.
     */
    private AppPreferences session;
    private Button doneButton;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_days_available);
        session = new AppPreferences(this);
        String from = getIntent().getStringExtra("from");

        // Stays null when no user is stored or the field is empty, and then every day starts with
        // all four slots off.
        AvailableDaysPayload payload = null;
        User user = session.getStoredUserLoginDetail();
        if (user != null && !TextUtils.isEmpty(user.getUser_available_days())) {
            payload = ApiClient.gson.fromJson(user.getUser_available_days(), AvailableDaysPayload.class);
        }
        // A new list is made on each create, so edits from an earlier visit to this screen that
        // were never saved are dropped.
        AppConstants.items = new ArrayList<>();
        // Without a payload the array holds seven nulls, and a day missing from the payload is
        // also null. The loop below turns each null into (0, 0, 0, 0), so the list always has
        // exactly seven entries, with index 0 for Monday.
        AvailabilitySlots[] days = payload == null ? new AvailabilitySlots[7] : new AvailabilitySlots[]{payload.get_0(),
                payload.get_1(), payload.get_2(), payload.get_3(), payload.get_4(), payload.get_5(), payload.get_6()};
        for (AvailabilitySlots slots : days) {
            AppConstants.items.add(slots != null ? slots : new AvailabilitySlots(0, 0, 0, 0));
        }

        RecyclerView daysView = findViewById(R.id.rcvDays);
        daysView.setLayoutManager(new LinearLayoutManager(this));
        daysView.setAdapter(new DaysOnBoardingAdapter(this, null));
        RecyclerView slotsView = findViewById(R.id.rcvTimeSlots);
        slotsView.setLayoutManager(new LinearLayoutManager(this));
        // A missing mode is passed as "", so the adapter never gets null.
        slotsView.setAdapter(new TimeSlotAdapter(this, from == null ? "" : from, null));

        doneButton = findViewById(R.id.btnDone);
        progressBar = findViewById(R.id.pbLoader);
        // In read-only mode "f" the button is hidden, so saveDays cannot be reached from this
        // screen.
        doneButton.setVisibility("f".equals(from) ? View.GONE : View.VISIBLE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(DaysAvailableActivity.this)) {
                    saveDays();
                } else {
                    AppUtils.showSnackbar(v, getString(R.string.networknotavail), true);
                }
            }
        });
        findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads indices 0 to 6 of AppConstants.items, which onCreate guarantees to exist.
     */
    private void saveDays() {
        AvailableDaysPayload payload = new AvailableDaysPayload();
        payload.set_0(AppConstants.items.get(0));
        payload.set_1(AppConstants.items.get(1));
        payload.set_2(AppConstants.items.get(2));
        payload.set_3(AppConstants.items.get(3));
        payload.set_4(AppConstants.items.get(4));
        payload.set_5(AppConstants.items.get(5));
        payload.set_6(AppConstants.items.get(6));
        // Kept as the exact string that was sent, so the stored user gets the same JSON that the
        // server accepted.
        final String value = ApiClient.gson.toJson(payload);

        // Hiding Done while the request runs prevents a second submit; both callbacks show it
        // again.
        doneButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getAuthenticatedApi().insertAvailDay(value, null).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressBar.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                // Only a body whose status equals HTTP_OK counts as saved; anything else keeps the
                // screen open.
                if (response.body() != null && response.body().getStatus() == ApiConstants.HTTP_OK) {
                    User user = session.getStoredUserLoginDetail();
                    if (user != null) {
                        user.setUser_available_days(value);
                        session.setStoredUserLoginDetail(user);
                    }
                    finish();
                    overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                } else {
                    // Shows the server's message when a body arrived, and a timeout text when it
                    // did not, as with a non-2xx reply, where Retrofit gives no body.
                    AppUtils.showSnackbar(doneButton, response.body() != null ? response.body().getMessage()
                            : getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // A network error resets the button and loader in the same way as a failed reply.
                progressBar.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                AppUtils.showSnackbar(doneButton, getString(R.string.conn_timeout), true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same slide-out animation as a successful save.
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }
}
