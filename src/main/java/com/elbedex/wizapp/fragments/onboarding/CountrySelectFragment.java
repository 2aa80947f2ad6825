/*
 * Lets the user pick a country from a list that a search box filters, and sends the pick to the
 * server. The static fields hold the current pick across instances. The static block seeds them
 * from the CountryData entry whose code is "US", onViewCreated swaps in the stored user's
 * onboarding country code, and each row tap updates code, name and flag together and marks the row
 * in the adapter. Done checks for a network, then saveCountry sends the code and its name through
 * editProfile. On success it stores the returned user, posts "initialiseData" and pops the back
 * stack.
 */
package com.elbedex.wizapp.fragments.onboarding;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.timeslot.CountryListAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.Country;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.CountryData;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's country, picked from a searchable list and saved with Done. countryName and
 * selectedFlag hold the picked country (the United States until one is picked).
 */
public class CountrySelectFragment extends Fragment implements View.OnClickListener {

    /**
     * Public and static, so other screens can read the last pick without holding this fragment,
     * and the value outlives the fragment.
     */
    public static String countryName = "";
    public static int selectedFlag;
    /**
     * Pick state shared by the tap handler, the adapter's marked row and saveCountry. Being
     * static, it keeps the last pick when a new instance is created.
     */
    private static String selectedCode = "US";

    static {
        // Linear scan of CountryData.COUNTRIES. If no entry has code "US", countryName stays ""
        // and selectedFlag stays 0. If several match, the last one wins.
        for (Country country : CountryData.COUNTRIES) {
            if (country.getCountryCode().equals(selectedCode)) {
                countryName = country.getCountryName();
                selectedFlag = country.getFlagImage();
            }
        }
    }

    /**
     * The list the adapter currently shows. The tap handler indexes into it, so it must be the
     * same list last given to the adapter; onTextChanged keeps this true by reassigning it before
     * setCountries.
     */
    private List<Country> countries = new ArrayList<>();
    private CountryListAdapter countryAdapter;
    private AppPreferences appPreferences;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_country_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appPreferences = new AppPreferences(getActivity());
        progressDialog = AppUtils.createProgressDialog(getActivity());
        // A stored, non-empty onboarding country overrides the static code, so the list opens with
        // that country marked. Only selectedCode changes here; countryName and selectedFlag keep
        // their old values until a row is tapped.
        User user = appPreferences.getStoredUserLoginDetail();
        if (user != null && !TextUtils.isEmpty(user.getUser_onboarding_country())) {
            selectedCode = user.getUser_onboarding_country();
        }
        // A fresh ArrayList over the array's entries, so the filter's reassignments never touch
        // the CountryData.COUNTRIES array.
        countries = new ArrayList<>(Arrays.asList(CountryData.COUNTRIES));
        RecyclerView countriesView = view.findViewById(R.id.rcvCountries);
        countriesView.setLayoutManager(new LinearLayoutManager(getActivity()));
        countryAdapter = new CountryListAdapter(getActivity(), countries, selectedCode);
        countriesView.setAdapter(countryAdapter);
        countriesView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), countriesView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position counts within the filtered list, not the full array. After typing a
                // query, position 0 is the first country whose name contains it.
                Country country = countries.get(position);
                selectedCode = country.getCountryCode();
                // The name comes from AppUtils.getCountryName for the code, the same source that
                // the search and saveCountry use, not from the Country object.
                countryName = AppUtils.getCountryName(getActivity(), selectedCode);
                selectedFlag = country.getFlagImage();
                countryAdapter.setSelectedCode(selectedCode);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        ((EditText) view.findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed and lower-cased in Locale.ROOT, like the names below, so " IND " becomes
                // "ind" and matches regardless of case. An empty query is contained in every name,
                // which restores the full list.
                String query = s.toString().trim().toLowerCase(Locale.ROOT);
                // A new list rather than clearing the old one. It is assigned to the field so the
                // tap handler reads the same entries that the adapter shows.
                countries = new ArrayList<>();
                for (Country country : CountryData.COUNTRIES) {
                    if (AppUtils.getCountryName(getActivity(), country.getCountryCode()).toLowerCase(Locale.ROOT).contains(query)) {
                        countries.add(country);
                    }
                }
                countryAdapter.setCountries(countries);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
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
                AppUtils.hideKeyboard(getActivity());
                // Without a network nothing is sent, and the pick stays only in the static fields.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    saveCountry();
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                break;
        }
    }

    /**
     * The dialog is shown before the request, and each callback dismisses it before the attachment
     * check, so it closes even if the fragment was detached meanwhile.
     */
    private void saveCountry() {
        progressDialog.show();
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("user_id", ApiClient.toTextBody(String.valueOf(appPreferences.getUserId())));
        params.put("user_onboarding_country", ApiClient.toTextBody(selectedCode));
        params.put("user_country", ApiClient.toTextBody(AppUtils.getCountryName(getActivity(), selectedCode)));
        ApiClient.getAuthenticatedApi().editProfile(params).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                progressDialog.dismiss();
                // The fragment may have been detached while the request was in flight. getString,
                // getView and getFragmentManager need it attached, so the callback stops here.
                if (getActivity() == null) return;
                // Success needs a parsed body whose status equals AppConstants.HTTP_OK. A body
                // with another status shows the server's message, and a missing body shows the
                // timeout text.
                if (response.body() != null && response.body().getStatus() == AppConstants.HTTP_OK) {
                    appPreferences.setStoredUserLoginDetail(response.body().getData());
                    // Posted after the user is stored, so any subscriber to "initialiseData" reads
                    // the updated details.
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
                // Reached when no response arrived at all, such as on a network error; only the
                // generic timeout text is shown.
                if (getActivity() != null) AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }
}
