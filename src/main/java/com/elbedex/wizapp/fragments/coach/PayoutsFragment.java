/*
 * Shows the coach's available and pending balance and requests a payout of either the full
 * available amount or a typed amount. onViewCreated binds the views with the progress layout
 * visible, then calls loadBalance. Its response stores balance, and populateBalance derives the
 * fields that onClick and showSendSummary read: currency, availableAmount, pending totals and
 * accountLast4. "Get paid" converts the chosen amount to minor units (JPY excepted), checks it
 * against the available amount and passes it to submitPayment. An event-bus
 * "set_default_bank_account" event makes that account the default on the server, mirrors the
 * change locally and reselects the full amount.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.BankAccountAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.Balance;
import com.elbedex.wizapp.models.BankAccount2;
import com.elbedex.wizapp.models.CoachBalanceResponse;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayoutsFragment extends Fragment implements View.OnClickListener {

    private TextView totalAmountText, availBalanceText, totalAmount2Text, autoAmountText, autoAmountCurrencyText, otherCurrencyText, youAboutToSendText;
    private Button getPaidButton;
    private ImageView autoTickImage, otherTickImage;
    private EditText otherAmountEdit;
    private RelativeLayout autoAmountLayout, progressLayout, paymentFormLayout, editTextLayout;
    private BankAccountAdapter bankAccountAdapter;
    private ProgressDialog progressDialog;
    private Balance balance;
    /**
     * True while the full-amount row is chosen and false while the typed-amount row is; the two
     * option rows in onClick toggle it.
     */
    private boolean autoAmountSelected = true;
    /**
     * Replaced by the balance response's account list in populateBalance. The event handler and
     * setDefaultBankAccount index it by list position.
     */
    private List<BankAccount2> bankAccounts = new ArrayList<BankAccount2>();
    /**
     * Running sums of the negative and positive pending amounts. They are only added to and never
     * reset, so a second populateBalance call would add to the earlier totals.
     */
    private double pendingDebits = 0.0, pendingCredits = 0.0;
    /**
     * availableAmount stays empty until a balance loads, which "Get paid" checks for. It holds
     * main units with two decimals, such as "7.50", or whole yen for JPY. currency is the
     * upper-cased code of the first available entry, and accountLast4 is the default account's
     * last digits.
     */
    private String availableAmount = "", accountLast4 = "", currency = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_payouts, container, false);
        return v;

    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound first because the balance callback writes to them.
        initViews(view);
        loadBalance();

    }


    /**
     * The progress layout is hidden on every outcome. A null body (an HTTP error) shows the
     * connection message; any other exception while reading the body is caught and ignored.
     */
    private void loadBalance() {

         ApiClient.getAuthenticatedApi().
                 getCoachBalance().enqueue(new Callback<CoachBalanceResponse>() {
             @Override
             public void onResponse(Call<CoachBalanceResponse> call, Response<CoachBalanceResponse> response) {
                 try{
                     progressLayout.setVisibility(View.GONE);
                     if (response.body() == null) {
                         AppUtils.showSnackbar(PayoutsFragment.this.getView(), getString(R.string.conn_timeout),
                                 true);
                         return;
                     }
                     if (response.body().getStatus() == (AppConstants.HTTP_OK)) {
                         balance = response.body().getData();
                         populateBalance();

                     } else {

                         AppUtils.showSnackbar(PayoutsFragment.this.getView(), response.body().getMessage(),
                                 true);
                     }
                 }catch (Exception ignored){

                 }
             }

             @Override
             public void onFailure(Call<CoachBalanceResponse> call, Throwable t) {
                 progressLayout.setVisibility(View.GONE);
                 AppUtils.showSnackbar(PayoutsFragment.this.getView(), getString(R.string.conn_timeout),
                         true);
             }
         });


    }

    private void initViews(View view) {

        progressDialog = AppUtils.createProgressDialog(getContext());
        autoAmountLayout = view.findViewById(R.id.rlAutoAmount);
        progressLayout = view.findViewById(R.id.rlProgress);
        // Visible until loadBalance finishes, whichever way it ends.
        progressLayout.setVisibility(View.VISIBLE);
        RelativeLayout otherAmountLayout = view.findViewById(R.id.rlOtherAmount);
        paymentFormLayout = view.findViewById(R.id.rlPaymentForm);
        editTextLayout = view.findViewById(R.id.rlEditText);
        availBalanceText = view.findViewById(R.id.tvAvailBalance);
        totalAmountText = view.findViewById(R.id.tvTotalAmount);
        totalAmount2Text = view.findViewById(R.id.tvTotalAmount2);
        autoAmountText = view.findViewById(R.id.tvAutoAmount);
        autoAmountCurrencyText = view.findViewById(R.id.tvAutoAmountCurrency);
        otherCurrencyText = view.findViewById(R.id.tvOtherCurrency);
        youAboutToSendText = view.findViewById(R.id.tvYouAboutToSend);
        getPaidButton = view.findViewById(R.id.btnGetPaidNow);
        Button cancelButton = view.findViewById(R.id.btnCancel);
        getPaidButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        autoTickImage = view.findViewById(R.id.ivAutoTick);
        otherTickImage = view.findViewById(R.id.ivTickOther);
        otherAmountEdit = view.findViewById(R.id.etOtherAmount);
        autoAmountLayout.setOnClickListener(this);
        otherAmountLayout.setOnClickListener(this);
        view.findViewById(R.id.ibBack).setOnClickListener(this);

        RecyclerView bankAccountList = view.findViewById(R.id.rcvBankAccounts);
        bankAccountList.setItemAnimator(new DefaultItemAnimator());
        // Starts with no accounts; populateBalance fills it through updateAccounts.
        bankAccountAdapter = new BankAccountAdapter(null, getContext());
        bankAccountList.setAdapter(bankAccountAdapter);

        otherAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit refreshes the summary with the raw typed text, unformatted.
                showSendSummary( otherAmountEdit.getText().toString());
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnCancel:

                goBack();
                break;

            case R.id.btnGetPaidNow:

                // Without a loaded balance there is no amount to check or send.
                if (availableAmount.equals("")) {
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    return;
                }
                String chargeAmout = "";

                // chargeAmout is built in minor units as the string form of a double. JPY amounts
                // pass through unchanged; other currencies are multiplied by 100, so "12.50"
                // becomes "1250.0".
                if (autoAmountSelected) {

                    if(currency.equals("JPY")) {

                        chargeAmout = availableAmount;

                    } else {
                        chargeAmout = (Double.parseDouble(availableAmount) * 100) + "";
                    }
                } else {

                    // An empty typed amount flags the field and stops before any request.
                    if (otherAmountEdit.getText().toString().equals("")) {

                        otherAmountEdit.setError(getString(R.string.pentermanualamount));
                        return;

                    } else {

                        if(currency.equals("JPY")) {

                            chargeAmout = otherAmountEdit.getText().toString();
                        } else {

                            chargeAmout = (Double.parseDouble(otherAmountEdit.getText().toString()) * 100) + "";
                        }
                    }
                }

                // The limit is put in the same unit as chargeAmout so the comparison is like for
                // like. With availableAmount "7.50" the limit is 750.0: a charge of 800.0 is
                // refused, while 750.0 is allowed because only a larger amount fails.
                double allowableAmount = 0.0;

                if(currency.equals("JPY")) {

                    allowableAmount = Double.parseDouble(availableAmount);
                } else {

                    allowableAmount = Double.parseDouble(availableAmount) * 100;
                }


                if(Double.parseDouble(chargeAmout) > allowableAmount) {

                    AppUtils.showSnackbar(getView(), getString(R.string.amountshouldbeless),
                            true);
                } else {

                    submitPayment(chargeAmout, currency);
                }

                break;

            case R.id.rlAutoAmount:

                autoAmountSelected = true;
                autoTickImage.setImageResource(R.drawable.icon_check);
                otherTickImage.setImageResource(R.drawable.icon_unselected);
                editTextLayout.setVisibility(View.GONE);
                // Choosing the full amount (availableAmount, in the currency's main unit as the balance
                // showed it) clears any typed value and shows the full amount in the summary.
                otherAmountEdit.setText("");
                showSendSummary(availableAmount);
                AppUtils.hideKeyboard(requireActivity());
                break;

            case R.id.rlOtherAmount:

                autoAmountSelected = false;
                autoTickImage.setImageResource(R.drawable.icon_unselected);
                otherTickImage.setImageResource(R.drawable.icon_check);
                // Choosing the typed-amount row shows the input. The summary keeps its last text
                // until the input changes.
                editTextLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.ibBack:

                goBack();
                break;

        }
    }

    /**
     * popBackStack only queues the pop, so the count and entries read next still describe the
     * stack before this fragment leaves. If the entry three from the top is named "bank", two more
     * pops are queued; otherwise, if the entry two from the top is "kyc", one more is queued. With
     * fewer than three entries the lookup throws, the exception is swallowed, and only the first
     * pop happens.
     */
    private void goBack() {

        try{
            AppUtils.hideKeyboard(requireActivity());
            getFragmentManager().popBackStack();
            FragmentManager fm = getFragmentManager();
            int count = getFragmentManager().getBackStackEntryCount();
            String name = fm.getBackStackEntryAt(count - 2).getName();

            Log.e("name",name);

            String name2 = fm.getBackStackEntryAt(count - 3).getName();

            if(name2.equals("bank")){

                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
            }
            else if(name.equals("kyc"))
                getFragmentManager().popBackStack();

        }catch (Exception e){

        }
    }

    /**
     * The amount is rounded to whole minor units, so "1250.0" is sent as 1250 and "434.99999999999994"
     * (4.35 times 100 in floating point) as 435.
     */
    private void submitPayment(String paymentAmount, String currency) {

        int finalPayment = (int) Math.round(Double.parseDouble(paymentAmount));
        progressDialog.show();
        // The server receives the amount as whole minor units in string form, together with the
        // upper-cased currency code.
        HashMap<String, String> credentialsMap = new HashMap<>();
        credentialsMap.put("amount", finalPayment + "");
        credentialsMap.put("currency", currency);

        ApiClient.getAuthenticatedApi().
                performPayloadPayment(credentialsMap).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try{

                    progressDialog.dismiss();
                    // A response without a body (an HTTP error) shows the connection message.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(PayoutsFragment.this.getView(), getString(R.string.conn_timeout),
                                true);
                        return;
                    }
                    if(response.body().getStatus() == AppConstants.HTTP_OK) {

                        AppUtils.hideKeyboard(requireActivity());
                        // After a successful payout this screen is popped without reloading the
                        // balance.
                        getFragmentManager().popBackStack();

                    } else {

                        AppUtils.showSnackbar(PayoutsFragment.this.getView(), response.body().getMessage(),
                                true);
                    }
                }catch (Exception ignored){

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(PayoutsFragment.this.getView(), getString(R.string.conn_timeout),
                        true);
            }
        });
    }

    private void populateBalance() {

        // Currency and amounts are all taken from the first available entry, so the list must be
        // non-empty.
        currency = balance.getAvailable().get(0).getCurrency().toUpperCase();

        // Pending entries are split by sign: negatives into debits and the rest, including zero,
        // into credits.
        for(int i =0 ; i < balance.getPending().size(); i++) {

            if(balance.getPending().get(i).getAmount() < 0) {

                pendingDebits += balance.getPending().get(i).getAmount();
            } else{

                pendingCredits += balance.getPending().get(i).getAmount();
            }
        }

        // Debits are made positive; pending amounts of -250 and -100 sum to -350 and become 350.
        pendingDebits = Math.abs(pendingDebits);

        // JPY amounts have no minor unit; other currencies are in cents
        if(currency.equals("JPY")) {

            // Whether debits are subtracted depends only on the sign of the first pending entry.
            // Pending [-250, 500] subtracts 250, while [500, -250] subtracts nothing.
            if (balance.getPending().get(0).getAmount() < 0) {

                availableAmount = "" + ((balance.getAvailable().get(0).getAmount() - pendingDebits));

            } else {

                availableAmount = (balance.getAvailable().get(0).getAmount()) + "";


            }
        } else {

            double value= 0.0;

            if(balance.getPending().get(0).getAmount() < 0) {

                // For example, 1000 - 250 minor units gives 750, shown below as "7.50".
                value = (balance.getAvailable().get(0).getAmount() - pendingDebits);
            } else {

                value  = balance.getAvailable().get(0).getAmount();
            }

            // Locale.US forces a "." decimal separator on any device locale, which
            // Double.parseDouble in onClick needs when it reads availableAmount back.
            value = value / 100;
            availableAmount = String.format(Locale.US, "%.2f", value);
        }

        bankAccounts = balance.getBankAccount();
        bankAccountAdapter.updateAccounts(bankAccounts);

        availBalanceText.setText (availableAmount + " " + balance.getAvailable().get(0).getCurrency().toUpperCase());

         // The pending totals are shown in main units for non-JPY currencies and printed as
         // doubles, so 350 minor units appears as "3.5".
         if(!currency.equals("JPY")) {

                pendingDebits = pendingDebits / 100;
                pendingCredits = pendingCredits / 100;
         }

         totalAmountText.setText(pendingDebits + " " + balance.getPending().get(0).getCurrency().toUpperCase()) ;

        totalAmount2Text.setText(pendingCredits + " " + balance.getPending().get(0).getCurrency().toUpperCase()) ;

        // The first account with status 1 supplies the digits shown in the summary; if none has
        // it, accountLast4 keeps its earlier value.
        for ( int i = 0 ; i < bankAccounts.size() ; i++) {

            if(bankAccounts.get(i).getAccountStatus() == 1) {

                accountLast4 = bankAccounts.get(i).getAccountLast4();
                break;
            }
        }
        showSendSummary(availableAmount);
        autoAmountText.setText(availableAmount);
        // Setting the text also fires the TextWatcher, which refreshes the summary again with the
        // same amount.
        otherAmountEdit.setText(availableAmount);
        autoAmountCurrencyText.setText(balance.getAvailable().get(0).getCurrency().toUpperCase());
        otherCurrencyText.setText(balance.getAvailable().get(0).getCurrency().toUpperCase());

        // The check uses the raw available amount, before pending debits are subtracted; only
        // exactly zero hides the payout controls.
        if(balance.getAvailable().get(0).getAmount() == 0) {

            getPaidButton.setVisibility(View.GONE);
            paymentFormLayout.setVisibility(View.GONE);
        }
    }

    private void showSendSummary(String amount) {

        String tempMessage = getString(R.string.youareabouttosend) + " " + amount + " " +
                getString(R.string.accountendingwith) + " XXXX " + accountLast4 ;
        youAboutToSendText.setText(tempMessage);
    }

    //--------------------Event bus-----------------------------//

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {

        // Only an account that is not already the default (status 0) triggers a request;
        // event.kind is its position in bankAccounts.
        if (event.name.equals("set_default_bank_account") &&
                bankAccounts.get(event.kind).getAccountStatus() == 0) {
            if (AppUtils.isNetworkAvailable(requireActivity())) {
                setDefaultBankAccount(event.kind);
            } else {
                AppUtils.showSnackbar(PayoutsFragment.this.getView(),
                        getString(R.string.networknotavail), true);
            }
        }
    }

    private void setDefaultBankAccount(final int position) {

        progressDialog.show();

        ApiClient.getAuthenticatedApi().
                updateBankAccount(bankAccounts.get(position).getCoachAccountId()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try{
                    progressDialog.dismiss();
                    // A response without a body (an HTTP error) shows the connection message.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(PayoutsFragment.this.getView(), getString(R.string.conn_timeout),
                                true);
                        return;
                    }
                    if(response.body().getStatus() == AppConstants.HTTP_OK) {

                        // After the server accepts the change, every local status is cleared and
                        // only the chosen account is set to 1. This keeps a single default in the
                        // list the adapter shows.
                        if(bankAccounts != null && bankAccounts.size() != 0) {

                            for ( int i = 0 ; i < bankAccounts.size() ; i++) {

                                bankAccounts.get(i).setAccountStatus(0);
                            }
                        }

                        accountLast4 = bankAccounts.get(position).getAccountLast4();
                        bankAccounts.get(position).setAccountStatus(1);

                        bankAccountAdapter.updateAccounts(bankAccounts);
                        // Simulating a tap on the full-amount row resets the selection and
                        // rebuilds the summary with the new account's digits.
                        autoAmountLayout.performClick();
                    } else {

                        // A rejection from the server is shown as an alert rather than a snackbar.
                        AppUtils.showAlert(requireActivity(),response.body().getMessage());
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(PayoutsFragment.this.getView(), getString(R.string.conn_timeout),
                        true);
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart repeats after every stop, so the guard prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        try{

            // The root view takes focus so that hardware back key events reach its key listener.
            // Only the key-up event goes through goBack and is consumed; other key events return
            // false and pass on. A null view throws here and is silently ignored.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
                    {
                        goBack();
                        return true;
                    }
                    return false;

                }});
        }catch (Exception e){

        }

    }

}
