/*
 * Static helpers that open the profile dialogs: a subscribed confirmation, an edit-profile bottom
 * sheet, a centred profile card and a selection sheet. The card fills its views from the bundle's
 * user, picks the action button's label and visibility from that user's friend value, and forwards
 * button, close and dismiss events to a ProfileCardListener. The selection sheet turns string
 * resource ids into buttons, marks the one matching the initial value, and reports taps by index
 * and resolved label.
 */
package com.elbedex.wizapp.activities.profile.update0422.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.dialogs.DialogHelper;
import com.elbedex.wizapp.activities.profile.update0422.editprofile.EditProfileDialog;
import com.elbedex.wizapp.binding.ProfileDialogBinding;
import com.elbedex.wizapp.models.ActivityBundle;
import com.elbedex.wizapp.models.UserProfile2;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ImageLoader;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.dialogs.IosSheetDialog;

import java.util.Arrays;

public class ProfileDialogs {
    /**
     * One slot shared by every subscribed dialog. A later call overwrites it; each listener
     * dismisses only its own dialog.
     */
    private static AlertDialog activeDialog;

    /**
     * Passes an empty message; the returned dialog is also kept in activeDialog.
     */
    public static AlertDialog showSubscribedDialog(Activity activity) {
        return activeDialog = DialogHelper.showConfirm(activity,
                activity.getString(R.string.subscription_subscibed_title),
                "", activity.getString(R.string.okay),
                true,
                new DialogHelper.ConfirmListener() {
                    // Each callback dismisses the dialog it was given, not the shared field.
                    @Override
                    public void onPositive(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Builds the sheet through EditProfileDialog.newInstance, shows it under the tag "BottomSheet"
     * and returns it so the caller can keep a handle.
     */
    public static EditProfileDialog showProfileSheet(final FragmentActivity fragmentActivity,
                                                     final User profileModel,
                                                     final EditProfileDialog.EditProfileListener callback) {
        EditProfileDialog profileDialog = EditProfileDialog.newInstance(profileModel, callback);

        profileDialog.showWithTag(fragmentActivity, "BottomSheet");

        return profileDialog;
    }

    /**
     * Shows the card before returning; the caller's listener gets onClose and then onDismiss when
     * the close icon is tapped.
     */
    public static Dialog showProfileDialog(final Context activity, AppPreferences appPreferences, final ActivityBundle activityBundle, ProfileCardListener callback) {
        final Dialog dialog = new Dialog(activity);

        final ProfileDialogBinding binding = ProfileDialogBinding.inflate(LayoutInflater.from(activity));
        binding.getRoot().setBackgroundColor(activity.getColor(R.color.transparent));

        // The title feature must be requested before setContentView, or the window rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);

        final Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears FLAG_DIM_BEHIND and keeps every other flag.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(activity.getDrawable(R.color.transparent));

        // Full width and content height; the transparent root and window background let the
        // layout's own shape show.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final UserProfile2 profileModel = activityBundle.getUser();

        ImageLoader.loadImageWithPlaceholder(binding.ivProfilePic, profileModel.getUser_pic());

        // Names are joined first and decoded afterwards, so the codec sees the combined string.
        String name = com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(profileModel.getFirst_name(), profileModel.getLast_name());

        binding.tvName.setText(AppUtils.decodeText(name));

        // Viewing your own profile disables the button and leaves its visibility as inflated.
        if (appPreferences.getUserId() == profileModel.getUser_id()) {
            binding.btnAction.setText(activity.getString(R.string.this_is_your_profile));
            binding.btnAction.setEnabled(false);
            binding.btnAction.setClickable(false);
        } else {
            binding.btnAction.setEnabled(true);
            binding.btnAction.setClickable(true);
            // Friend 0 gives add_contact, any value below 3 other than 0 gives
            // view_profile_no_arrow, and 3 or more gives okay.
            binding.btnAction.setText(activity.getString(
                    profileModel.getFriend() == 0 ? R.string.add_contact : profileModel.getFriend() < 3 ? R.string.view_profile_no_arrow : R.string.okay
            ));
            // The button shows only for friend 0, 1 or 2; e.g. friend 3 sets the okay label but
            // hides the button.
            binding.btnAction.setVisibility(
                    Arrays.asList(new Integer[]{
                            0,
                            1,
                            2
                    }).contains(profileModel.getFriend()) ? View.VISIBLE : View.GONE
            );
        }

        binding.btnAction.setOnClickListener(v -> {
            ViewAnimator.bounceFadeIn(binding.btnAction);
            callback.onActionClick(binding.btnAction);
        });

        // dismiss() also fires the dismiss listener, so a close tap calls onClose then onDismiss.
        binding.ivClose.setOnClickListener(v -> {
            ViewAnimator.fadeIn(binding.ivClose);
            callback.onClose();
            dialog.dismiss();
        });

        // Because the dialog is cancelable, back or outside taps also reach onDismiss, without
        // onClose.
        dialog.setOnDismissListener(d -> callback.onDismiss());

        dialog.show();

        return dialog;
    }

    /**
     * initialValue must be non-null, since equals is called on it; the sheet is returned without
     * being shown.
     */
    public static IosSheetDialog showSelectionDialog(Activity activity,
                                                     @StringRes int[] stringIds,
                                                     String initialValue,
                                                     SelectionListener listener) {
        IosSheetDialog.SheetButton[] buttons = new IosSheetDialog.SheetButton[stringIds.length];

        for (int i = 0; i < stringIds.length; i++) {
            String label = activity.getString(stringIds[i]);
            // Only the button whose label text equals initialValue gets the check icon; 0 means no
            // icon.
            buttons[i] = new IosSheetDialog.SheetButton(
                    label,
                    initialValue.equals(label) ? R.drawable.ic_check_white : 0,
                    IosSheetDialog.SheetButton.COLOR_BLUE);
        }

        IosSheetDialog sheetDialog = new IosSheetDialog.IosSheetBuilder(activity)
                .setMessage(activity.getResources().getString(R.string.select_one))
                .setButtons(buttons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes stringIds, so the label is resolved again from the same id
                        // the button was built from.
                        listener.onSelected(dialog, which, activity.getString(stringIds[which]));
                    }
                })
                .build();

        sheetDialog.setOnDismissListener(dialog -> listener.onDismiss(dialog));

        return sheetDialog;
    }

    /**
     * onSelected receives the tapped index and its label; onDismiss is forwarded from the sheet's
     * dismiss listener.
     */
    public interface SelectionListener {
        void onSelected(DialogInterface dialog, int which, String label);

        void onDismiss(DialogInterface dialog);
    }

    /**
     * onActionClick fires only from the enabled action button; onClose comes from the close icon
     * and precedes onDismiss.
     */
    public interface ProfileCardListener {
        void onDismiss();

        void onActionClick(View v);

        void onClose();
    }
}
