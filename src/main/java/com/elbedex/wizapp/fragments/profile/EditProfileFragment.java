/*
 * Edits the first name, last name and e-mail, prefilled from the AppPreferences user-details map.
 * The nullable editName decides three things that must stay in step: which section is shown, which
 * fields are validated and which fields are sent. true means names only, false means e-mail only,
 * and null means both. On success the response is written to both the login-details store and the
 * stored user, "initialiseData" is posted and the back stack is popped.
 */
package com.elbedex.wizapp.fragments.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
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
 * Basic info: first and last name and e-mail. setEditName(true) shows only the name,
 * setEditName(false) only the e-mail; unset, both are shown. Done saves them with editProfile.
 */
public class EditProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Boxed so that null can mean both sections. Every test uses Boolean.TRUE.equals or
     * Boolean.FALSE.equals, so null is never unboxed.
     */
    private Boolean editName;
    private EditText firstNameInput, lastNameInput, emailInput;
    private AppPreferences appPreferences;
    private ProgressDialog progressDialog;

    /**
     * Must be called before the view is created, because onViewCreated reads it only then. It is
     * not kept in the arguments, so a recreated fragment starts with null and shows both sections.
     */
    public void setEditName(boolean editName) {
        this.editName = editName;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appPreferences = new AppPreferences(getActivity());
        progressDialog = AppUtils.createProgressDialog(getActivity());
        firstNameInput = view.findViewById(R.id.etFirstName);
        lastNameInput = view.findViewById(R.id.etLastName);
        emailInput = view.findViewById(R.id.etEmail);
        // Names pass through AppUtils.decodeText before display; the e-mail is shown as stored.
        firstNameInput.setText(AppUtils.decodeText(appPreferences.getUserDetailsMap().get("firstname")));
        lastNameInput.setText(AppUtils.decodeText(appPreferences.getUserDetailsMap().get("lastname")));
        emailInput.setText(appPreferences.getUserDetailsMap().get("email"));
        // The name section is hidden only when editName is false, and the e-mail section only when
        // it is true, so null shows both.
        view.findViewById(R.id.llName).setVisibility(Boolean.FALSE.equals(editName) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.llEmail).setVisibility(Boolean.TRUE.equals(editName) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.ibBack).setOnClickListener(this);
        view.findViewById(R.id.btnDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                AppUtils.hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
                break;

            case R.id.btnDone:
                // The first name is required unless only the e-mail is edited. The e-mail must
                // match Patterns.EMAIL_ADDRESS unless only the name is edited. The last name may
                // be empty.
                if (!Boolean.FALSE.equals(editName) && TextUtils.isEmpty(AppUtils.getText(firstNameInput))) {
                    firstNameInput.setError(getString(R.string.p_enter_first_name));
                } else if (!Boolean.TRUE.equals(editName) && !Patterns.EMAIL_ADDRESS.matcher(AppUtils.getText(emailInput)).matches()) {
                    emailInput.setError(getString(R.string.p_enter_valid_email));
                } else if (AppUtils.isNetworkAvailable(getActivity())) {
                    AppUtils.hideKeyboard(getActivity());
                    saveProfile();
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                break;
        }
    }

    private void saveProfile() {
        progressDialog.show();
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("user_id", ApiClient.toTextBody(String.valueOf(appPreferences.getUserId())));
        // Only the shown fields are sent. For example, with editName true the request carries
        // user_id, first_name and last_name but no email.
        if (!Boolean.FALSE.equals(editName)) {
            params.put("first_name", ApiClient.toTextBody(AppUtils.getText(firstNameInput)));
            params.put("last_name", ApiClient.toTextBody(AppUtils.getText(lastNameInput)));
        }
        if (!Boolean.TRUE.equals(editName)) {
            params.put("email", ApiClient.toTextBody(AppUtils.getText(emailInput)));
        }
        ApiClient.getAuthenticatedApi().editProfile(params).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                progressDialog.dismiss();
                // Stops if the fragment was detached during the request, because the rest needs
                // getView and getFragmentManager.
                if (getActivity() == null) return;
                if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK) {
                    User user = response.body().getData();
                    // Refreshes the login-details store. The display name is first and last name
                    // joined with no space, the picture is kept from the current details map, and
                    // two values are written as empty strings.
                    appPreferences.saveUserLoginDetails(user.getFirst_name() + user.getLast_name(), user.getFirst_name(),
                            user.getLast_name(), user.getEmail(), user.getUser_id(), appPreferences.getUserDetailsMap().get("user_pic"),
                            "", "", user.getPassword(), user.getReset_password(), user.getTwitter_id(), user.getFacebook_id(),
                            user.getGoogle_id(), user.getGender(), user.getUser_lat(), user.getUser_long(), user.getType(),
                            user.getZipcode(), user.getDob(), user.getUser_org_paid(), user.getLevel(), user.getToken(),
                            user.getUser_created_on(), user.getFavourite_fans(), user.getFavourite_team_id(),
                            user.getIs_coach(), user.getPackage_bought(), user.getUser_multiple_pics());
                    // Also stores the whole user object, so both stores agree before
                    // "initialiseData" is posted.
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
                // Reached when no response arrived at all; only the generic timeout text is shown.
                if (getActivity() != null) AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }
}
