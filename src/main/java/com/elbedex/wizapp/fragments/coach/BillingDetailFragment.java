/*
 * Shows the coach's billing history and upcoming subscription charge, and lets the invoice PDF of
 * a history row be downloaded and shared. onViewCreated calls initViews, which binds the views,
 * installs an empty adapter and starts loadBillingDetail. Its response swaps in an adapter holding
 * the history list and fills the price, period and next-date fields. An event-bus "createInvoice"
 * event stores the row position in selectedIndex. On API 23 and above it then goes through the
 * storage permission check in requestPermissions before downloadInvoice; older versions download
 * at once. The downloaded file is handed to an ACTION_SEND activity, and a RESULT_OK for that
 * request calls AppUtils.onInvoiceShared.
 */
package com.elbedex.wizapp.fragments.coach;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.BillingDetailsAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.ApiInterface;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.BillingRecord;
import com.elbedex.wizapp.models.ChargeResponse;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BillingDetailFragment extends Fragment  implements EasyPermissions.PermissionCallbacks {

    private RelativeLayout subscriptionLayout;
    private TextView priceText, nextDateText,monthText;
    private RecyclerView billingList;
    private BillingDetailsAdapter historyAdapter;
    private ProgressBar loader;
    private View rootView;
    private List<BillingRecord> historyItems;
    private ProgressDialog progressDialog;
    /**
     * Position in historyItems of the row whose invoice was asked for; -1 until the first
     * "createInvoice" event. requestPermissions reads it again when the library re-runs it after a
     * grant.
     */
    private int selectedIndex = -1;
    /**
     * Holds the most recent billing request; each loadBillingDetail call replaces it.
     */
    private Call<ChargeResponse> billingCall;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_billing_detail, container, false);
        return rootView;
    }

    /**
     * Runs from onViewCreated, so rootView is already inflated. The adapter starts with a null
     * list so the RecyclerView has an adapter before any data arrives.
     */
    void initViews() {

        progressDialog = AppUtils.createProgressDialog(getContext());
        subscriptionLayout = rootView.findViewById(R.id.rlSubscription);
        loader = rootView.findViewById(R.id.pbLoader);
        priceText = rootView.findViewById(R.id.tvPrice);
        nextDateText = rootView.findViewById(R.id.tvNextDate);
        monthText=rootView.findViewById(R.id.txtmonth);
        ImageButton backBtn = rootView.findViewById(R.id.ibBack);
        billingList = rootView.findViewById(R.id.rcvBillingDetail);
        billingList.setItemAnimator(new DefaultItemAnimator());
        historyAdapter = new BillingDetailsAdapter(getContext(), null, getFragmentManager());
        billingList.setAdapter(historyAdapter);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getFragmentManager().popBackStack();
            }
        });

        // Without a network no request is made, and the list stays on the empty adapter.
        if (AppUtils.isNetworkAvailable(getContext())) {
            loadBillingDetail(1);
        } else {
            AppUtils.showSnackbar(BillingDetailFragment.this.getView(), getString(R.string.networknotavail),
                    true);
        }
    }

    /**
     * A flag of 1 shows the loader before sending; any other value sends the same request without
     * showing it.
     */
    void loadBillingDetail(int flag) {

        if(flag==1) {

            loader.setVisibility(View.VISIBLE);
            billingCall = ApiClient.getAuthenticatedApi().getBillingDetail("", "");
        } else {

            billingCall = ApiClient.getAuthenticatedApi().getBillingDetail("", "");
        }

        billingCall.enqueue(new Callback<ChargeResponse>() {
            @Override
            public void onResponse(Call<ChargeResponse> call, Response<ChargeResponse> response) {
                // The loader is hidden before the body is read. Any exception while handling the
                // response, such as from a missing body, is caught and ignored, leaving the screen
                // as it was.
                try{

                    loader.setVisibility(View.GONE);
                    if (response.body().getStatus() == (AppConstants.HTTP_OK)) {
                        subscriptionLayout.setVisibility(View.VISIBLE);
                        historyItems = response.body().getData().getHistoryData();
                        if (historyItems != null) {

                            // A new adapter replaces the placeholder instead of updating it; a
                            // null history keeps the empty list.
                            historyAdapter = new BillingDetailsAdapter(getContext(), historyItems, getFragmentManager());
                            billingList.setAdapter(historyAdapter);
                        }

                        // The upcoming-charge fields are filled only when the status also equals
                        // "1"; otherwise the subscription section, just made visible, is hidden
                        // again.
                        if (response.body().getStatus().equals("1")) {
                            String month;
                            // Plan codes "1" to "4" become a suffix such as "/" plus the monthly
                            // string; any other code gives an empty suffix. A null plan makes the
                            // string switch throw, which the outer catch swallows.
                            switch (response.body().getData().getUpcomingData().getSubscription_plan()) {
                                case "1":
                                    month=("/"+getString(R.string.monthly));
                                    break;

                                case "2":
                                    month=("/"+getString(R.string.quarterly));
                                    break;

                                case "3":
                                    month=("/"+getString(R.string.semianually));
                                    break;

                                case "4":
                                    month=("/"+getString(R.string.yearly));
                                    break;

                                default:
                                    month="";
                                    break;


                            }

                            monthText.setText(month);
                            // If the date cannot be formatted, the next-date text keeps its
                            // previous value.
                            try {

                                nextDateText.setText(AppUtils.formatDate(response.body().getData().getUpcomingData().getPaymentDate()));
                            }catch (Exception ignored){}

                            String amount;

                            // The amount is in minor units and is divided as a float, so "1999"
                            // shows as "$19.99" and "2500" as "$25.0". The dollar sign is fixed
                            // for every currency.
                            amount="$"+Float.valueOf(response.body().getData().getUpcomingData().getAmount())/100;

                            priceText.setText(amount);
                        }

                        else {
                            subscriptionLayout.setVisibility(View.GONE);
                        }

                    } else {

                        AppUtils.showSnackbar(BillingDetailFragment.this.getView(), response.body().getMessage(),
                                true);
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Call<ChargeResponse> call, Throwable t) {
                loader.setVisibility(View.GONE);
                AppUtils.showSnackbar(BillingDetailFragment.this.getView(), getString(R.string.conn_timeout),
                        true);
            }
        });
    }

    //download pdf from the url
    @AfterPermissionGranted(5)
    private void requestPermissions(){
        // Request code 5 matches @AfterPermissionGranted(5), so after the user grants storage
        // access the library calls this method again and the download starts for selectedIndex.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(requireActivity(), perms)) {

            downloadInvoice(historyItems.get(selectedIndex).getBillingPdf());
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "Wizapp needs access to your Storage Permissions ",
                    5, perms);
        }
    }

    /**
     * The progress dialog is shown here and dismissed in both callbacks. A one-off Retrofit
     * instance is built for the receipt host, and the host prefix is stripped from the URL so the
     * remainder resolves as a relative path against that base.
     */
    void downloadInvoice(String url) {

        progressDialog.show();

        url = url.replace("https://pay.stripe.com/", "");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://pay.stripe.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface api = retrofit.create(ApiInterface.class);

        Call<ResponseBody> call = api.getReceiptPdf(url);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try{
                    progressDialog.dismiss();
                    // The file is shared only when writeResponseBodyToDisk reports success. It is
                    // then looked up as invoice.pdf in the swiftSpar folder of external storage.
                    if (AppUtils.writeResponseBodyToDisk(response.body())) {
                        String invoicePath = Environment.getExternalStorageDirectory() +
                                "/" + "swiftSpar";
                        String invoiceName = "invoice.pdf";
                        // Shared as a content URI of the app's FileProvider (res/xml/file_paths).
                        Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider",
                                new File(invoicePath, invoiceName));
                        Intent pdfOpenIntent = new Intent();
                        pdfOpenIntent.setAction(Intent.ACTION_SEND);
                        pdfOpenIntent.setType("application/pdf");
                        pdfOpenIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Request code 1 is the one onActivityResult checks.
                        startActivityForResult(pdfOpenIntent, 1);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(BillingDetailFragment.this.getView(), getString(R.string.conn_timeout),
                        true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK for the share request counts as a shared invoice.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            AppUtils.onInvoiceShared();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and re-run the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //-----------------------------event bus------------------------------//
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {

        // event.kind is used directly as the index into historyItems.
        if (event.name.equals("createInvoice")) {

            selectedIndex = event.kind;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                requestPermissions();

            } else {

                // Below API 23 storage access is granted at install time, so no runtime check is
                // needed.
                downloadInvoice(historyItems.get(event.kind).getBillingPdf());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every stop, so the guard prevents a second registration.
        // Unregistering only in onDestroy means events still arrive while the fragment is stopped.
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
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app-settings dialog, with request code 123; an
        // ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again)).setPositiveButton(getString(R.string.txtsettings)).
                    setNegativeButton(getString(R.string.cancel)).setRequestCode(123).build().show();
        }

    }
}
