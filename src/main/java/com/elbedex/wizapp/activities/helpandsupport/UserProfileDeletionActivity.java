/*
 * Deletes the user's account in steps. The confirm checkbox sets the view model's
 * deletionRequested flag, which recolours the delete button and gates it. Delete shows the first
 * deletion question sheet and then a yes/no sheet, and yes calls deleteProfile. On success,
 * removeAccount signs out of Facebook or Google when that login was used, and clearSession then
 * wipes stored preferences except the language and opens the result screen. onStart builds the
 * Google client that removeAccount signs out.
 */
package com.elbedex.wizapp.activities.helpandsupport;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.dialogs.DialogHelper;
import com.elbedex.wizapp.activities.dialogs.YesNoBottomSheetDialogFragment;
import com.elbedex.wizapp.activities.helpandsupport.dialog.HelpBottomSheetFragment;
import com.elbedex.wizapp.activities.helpandsupport.launcher.UserProfileDeletionResultLauncher;
import com.elbedex.wizapp.activities.helpandsupport.model.FaqCategory;
import com.elbedex.wizapp.activities.helpandsupport.launcher2.DeletionQuestionSheetLauncher;
import com.elbedex.wizapp.binding.ActivityUserProfileDeletionBinding;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.AddressUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.views.DebouncedClickListener;
import com.elbedex.wizapp.utils.views.PopupSheetFragment;
import com.elbedex.wizapp.viewmodels.helpandsupport.UserProfileDeletionViewModel;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UserProfileDeletionActivity extends AppCompatActivity
{
    private static final String TAG = UserProfileDeletionActivity.class.getSimpleName();

    /**
     * The Google client. onStart builds and connects a new one each time it runs for a Google
     * account, and onStop disconnects it.
     */
    private GoogleApiClient googleApiClient = null;

    /**
     * Created in setupViewModel. It is shown for the delete call and dismissed on both outcomes.
     */
    private ProgressDialog progressDialog;

    UserProfileDeletionViewModel viewModel;

    ActivityUserProfileDeletionBinding binding;

    AppPreferences session;

    /**
     * The sheet currently on screen. Each step dismisses it before the next sheet replaces it.
     */
    PopupSheetFragment activeDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        session = new AppPreferences(this);

        binding = ActivityUserProfileDeletionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewModel = new ViewModelProvider(this).get(UserProfileDeletionViewModel.class);
        // beginDeletion receives the session before any observer is attached.
        viewModel.beginDeletion(session);

        setupViewModel();
    }

    @Override
    protected void onStart()
    {
        // An empty google_id means no Google account, so no client is built here.
        if (!session.getUserDetailsMap().get("google_id").equals(""))
        {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

            googleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        // Disconnects the client that onStart last built, if any.
        if (googleApiClient != null)
        {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    private void setupViewModel()
    {
        progressDialog = AppUtils.createProgressDialog(this);
        viewModel.getDeletionInProgress().observe(this, this::updateProgressVisibility);
        viewModel.getDeletionRequested().observe(this, this::updateDeleteButtonBackground);

        setupListeners();
    }

    private void setupListeners()
    {
        binding.confirmCheckBox.setOnCheckedChangeListener(this::onConfirmCheckChanged);
        binding.cancelButton.setOnClickListener(this::onCancelClicked);
        binding.closeButton.setOnClickListener(this::onCloseClicked);
        binding.deleteButton.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                // Check to see if profile deletion has been requested
                if (!Boolean.TRUE.equals(viewModel.getDeletionRequested().getValue()))
                {
                    // Not checked to delete profile; nothing to do
                    return;
                }

                ViewAnimator.bounceFadeIn(binding.deleteButton);

                try
                {
                    // Only the first category is asked. A null or empty question list throws here,
                    // the exception is logged and an error message is shown.
                    FaqCategory category = viewModel.getDeletionQuestions().getValue().getContent().get(0);

                    // Display the dialog for the user to answer the question
                    activeDialog = DeletionQuestionSheetLauncher.showDeletionQuestion(UserProfileDeletionActivity.this, category, new HelpBottomSheetFragment.HelpSubmitListener()
                    {
                        @Override
                        public void onSubmit(FaqCategory category, List<String> answers)
                        {
                            List<Pair<String, String>> pairs = new ArrayList<>();
                            // The answers are joined with commas under the category code. For
                            // example, answers "a" and "b" for code "X" give the pair (X, "a,b").
                            pairs.add(new Pair<>(category.getCode(), com.elbedex.wizapp.utils.codec.AppUtils.joinWith(answers.iterator(), ",")));

                            Log.i(TAG, "onContinue: " + category.getCode() + "\n" + com.elbedex.wizapp.utils.codec.AppUtils.joinWith(answers.iterator(), ","));

                            activeDialog.dismissAndRemove();
                            activeDialog = DialogHelper.showYesNoSheet(UserProfileDeletionActivity.this, getString(R.string.are_you_sure_delete_profile), new YesNoBottomSheetDialogFragment.YesNoListener()
                            {
                                @Override
                                public void onYes()
                                {
                                    activeDialog.dismissAndRemove();
                                    // pairs is captured from onSubmit, so the answers reach
                                    // deleteProfile only when the user confirms with yes.
                                    deleteProfile(pairs);
                                }

                                @Override
                                public void onNo()
                                {
                                    activeDialog.dismissAndRemove();
                                }
                            });
                        }

                        @Override
                        public void onClose()
                        {
                            activeDialog.dismissAndRemove();
                        }
                    });
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Unable to show deletion question", e);
                    AppUtils.showErrorMessage(UserProfileDeletionActivity.this);
                }
            }
        });
    }

    private void deleteProfile(List<Pair<String, String>> pairs)
    {
        progressDialog.show();
        viewModel.deleteUser(pairs, new AddressUtils.ResultCallback2<Response<ApiResponse5>>()
        {
            @Override
            public void onSuccess(Response<ApiResponse5> response)
            {
                // Only success goes on to sign out and clear the session. On error the dialog
                // closes and the user stays on this screen.
                progressDialog.dismiss();
                removeAccount();
            }

            @Override
            public void onError(Throwable throwable)
            {
                progressDialog.dismiss();
            }
        });
    }

    private void onConfirmCheckChanged(CompoundButton button, boolean isChecked)
    {
        // postValue posts the update to the main thread, where the observer then recolours the
        // delete button.
        viewModel.getDeletionRequested().postValue(isChecked);
    }

    private void onCancelClicked(View view)
    {
        ViewAnimator.fadeIn(binding.cancelButton);
        finish();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    private void onCloseClicked(View view)
    {
        ViewAnimator.bounceFadeIn(binding.closeButton);
        finish();
    }

    private void updateProgressVisibility(Boolean inProgress)
    {
        // progressLayout follows deletionInProgress, which removeAccount sets around the Facebook
        // request.
        binding.progressLayout.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    private void updateDeleteButtonBackground(Boolean deletionRequested)
    {
        binding.deleteButton.setBackgroundResource(deletionRequested ? R.drawable.bg_button_round_ios_red : R.drawable.bg_button_round_ios_grey);
    }

    void clearSession()
    {

        // A failure while clearing purchases is only logged and does not stop the session from
        // being cleared.
        try
        {
            ((MyApplication) getApplicationContext()).getLogHelper().clearPurchases();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Keep the chosen language after clearing the stored session
        String selectedLanguage = session.getSelectedLanguage();
        session.clearPreferences();
        session = new AppPreferences(this);
        session.setSelectedLanguage(selectedLanguage);
        // Starts the result screen. This activity is not finished here.
        UserProfileDeletionResultLauncher.start(this);
    }

    void removeAccount()
    {
        ((MyApplication) getApplication()).notifyLogout();

        // Facebook logins first revoke permissions with a DELETE on /me/permissions/. The callback
        // runs whatever the response is: it resets the progress flag, logs out and clears the
        // session. With no current access token, none of that runs and the progress flag stays
        // true.
        if (session.getFbLogin() == 1)
        {
            viewModel.getDeletionInProgress().postValue(Boolean.TRUE);
            if (AccessToken.getCurrentAccessToken() != null)
            {
                GraphRequest graphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback()
                {
                    @Override
                    public void onCompleted(GraphResponse graphResponse)
                    {
                        viewModel.getDeletionInProgress().postValue(Boolean.FALSE);
                        session.setFbLogin(0);
                        com.facebook.login.LoginManager.getInstance().logOut();
                        clearSession();
                    }
                });
                graphRequest.executeAsync();
            }
        }
        else if (!session.getUserDetailsMap().get("google_id").equals(""))
        {
            // A Google account signs out through the client connected in onStart and clears the
            // session once sign-out reports a result. If that client is not connected, the session
            // is cleared directly.
            if (googleApiClient.isConnected())
            {
                Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>()
                {
                    @Override
                    public void onResult(Status status)
                    {
                        clearSession();
                    }
                });
            }
            else
            {
                clearSession();
            }
        }
        else
        {
            // Any other login only clears the session.
            clearSession();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }
}
