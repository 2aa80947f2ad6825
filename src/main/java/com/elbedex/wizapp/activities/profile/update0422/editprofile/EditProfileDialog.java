/*
 * Shows a user's profile in a bottom sheet dialog where name and bio are edited in place, while
 * photo, birthday and network edits and the final save are handed to the caller's
 * EditProfileListener. newInstance stores the user and listener in fields. onCreateView builds the
 * view model, posts that user into its profile LiveData and observes it, so populateProfile fills
 * the pager and editors whenever a value arrives. onResume asks the view model to load the profile
 * again. Text edits are written straight into the stored User object, and that object is what Save
 * passes back.
 */
package com.elbedex.wizapp.activities.profile.update0422.editprofile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.wizapp.activities.profile.widgets.ItemEditWithTitle;
import com.elbedex.wizapp.adapters.profile.ProfilePhotoAdapter;
import com.elbedex.wizapp.binding.EditUserProfileBinding;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.AddressUtils;
import com.elbedex.wizapp.utils.codec.DateUtils;
import com.elbedex.wizapp.utils.codec.NameSplitter;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.viewmodels.profile.EditProfileBottomSheetViewModel;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elbedex.SwiftSpar.R;

import java.util.Objects;

public class EditProfileDialog extends HiltBottomSheetFragment {
    private static final String TAG = EditProfileDialog.class.getSimpleName();


    EditUserProfileBinding binding;
    /**
     * Set only by newInstance; the name and bio editors write into this object and onSave passes
     * it on.
     */
    User user;
    AppPreferences photoLoader;
    EditProfileBottomSheetViewModel viewModel;
    EditProfileListener listener;
    ProfilePhotoAdapter photoAdapter;

    /**
     * Callbacks through which the sheet reports its actions; it saves nothing itself, and onSave
     * receives the same User the name and bio editors have been changing.
     */
    public interface EditProfileListener{
        void onSave(User user);

        void onEditPhotos();

        void onTopClick(View view);

        void onEditNetworks();

        void onClose();

        void onDismiss();
    }

    /**
     * Fills the name and bio editors from the stored user and writes each text change back into
     * it, so the object holds the edits even if the sheet is closed without saving. Nothing is
     * bound while the fragment has no activity.
     */
    private void bindListeners() {
        if(getActivity() == null)return;
        binding.ivAddPhoto.setOnClickListener(listener::onTopClick);
        binding.ivClose.setOnClickListener(this::onCloseClicked);
        binding.ivDone.setOnClickListener(this::onSaveClicked);
        binding.edtName.setData(
                com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty( user.getFirst_name(),user.getLast_name()),
                new ItemEditWithTitle.TextChangeListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The whole field text is split by NameSplitter.splitFirstWord; the pair's
                        // first part becomes the first name and its second part the last name,
                        // each passed through AppUtils.encodeText.
                        Pair<String,String> names = NameSplitter.splitFirstWord(String.valueOf(s));
                        user.setFirst_name(AppUtils.encodeText(names.first));
                        user.setLast_name(AppUtils.encodeText(names.second));
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

        binding.edtBio.setData(

                user.getUser_bio(),
                new ItemEditWithTitle.TextChangeListener() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every change replaces the bio with the encoded full text.
                        user.setUser_bio(AppUtils.encodeText(String.valueOf(s)));
                        Log.i(TAG, "onTextChanged: " +AppUtils.encodeText(String.valueOf(s)));
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
    }

    private void selectCurrentPhoto() {
        // With an empty image list no index is asked for and the pager keeps its default page.
        if(photoAdapter.getImages().size()>0){
            binding.vPagerProfileImage.setCurrentItem(AddressUtils.indexOfPrimary(photoAdapter.getImages()));
        }
    }

    private void setupDialogAndObserver() {
        getActivity();
        // Expanding on show makes the sheet open at full height rather than its peek height; the
        // cast assumes the dialog is a BottomSheetDialog.
        getDialog().setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        // The fragment is the lifecycle owner, so populateProfile gets the value posted in
        // onCreateView and each later value while the fragment is started.
        viewModel.getProfileLiveData().observe(EditProfileDialog.this, this::populateProfile);
    }

    private void onCloseClicked(View view) {
        listener.onClose();
    }

    private void onSaveClicked(View view) {
        listener.onSave(user);
    }

    private void onEditPhotosClicked(View view) {
        ViewAnimator.fadeIn(view);
        listener.onEditPhotos();
    }
    private void onEditNetworksClicked(View view) {
        ViewAnimator.fadeIn(view);
        listener.onEditNetworks();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        listener.onDismiss();
        dismissAndRemove();
    }

    // Fills the sheet with the loaded profile and wires up its editors.
    private void populateProfile(User user) {
        // The parameter shadows the field: the pager, who-am-I text and birthday use this observed
        // user, while bindListeners reads and edits the field set by newInstance. This runs again
        // for each emitted value, rebuilding the adapter and rebinding the editors.
        if(user == null)return;
        Log.i("UserProfileFragment", "showEditProfileDialog: ");
        photoAdapter = new ProfilePhotoAdapter(getActivity(),
                user.getUser_multiple_pics(),
                user.getUser_id(),
                "circular",
                "profile");
        binding.vPagerProfileImage.setAdapter(photoAdapter);
        selectCurrentPhoto();
        binding.edtName.getBinding().etContent.setMaxLines(1);
        binding.edtWhoAmI.setContent(user.getUser_networks()!=null?user.getUser_networks().getDescriptionString("@"):"");
        bindListeners();
        // The birth date is parsed as yyyy-MM-dd and shown as an ordinal date in the language held
        // by the preferences object.
        String date = DateUtils.formatOrdinalDate(user.getDob(),"yyyy-MM-dd", photoLoader.getSelectedLanguage());
        binding.edtBirthDay.setData(date,this::onEditPhotosClicked);
        binding.edtWhoAmI.setData(user.getUser_networks()!=null?user.getUser_networks().getDescriptionString("@"):""
                ,this::onEditNetworksClicked);
        // Dismissing the dialog reports onDismiss to the caller first, then calls
        // dismissAndRemove.
        Objects.requireNonNull(getDialog()).setOnDismissListener(this::onDialogDismissed);
    }


    /**
     * User and listener are kept in plain fields, not in the arguments bundle, so only this
     * instance has them; onCreate deals with a recreated one.
     */
    public static EditProfileDialog newInstance(User user, EditProfileListener listener) {
        EditProfileDialog editProfileDialog = new EditProfileDialog();
        editProfileDialog.user = user;
        editProfileDialog.listener = listener;
        return editProfileDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it sits in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.elbedex.SwiftSpar.R.style.fragmentDialogNoBg);
        // Recreated by the system (rotation, restored process), the sheet has lost its user and
        // listener and closes itself.
        if (listener == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        photoLoader = new AppPreferences(getActivity());
        binding = EditUserProfileBinding.inflate(inflater, container, false);
        // The view model gets the preferences as its session and is seeded with the user from
        // newInstance; postValue sets the value later on the main thread, and the observer added
        // next receives it once the fragment is started.
        viewModel = new ViewModelProvider(this).get(EditProfileBottomSheetViewModel.class);
        viewModel.setUserSession(photoLoader);
        viewModel.getProfileLiveData().postValue(user);
        setupDialogAndObserver();
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Hides the soft keyboard before the base dismissal runs.
        AppUtils.hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume; any value the view model emits reaches populateProfile through
        // the observer.
        viewModel.loadProfile();
    }
}
