/*
 * Lets the user narrow a people search by a distance radius and a set of activities, then hands
 * the choice back through an EventBus event. Once the view exists, the seek bar and its label
 * track milesRadius. The activity grid is filled first from the activity list cached in
 * AppPreferences, then, when a fetch runs, from the server, which also refreshes that cache. Both
 * sources pass through applySelectedActivities, which keeps only eligible items and marks which
 * are currently selected. Clear resets the radius and the selection; Apply posts the selected ids
 * and radius, then leaves the screen.
 */
package com.elbedex.wizapp.fragments.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.NearbyPreferenceAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.binding.FragmentPeopleFilterBinding;
import com.elbedex.wizapp.models.DetailResponse;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.uimodels.GridAutofitLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeopleFilterFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = PeopleFilterFragment.class.getSimpleName();
    private AppPreferences session;
    FragmentPeopleFilterBinding binding;
    List<GetProfileActivityDataModel> activities;
    private NearbyPreferenceAdapter adapter;
    /**
     * Radius held as a decimal string, with 8000 as the default that Clear restores and that
     * setupViews uses when the string is empty. The seek bar stores it offset by 25, so 8000 maps
     * to progress 7975.
     */
    String milesRadius = "8000";
    /**
     * Comma-separated activity ids, for example "3,7", read by applySelectedActivities to decide
     * which kept items stay marked; Clear sets it to empty.
     */
    String selectedActivityIds;

    /**
     * While true, the server list is requested on every load even when a cached list exists.
     */
    boolean fetchOnLoad = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPeopleFilterBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The session must exist before setupViews, which reads the cached activities and the user
        // id from it.
        session = new AppPreferences(getContext());
        setupViews(view);

        view.findViewById(R.id.ibback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(getActivity());
                // Going back pops the fragment without posting any filter event, so changes made
                // here are dropped.
                getFragmentManager().popBackStack();
            }
        });
    }

    private void setupViews(View view) {
        try {
            //getting screen width
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            binding.rvActivities.setLayoutManager(
                    new GridAutofitLayoutManager(getActivity(), (int) getResources().getDimension(R.dimen.value_110dp)));
            ProgressBar progressBarStarCast = (ProgressBar) view.findViewById(R.id.progressbarstarcast);
            // The adapter starts with the activities field, which stays null until a server
            // response arrives; rows reach the adapter later through applyPreferences.
            adapter = new NearbyPreferenceAdapter(getActivity(), activities, milesRadius);
            binding.rvActivities.setAdapter(adapter);
            view.findViewById(R.id.btnclear).setOnClickListener(this);
            view.findViewById(R.id.tvapply).setOnClickListener(this);
            try {

                if (TextUtils.isEmpty(milesRadius)) {
                    milesRadius = "8000";
                }
                binding.milesLayout.tvMiles.setText(getActivity().getString(R.string.txtmiles) + " : " + milesRadius);

                // Setting the progress is deferred to the seek bar's message queue. The stored
                // value is the radius minus 25, so a radius of 8000 gives progress 7975. A
                // non-numeric radius makes parseInt throw inside that runnable.
                binding.milesLayout.sbMiles.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.milesLayout.sbMiles.setProgress(Integer.parseInt(milesRadius) - 25);
                    }
                });

                binding.milesLayout.sbMiles.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Progress maps back by adding 25, so progress 0 means a radius of 25. The
                        // label and milesRadius are updated together on every change, whether it
                        // comes from the user or from code.
                        binding.milesLayout.tvMiles.setText(getActivity().getString(R.string.txtmiles) + " : " + (progress + 25));
                        milesRadius = "" + (progress + 25);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

            } catch (Exception e) {
            }


            // Cached activities are shown at once, so the grid is not empty while the network call
            // is in flight.
            List<GetProfileActivityDataModel> store_activities = session.getActivitiesList();
            if (store_activities != null && store_activities.size() != 0) {
                applySelectedActivities(store_activities);
            }


            boolean isNetwork = AppUtils.isNetworkAvailable(getActivity());
            // A fetch needs a network and either fetchOnLoad or an empty cache. Because
            // fetchOnLoad starts true, the size check is short-circuited and not evaluated on this
            // path.
            if (isNetwork && (fetchOnLoad || store_activities.size() == 0)) {
                progressBarStarCast.setVisibility(View.VISIBLE);
                // The session's user id is passed as both arguments of the request.
                ApiClient.getAuthenticatedApi().getActivity(session.getUserId(), session.getUserId())
                        .enqueue(new Callback<DetailResponse>() {
                            @Override
                            public void onResponse(Call<DetailResponse> call, Response<DetailResponse> response) {
                                try {
                                    progressBarStarCast.setVisibility(View.GONE);
                                    // Success is judged by the status inside the body, not by the
                                    // HTTP code. A missing body throws here and lands in the
                                    // catch, which shows the timeout snackbar.
                                    int statuscode = response.body().getStatus();
                                    if (AppConstants.HTTP_OK == statuscode) {
                                        // The fresh list replaces both the field and the stored
                                        // cache before it is filtered for display.
                                        activities = response.body().getData().getActivity();

                                        //save activities
                                        session.setActivitiesList(response.body().getData().getActivity());
                                        applySelectedActivities(activities);

                                    } else {
                                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // The snackbar is shown only while the fragment is still
                                    // attached to an activity.
                                    if (getActivity() != null) {
                                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<DetailResponse> call, Throwable t) {
                                progressBarStarCast.setVisibility(View.GONE);
                                if (getActivity() != null) {
                                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                                }
                            }
                        });
            } else {
                // When online but no fetch is needed, nothing is shown; the offline message
                // appears only without a network.
                if (!isNetwork) {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the list the grid displays and sets each item's selected flag from
     * selectedActivityIds. Items already flagged selected are always kept. Unflagged items are
     * kept only if their id is in the user's stored selected preferences. Example with
     * selectedActivityIds "5,9" and stored preferences [9]: flagged id 5 stays 1, flagged id 6
     * becomes 0, unflagged id 9 is kept as 1, and unflagged id 4 is dropped.
     */
    private void applySelectedActivities(List<GetProfileActivityDataModel> data) {

        List<GetProfileActivityDataModel> updated_prefs = new ArrayList<>();

        //checking user selected activities
        List<Integer> user_selected_pref = session.getStoredUserLoginDetail().getSelectedPreferences();

        // Split pieces stay strings, so activity ids are compared via String.valueOf; a null or
        // empty selectedActivityIds leaves this list empty, and every kept item is unmarked.
        ArrayList<String> userOwnselectedActivityIds = new ArrayList<>();
        //existing list
        if (!TextUtils.isEmpty(selectedActivityIds)) {
            userOwnselectedActivityIds.addAll(Arrays.asList(selectedActivityIds.split(",")));
        }


        for (int i = 0; i < data.size(); i++) {
            GetProfileActivityDataModel item = data.get(i);
            if (item.getSelected() == 1) { //already selected item
                if (userOwnselectedActivityIds.size() > 0 && userOwnselectedActivityIds.contains(String.valueOf(item.getActivity_id()))) {
                    item.setSelected(1);
                } else {
                    item.setSelected(0);
                }

                updated_prefs.add(item);
            } else {//not selected yet, check activity in his user_selected_pref shared

                // Without stored preferences, only the items already flagged selected reach the
                // grid.
                if (user_selected_pref != null && user_selected_pref.size() > 0) {
                    if (user_selected_pref.contains(item.getActivity_id())) {

                        if (userOwnselectedActivityIds.size() > 0 && userOwnselectedActivityIds.contains(String.valueOf(item.getActivity_id()))) {
                            item.setSelected(1);
                        } else {
                            item.setSelected(0);
                        }

                        updated_prefs.add(item);
                    }
                }

            }
        }
        // The adapter receives the filtered list together with the raw id string and the current
        // radius.
        adapter.applyPreferences(updated_prefs, selectedActivityIds, milesRadius, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnclear:
                milesRadius = "8000";
                selectedActivityIds = "";
                // Moving the seek bar to 7975 fires the change listener when the progress differs,
                // which rewrites the label and milesRadius.
                binding.milesLayout.sbMiles.setProgress(Integer.parseInt(milesRadius) - 25);
                adapter.resetSelection();
                break;

            case R.id.tvapply:
                // Ids are built from the adapter's current checks before they are read for the
                // event, so the posted ids match what is on screen.
                adapter.buildSelectedIds();
                // The "peoplenotifyfilter" tag lets subscribers tell this filter event apart from
                // other ContentItem posts; the radius goes as the miles string.
                EventBus.getDefault().post(new ContentItem("peoplenotifyfilter", adapter.getSelectedIds(), milesRadius));
                getFragmentManager().popBackStack();
                break;
        }
    }
}
