/*
 * Builds the overflow menu for a group screen and the confirm dialog for unblocking a user.
 * createMenu picks item ids 2 to 8 from the model's group status, history flag, membership status,
 * report and mute flags and location fields, then hands clicks to the caller's listener.
 * showUnblockDialog shows the dialog at once; its positive button calls the unblock API and
 * reports the result through UnblockCallback, hiding the progress indicator on every path.
 */
package com.elbedex.wizapp.activities.profile.update0422.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.UserProfile2;
import com.elbedex.wizapp.utils.codec.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupMenuDialogs {
    public static PopupMenu createMenu(Context context, ActivityGroupDetailDataModel mGroupDataModel, View anchor, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popup = new PopupMenu(context, anchor);

        // With group status 0 or history set, the switch is skipped and only item 4 is added; the
        // navigate check below also fails then, so e.g. groupStatus 0 with status 1 yields a
        // one-item menu.
        if (mGroupDataModel.getGroupStatus() == 0 || mGroupDataModel.getHistory()) {
            // is_reported 0 shows the report label, any other value shows the reported label; the
            // id is 4 either way.
            popup.getMenu().add(0, 4, 0, mGroupDataModel.is_reported() == 0 ? context.getString(R.string.report_community) : context.getString(R.string.reported));
        } else {
            // Membership status picks the item set: 1 adds ids 2, 3, 5 and 7; 2 adds 2, 4, 5 and
            // 6; any other value adds 2 and 4.
            switch (mGroupDataModel.getStatus()) {
                case 1:
                    if (!mGroupDataModel.getHistory()) {
                        popup.getMenu().add(0, 2, 0, context.getString(R.string.share));
                        popup.getMenu().add(0, 3, 0, context.getString(R.string.stredit));
                        popup.getMenu().add(0, 5, 0, context.getString(R.string.leave_community));
                        if (mGroupDataModel.getGroupStatus() != 0) {
                            popup.getMenu().add(0, 7, 0, context.getString(R.string.delete_community));
                        }
                    }
                    break;
                case 2:
                    if (!mGroupDataModel.getHistory()) {
                        popup.getMenu().add(0, 2, 0, context.getString(R.string.share));
                        popup.getMenu().add(0, 4, 0, mGroupDataModel.is_reported() == 0 ? context.getString(R.string.report_community) : context.getString(R.string.reported));
                        popup.getMenu().add(0, 5, 0, context.getString(R.string.leave_community));
                        // Mute status 0 offers mute and any other value offers unmute, both under
                        // id 6.
                        if (mGroupDataModel.getMuteStatus() == 0) {
                            popup.getMenu().add(0, 6, 0, context.getString(R.string.mute));
                        } else {
                            popup.getMenu().add(0, 6, 0, context.getString(R.string.unmute));
                        }
                    }
                    break;
                default:
                    if (!mGroupDataModel.getHistory()) {
                        popup.getMenu().add(0, 2, 0, context.getString(R.string.share));
                        popup.getMenu().add(0, 4, 0, mGroupDataModel.is_reported() == 0 ? context.getString(R.string.report_community) : context.getString(R.string.reported));
                    }
                    break;
            }
        }

        // Navigate (id 8) is appended after the status items; e.g. status 1, online type 0,
        // location-later 0, no history gives ids 2, 3, 5, 7, 8.
        if (mGroupDataModel.getOnlineType() == 0
                && mGroupDataModel.getLocationLater() != 1
                && !mGroupDataModel.getHistory()
                && mGroupDataModel.getGroupStatus() != 0) {
            popup.getMenu().add(0, 8, 0, context.getString(R.string.strnavigate));
        }

        // The popup is returned without calling show(), so the caller must show it.
        popup.setOnMenuItemClickListener(listener);
        return popup;
    }

    /**
     * Shows the dialog before returning; the unblock request always uses model's user id, even
     * when the message name comes from intent extras.
     */
    public static AlertDialog showUnblockDialog(Activity activity, UserProfile2 model, boolean isSingleItem, UnblockCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Single-item mode joins the unblock label with first and last name and decodes the whole
        // result; otherwise only the name from the intent's "name" extra is decoded, and the
        // to_snd_msg text is appended.
        if (isSingleItem) {
            builder.setMessage(AppUtils.decodeText(
                    com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(
                            activity.getResources().getString(R.string.unblock),
                            model.getFirst_name(),
                            model.getLast_name()
                    )));
        } else {
            Bundle bundle = activity.getIntent().getExtras();

            builder.setMessage(com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(
                    activity.getResources().getString(R.string.unblock),
                    AppUtils.decodeText(bundle.getString("name")),
                    activity.getResources().getString(R.string.to_snd_msg)));
        }

        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.unblock, (dialog, which) -> {
            AppUtils.showProgress(activity);
            ApiClient.getAuthenticatedApi().unBlockUser(model.getUser_id()).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    try {
                        // Hiding first means progress goes away on success, on a non-OK status and
                        // before a thrown exception reaches the catch.
                        AppUtils.hideProgress();
                        // The status is read from the response body, not the HTTP code; a null
                        // body throws here and reaches onError through the catch.
                        int status = response.body().getStatus();
                        if (AppConstants.HTTP_OK == status) {
                            callback.onSuccess();
                        } else {
                            // A non-OK status is turned into an Exception carrying the body's
                            // message.
                            callback.onError(new Exception(response.body().getMessage()));
                        }
                    } catch (Exception e) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    try {
                        AppUtils.hideProgress();
                        callback.onError(t);
                    } catch (Exception e) {
                        // An exception thrown by hideProgress or by the callback is only printed
                        // here, not passed on.
                        e.printStackTrace();
                    }
                }
            });
        });

        // The empty listener still lets the dialog close itself on the negative button.
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), (dialog, which) -> {
        });

        AlertDialog dialog = builder.create();

        // show() must come first, since getButton and the message view are only available once the
        // dialog has been shown.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.report_view_color));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.thank_you_screen_color));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);

        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        // setTextSize(float) takes scaled pixels, so the message is 13sp.
        textView.setTextSize(13);

        return dialog;
    }

    /**
     * onSuccess runs only when the body status equals HTTP_OK; all other outcomes, including
     * network failure, go to onError.
     */
    public interface UnblockCallback {
        void onSuccess();

        void onError(Throwable e);
    }
}
