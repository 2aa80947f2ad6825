/*
 * Edits the career details of the User passed in the launch intent: title, employment type,
 * company, location and the share flag. onCreate posts that User into the view model's LiveData
 * and then registers observers, so updateUserData fills the fields once the post is delivered.
 * Some edits write straight into userNetwork; others go through saveUserNetwork, which reposts the
 * whole User and so runs updateUserData again. The done icon hands saving to the view model and
 * finishes on either outcome, while the close icon finishes without saving.
 */
package com.elbedex.wizapp.activities.profile.update0422;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.navigation.SelectCountryNavigator;
import com.elbedex.wizapp.activities.profile.update0422.dialogs.ProfileDialogs;
import com.elbedex.wizapp.activities.profile.update0422.dialogs.StringResIds;
import com.elbedex.wizapp.binding.WhoAmIBinding;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.models.preferences.CareerInfo;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.viewmodels.profile.WhoAmIViewModel;
import com.google.android.gms.common.util.Strings;
import com.google.android.material.color.MaterialColors;

public class WhoAmIActivity extends AppCompatActivity {
    private static final String TAG = WhoAmIActivity.class.getSimpleName();
    WhoAmIViewModel viewModel;
    WhoAmIBinding binding;
    AppPreferences activityHelper;
    /**
     * Holds the open employment dialog so that its selection callback can dismiss it.
     */
    Dialog dialog;
    /**
     * Working copy of the career data. updateUserData replaces it with the User's own instance,
     * and after that, edits change the object the User holds.
     */
    CareerInfo userNetwork = new CareerInfo();
    int selectedIndex = -1;


    private void setupTextWatchers() {

        // Title watchers
        binding.itemTitle.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Clears the error before every change; onTextChanged sets it again as needed.
                binding.itemTitle.editTextWrapper.setErrorEnabled(false);
                binding.itemTitle.editTextWrapper.setError("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                // Stores each keystroke without reposting, so typing does not run updateUserData
                // and reset the field under the cursor.
                userNetwork.setTitle(s.toString());
                if (hasTitle())
                    binding.itemTitle.editTextWrapper.setError("");
                else
                    binding.itemTitle.editTextWrapper.setError(getString(R.string.required_s));

                // The icon angle shows whether the field has text: 45 degrees for a non-blank
                // title, 0 for a blank one.
                ViewAnimator.rotateView(binding.itemTitle.addIcon, Strings.isEmptyOrWhitespace(userNetwork.getTitle()) ? 0f : 45f);
                // Keeps the done icon in step with the title, because a blank title disables
                // saving.
                updateSaveButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Title watchers

        // Employment Type watchers
        binding.itemEmploymentSchool.editText.setOnClickListener((View view) -> {
            showEmploymentDialog(view);
        });
        // Employment Type watchers

        // Company watchers
        binding.itemCompanySchool.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                userNetwork.setCompany(s.toString());
                ViewAnimator.rotateView(binding.itemCompanySchool.clearIcon, Strings.isEmptyOrWhitespace(userNetwork.getCompany()) ? 0f : 45f);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Company watchers

        // Location watchers
        binding.itemEditLocation.editText.setOnClickListener((v) -> {
            openCountryPicker(v);
        });
        // Location watchers

        // Switch watchers
        binding.itemShareNetwork.switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onShareToggled(buttonView, isChecked);
        });
        // Switch watchers

    }

    private void setupClickListeners() {
        // Close clicks

        binding.ivClose.setOnClickListener((v) -> {
            onCloseClicked(v);
        });
        // Close clicks

        // Save clicks
        binding.ivDone.setOnClickListener(v -> onDeleteClicked(v));
        // Save clicks

        // Cancel clicks
        binding.itemTitle.addIcon.setOnClickListener((v) -> {
            clearTitle(v);
        });
        // Cancel clicks

        // Employment Cancel clicks
        binding.itemEmploymentSchool.clearButton.setOnClickListener((v) -> {
            clearEmploymentType(v);
        });
        // Employment Cancel clicks

        // Company Cancel clicks
        binding.itemCompanySchool.clearIcon.setOnClickListener((v) -> {
            clearCompany(v);
        });
        // Company Cancel clicks

        // Location Cancel clicks
        binding.itemEditLocation.clearButton.setOnClickListener((v) -> {
            clearLocation(v);
        });
        // Location Cancel clicks
    }

    /**
     * The observers are registered before the listeners. The User posted in onCreate is only
     * delivered after onCreate returns, so its setText calls already reach the title and company
     * watchers.
     */
    private void setupObservers() {
        viewModel.getSavingState().observe(WhoAmIActivity.this, this::handleLoading);
        viewModel.getUserData().observe(this, this::updateUserData);

        setupTextWatchers();
        setupClickListeners();
    }

    private boolean hasTitle() {
        return !Strings.isEmptyOrWhitespace(userNetwork.getTitle());
    }

    private void showEmploymentDialog(View v) {
        ViewAnimator.fadeIn(binding.itemEmploymentSchool.editText);
        // Preselects the current employment type. The chosen value is written and reposted, and
        // then the dialog stored in the field is dismissed.
        dialog = ProfileDialogs.showSelectionDialog(this, StringResIds.stringIds, userNetwork.getEmploymentType(), new ProfileDialogs.SelectionListener() {
            @Override
            public void onSelected(DialogInterface dialog, int which, String value) {
                // The last entry clears the employment type
                if (which == StringResIds.stringIds.length - 1) {
                    userNetwork.setEmploymentType("");
                } else
                    userNetwork.setEmploymentType(value);

                saveUserNetwork();
                WhoAmIActivity.this.dialog.dismiss();
            }

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    private void openCountryPicker(View v) {
        ViewAnimator.fadeIn(binding.itemEditLocation.editText);
        // Request code 150 must match the check in onActivityResult, or the picked country is
        // ignored.
        SelectCountryNavigator.launch(this, userNetwork.getCompanyCountry(), "who_am_i", 150);
    }

    private void onShareToggled(CompoundButton buttonView, boolean isChecked) {
        // Stored as an int, 1 for shared and 0 for not, to match the == 1 test in updateUserData.
        userNetwork.setIsShareWithNetwork(isChecked ? 1 : 0);
        saveUserNetwork();
    }


    private void clearLocation(View v) {
        ViewAnimator.rotateView(binding.itemEditLocation.clearButton, 0f);
        // Clears the location and the country code; companyCountry is left as it is.
        userNetwork.setLocation("");
        userNetwork.setCompanyCountryCode("");
        saveUserNetwork();
    }

    private void onCloseClicked(View v) {
        ViewAnimator.fadeIn(binding.ivClose);
        finish();
    }

    /**
     * Finishes on both success and failure, so a failed save still closes the screen, and this
     * method shows no message.
     */
    private void onDeleteClicked(View v) {
        ViewAnimator.fadeIn(binding.ivDone);
        viewModel.saveUser(new WhoAmIViewModel.SaveListener() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFailed() {
                finish();
            }
        });
    }

    private void clearTitle(View v) {
        ViewAnimator.rotateView(binding.itemTitle.addIcon, 0f);
        userNetwork.setTitle("");
        // Setting empty text also fires the title watcher, which marks the field as required and
        // disables the done icon.
        binding.itemTitle.editText.setText("");
        saveUserNetwork();
    }

    private void clearEmploymentType(View v) {
        ViewAnimator.rotateView(binding.itemEmploymentSchool.clearButton, 0f);
        userNetwork.setEmploymentType("");
        saveUserNetwork();
    }

    private void clearCompany(View v) {
        ViewAnimator.rotateView(binding.itemCompanySchool.clearIcon, 0f);
        userNetwork.setCompanyOrSchool("");
        // Setting empty text also fires the company watcher, which calls setCompany with an empty
        // string and resets the icon.
        binding.itemCompanySchool.editText.setText("");
        saveUserNetwork();
    }


    /**
     * Shows or hides the shared progress indicator as the view model's saving state changes.
     */
    private void handleLoading(Boolean loading) {
        if (loading) {
            AppUtils.showProgress(this);
        } else {
            AppUtils.hideProgress();
        }
    }

    /**
     * Copies the posted User's career data into the views, and does nothing when the User or its
     * networks are null. Employment and location text is set only when non-blank, so a blank value
     * leaves whatever the field already shows.
     */
    private void updateUserData(User userData) {
        if (userData != null) {
            if (userData.getUser_networks() != null) {
                userNetwork = userData.getUser_networks();
                binding.itemTitle.editText.setText(userNetwork.getTitle());
                // Turns the error slot back on, since beforeTextChanged disables it on every edit.
                binding.itemTitle.editTextWrapper.setErrorEnabled(true);

                if (!Strings.isEmptyOrWhitespace(userNetwork.getEmploymentType()))
                    binding.itemEmploymentSchool.editText.setText(userNetwork.getEmploymentType());

                binding.itemCompanySchool.editText.setText(userNetwork.getCompanyOrSchool());

                if (!Strings.isEmptyOrWhitespace(userNetwork.getLocation()))
                    binding.itemEditLocation.editText.setText(userNetwork.getLocation());


                boolean isChecked = userNetwork.getIsShareWithNetwork() == 1;
                // Changes the switch only when it differs from the stored flag, so the views
                // follow each repost of the User.
                if (binding.itemShareNetwork.switchView.isChecked() != isChecked)
                    binding.itemShareNetwork.switchView.setChecked(isChecked);

                ViewAnimator.rotateView(binding.itemEmploymentSchool.clearButton, Strings.isEmptyOrWhitespace(userNetwork.getEmploymentType()) ? 0f : 45f);
                ViewAnimator.rotateView(binding.itemEditLocation.clearButton, Strings.isEmptyOrWhitespace(userNetwork.getLocation()) ? 0f : 45f);
            }
        }
    }


    /**
     * Puts userNetwork on the User the LiveData currently holds and posts it back. The post is
     * delivered later on the main thread and runs updateUserData, which redraws the fields. It
     * expects a User to be present already.
     */
    private void saveUserNetwork() {
        User logModel = viewModel.getUserData().getValue();
        logModel.setUser_networks(userNetwork);
        viewModel.getUserData().postValue(logModel);
    }

    private void updateSaveButton() {

        boolean enabled = hasTitle();
        binding.ivDone.setEnabled(enabled);
        // Reads the disabled tint from the theme attribute and falls back to gray when the
        // attribute cannot be resolved.
        int disabled_color = MaterialColors.getColor(WhoAmIActivity.this, R.attr.color_button_content_disabled, Color.GRAY);
        if (enabled) {
            binding.ivDone.setColorFilter(null);
        } else {
            binding.ivDone.setColorFilter(disabled_color);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Focus is read before super, because dispatching the touch may move focus to another
        // view.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);
        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int[] scrCoords = new int[2];
            w.getLocationOnScreen(scrCoords);
            // Converts screen coordinates into the coordinates of the view's parent, so they can
            // be compared with getLeft and getRight. Example: a view at screen x 100 with left 20
            // and a raw touch at 90 gives x = 90 + 20 - 100 = 10, which is below 20 and so outside
            // the view.
            float x = event.getRawX() + w.getLeft() - scrCoords[0];
            float y = event.getRawY() + w.getTop() - scrCoords[1];

            // Hide the keyboard when a touch ends outside the focused field
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom())) {

                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

            }
        }
        return ret;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only to results from the country picker (request 150) that carry data, and only
        // when the result code is 999.
        if (requestCode == 150 && data != null) {
            if (resultCode == 999) {
                userNetwork.setCompanyCountry(data.getStringExtra("selected_country"));
                userNetwork.setCompanyCountryCode(data.getStringExtra("selected_country_name"));
                saveUserNetwork();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper = new AppPreferences(this);
        binding = WhoAmIBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The view model is scoped to this activity and receives the preferences helper before the
        // User is posted.
        viewModel = new ViewModelProvider(this).get(WhoAmIViewModel.class);
        viewModel.attachSession(activityHelper);

        // Extract bundles
        User userData = (User) getIntent().getSerializableExtra("login_data_model");
        // Extract bundles

        viewModel.getUserData().postValue(userData);

        // We are ready to set up views
        setupObservers();
    }
}
