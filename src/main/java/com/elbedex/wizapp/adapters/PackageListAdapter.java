/*
 * Renders subscribers and their purchased billing packages in an animated expandable list: each
 * group is a PackageUser showing name, photo and an active or inactive label chosen by mode, and
 * each child is one of that user's BillingPackageRecord entries. Children show price, discount,
 * duration, dates and status, and lead to three screens: tapping the card opens
 * SubscriberDetailFragment, the detail button calls fetchPackageDetail to load the package from
 * the authenticated API before opening PackageDetailFragment, and a view-all row opens
 * SubscriberPackageDetailFragment. All navigation replaces rlmainlayout through the
 * FragmentManager given at construction, and the one progress dialog built in the constructor is
 * shared by every fetch.
 */
package com.elbedex.wizapp.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.coach.PackageDetailFragment;
import com.elbedex.wizapp.fragments.coach.SubscriberDetailFragment;
import com.elbedex.wizapp.fragments.coach.SubscriberPackageDetailFragment;
import com.elbedex.wizapp.models.BillingPackageRecord;
import com.elbedex.wizapp.models.PackageResponse;
import com.elbedex.wizapp.models.PackageUser;
import com.elbedex.wizapp.utils.AnimatedExpandableListView;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    Context context;
    /**
     * 1 labels every header active, 2 labels every header inactive, and any other value alternates
     * by group position.
     */
    private int mode = 1;
    List<PackageUser> subscribers;
    /**
     * Created once from the adapter's context and reused for each detail request.
     */
    ProgressDialog progressDialog;
    FragmentManager fragmentManager;

    public PackageListAdapter(List<PackageUser> subscribers, Context context, int mode,FragmentManager fragmentManager) {
        this.subscribers = subscribers;
        this.context = context;
        this.mode = mode;
        this.progressDialog = AppUtils.createProgressDialog(context);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.subscribers.get(groupPosition).getPackageData().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds reports false, so the list does not rely on
        // them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Captured as final so the click listener below serializes the same record that was bound
        // here.
        final BillingPackageRecord data = this.subscribers.get(groupPosition).getPackageData().get(childPosition);

        // Inflates only when no view is handed back for reuse; a reused view is refilled below.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.adapter_subscribers_child, null);
        }

        RelativeLayout rlReviewAll = (RelativeLayout) convertView.findViewById(R.id.rlViewAll);
        RelativeLayout rlMain = (RelativeLayout) convertView.findViewById(R.id.rlMain);
        RelativeLayout rlTop = (RelativeLayout) convertView.findViewById(R.id.rlTop);
        RelativeLayout rlPerHour = (RelativeLayout) convertView.findViewById(R.id.rlPerHour);

        // A child at position 5 becomes a view-all row: rlTop is hidden and only the rlViewAll
        // link is shown.
        if (childPosition != 5) {
            rlReviewAll.setVisibility(View.GONE);
            TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
            TextView tvActivity = (TextView) convertView.findViewById(R.id.tvActivity);
            TextView tvHourPrice = (TextView) convertView.findViewById(R.id.tvHourPrice);
            TextView tvHourPreviousPrice = (TextView) convertView.findViewById(R.id.tvHourPreviousPrice);
            TextView tvTrainingLevel = (TextView) convertView.findViewById(R.id.tvTrainingLevel);
            TextView tvTrainingDuration = (TextView) convertView.findViewById(R.id.tvTrainingDuration);
            TextView tvDiscount = (TextView) convertView.findViewById(R.id.tvDiscount);
            TextView tvPackageType = (TextView) convertView.findViewById(R.id.tvPackageType);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            TextView tvBuyDate = (TextView) convertView.findViewById(R.id.tvBuyDate);
            TextView tvExpiresOn = (TextView) convertView.findViewById(R.id.tvExpiresOn);
            TextView tvActive = (TextView) convertView.findViewById(R.id.tvActive);
            Button btnViewDetail = (Button) convertView.findViewById(R.id.btnViewDetail);

            tvActivity.setText(data.getActivity_name());
            SimpleDraweeView sdvsdvActivity = (SimpleDraweeView) convertView.findViewById(R.id.sdvActivity);
            // Same media files path as the other adapters, with a 36 by 36 size suffix.
            sdvsdvActivity.setImageURI("https://media.example/files/" + data.getActivity_pic() + "&w=36&h=36");

            // Levels "1", "2" and "3" map to the beginner, intermediate and advanced strings; any
            // other value leaves the text as it was.
            if (data.getBillingPackageTrainingLevel().equals("1")) {
                tvTrainingLevel.setText(context.getString(R.string.begginer));
            } else if (data.getBillingPackageTrainingLevel().equals("2")) {
                tvTrainingLevel.setText(context.getString(R.string.intermediate));
            } else if (data.getBillingPackageTrainingLevel().equals("3")) {
                tvTrainingLevel.setText(context.getString(R.string.advanced));
            }

            if (data.getPackage_status().equals("1")) {
                tvActive.setText(context.getString(R.string.active));
                tvActive.setTextColor(context.getResources().getColor(R.color.coloractivegreen));
            } else {
                tvActive.setText(context.getString(R.string.inactive));
                tvActive.setTextColor(context.getResources().getColor(R.color.colorinactivered));
            }

            // Duration type "1" is an hourly package: the purchased unit count is shown in hours
            // and the per-hour price row is made visible; other types show the training period as
            // lessons.
            if (data.getBilling_package_duration().equals("1")) {

                // getPurchased_unit is compared with the boxed Integer 1, so the singular hour
                // string is used only for exactly one unit.
                if (data.getPurchased_unit().equals(1)) {
                    tvTrainingDuration.setText(context.getString(R.string.duration) + " " + data.getPurchased_unit() + " " + context.getString(R.string.hour));
                } else {
                    tvTrainingDuration.setText(context.getString(R.string.duration) + " " + data.getPurchased_unit() + " " + context.getString(R.string.hours));
                }

                rlPerHour.setVisibility(View.VISIBLE);
                // Divides the billed amount by the units, then by 100.0: for an amount of 12000
                // and 4 units this is 3000 / 100.0 = 30.00 per hour.
                double proPrice = data.getBillingAmount() / data.getPurchased_unit().intValue() / 100.0;
                tvHourPrice.setText("$" + String.format(Locale.getDefault(), "%.2f", proPrice));

                // OR-ing in the strike-through flag keeps the view's other paint flags.
                tvHourPreviousPrice.setPaintFlags(tvHourPreviousPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Rebuilds the undiscounted hourly price from the discount percent: with 30.00 per
                // hour and a discount of "25", 30 * 100 / 75 gives 40.00.
                double previousPrice = (proPrice * 100) / (100 - Integer.parseInt(data.getBillingPackageDiscount()));
                tvHourPreviousPrice.setText("$" + String.format(Locale.getDefault(), "%.2f", previousPrice));

            } else {
                tvTrainingDuration.setText(context.getString(R.string.duration) + " " + data.getBillingPackageTrainingPeriod() + " " + context.getString(R.string.lessons));
            }
            tvDiscount.setText(context.getString(R.string.discount) + " " + data.getBillingPackageDiscount() + "%");

            if (data.getBillingPackageType().equals("1")) {
                tvPackageType.setText(context.getString(R.string.individual));
            } else {
                tvPackageType.setText(context.getString(R.string.group));
            }

            // The total is divided by 100.0 and printed without fixed decimals, so 12000 shows as
            // "$120.0" and 12050 as "$120.5".
            tvPrice.setText("$" + data.getBillingAmount() / 100.0);

            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The subscriber detail screen gets the user's name, picture and id, both list
                    // positions, fromDashboard false, and the bound record as JSON.
                    bundle.putString("firstName",subscribers.get(groupPosition).getFirstName());
                    bundle.putString("lastName" , subscribers.get(groupPosition).getLastName());
                    bundle.putString("profile_pic" , subscribers.get(groupPosition).getUserPic());
                    bundle.putInt("user_id" , subscribers.get(groupPosition).getBillingPackageUserId());
                    bundle.putInt("groupPosition" , groupPosition);
                    bundle.putInt("childPosition" , childPosition);
                    bundle.putBoolean("fromDashboard" , false);
                    bundle.putString("data" , new Gson().toJson(data));
                    Fragment fragment = new SubscriberDetailFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction ft = AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, false, true, 1);
                    ft.commit();
                }
            });

            btnViewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the record up again by position and sends only its billing package id;
                    // the full package is loaded from the server.
                    fetchPackageDetail(subscribers.get(groupPosition).getPackageData().get(childPosition).getBillingPackageId());
                }
            });

            // Even and odd children alternate between two gradient backgrounds.
            if (childPosition % 2 == 0) {
                rlMain.setBackground(context.getResources().getDrawable(R.drawable.gradiant_package_one));
            } else {
                rlMain.setBackground(context.getResources().getDrawable(R.drawable.gradiant_package_two));
            }

            // The package name passes through AppUtils.decodeText before display, and both dates
            // go through AppUtils.formatDate.
            tvName.setText(AppUtils.decodeText(data.getBillingPackageName()));

            tvBuyDate.setText(AppUtils.formatDate(data.getBillingDoneAt()));

            tvExpiresOn.setText(AppUtils.formatDate(data.getBillingPeriodEnd()));

        } else {
            rlTop.setVisibility(View.GONE);
            rlReviewAll.setVisibility(View.VISIBLE);
            rlReviewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = new SubscriberPackageDetailFragment();
                    Bundle bundle = new Bundle();
                    // Passes the whole subscriber, with all of their package records, as JSON.
                    bundle.putString("packagedetail" , new Gson().toJson(subscribers.get(groupPosition)));
                    fragment.setArguments(bundle);
                    FragmentTransaction ft = AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, false, true, 1);
                    ft.commit();
                }
            });
        }

        return convertView;
    }


    @Override
    public int getRealChildrenCount(int groupPosition) {

        // A null or empty package list gives no children, more than five packages give two, and
        // otherwise all are shown: 7 packages give 2 rows, 4 packages give 4.
        if (this.subscribers.get(groupPosition).getPackageData() == null || this.subscribers.get(groupPosition).getPackageData().size() == 0) {
            return 0;
        } else {
            if (this.subscribers.get(groupPosition).getPackageData().size() > 5) {
                return 2;
            } else {
                return this.subscribers.get(groupPosition).getPackageData().size();
            }
        }
    }

    @Override
    public Object getGroup(int groupPosition) {

        if (this.subscribers == null || this.subscribers.size() == 0) {
            return 0;
        } else {
            return this.subscribers.get(groupPosition);
        }
    }

    @Override
    public int getGroupCount() {

        // A null subscriber list counts as no groups.
        if (this.subscribers == null || this.subscribers.size() == 0) {
            return 0;
        } else {
            return this.subscribers.size();
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Header content is set only when a new view is inflated; a view handed back for reuse is
        // returned as it is.
        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.adapter_subscribers_header, null);
            TextView tvName = (TextView) convertView.findViewById(R.id.tvSubscriberName);
            TextView tvActive = (TextView) convertView.findViewById(R.id.tvActive);

            if (mode == 1) {
                tvActive.setText(context.getString(R.string.active));
                tvActive.setTextColor(context.getResources().getColor(R.color.coloractivegreen));

            } else if (mode == 2) {
                tvActive.setText(context.getString(R.string.inactive));
                tvActive.setTextColor(context.getResources().getColor(R.color.colorinactivered));

            } else {
                // With a mode other than 1 or 2, group 0 reads active, group 1 inactive, group 2
                // active, and so on.
                if (groupPosition % 2 == 0) {
                    tvActive.setText(context.getString(R.string.active));
                    tvActive.setTextColor(context.getResources().getColor(R.color.coloractivegreen));
                } else {
                    tvActive.setText(context.getString(R.string.inactive));
                    tvActive.setTextColor(context.getResources().getColor(R.color.colorinactivered));
                }
            }

            tvName.setText(this.subscribers.get(groupPosition).getFirstName() + " " + subscribers.get(groupPosition).getLastName());
            SimpleDraweeView sdvImage = (SimpleDraweeView) convertView.findViewById(R.id.sdvImage);
            sdvImage.setImageURI("https://media.example/files/" + this.subscribers.get(groupPosition).getUserPic() + "&w=120&h=120");
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Both setters store the new state and notify the list so it redraws.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setSubscribers(List<PackageUser> subscribers) {
        this.subscribers = subscribers;
        notifyDataSetChanged();
    }

    /**
     * Shows the shared progress dialog, then queues one asynchronous request for the package.
     * Retrofit delivers the callback on the Android main thread, where the dialog is closed and
     * either the detail screen opens or a message is shown.
     */
    private void fetchPackageDetail(int id){

        progressDialog.show();
        ApiClient.getAuthenticatedApi().getSinglePackage(id).enqueue(new Callback<PackageResponse>() {
            @Override
            public void onResponse(Call<PackageResponse> call, Response<PackageResponse> response) {
                try {
                    // Dismissed first so the dialog closes even if reading the body throws; any
                    // such exception, a null body included, is dropped without a message.
                    progressDialog.dismiss();
                    // Success is decided by the status field in the body, not the HTTP code, and
                    // the body's data is passed on as JSON under "packagedetail".
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        Fragment fragment = new PackageDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("packagedetail" , new Gson().toJson(response.body().getData()));
                        fragment.setArguments(bundle);
                        FragmentTransaction ft = AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, false, true, 1);
                        ft.commit();

                    } else {
                        AppUtils.showMessage(context, response.body().getMessage());
                    }
                }catch (Exception e){}
            }

            @Override
            public void onFailure(Call<PackageResponse> call, Throwable t) {
                // Every failure shows the connection-timeout string, whatever its cause.
                progressDialog.dismiss();
                AppUtils.showMessage(context,context.getString(R.string.conn_timeout));
            }
        });
    }
}
