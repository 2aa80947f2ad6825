/*
 * Shows an invoice or receipt in a WebView and lets the user share it as a PDF. The "url" and
 * "from" arguments choose what to load; "billing" URLs are shown through an embedded document
 * viewer. On API 23 and up, Send first obtains storage write permission through EasyPermissions.
 * The PDF is then downloaded with a separate Retrofit client, written to disk by AppUtils, and
 * offered through ACTION_SEND. A RESULT_OK return for request code 1 calls
 * AppUtils.onInvoiceShared.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiInterface;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShowInvoicesFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private WebView webView;
    private String invoiceUrl = "";
    private String sourceTag = "";
    private ProgressDialog progressDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when downloadInvoice starts the share intent.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                AppUtils.onInvoiceShared();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_show_invoices, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupViews(view);

    }

    void setupViews(View view) {
        progressDialog = AppUtils.createProgressDialog(getContext());

        ImageButton ibBack = view.findViewById(R.id.ibBack);
        ImageButton ibSend = view.findViewById(R.id.ibSend);

        ibBack.setOnClickListener(this);
        ibSend.setOnClickListener(this);

        webView = (WebView) view.findViewById(R.id.webview);


        // Both arguments must be present; sourceTag is compared with equals below, so a missing
        // "from" would fail there.
        invoiceUrl = getArguments().getString("url");
        sourceTag = getArguments().getString("from");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // This client is replaced by the one installed in setupWebView.
        webView.setWebChromeClient(new WebChromeClient());
        setupWebView();
        if (sourceTag.equals("billing")) {
            // The invoice URL is appended to a viewer URL so the PDF renders as a page inside the
            // WebView.
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + invoiceUrl);
        } else {
            webView.loadUrl(invoiceUrl);
        }

    }

    private void downloadInvoice(String url) {
        progressDialog.show();
        // Removes the host prefix so only the relative path remains, which Retrofit resolves
        // against the base URL set below.
        url = url.replace("https://pay.stripe.com/", "");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://pay.stripe.com/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        ApiInterface file = retrofit.create(ApiInterface.class);
        Call<ResponseBody> call = file.getReceiptPdf(url);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    progressDialog.dismiss();
                    // A response without a body (an HTTP error) shows the connection message.
                    if (response.body() == null) {
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                        return;
                    }
                    // If writing the file fails, nothing is shared and no message is shown.
                    if (AppUtils.writeResponseBodyToDisk(response.body())) {
                        // This path has to match where AppUtils.writeResponseBodyToDisk stores the
                        // file. It is shared as a content URI of the app's FileProvider (res/xml/file_paths).
                        Uri path = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider",
                                new File(Environment.getExternalStorageDirectory() + "/swiftSpar", "invoice.pdf"));
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("application/pdf");
                        intent.putExtra(Intent.EXTRA_STREAM, path);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Started for a result under code 1 so onActivityResult can react to the
                        // share.
                        startActivityForResult(intent, 1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    private void setupWebView() {

        webView.getSettings().setBuiltInZoomControls(true);

        // Replaces the plain WebChromeClient set in setupViews with one that shows load progress.
        webView.setWebChromeClient(new WebChromeClient() {
            // Created on the first progress callback and set back to null at 100%, so the next
            // page load opens a new dialog.
            private ProgressDialog mProgress;

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // A page still loading after the screen was destroyed shows nothing more.
                if (getActivity() == null) return;
                // The progress meter will automatically disappear when we reach 100%
                if (mProgress == null) {
                    mProgress = new ProgressDialog(getActivity());
                    mProgress.setCancelable(false);
                    mProgress.show();
                }

                // Shows the loading text followed by the percentage, for example 45%.
                mProgress.setMessage(getString(R.string.strloading) + " " + progress + "%");

                if (progress == 100) {
                    mProgress.dismiss();
                    mProgress = null;
                }
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url,
                                               boolean precomposed) {
            }


        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBack:
                getFragmentManager().popBackStack();
                break;
            case R.id.ibSend:
                // Before API 23 the storage permission is granted at install time, so the download
                // starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions();
                } else {
                    downloadInvoice(invoiceUrl);
                }
                break;
        }
    }

    /**
     * After request 5 is granted, EasyPermissions calls this method again; it then finds the
     * permission and starts the download. For that reason the download begins here rather than in
     * onPermissionsGranted.
     */
    @AfterPermissionGranted(5)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            downloadInvoice(invoiceUrl);

        } else {
            EasyPermissions.requestPermissions(this,
                    "Wizapp needs access to your Storage Permissions ",
                    5,
                    perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog, under request code 123; an ordinary
        // denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(ShowInvoicesFragment.this)
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setPositiveButton(getString(R.string.txtsettings))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(123).build().show();
        }
    }
}
