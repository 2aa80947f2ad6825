/*
 * Shows the details of a user passed in as JSON under the "data" argument and, once the user
 * confirms them, asks the server to send a one-time code to that user's email. initViews decodes
 * the user and wires the views after the view exists, and onClick routes the continue, cancel and
 * back buttons. requestOtp runs the request asynchronously. On a success status it passes the user
 * and the returned code as arguments to OtpConfirmationFragment, which replaces this screen in the
 * container; otherwise it shows the server's message. The user field is set in initViews and read
 * by requestOtp, so the view must be created before any click can be handled.
 */
package com.elbedex.wizapp.fragments.confirmation;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.MyApplication;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**This class gets the user's details as a json object in a bundle.
 * These details are populated on UI that asks user to confirm that the details are of his/her own and
 * with this user gets to confirm and press the continue button to get the otp.*/
public class AccountConfirmationFragment extends Fragment implements View.OnClickListener{

    /**
     * Decoded from the arguments in initViews; its email is used for the code request and it is
     * turned back into JSON for the next screen.
     */
    private User user;
    private Button continueButton;
    private ProgressBar progressBar;

    private void initViews(View view){

        // The arguments must hold a "data" string with the JSON of a User, otherwise decoding
        // fails before any view is set up.
        user = new Gson().fromJson(getArguments().getString("data"), User.class);
        SimpleDraweeView userAvatar = (SimpleDraweeView) view.findViewById(R.id.sdvImage);
        TextView userName = (TextView) view.findViewById(R.id.tvUserName);
        TextView wizappUser = (TextView) view.findViewById(R.id.tvSwiftSparUser);
        // The label joins the app name and the R.string.user text with one space.
        wizappUser.setText(getString(R.string.app_name)+" "+getString(R.string.user));
        TextView emailID = (TextView) view.findViewById(R.id.tvEmail);
        progressBar = view.findViewById(R.id.pbLoader);

        // Shown as first and last name separated by a space, e.g. "Ann" and "Lee" give "Ann Lee".
        userName.setText(user.getFirst_name()+" "+user.getLast_name());
        emailID.setText(user.getEmail());
        // The avatar address is the user's picture value appended to a fixed base address, and
        // SimpleDraweeView loads the image from it.
        userAvatar.setImageURI(Uri.parse("https://storage.example/app-media/"+user.getUser_pic()));

        continueButton = (Button) view.findViewById(R.id.btnContinue);
        // The fragment itself handles clicks for continue, cancel and back, and onClick tells them
        // apart by view id.
        continueButton.setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        view.findViewById(R.id.ibBack).setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account_confirmation,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must exist before initViews looks them up, so it runs here and not in
        // onCreateView.
        initViews(view);
    }

    /**This method is invoked from {@link #onClick(View)} if user has an active internet connectivity.
     * Response when success contains the OTP sent by server to user*/
    private void requestOtp(){
        // The button is hidden while the request is pending, so it cannot be tapped again, and the
        // spinner takes its place until a response or failure restores it.
        continueButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getAuthenticatedApi().forgotPasswordOtp(user.getEmail()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    continueButton.setVisibility(View.VISIBLE);
                    // Success is decided by the status field in the response body being
                    // AppConstants.HTTP_OK, not by the HTTP code alone.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        AppUtils.showMessage(getActivity(),getString(R.string.a_code_has_been_sent));
                        OtpConfirmationFragment next = new OtpConfirmationFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("data", new Gson().toJson(user));
                        // The code from the server goes along so the next screen can compare the
                        // user's entry with it.
                        bundle.putString("OTP", response.body().getData().getOtp());
                        next.setArguments(bundle);
                        AppUtils.replaceFragment(getFragmentManager(), next, "", R.id.flContainer, false, true, 1).commit();

                    } else {
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }
                }catch(Exception e){}

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                continueButton.setVisibility(View.VISIBLE);
                // getString needs an attached fragment, so the timeout message is shown only while
                // an activity is still present.
                if(getActivity()!= null) AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout),true);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnContinue:
                // The request is attempted only when a connection is reported; otherwise a
                // snackbar explains why nothing happened.
                if(AppUtils.isNetworkAvailable(MyApplication.getAppContext()))
                    requestOtp();
                else AppUtils.showSnackbar(getView(),getString(R.string.networknotavail), true);
                break;

            case R.id.ibBack:
            case R.id.tvCancel:
                // Back and cancel both pop the back stack, returning to the previous screen
                // without sending a request.
                getFragmentManager().popBackStack();
                break;
        }
    }
}
