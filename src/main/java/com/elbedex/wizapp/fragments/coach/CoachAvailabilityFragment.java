/*
 * Lets a coach edit weekly availability as slot positions per day and sends it to the server as
 * JSON. onCreateView inflates the layout, then onViewCreated resets the shared weeklySlots table
 * and calls setupViews, which fills the table with seven days, loads stored availability from the
 * arguments or the saved coach profile, and sets the buttons for the source mode. On Next or Done,
 * saveAvailability turns each day's selected positions into start/end ranges and
 * uploadAvailability posts them, saves the server's reply in preferences and then pops back or
 * opens the review screen. An EventBus skip event, heard while registered from onStart to
 * onDestroy, goes to review without saving.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CoachHomePageActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.CoachDetailResponse;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.PositionSelection;
import com.elbedex.wizapp.models.TimeRange;
import com.elbedex.wizapp.models.WeekSlots;
import com.elbedex.wizapp.schedule.adapters.DayAdapter;
import com.elbedex.wizapp.schedule.adapters.TimeAdapter;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachAvailabilityFragment extends Fragment {
    /**
     * Mode taken from the "from" argument, left as "main" when there is none. "view" hides Next
     * and Done and only shows data, "review" shows Done and pops back after a save, and any other
     * value shows Next.
     */
    private String source = "main";
    private RecyclerView timeRecyclerView;
    private RecyclerView daysRecyclerView;
    /**
     * Grid state indexed by day 0..6, each day a list of selections holding slot positions as
     * strings. It is public and static, so it outlives this instance and is reachable from other
     * classes. onViewCreated replaces it for every new view.
     */
    public static List<List<PositionSelection>> weeklySlots = new ArrayList<>();
    private ImageButton nextButton, backButton, doneButton;
    private RelativeLayout topLayout;
    private AppPreferences sessionManager;
    /**
     * JSON the grid was loaded from, or empty when there was none. It is also handed to DayAdapter
     * together with source.
     */
    private String availabilityJson = "";
    private View rootView;
    /**
     * Replaced by a fresh object at the start of each save, so nothing parsed into it earlier is
     * sent.
     */
    private WeekSlots availability;
    private ProgressDialog progressDialog;


    /**
     * Collapses the grid into one time range per selection and uploads the result. If no range
     * comes out, it shows the add-days message instead.
     */
    private void saveAvailability() {
        availability = new WeekSlots();
        if (weeklySlots != null && weeklySlots.size() != 0) {
            // index i is the day of the week (0..6)
            for (int i = 0; i < weeklySlots.size(); i++) {
                List<PositionSelection> pSelection = weeklySlots.get(i);
                if (pSelection != null && pSelection.size() != 0) {
                    List<TimeRange> timerangeList = new ArrayList<>();
                    for (int j = 0; j < pSelection.size(); j++) {
                        List<String> selectedPos = pSelection.get(j).getSelectedPos();
                        if (selectedPos != null && selectedPos.size() != 0) {
                            TimeRange timeRange = new TimeRange();
                            // Only the first and last positions are used, so the positions must be
                            // in ascending order, as convertToSlots builds them. For example,
                            // ["4","5","6","7"] becomes positionToTime("4") to
                            // positionToTime("7").
                            timeRange.setStart_time(AppUtils.positionToTime(selectedPos.get(0)));
                            timeRange.setEnd_time(AppUtils.positionToTime(selectedPos.get(selectedPos.size() - 1)));
                            timerangeList.add(timeRange);
                        }
                    }
                    // Maps day index 0..6 onto set_1..set_7. A day whose selection list is null or
                    // empty never reaches here, so its field is not set. A day holding only the
                    // empty placeholder selection gets an empty range list.
                    switch (i) {
                        case 0: {
                            availability.set_1(timerangeList);
                            break;
                        }
                        case 1: {
                            availability.set_2(timerangeList);
                            break;
                        }
                        case 2: {
                            availability.set_3(timerangeList);
                            break;
                        }
                        case 3: {
                            availability.set_4(timerangeList);
                            break;
                        }
                        case 4: {
                            availability.set_5(timerangeList);
                            break;
                        }
                        case 5: {
                            availability.set_6(timerangeList);
                            break;
                        }
                        case 6: {
                            availability.set_7(timerangeList);
                            break;
                        }
                    }
                }
            }
            String coachAvailability = new Gson().toJson(availability);
            // Uploads only when the serialized text contains both key names, which shows that at
            // least one range was written. All days left empty fall through to the message.
            if (coachAvailability.contains("start_time") && coachAvailability.contains("end_time")) {
                uploadAvailability(coachAvailability);
            } else {
                AppUtils.showSnackbar(getView(), getString(R.string.adddaysavailable), true);
            }
        } else {
            // Reached when the grid list is null or has no days.
            AppUtils.showSnackbar(getView(), getString(R.string.adddaysavailable), true);
        }

    }

    private void setupViews() {
        sessionManager = new AppPreferences(getActivity());
        progressDialog = AppUtils.createProgressDialog(getActivity());
        // Seeds seven days, each with one empty selection. This must happen before
        // loadAvailability, which uses set(i, ...) and would fail on a list shorter than seven.
        for (int i = 0; i < 7; i++) {
            ArrayList<PositionSelection> list = new ArrayList<>();
            list.add(new PositionSelection());
            weeklySlots.add(list);
        }
        nextButton = (ImageButton) rootView.findViewById(R.id.ibNext);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.rlTop);
        backButton = (ImageButton) rootView.findViewById(R.id.ibBack);
        doneButton = (ImageButton) rootView.findViewById(R.id.ibDone);
        if (getArguments() != null && getArguments().containsKey("from")) {
            source = getArguments().getString("from");
        }
        // "view" reads the JSON from the "days" argument. Every other mode reads it from the coach
        // profile in preferences, and only when that value is non-empty.
        if (source.equals("view")) {
            availabilityJson = getArguments().getString("days");
            loadAvailability(availabilityJson);
        } else if (source.equals("main")) {
            if (!TextUtils.isEmpty(sessionManager.getCoachDetailData().getCoachAvailability())) {
                availabilityJson = sessionManager.getCoachDetailData().getCoachAvailability();
                loadAvailability(availabilityJson);
            }
        } else {
            if (!TextUtils.isEmpty(sessionManager.getCoachDetailData().getCoachAvailability())) {
                availabilityJson = sessionManager.getCoachDetailData().getCoachAvailability();
                loadAvailability(availabilityJson);
            }
        }
        availability = new Gson().fromJson(availabilityJson, WeekSlots.class);
        timeRecyclerView = (RecyclerView) rootView.findViewById(R.id.recViewTime);
        daysRecyclerView = (RecyclerView) rootView.findViewById(R.id.recViewDays);
        timeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        timeRecyclerView.setAdapter(new TimeAdapter());
        timeRecyclerView.setNestedScrollingEnabled(false);
        daysRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        daysRecyclerView.setAdapter(new DayAdapter(getActivity(), availabilityJson, source));
        // "review" offers Done with the top bar shown. "view" offers neither button but keeps the
        // top bar for Back. Other modes offer Next and hide the top bar.
        if (source.equals("review")) {
            doneButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
        } else if (source.equals("view")) {
            doneButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
        } else {
            doneButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only pops the fragment back stack, so grid edits are not saved.
                getFragmentManager().popBackStack();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done runs the same network check and save as Next, which onViewCreated wires up.
                if (AppUtils.isNetworkAvailable(getContext())) {


                    saveAvailability();

                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);

                }
            }
        });
    }

    private void loadAvailability(String coachAvailability) {
        // An empty string leaves the seeded placeholders untouched.
        if (!TextUtils.isEmpty(coachAvailability)) {
            WeekSlots weekSlots = new Gson().fromJson(coachAvailability, WeekSlots.class);
            List<PositionSelection> pSelection = new ArrayList<>();
            // Walks days 0..6 and reads getter _1.._7 for each. A null or empty day keeps its
            // placeholder; any other day is replaced with one selection per stored range.
            for (int i = 0; i < 7; i++) {
                pSelection = new ArrayList<>();
                switch (i) {
                    case 0: {
                        List<TimeRange> weekSlot = weekSlots.get_1();
                        if (weekSlot != null && weekSlot.size() != 0) {
                            pSelection = convertToSlots(weekSlot);
                            weeklySlots.set(0, pSelection);
                        }
                        break;
                    }
                    case 1: {


                        List<TimeRange> weekSlot = weekSlots.get_2();
                        if (weekSlot != null && weekSlot.size() != 0) {
                            pSelection = convertToSlots(weekSlot);
                            weeklySlots.set(1, pSelection);


                        }
                        break;
                    }
                    case 2: {

                        List<TimeRange> weekSlot = weekSlots.get_3();
                        if (weekSlot != null && weekSlot.size() != 0) {
                            pSelection = convertToSlots(weekSlot);
                            weeklySlots.set(2, pSelection);
                        }
                        break;
                    }
                    case 3: {
                        List<TimeRange> weekSlot = weekSlots.get_4();
                        if (weekSlot != null && weekSlot.size() != 0) {
                            pSelection = convertToSlots(weekSlot);
                            weeklySlots.set(3, pSelection);
                        }
                        break;
                    }
                    case 4: {
                        List<TimeRange> weekSlot = weekSlots.get_5();
                        if (weekSlot != null && weekSlot.size() != 0) {
                            pSelection = convertToSlots(weekSlot);
                            weeklySlots.set(4, pSelection);
                        }
                        break;
                    }
                    case 5: {
                        List<TimeRange> weekSlot = weekSlots.get_6();
                        if (weekSlot != null && weekSlot.size() != 0) {
                            pSelection = convertToSlots(weekSlot);
                            weeklySlots.set(5, pSelection);
                        }
                        break;
                    }
                    case 6: {
                        List<TimeRange> weekSlot = weekSlots.get_7();
                        if (weekSlot != null && weekSlot.size() != 0) {
                            pSelection = convertToSlots(weekSlot);
                            weeklySlots.set(6, pSelection);
                        }
                        break;
                    }
                }

            }

        }
    }

    // Expands each time range into the list of slot positions it covers.
    List<PositionSelection> convertToSlots(List<TimeRange> weekSlot) {
        // For example, a range whose start maps to position 4 and whose end maps to 7 gives one
        // selection with ["4","5","6","7"]. A null or empty input returns an empty list.
        PositionSelection selection = new PositionSelection();
        List<PositionSelection> pSelection = new ArrayList<>();
        if (weekSlot != null && weekSlot.size() != 0) {
            List<String> selectedPos = new ArrayList<>();

            for (int q = 0; q < weekSlot.size(); q++) {
                selection = new PositionSelection();
                int start = AppUtils.timeToPosition(weekSlot.get(q).getStart_time());
                int end = AppUtils.timeToPosition(weekSlot.get(q).getEnd_time());
                selectedPos = new ArrayList<>();
                // Both ends are included. A range whose end position is below its start yields an
                // empty position list, which saveAvailability later skips.
                for (int w = start; w <= end; w++) {
                    selectedPos.add("" + w);
                }
                selection.setSelectedPos(selectedPos);
                pSelection.add(selection);
            }
            return pSelection;
        }
        return pSelection;
    }

    void uploadAvailability(String coachAvailability) {

        // The dialog is shown before the call, and both onResponse and onFailure dismiss it.
        progressDialog.show();


        HashMap<String, String> hashMap = new HashMap<>();
        // Sent as a form-style map: the coach id from the saved profile, plus the whole week
        // serialized as one JSON string.
        hashMap.put("coach_id", "" + sessionManager.getCoachDetailData().getCoachId());
        hashMap.put("coach_availability", coachAvailability);

        ApiClient.getAuthenticatedApi().upDateCoach(hashMap).enqueue(new Callback<CoachDetailResponse>() {
            @Override
            public void onResponse(Call<CoachDetailResponse> call, Response<CoachDetailResponse> response) {

                try {
                    progressDialog.dismiss();
                    // An answer without a body (an HTTP error) is told as a failed call is.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
                        return;
                    }

                    // Any other status shows the server's message and keeps the user on this
                    // screen.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {

                        CoachProfile coachDetail = sessionManager.getCoachDetailData();
                        // Stores the availability returned by the server, not the string that was
                        // sent, so later loads in "main" mode read the server's version.
                        coachDetail.setCoachAvailability(response.body().getData().getCoachAvailability());
                        sessionManager.setCoachDetailData(coachDetail);
                        // In review mode the user returns to the screen that opened this one.
                        // Otherwise the flow moves on to CoachReviewFragment and hides the
                        // activity's view pager.
                        if (source.equals("review")) {
                            getFragmentManager().popBackStack();
                        } else {
                            Fragment fragment = new CoachReviewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "steps");
                            bundle.putBoolean("handleBackPress", true);
                            fragment.setArguments(bundle);
                            AppUtils.replaceFragment(getFragmentManager(), fragment, "", R.id.rlmainlayout, false, false, 1).commit();
                            CoachHomePageActivity.coachViewPager.setVisibility(View.GONE);
                        }
                    } else {
                        AppUtils.showMessage(getActivity(), response.body().getMessage());

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<CoachDetailResponse> call, Throwable t) {
                // Network or conversion failures show the same timeout message as a reply without
                // a body.
                progressDialog.dismiss();

                AppUtils.showSnackbar(rootView.findViewById(R.id.rlMain), getString(R.string.conn_timeout), true);
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coach_days_available, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters only in onDestroy, so events still arrive while the fragment is stopped.
        EventBus.getDefault().unregister(this);

        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {

        // A skip goes to the same review screen as a successful save, but first records the
        // "days_skip" flag and uploads nothing. The pager is hidden only in "main" mode.
        if (event.name.equals("skip_days_data")) {
            if (source.equals("main")) {
                CoachHomePageActivity.coachViewPager.setVisibility(View.GONE);
            }
            sessionManager.setBooleanFlag(true, "days_skip");
            Fragment fragment = new CoachReviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("from", "steps");
            bundle.putBoolean("handleBackPress", true);
            fragment.setArguments(bundle);
            AppUtils.replaceFragment(getFragmentManager(), fragment, "", R.id.rlmainlayout, false, false, 1).commit();
        }


    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run again after onStop while the fragment is still registered, so the check
        // keeps it from registering a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new list drops any grid left in the static field by an earlier instance before
        // setupViews seeds seven days.
        weeklySlots = new ArrayList<>();
        setupViews();
        // Wired after setupViews because nextButton is only looked up there.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(getContext())) {
                    saveAvailability();
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
            }
        });
    }
}
