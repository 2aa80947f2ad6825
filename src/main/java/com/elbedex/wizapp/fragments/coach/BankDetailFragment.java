/*
 * Lets a coach list, add, delete and set a default payout bank account. When the view is created,
 * it reads a country table from an app asset and builds the countries offered for the coach's
 * country from that country's supported currencies. It then fetches the coach's accounts from the
 * server. Adding an account validates the form, turns the details into a Stripe bank account token
 * and posts that token with the country code to the server; the returned account is appended to
 * the shared bankAccounts list that the adapter shows. Delete and set-default requests arrive as
 * EventBus ContentItem events whose kind is a position in that list, and availableCountries plus
 * selectedCountryIndex are shared by the form, the pickers and the submit path.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.BankAccountAdapter;
import com.elbedex.wizapp.adapters.CountryAdapter;
import com.elbedex.wizapp.adapters.PlayerNamesAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.AddBankAccountResponse;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.ApiStatusResponse;
import com.elbedex.wizapp.models.BankAccount2;
import com.elbedex.wizapp.models.BankAccountDetails;
import com.elbedex.wizapp.models.CoachProfile;
import com.elbedex.wizapp.models.CountrySpec;
import com.elbedex.wizapp.models.CountrySpecList;
import com.elbedex.wizapp.models.CurrencyList;
import com.elbedex.wizapp.models.DataListResponse2;
import com.elbedex.wizapp.utils.AnimationConstants;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.google.gson.Gson;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.BankAccount;
import com.stripe.android.model.Token;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for every button and row wired in initViews, dispatching by view id in onClick.
 * The add button is hidden whenever the account list holds exactly three entries.
 */
public class BankDetailFragment extends Fragment implements View.OnClickListener {

    private ImageButton addAccountButton, doneButton;
    private ProgressDialog progressDialog;
    private RelativeLayout bankCodeLayout, routingLayout, currencyLayout, bankDetailLayout, bankLayout, placeHolderLayout;
    /**
     * holderType is 1 for an individual and 2 for a company, and submitBankAccount maps it to
     * Stripe's strings. selectedCountryIndex points into availableCountries once initViews
     * finishes, but during the loop that scans the asset list it briefly holds an index into
     * countries instead.
     */
    private int holderType = 1, selectedCountryIndex = 0;
    private BankAccountAdapter bankAccountAdapter;
    private AppPreferences sessionManager;
    /**
     * countries holds every entry from the asset in file order. availableCountries is the sorted
     * subset shown in the picker; its entries are the same objects, some with their currency lists
     * replaced.
     */
    private List<CountrySpec> countries, availableCountries;
    /**
     * currency is the value sent to Stripe; it follows the chosen country's default until the
     * currency picker overrides it. source comes from the "from" argument, and "kyc" makes the
     * continue link appear. The three error strings are filled by updateFieldsForCountry, so
     * validation shows a message that matches the current field label.
     */
    private String currency = "", source = "", accountNumberError = "", routingError = "", bankCodeError = "";
    /**
     * Replaced by the server list in loadBankAccounts, then grown or shrunk in place by add and
     * delete; the positions carried by events index into it.
     */
    private List<BankAccount2> bankAccounts = new ArrayList<>();
    private TextView continueText, bankCodeLabel, accountNumberLabel, routingLabel, currencyText, countryText, holderTypeText, emptyText;
    private EditText accountHolderInput, routingInput, accountNumberInput, confirmAccountInput, bankCodeInput;
    private SwipeMenuRecyclerView bankAccountsList;
    /**
     * Read once in initViews to get the coach's country; later profile updates read and write
     * sessionManager directly.
     */
    private CoachProfile coachProfile;
    private String coachCountry = "";
    private List<String> supportedCurrencyCodes = new ArrayList<>();
    /**
     * Maps each country name to the same CountrySpec objects held in countries, so currency lists
     * set through the map also change the entries in countries.
     */
    private HashMap<String, CountrySpec> countriesByName = new HashMap<>();
    /**
     * Bank account currencies of the coach's own country; each non-null currency getter decides
     * which countries are added to availableCountries.
     */
    private CurrencyList supportedCurrencies;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bank_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view lookup, the country setup and the first server fetch happen here, once the
        // layout exists.
        initViews(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscription is removed only in onDestroy, so it outlives onStop. This check keeps a
        // later onStart from registering a second time, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart; once this runs, no further events reach the
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final ContentItem event) {
        if (event.name.equals("delete_bank_account")) {
            LayoutInflater inflater1 = LayoutInflater.from(requireActivity());
            View view1 = inflater1.inflate(R.layout.dialog_delete_feed, null);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(requireActivity());
            builder.setView(view1);
            TextView tvDeleteMsg = (TextView) view1.findViewById(R.id.tvDeleteMsg);
            TextView delete = (TextView) view1.findViewById(R.id.tvdelete);
            delete.setText(getString(R.string.confirm));
            tvDeleteMsg.setText(R.string.deletebankaccount);
// Add the buttons
            builder.setCancelable(true)
                    .setPositiveButton(getString(R.string.strok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Connectivity is checked when the user confirms, not when the dialog
                            // opened.
                            if (AppUtils.isNetworkAvailable(requireActivity())) {
                                // User clicked Delete button
                                deleteBankAccount(event.kind);
                            } else {
                                AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();
        } else if (event.name.equals("set_default_bank_account")) {
            // Only an account with status 0 can be made default. Tapping the account already
            // marked 1 does nothing, because setDefaultBankAccount gives the chosen account status
            // 1.
            if (bankAccounts.get(event.kind).getAccountStatus() == 0) {
                if (AppUtils.isNetworkAvailable(requireActivity())) {
                    setDefaultBankAccount(event.kind);
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
            }
        }
    }

    /**
     * Fetches the coach's accounts and rebuilds the list state. Both the empty and the non-empty
     * outcome close the add form and call resetForm, which reads availableCountries, so this must
     * run only after initViews has built that list.
     */
    private void loadBankAccounts() {
        progressDialog.show();
        Call<DataListResponse2> dataListResponse2Call = ApiClient.getAuthenticatedApi().getBankAccounts();
        // Retrofit on Android delivers these callbacks on the main thread, so the handlers can
        // touch views directly.
        dataListResponse2Call.enqueue(new Callback<DataListResponse2>() {
            @Override
            public void onResponse(Call<DataListResponse2> call, Response<DataListResponse2> response) {
                // Any exception while handling the reply, such as a missing body, is caught and
                // shown as the connection timeout message.
                try {
                    progressDialog.dismiss();
                    // A status other than HTTP_OK shows the server's message and leaves the list
                    // and form as they were.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        bankAccounts = response.body().getData();
                        if (bankAccounts != null && bankAccounts.size() == 0) {
                            placeHolderLayout.setVisibility(View.VISIBLE);
                        } else {
                            bankAccountAdapter.updateAccounts(bankAccounts);
                            if (source.equals("kyc")) {
                                continueText.setVisibility(View.VISIBLE);

                            }
                            // Copies the first account's Stripe account id into the coach profile
                            // kept in preferences.
                            CoachProfile profile = sessionManager.getCoachDetailData();
                            profile.setCoach_stripe_acct_id(response.body().getData().get(0).getStripeAccountId());
                            sessionManager.setCoachDetailData(profile);

                            // Exactly three accounts hide the add button; with fewer, its
                            // visibility is left unchanged.
                            if (bankAccounts.size() == 3) {
                                addAccountButton.setVisibility(View.GONE);
                            }
                            emptyText.setVisibility(View.GONE);
                            placeHolderLayout.setVisibility(View.GONE);
                        }
                        bankLayout.setVisibility(View.GONE);
                        doneButton.setVisibility(View.GONE);

                        resetForm();

                    } else {
                        AppUtils.showMessage(requireActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<DataListResponse2> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Wires views and listeners, builds countries and availableCountries from the asset, selects
     * the coach's country, then starts loadBankAccounts. Order matters: updateFieldsForCountry and
     * resetForm read availableCountries, and the adapter must exist before the fetch calls
     * updateAccounts on it.
     */
    void initViews(View rootView) {
        // getArguments() must be non-null here, since the "from" value is read without a check.
        source = getArguments().getString("from");
        sessionManager = new AppPreferences(getContext());
        coachProfile = sessionManager.getCoachDetailData();
        coachCountry = coachProfile.getCoach_country();
        emptyText = rootView.findViewById(R.id.tvEmpty);
        placeHolderLayout = rootView.findViewById(R.id.rl_place_holder);
        bankCodeLayout = rootView.findViewById(R.id.rlBankCode);
        routingLayout = rootView.findViewById(R.id.rlRouting);
        continueText = rootView.findViewById(R.id.tvContinue);
        bankCodeLabel = rootView.findViewById(R.id.txtBankCode);
        routingLabel = rootView.findViewById(R.id.txtRouting);
        accountNumberLabel = rootView.findViewById(R.id.txtAccountNumber);
        bankCodeInput = rootView.findViewById(R.id.etBankCode);
        progressDialog = AppUtils.createProgressDialog(getContext());
        currencyLayout = rootView.findViewById(R.id.rlCurrency);
        holderTypeText = rootView.findViewById(R.id.tvHolderType);
        bankAccountsList = rootView.findViewById(R.id.rcvBankAccounts);
        bankLayout = rootView.findViewById(R.id.rlBank);
        bankDetailLayout = rootView.findViewById(R.id.rlBankDetail);
        addAccountButton = rootView.findViewById(R.id.ibAddAccount);
        doneButton = rootView.findViewById(R.id.ibDone);
        countryText = rootView.findViewById(R.id.tvCountry);
        currencyText = rootView.findViewById(R.id.tvCurrency);
        accountHolderInput = rootView.findViewById(R.id.etAccountHolderName);
        routingInput = rootView.findViewById(R.id.etRouting);
        confirmAccountInput = rootView.findViewById(R.id.etConfirmAccount);
        accountNumberInput = rootView.findViewById(R.id.etAccountNumber);
        bankAccountsList.setItemAnimator(new DefaultItemAnimator());
        // Starts with no data; loadBankAccounts supplies the list through updateAccounts.
        bankAccountAdapter = new BankAccountAdapter(null, getContext());
        bankAccountsList.setAdapter(bankAccountAdapter);
        addAccountButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        currencyLayout.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        continueText.setOnClickListener(this);
        rootView.findViewById(R.id.ibCrossDetail).setOnClickListener(this);
        rootView.findViewById(R.id.ibBack).setOnClickListener(this);
        rootView.findViewById(R.id.rlCounrty).setOnClickListener(this);
        rootView.findViewById(R.id.rlAccountHolderType).setOnClickListener(this);
        try {
            // Reads the whole country_data.json asset into memory and parses it with Gson. An
            // IOException skips the rest of the country setup, but loadBankAccounts below still
            // runs.
            InputStream is = requireActivity().getAssets().open("country_data.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            countries = new Gson().fromJson(json, CountrySpecList.class).getData();
            // The labels first show the first country in the asset. resetForm, called once the
            // accounts load, switches them to the first entry of the sorted availableCountries.
            countryText.setText(countries.get(selectedCountryIndex).getCountryName());
            currencyText.setText(countries.get(selectedCountryIndex).getDefaultCurrency());
            currency = countries.get(selectedCountryIndex).getDefaultCurrency();

            // Indexes every country by name and records the currencies of the one whose name
            // equals the coach's country. The coach's country must be one of the asset names;
            // otherwise supportedCurrencies stays null and the currency getters below throw.
            for (int i = 0; i < countries.size(); i++) {
                countriesByName.put(countries.get(i).getCountryName(), countries.get(i));
                if (countries.get(i).getCountryName().equals(coachCountry)) {
                    selectedCountryIndex = i;
                    supportedCurrencies = countries.get(i).getSupportedBankAccountCurrencies();
                    supportedCurrencyCodes = countries.get(i).getSupported_currencies();
                }
            }

            availableCountries = new ArrayList<>();
            // Countries offered for a bank account depend on the currencies supported for the coach's country

            if (supportedCurrencies.getUsd() != null) {
                // Each currency adds countries by exact name, so the asset must contain every name
                // used here; a missing name makes the map lookup return null.
                availableCountries.add(countriesByName.get("United States"));
            }
            if (supportedCurrencies.getSgd() != null) {
                availableCountries.add(countriesByName.get("Singapore"));
            }
            if (supportedCurrencies.getNzd() != null) {
                availableCountries.add(countriesByName.get("New Zealand"));
            }
            if (supportedCurrencies.getJpy() != null) {
                availableCountries.add(countriesByName.get("Japan"));
            }
            if (supportedCurrencies.getHkd() != null) {
                availableCountries.add(countriesByName.get("Hong Kong"));
            }
            if (supportedCurrencies.getEur() != null) {
                List<CountrySpec> currentCountries = new ArrayList<>();
                CountrySpec eurCountry = new CountrySpec();
                //Austria
                addEurCountry("Austria");
                //Belgium
                addEurCountry("Belgium");

                //Switzerland both
                CountrySpec chCountry = countriesByName.get("Switzerland");
                // Countries marked both get a two-currency list, so the currency picker offers
                // their local currency and euro; for example, Switzerland offers chf and eur.
                List<String> swissCurrencies = new ArrayList<>();
                swissCurrencies.add("chf");
                swissCurrencies.add("eur");
                // setSupported_currencies replaces the list on the shared CountrySpec, so the
                // matching entry in countries changes too.
                chCountry.setSupported_currencies(swissCurrencies);
                availableCountries.add(chCountry);

                //Germany
                addEurCountry("Germany");
                //Denmark both
                CountrySpec dkCountry = countriesByName.get("Denmark");
                List<String> dkCurrencies = new ArrayList<>();
                dkCurrencies.add("dkk");
                dkCurrencies.add("eur");
                dkCountry.setSupported_currencies(dkCurrencies);
                availableCountries.add(dkCountry);

                //Spain
                addEurCountry("Spain");
                //Finland
                addEurCountry("Finland");
                //France
                addEurCountry("France");
                //United Kingdom both
                CountrySpec ukCountry = countriesByName.get("United Kingdom");
                List<String> uk_currencies = new ArrayList<>();
                uk_currencies.add("eur");
                uk_currencies.add("gbp");
                ukCountry.setSupported_currencies(uk_currencies);
                availableCountries.add(ukCountry);

                //Ireland
                addEurCountry("Ireland");
                //Italy
                addEurCountry("Italy");
                //Luxembourg
                addEurCountry("Luxembourg");
                //Netherlands
                addEurCountry("Netherlands");

                //Norway both
                CountrySpec noCountry = countriesByName.get("Norway");
                List<String> no_currencies = new ArrayList<>();
                no_currencies.add("nok");
                no_currencies.add("eur");
                noCountry.setSupported_currencies(no_currencies);
                availableCountries.add(noCountry);

                //Portugal
                addEurCountry("Portugal");

                //Sweden both
                CountrySpec swCountry = countriesByName.get("Sweden");
                List<String> sw_currencies = new ArrayList<>();
                sw_currencies.add("sek");
                sw_currencies.add("eur");
                swCountry.setSupported_currencies(sw_currencies);
                availableCountries.add(swCountry);
            }
            if (supportedCurrencies.getCad() != null) {
                availableCountries.add(countriesByName.get("Canada"));
            }
            if (supportedCurrencies.getAud() != null) {
                availableCountries.add(countriesByName.get("Australia"));
            }

            // Sorting by name, ignoring case, fixes the order shown in the country picker whatever
            // order the countries were added in above. Index 0, used by resetForm and
            // updateFieldsForCountry, is then the alphabetically first country.
            Collections.sort(availableCountries, new Comparator<CountrySpec>() {
                @Override
                public int compare(CountrySpec lhs, CountrySpec rhs) {
                    return lhs.getCountryName().compareToIgnoreCase(rhs.getCountryName());
                }
            });


            for (int i = 0; i < availableCountries.size(); i++) {
                if (!Collections.disjoint(availableCountries, availableCountries.get(i).getSupported_currencies())) {
                    List currencyList = new ArrayList(countries.get(i).getSupported_currencies());
                    currencyList.retainAll(availableCountries);
                    availableCountries.get(i).setSupported_currencies(currencyList);
                    availableCountries.get(i).setDefaultCurrency((String) currencyList.get(0));
                }
                // On the last pass only, the form is set up for index 0 and selectCoachCountry
                // looks up the coach's country in the sorted list. With an empty list the loop
                // body never runs.
                if (i == availableCountries.size() - 1) {
                    updateFieldsForCountry(0);
                    selectCoachCountry();

                }
            }
            // Runs whether or not the loop did, so the fields are always set for index 0;
            // availableCountries must hold at least one country here.
            updateFieldsForCountry(0);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Started last, so the country list that its success path resets from is already built.
        loadBankAccounts();
    }

    /**
     * Gives the named country a one-element currency list holding only "eur" and adds it to
     * availableCountries. The name must exist in countriesByName.
     */
    void addEurCountry(String countryName) {
        List<String> eurCurrencies = new ArrayList<>();
        CountrySpec currentCountry = countriesByName.get(countryName);
        eurCurrencies.add("eur");
        currentCountry.setSupported_currencies(eurCurrencies);
        availableCountries.add(currentCountry);
    }

    /**
     * Only ever shows layouts and overwrites labels, hints and error strings; it never hides
     * anything, so callers hide bankCodeLayout and routingLayout first when switching countries.
     * Checks run in a fixed order and a later match overwrites an earlier one. With both
     * AccountNumber and IBAN set to 1 the field reads IBAN, and with both BranchCode and
     * RoutingNumber set the routing field reads routing number. Fields whose flags are not 1 keep
     * their previous text.
     */
    void updateFieldsForCountry(int countryIndex) {
        BankAccountDetails details = availableCountries.get(countryIndex).getInfo_required();
        // A flag counts as required only when it equals exactly 1.
        if (details.getAccountNumber() == 1) {
            accountNumberLabel.setText(getString(R.string.accountnumber));
            accountNumberInput.setHint(getString(R.string.accountnumber));
            accountNumberError = getString(R.string.penteraccount);
        }
        // Bank code, clearing code and transit number all share the bank code input, so whichever
        // matches last gives its label.
        if (details.getBankCode() == 1) {
            bankCodeLabel.setText(getString(R.string.bankcode));
            bankCodeInput.setHint(getString(R.string.bankcode));
            bankCodeError = getString(R.string.penterbankcode);
            bankCodeLayout.setVisibility(View.VISIBLE);
        }
        // Branch code, BSB, institution number and routing number all share the routing input, so
        // only one of these labels ends up shown there.
        if (details.getBranchCode() == 1) {
            routingLabel.setText(getString(R.string.branchcode));
            routingInput.setHint(getString(R.string.branchcode));
            routingError = getString(R.string.penterbranchcode);
            routingLayout.setVisibility(View.VISIBLE);
        }
        if (details.getBSB() == 1) {
            routingLabel.setText(getString(R.string.bsb));
            routingInput.setHint(getString(R.string.bsb));
            routingError = getString(R.string.penterbsbcode);
            routingLayout.setVisibility(View.VISIBLE);
        }
        if (details.getClearingCode() == 1) {
            bankCodeLabel.setText(getString(R.string.clearingcode));
            bankCodeInput.setHint(getString(R.string.clearingcode));
            bankCodeError = getString(R.string.penterclearingcode);
            bankCodeLayout.setVisibility(View.VISIBLE);
        }
        if (details.getIBAN() == 1) {
            accountNumberLabel.setText(getString(R.string.iban));
            accountNumberInput.setHint(getString(R.string.iban));
            accountNumberError = getString(R.string.penteriban);
        }
        if (details.getInstitutionNumber() == 1) {
            routingLabel.setText(getString(R.string.institutionnumber));
            routingInput.setHint(getString(R.string.institutionnumber));
            routingError = getString(R.string.penterinstitute);
            routingLayout.setVisibility(View.VISIBLE);
        }
        if (details.getRoutingNumber() == 1) {
            routingLabel.setText(getString(R.string.routingnumber));
            routingInput.setHint(getString(R.string.routingnumber));
            routingError = getString(R.string.penterrouting);
            routingLayout.setVisibility(View.VISIBLE);
        }
        if (details.getTransitNumber() == 1) {
            bankCodeLabel.setText(getString(R.string.transitnumber));
            bankCodeInput.setHint(getString(R.string.transitnumber));
            bankCodeError = getString(R.string.pentertransit);
            bankCodeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the coach's country in the sorted availableCountries by exact name and stores its
     * index and currencies. If no name matches, both fields keep their values. A later resetForm
     * sets the index back to 0.
     */
    void selectCoachCountry() {
        for (int i = 0; i < availableCountries.size(); i++) {
            if (availableCountries.get(i).getCountryName().equals(coachCountry)) {
                selectedCountryIndex = i;
                supportedCurrencies = availableCountries.get(i).getSupportedBankAccountCurrencies();
                break;
            }
        }
    }

    /**
     * Selects index 0 of availableCountries, so the list must not be empty. The optional layouts
     * and labels are set for that country; field errors are left as they are.
     */
    void resetForm() {
        holderType = 1;
        holderTypeText.setText("");
        selectedCountryIndex = 0;
        bankCodeInput.setText("");
        countryText.setText(availableCountries.get(selectedCountryIndex).getCountryName());
        currencyText.setText(availableCountries.get(selectedCountryIndex).getDefaultCurrency());

        currency = availableCountries.get(selectedCountryIndex).getDefaultCurrency();
        // Hidden first because updateFieldsForCountry can only make them visible.
        bankCodeLayout.setVisibility(View.GONE);
        routingLayout.setVisibility(View.GONE);
        updateFieldsForCountry(selectedCountryIndex);
        accountHolderInput.setText("");
        routingInput.setText("");
        confirmAccountInput.setText("");
        accountNumberInput.setText("");
    }

    @Override
    public void onClick(View v) {
        // Every clickable view registered in initViews lands here, and the id picks the action.
        switch (v.getId()) {
            // Opens an empty form and swaps the add button for the done button.
            case R.id.ibAddAccount:
                addAccountButton.setVisibility(View.GONE);
                doneButton.setVisibility(View.VISIBLE);
                bankLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                placeHolderLayout.setVisibility(View.GONE);
                resetForm();
                break;
            // Closing the form brings the add button back unless three accounts are already
            // listed.
            case R.id.ibCrossDetail:
                doneButton.setVisibility(View.GONE);
                if (bankAccounts == null || bankAccounts.size() == 0) {
                    addAccountButton.setVisibility(View.VISIBLE);

                } else {
                    if (bankAccounts.size() == 3) {
                        addAccountButton.setVisibility(View.GONE);
                    } else {
                        addAccountButton.setVisibility(View.VISIBLE);
                    }
                }
                // Animate the add button back with a rotation
                TranslateAnimation anim = new TranslateAnimation(AnimationConstants.minOffset, 0, AnimationConstants.maxDelay, 0);
                anim.setDuration(AnimationConstants.maxWidth);
                addAccountButton.setAnimation(anim);
                addAccountButton.animate().rotation(AnimationConstants.rotationDegrees).setDuration(AnimationConstants.maxWidth).start();
                bankLayout.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                resetForm();
                if (bankAccounts != null && bankAccounts.size() == 0) {
                    placeHolderLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.ibDone:
                // Fields are checked in order, and the first empty one gets its error and ends the
                // click. isShown is false when the field or a parent is hidden, so bank code and
                // routing are required only when the selected country made their layout visible.
                // For example, a country needing only an IBAN checks just the holder name and the
                // account field.
                if (AppUtils.getText(accountHolderInput).equals("")) {
                    accountHolderInput.setError(getString(R.string.penteraccountholder));
                    return;
                } else if (bankCodeInput.isShown() && AppUtils.getText(bankCodeInput).equals("")) {
                    bankCodeInput.setError(bankCodeError);
                    return;
                } else if (routingInput.isShown() && AppUtils.getText(routingInput).equals("")) {
                    routingInput.setError(routingError);
                    return;
                } else if (AppUtils.getText(accountNumberInput).equals("")) {
                    accountNumberInput.setError(accountNumberError);
                    return;
                } else {
                    // The network check runs only once every visible field is filled.
                    if (AppUtils.isNetworkAvailable(getContext())) {
                        submitBankAccount();
                    } else {
                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                    }
                }
                break;
            case R.id.rlCounrty:
                showCountryDialog();
                break;
            case R.id.rlCurrency:
                showCurrencyDialog();
                break;
            case R.id.rlAccountHolderType:
                showHolderTypeDialog();
                break;
            case R.id.ibBack:
                AppUtils.hideKeyboard(requireActivity());
                getFragmentManager().popBackStack();
                break;
            case R.id.tvContinue:
                // A stored KYC status of 1 goes to payouts; any other value goes to the KYC
                // screen.
                if (sessionManager.getCoachDetailData().getStripe_acct_kyc_status() == 1) {
                    AppUtils.replaceFragment(getFragmentManager(), new PayoutsFragment(), "payout", R.id.rlmainlayout, false, true, 1).commit();
                } else {
                    AppUtils.replaceFragment(getFragmentManager(), new KycFragment(), "kyc", R.id.rlmainlayout, false, true, 1).commit();

                }
                break;
        }
    }

    /**
     * Lists availableCountries. Picking one replaces the country, resets currency to that
     * country's default, clears the account, routing and bank code inputs and their errors, and
     * reapplies the field rules. The holder name and holder type are kept.
     */
    void showCountryDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_select_your_team, null);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setView(view);
        final TextView tvHead = (TextView) view.findViewById(R.id.tvHead);
        tvHead.setText(getString(R.string.selectcountry));
        RecyclerView.LayoutManager teamLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        final RecyclerView sheduleRecycler = (RecyclerView) view.findViewById(R.id.linkupsrecycler);
        sheduleRecycler.setItemAnimator(new DefaultItemAnimator());
        sheduleRecycler.setLayoutManager(teamLayoutManager);
        CountryAdapter teamAdapter = new CountryAdapter(availableCountries, requireActivity());
        sheduleRecycler.setAdapter(teamAdapter);
        sheduleRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), sheduleRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                countryText.setText(availableCountries.get(position).getCountryName());
                currencyText.setText(availableCountries.get(position).getDefaultCurrency());
                selectedCountryIndex = position;
                currency = availableCountries.get(position).getDefaultCurrency();
                // Hidden before updateFieldsForCountry so that a field used by the previous
                // country does not stay visible.
                bankCodeLayout.setVisibility(View.GONE);
                routingLayout.setVisibility(View.GONE);
                routingInput.setError(null);
                bankCodeInput.setError(null);

                accountNumberInput.setError(null);
                accountNumberInput.setText(null);
                routingInput.setText(null);
                bankCodeInput.setText(null);
                updateFieldsForCountry(position);
                dialog.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        dialog.show();
    }

    /**
     * Offers the currencies of the currently selected country; an entry given chf and eur above
     * shows both. The choice overwrites currency until another country is picked.
     */
    void showCurrencyDialog() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_select_your_team, null);
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setView(view);
        final TextView tvHead = (TextView) view.findViewById(R.id.tvHead);
        tvHead.setText(getString(R.string.selectcurrency));
        RecyclerView.LayoutManager teamLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        final RecyclerView sheduleRecycler = (RecyclerView) view.findViewById(R.id.linkupsrecycler);
        sheduleRecycler.setItemAnimator(new DefaultItemAnimator());
        sheduleRecycler.setLayoutManager(teamLayoutManager);
        // A new list is filled, so the CountrySpec's own list is not handed to the adapter.
        List currencyNames = new ArrayList();
        availableCountries.get(selectedCountryIndex).getSupportedBankAccountCurrencies();
        currencyNames.addAll(availableCountries.get(selectedCountryIndex).getSupported_currencies());
        PlayerNamesAdapter teamAdapter = new PlayerNamesAdapter(currencyNames, getContext());
        sheduleRecycler.setAdapter(teamAdapter);
        sheduleRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), sheduleRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                currency = (String) currencyNames.get(position);
                currencyText.setText(currency);
                dialog.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        dialog.show();
    }

    /**
     * Opens a full-screen dialog with two choices. The tick shown on open reflects the current
     * holderType, and either button sets holderType, updates the label and closes the dialog.
     */
    public void showHolderTypeDialog() {
        Dialog dialog = new Dialog(requireActivity());
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_account_holder_type);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        Button indivual = dialog.findViewById(R.id.btnIndividual);
        Button company = dialog.findViewById(R.id.btnCompany);
        final ImageView individualTick = dialog.findViewById(R.id.ivTick1);
        final ImageView companyTick = dialog.findViewById(R.id.ivTick2);
        if (holderType == 1) {
            individualTick.setVisibility(View.VISIBLE);
            companyTick.setVisibility(View.GONE);
        } else {
            individualTick.setVisibility(View.GONE);
            companyTick.setVisibility(View.VISIBLE);
        }
        indivual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holderType = 1;
                holderTypeText.setText(getString(R.string.individual));
                individualTick.setVisibility(View.VISIBLE);
                companyTick.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });
        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holderType = 2;
                holderTypeText.setText(getString(R.string.company));
                individualTick.setVisibility(View.GONE);
                companyTick.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds a Stripe bank account from the form and asks Stripe for a token asynchronously. On
     * success it hands the token id to addBankAccount, so the progress dialog shown here stays up
     * across both calls until the server answers or Stripe fails.
     */
    void submitBankAccount() {
        // This local variable shadows the field. A field value of 2 becomes "company"; any other
        // value becomes "individual".
        String holderType = "individual";

        if (this.holderType == 2) {
            holderType = "company";
        }
        progressDialog.show();
        Stripe stripe = new Stripe(getContext(), getString(R.string.stripe_public_key));

        String accountNumber, routingNumber, bankCode;
        accountNumber = AppUtils.getText(accountNumberInput);
        routingNumber = AppUtils.getText(routingInput);
        bankCode = AppUtils.getText(bankCodeInput);

        // These countries expect the bank code in front of the routing number
        String selectedCountryID = availableCountries.get(selectedCountryIndex).getId();
        // For CA, HK or SG the bank code and routing input are joined with a dash; for example,
        // bank code 123 and routing 45678 become 123-45678. Other countries, apart from JP below,
        // send the routing input unchanged.
        if (selectedCountryID.equals("CA") || selectedCountryID.equals("HK") || selectedCountryID.equals("SG")) {
            routingNumber = bankCode + "-" + routingNumber;
        }
        //Japan
        if (selectedCountryID.equals("JP")) {
            // Joined with nothing between, so bank code 0001 and routing 123 become 0001123.
            routingNumber = bankCode + routingNumber;
        }

        // The country code and currency come from the current selection; currency reflects the
        // last country pick or currency pick, whichever came later.
        BankAccount bankAccount = new BankAccount(accountNumber, availableCountries.get(selectedCountryIndex).getId(), currency, routingNumber);
        bankAccount.setAccountHolderName(AppUtils.getText(accountHolderInput));
        bankAccount.setAccountHolderType(holderType);
        stripe.createBankAccountToken(
                bankAccount,
                new TokenCallback() {
                    @Override
                    public void onSuccess(Token token) {
                        addBankAccount(token.getId());
                    }

                    @Override
                    public void onError(Exception error) {
                        // A token failure ends the flow here and shows Stripe's error message.
                        progressDialog.dismiss();
                        AppUtils.showSnackbar(getView(), error.getMessage(), true);

                    }
                }
        );
    }

    /**
     * Sends the token and the selected country's id; selectedCountryIndex is read when the token
     * arrives. On success the returned account is appended to bankAccounts, and the saved profile
     * is marked as having a bank and given the Stripe account id. The form then closes and resets.
     */
    private void addBankAccount(String token) {
        Call<AddBankAccountResponse> addBankDetailCall = ApiClient.getAuthenticatedApi().addBankDetail(availableCountries.get(selectedCountryIndex).getId(), token);
        addBankDetailCall.enqueue(new Callback<AddBankAccountResponse>() {
            @Override
            public void onResponse(Call<AddBankAccountResponse> call, Response<AddBankAccountResponse> response) {
                // Dismissed before parsing, so the dialog closes even when handling throws.
                progressDialog.dismiss();
                try {
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        bankAccounts.add(response.body().getData());

                        if (source.equals("kyc")) {
                            continueText.setVisibility(View.VISIBLE);
                        }
                        CoachProfile profile = sessionManager.getCoachDetailData();
                        profile.setIs_bank_added(1);
                        profile.setCoach_stripe_acct_id(response.body().getData().getStripeAccountId());
                        sessionManager.setCoachDetailData(profile);
                        // Reaching three accounts hides the add button; otherwise the button is
                        // shown again now that the form is closed.
                        if (bankAccounts.size() == 3) {
                            addAccountButton.setVisibility(View.GONE);
                        } else {
                            addAccountButton.setVisibility(View.VISIBLE);
                        }
                        bankAccountAdapter.updateAccounts(bankAccounts);
                        bankLayout.setVisibility(View.GONE);
                        doneButton.setVisibility(View.GONE);
                        resetForm();
                        AppUtils.hideKeyboard(requireActivity());

                    } else {
                        AppUtils.showMessage(requireActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<AddBankAccountResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });

    }

    /**
     * position is the list index from the event. The account id at that index is sent, and the
     * same index is removed from bankAccounts only after the server answers OK. An exception while
     * handling the reply is caught and nothing is shown.
     */
    void deleteBankAccount(final int position) {
        progressDialog.show();
        Call<ApiStatusResponse> deleteBankAccountCall = ApiClient.getAuthenticatedApi().deleteBankAccount(bankAccounts.get(position).getCoachAccountId());
        deleteBankAccountCall.enqueue(new Callback<ApiStatusResponse>() {
            @Override
            public void onResponse(Call<ApiStatusResponse> call, Response<ApiStatusResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        bankAccounts.remove(position);
                        bankAccountAdapter.updateAccounts(bankAccounts);

                        bankAccountAdapter = new BankAccountAdapter(bankAccounts, getContext());
                        bankAccountsList.setAdapter(bankAccountAdapter);
                        // Removing one account leaves fewer than three whenever the list held
                        // three or fewer, so the add button is shown again.
                        addAccountButton.setVisibility(View.VISIBLE);
                        if (bankAccounts.size() == 0) {
                            placeHolderLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                            placeHolderLayout.setVisibility(View.GONE);

                        }
                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ApiStatusResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Asks the server to make the account at position the default, then mirrors that locally:
     * every account gets status 0 and the chosen one gets 1, leaving a single account marked 1.
     */
    void setDefaultBankAccount(final int position) {
        progressDialog.show();
        Call<ApiResponse> responseCall1 = ApiClient.getAuthenticatedApi().updateBankAccount(bankAccounts.get(position).getCoachAccountId());
        responseCall1.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    progressDialog.dismiss();
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        if (bankAccounts != null && bankAccounts.size() != 0) {
                            for (int i = 0; i < bankAccounts.size(); i++) {
                                bankAccounts.get(i).setAccountStatus(0);
                            }
                        }
                        bankAccounts.get(position).setAccountStatus(1);
                        bankAccountAdapter.updateAccounts(bankAccounts);
                    } else {
                        AppUtils.showAlert(requireActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }


}
