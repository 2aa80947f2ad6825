/*
 * Shows three gender radio buttons and keeps the pick, as the button's index in GENDER_BUTTONS, in
 * the shared OnBoardProcessActivity.onBoardData. onViewCreated checks the button for the current
 * selection, and every check change writes its index back, so during on-boarding the pick lives
 * only in onBoardData. In profile mode, Done rejects a missing pick, then saveGender sends the
 * index through editProfile. On success it refreshes both the login-details store and the stored
 * user, posts "initialiseData" and pops the back stack.
 */
package com.elbedex.wizapp.fragments.onboarding;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.onBoardProcess.OnBoardProcessActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gender: "0" male, "1" female, "2" unique; 4 in OnBoardProcessActivity.onBoardData means none
 * picked. In on-boarding the pick stays in onBoardData; with "from" = "profile" the top bar shows
 * and Done saves it.
 */
public class GenderFragment extends Fragment implements View.OnClickListener {

    /**
     * Order matters: the array index is the value written to onBoardData and sent as "gender", so
     * reordering these ids changes what is saved.
     */
    private static final int[] GENDER_BUTTONS = {R.id.rbMale, R.id.rbFemale, R.id.rbUnique};

    private AppPreferences appPreferences;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gender, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appPreferences = new AppPreferences(getActivity());
        progressDialog = AppUtils.createProgressDialog(getActivity());
        RadioGroup genderGroup = view.findViewById(R.id.rgGender);
        // Only indices 0 to 2 check a button; the none-picked value 4, or any value outside that
        // range, leaves the group unchecked.
        int selection = OnBoardProcessActivity.onBoardData.getGenderSelection();
        if (selection >= 0 && selection < GENDER_BUTTONS.length) {
            genderGroup.check(GENDER_BUTTONS[selection]);
        }
        // Registered after the initial check, so restoring the saved selection does not call the
        // listener.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its index. An id not in the array, such as -1 when
                // the group is cleared, leaves the selection unchanged.
                for (int i = 0; i < GENDER_BUTTONS.length; i++) {
                    if (GENDER_BUTTONS[i] == checkedId) {
                        OnBoardProcessActivity.onBoardData.setGenderSelection(i);
                    }
                }
            }
        });
        // Requires arguments to be set. Only in profile mode are back and Done wired; otherwise
        // the bar is hidden and these buttons get no click listener.
        if ("profile".equals(getArguments().getString("from"))) {
            view.findViewById(R.id.rlTop).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ibBack).setOnClickListener(this);
            view.findViewById(R.id.btnDone).setOnClickListener(this);
        } else {
            view.findViewById(R.id.rlTop).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                getFragmentManager().popBackStack();
                break;

            case R.id.btnDone:
                // The none-picked value 4 is at least 3, so pressing Done without a pick shows the
                // prompt instead of sending.
                if (OnBoardProcessActivity.onBoardData.getGenderSelection() >= GENDER_BUTTONS.length) {
                    AppUtils.showSnackbar(getView(), getString(R.string.pselectgender), true);
                } else if (AppUtils.isNetworkAvailable(getActivity())) {
                    saveGender();
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                break;
        }
    }

    private void saveGender() {
        progressDialog.show();
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("user_id", ApiClient.toTextBody(String.valueOf(appPreferences.getUserId())));
        // The index is sent as text; for example, female is sent as "1".
        params.put("gender", ApiClient.toTextBody(String.valueOf(OnBoardProcessActivity.onBoardData.getGenderSelection())));
        ApiClient.getAuthenticatedApi().editProfile(params).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                progressDialog.dismiss();
                // Stops if the fragment was detached during the request, because the rest needs
                // getView and getFragmentManager.
                if (getActivity() == null) return;
                if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK) {
                    User user = response.body().getData();
                    // Refreshes the separate login-details store from the response. The display
                    // name joins first and last name with no space, the picture comes from the
                    // current details map rather than the response, and two values are written as
                    // empty strings.
                    appPreferences.saveUserLoginDetails(user.getFirst_name() + user.getLast_name(), user.getFirst_name(),
                            user.getLast_name(), user.getEmail(), user.getUser_id(), appPreferences.getUserDetailsMap().get("user_pic"),
                            "", "", user.getPassword(), user.getReset_password(), user.getTwitter_id(), user.getFacebook_id(),
                            user.getGoogle_id(), user.getGender(), user.getUser_lat(), user.getUser_long(), user.getType(),
                            user.getZipcode(), user.getDob(), user.getUser_org_paid(), user.getLevel(), user.getToken(),
                            user.getUser_created_on(), user.getFavourite_fans(), user.getFavourite_team_id(),
                            user.getIs_coach(), user.getPackage_bought(), user.getUser_multiple_pics());
                    // Also stores the whole user object, so both stores hold the saved gender
                    // before "initialiseData" is posted.
                    appPreferences.setStoredUserLoginDetail(user);
                    EventBus.getDefault().post(new ContentItem("initialiseData"));
                    getFragmentManager().popBackStack();
                } else {
                    AppUtils.showSnackbar(getView(), response.body() != null ? response.body().getMessage()
                            : getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                progressDialog.dismiss();
                if (getActivity() != null) AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }
}
