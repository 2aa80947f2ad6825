/*
 * Shows one coaching package bought by a subscriber and lets either side confirm or request the
 * package's coaching units live. setupViews (run from onViewCreated) reads the package from the
 * "data" argument as JSON, fills the layout and builds a grid of units through HoursAdapter. Unit
 * requests and yes/no answers are serialized with Gson and emitted on
 * DashboardActivity.socketClient. Replies arrive as EventBus "updateCoachDetail" events in
 * onMessageEvent, which advances consumedUnit and clears pendingConsumedUnit. Each confirmed unit
 * posts "updateSubscribersDetail" so the listing can refresh its row. The EventBus subscription is
 * taken in onStart and released in onDestroy.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.UserChatActivity;
import com.elbedex.wizapp.adapters.HoursAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.BillingPackageRecord;
import com.elbedex.wizapp.models.PackageResponse;
import com.elbedex.wizapp.models.PackageUsageModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriberDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Set from the arguments; when true the yes/no answer bar is shown and taps on the unit grid
     * send no requests.
     */
    private boolean fromDashboard = false;
    /**
     * Read only when the key is present, otherwise stays false; in this mode the answer bar is
     * hidden and grid taps open the start-coaching dialog.
     */
    private boolean fromPackageDetail = false;
    /**
     * Parsed from the "data" argument; its consumed count is rewritten after each confirmed unit
     * so that posted events and tap checks see the current count.
     */
    private BillingPackageRecord billingPackage;
    /**
     * Shown only in dashboard mode and hidden again once either answer has been emitted.
     */
    private RelativeLayout yesNoLayout;
    private ProgressDialog progressDialog;

    private HoursAdapter adapter;
    private AppPreferences userSession;

    /**
     * Local count of used units, seeded from the package and raised by one on each confirmation;
     * it is also the unit index sent with a new request.
     */
    private int consumedUnit = 0;
    /**
     * -1 means no request is outstanding; any other value is the unit index awaiting a reply, and
     * while it is set further grid taps are ignored.
     */
    private int pendingConsumedUnit = -1;

    /**
     * groupPosition and childPosition are only carried back unchanged in "updateSubscribersDetail"
     * events so the receiver can locate the row.
     */
    private int groupPosition = 0;
    private int childPosition = 0;
    private Vibrator vibrator;


    /**
     * Every click and event handler relies on the fields assigned here (billingPackage, adapter,
     * userSession, yesNoLayout), so this must run before the view becomes interactive; args is
     * dereferenced directly, so arguments are expected to be set.
     */
    void setupViews(View v) {


        Bundle args = getArguments();
        // The "data" string must hold a BillingPackageRecord in JSON form.
        billingPackage = new Gson().fromJson(args.getString("data"), BillingPackageRecord.class);
        userSession = new AppPreferences(getActivity());
        fromDashboard = args.getBoolean("fromDashboard");


        if (getArguments() != null && getArguments().containsKey("fromPackageDetail"))
            fromPackageDetail = args.getBoolean("fromPackageDetail");
        groupPosition = args.getInt("groupPosition");
        childPosition = args.getInt("childPosition");
        consumedUnit = billingPackage.getConsumed_unit();

        TextView tvName = (TextView) v.findViewById(R.id.tvSubscriberName);
        progressDialog = AppUtils.createProgressDialog(getActivity());


        // Used as the chat title and in the dashboard question text.
        final String fullName = args.getString("firstName") + " " + args.getString("lastName");


        ((ImageButton) v.findViewById(R.id.ibMessage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a chat with the subscriber taken from the "user_id" and "profile_pic"
                // arguments, then plays a slide-in transition.
                Intent intent = new Intent(getContext(), UserChatActivity.class);
                intent.putExtra("name", fullName);
                intent.putExtra("image", args.getString("profile_pic"));
                intent.putExtra("friend_id", args.getInt("user_id"));
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });

        TextView tvBuyDate = (TextView) v.findViewById(R.id.tvBuyDate);
        TextView tvExpiary = (TextView) v.findViewById(R.id.tvExpiresOn);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);

        TextView tvPreviousPrice = (TextView) v.findViewById(R.id.tvPreviousPrice);
        tvPreviousPrice.setVisibility(View.GONE);
        // The strike-through flag is ORed into the existing paint flags so they are kept; the view
        // itself stays hidden.
        tvPreviousPrice.setPaintFlags(tvPreviousPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        tvTitle.setText(billingPackage.getActivity_name() + " " + getString(R.string.coaching));
        tvName.setText(fullName);
        SimpleDraweeView sdvImage = (SimpleDraweeView) v.findViewById(R.id.sdvImage);

        // A value containing "http" is used as a full URL; anything else is treated as a path on
        // the image host with 120x120 size parameters appended.
        if (args.getString("profile_pic").contains("http"))
            sdvImage.setImageURI(args.getString("profile_pic"));
        else {
            sdvImage.setImageURI(Uri.parse("https://images.example/" + args.getString("profile_pic") + "&w=120&h=120"));
        }


        RecyclerView rcvCoachingHours = (RecyclerView) v.findViewById(R.id.rcvCoachingHours);
        // Three columns, filled row by row vertically.
        rcvCoachingHours.setLayoutManager(new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false));
        rcvCoachingHours.setItemAnimator(new DefaultItemAnimator());


        RelativeLayout rlTotal = (RelativeLayout) v.findViewById(R.id.rlTotal);
        yesNoLayout = (RelativeLayout) v.findViewById(R.id.rlYesNo);
        RelativeLayout rlGap = (RelativeLayout) v.findViewById(R.id.rlGap);


        TextView tvPackageName = (TextView) v.findViewById(R.id.tvName);
        TextView tvReceive = (TextView) v.findViewById(R.id.tvDidYouReceive);
        TextView tvTotalAmount = (TextView) v.findViewById(R.id.tvTotalAmount);
        TextView tvActivityName = (TextView) v.findViewById(R.id.tvActivity);
        TextView tvLevel = (TextView) v.findViewById(R.id.tvTrainingLevel);
        TextView tvDuration = (TextView) v.findViewById(R.id.tvTrainingDuration);
        TextView tvDiscount = (TextView) v.findViewById(R.id.tvDiscount);
        TextView tvType = (TextView) v.findViewById(R.id.tvPackageType);
        TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);
        TextView tvPerHour = (TextView) v.findViewById(R.id.tvPerHour);
        TextView tvActivePack = (TextView) v.findViewById(R.id.tvActive);
        TextView tvHoursCoaching = (TextView) v.findViewById(R.id.tvTrainingHours);


        Button btnYes = (Button) v.findViewById(R.id.btnYes);
        Button btnNo = (Button) v.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        v.findViewById(R.id.ibBack).setOnClickListener(this);
        SimpleDraweeView sdv = (SimpleDraweeView) v.findViewById(R.id.sdvActivity);


        tvActivityName.setText(billingPackage.getActivity_name());
        sdv.setImageURI("https://images.example/" + billingPackage.getActivity_pic() + "&w=36&h=36");

        // Level codes "1", "2" and "3" map to beginner, intermediate and advanced; any other code
        // leaves the layout's default text.
        if (billingPackage.getBillingPackageTrainingLevel().equals("1")) {
            tvLevel.setText(getString(R.string.begginer));

        } else if (billingPackage.getBillingPackageTrainingLevel().equals("2")) {
            tvLevel.setText(getString(R.string.intermediate));

        } else if (billingPackage.getBillingPackageTrainingLevel().equals("3")) {
            tvLevel.setText(getString(R.string.advanced));

        }

        // Status "1" shows active in green; every other value shows inactive in red.
        if (billingPackage.getPackage_status().equals("1")) {

            tvActivePack.setText(getString(R.string.active));
            tvActivePack.setTextColor(getResources().getColor(R.color.coloractivegreen));
        } else {

            tvActivePack.setText(getString(R.string.inactive));
            tvActivePack.setTextColor(getResources().getColor(R.color.colorinactivered));
        }
        // Duration "1" marks an hourly package, labelled hour or hours by purchased count (1 gives
        // "hour"); any other value is lesson-based and shows the training period instead.
        if (billingPackage.getBilling_package_duration().equals("1")) {
            if (billingPackage.getPurchased_unit() == 1) {
                tvDuration.setText(getString(R.string.duration) + " " + billingPackage.getPurchased_unit() + " " + getString(R.string.hour));

            } else {
                tvDuration.setText(getString(R.string.duration) + " " + billingPackage.getPurchased_unit() + " " + getString(R.string.hours));

            }
            tvHoursCoaching.setText(getString(R.string.traininghours));


        } else {
            tvHoursCoaching.setText(getString(R.string.traininglessons));
            tvDuration.setText(getString(R.string.duration) + " " + billingPackage.getBillingPackageTrainingPeriod() + " " + getString(R.string.lessons));

        }


        // The package-detail check runs afterwards, so if both flags are set the bar ends up
        // hidden.
        if (fromDashboard) {
            yesNoLayout.setVisibility(View.VISIBLE);
            rlGap.setVisibility(View.VISIBLE);

            tvReceive.setText(getString(R.string.didyoureceive) + " " + fullName);
        }
        if (fromPackageDetail) {
            rlGap.setVisibility(View.GONE);
            yesNoLayout.setVisibility(View.GONE);
        }


        // The discount is shown as stored, followed by a percent sign.
        tvDiscount.setText(getString(R.string.discount) + " " + billingPackage.getBillingPackageDiscount() + "%");

        if (billingPackage.getBillingPackageType().equals("1"))
            tvType.setText(getString(R.string.individual));
        else
            tvType.setText(getString(R.string.group));

        // The billing amount is in cents: 4500 becomes 45.0 and formats as "$45.00", with the
        // separator following the device locale, for example "45,00".
        double price = billingPackage.getBillingAmount() / 100.0;
        String strTotalAmount = "$" + String.format(Locale.getDefault(), "%.2f", price);

        tvPackageName.setText(AppUtils.decodeText(billingPackage.getBillingPackageName()));

        String strType = "";
        tvBuyDate.setText(AppUtils.formatDate(billingPackage.getBillingDoneAt()));
        tvExpiary.setText(AppUtils.formatDate(billingPackage.getBillingPeriodEnd()));
        if (billingPackage.getBilling_package_duration().equals("1")) {


            strType = getString(R.string.strhour);

            tvPerHour.setVisibility(View.VISIBLE);
            rlTotal.setVisibility(View.VISIBLE);
            tvTotalAmount.setText(strTotalAmount);
            // Per-unit price is the total divided by purchased units: 4500 cents over 3 units
            // gives 15.0, shown as "$15.00"; with zero units the double division yields Infinity
            // rather than throwing.
            Double dAmount = (Double) (billingPackage.getBillingAmount() / 100.0) / Double.parseDouble("" + billingPackage.getPurchased_unit());

            tvPrice.setText("$" + String.format(Locale.getDefault(), "%.2f", dAmount));

        } else {

            // Lesson packages hide the per-hour label and the total row; INVISIBLE keeps the row's
            // space in the layout.
            tvPerHour.setVisibility(View.GONE);
            rlTotal.setVisibility(View.INVISIBLE);

            strType = getString(R.string.lesson);
            // For lesson packages the whole amount is shown as the price.
            Double dAmount = billingPackage.getBillingAmount() / 100.0;


            tvPrice.setText("$" + String.format(Locale.getDefault(), "%.2f", dAmount));

        }


        // The adapter gets the purchased count, the unit label chosen above and the consumed count
        // to render used and free cells.
        rcvCoachingHours.setAdapter(adapter = new HoursAdapter(getActivity(), billingPackage.getPurchased_unit(), strType, billingPackage.getConsumed_unit()));

        rcvCoachingHours.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), rcvCoachingHours, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Any cell at or past the consumed count counts as unused: with 2
                        // consumed, taps on index 2 and up open the dialog. The request later
                        // sends consumedUnit, not the tapped position.
                        if (position >= billingPackage.getConsumed_unit() && !fromDashboard && !fromPackageDetail) {
                            if (pendingConsumedUnit == -1) {
                                showConfirmDialog("sendRequest");
                            }
                        } else if (fromPackageDetail) {
                            // In package-detail mode any cell, used or not, opens the
                            // start-coaching dialog.
                            showStartCoachingDialog();
                        }

                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));


    }

    /**
     * Loads the package by id; on HTTP_OK it swaps in PackageDetailFragment with the data as JSON
     * under "packagedetail", on another status it shows the server message, and on failure a
     * timeout message. The progress dialog is dismissed first in every path, and any exception
     * while reading the response is caught and dropped.
     */
    private void fetchPackage(int id) {

        progressDialog.show();

        ApiClient.getAuthenticatedApi().getSinglePackage(id)
                .enqueue(new Callback<PackageResponse>() {
                    @Override
                    public void onResponse(Call<PackageResponse> call, Response<PackageResponse> response) {

                        try {

                            progressDialog.dismiss();

                            if (response.body().getStatus() == AppConstants.HTTP_OK) {


                                Bundle args = new Bundle();
                                Fragment fragment = new PackageDetailFragment();
                                args.putString("packagedetail", new Gson().toJson(response.body().getData()));
                                fragment.setArguments(args);

                                // Replaces the content of rlmainlayout with the detail screen and
                                // commits the transaction.
                                AppUtils.replaceFragment(getFragmentManager(),
                                        fragment,
                                        "",
                                        R.id.rlmainlayout, false, true, 1).commit();


                            } else {

                                AppUtils.showSnackbar(getView(), response.body().getMessage(), true);


                            }

                        } catch (Exception e) {

                        }

                    }

                    @Override
                    public void onFailure(Call<PackageResponse> call, Throwable t) {

                        progressDialog.dismiss();

                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                });

    }

    /**
     * Reuses the confirm layout to offer a chat with the coach; the dialog cannot be cancelled, so
     * only its two buttons close it.
     */
    private void showStartCoachingDialog() {

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_start_coaching, null);

        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        // Window animations are set on the attributes before the dialog is shown.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;


        alertDialog.setView(mView);
        alertDialog.setCancelable(false);

        TextView tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) mView.findViewById(R.id.tvMessage);
        tvTitle.setText(getString(R.string.requeststartsession));
        // The coach's first and last name are formatted into the message resource.
        tvMessage.setText(String.format(getString(R.string.complete_session_with_coach), billingPackage.getFirst_name() + " " + billingPackage.getLast_name()));
        Button btnYes = (Button) mView.findViewById(R.id.btnYes);
        Button btnNo = (Button) mView.findViewById(R.id.btnNo);
        btnYes.setText(getString(R.string.startchatwithcoach));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UserChatActivity.class);
                // The chat opens with the coach's name, picture and coach user id as the friend
                // id.
                intent.putExtra("name", billingPackage.getFirst_name() + " " + billingPackage.getLast_name());
                intent.putExtra("image", billingPackage.getUser_pic());
                intent.putExtra("friend_id", billingPackage.getBillingPackageCoachUserId());
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * With "buy_more" the title and message depend on the duration type and Yes fetches the
     * package to buy more; any other value (the grid passes "sendRequest") keeps the layout's
     * default text and Yes emits a coaching request.
     */
    void showConfirmDialog(final String from) {

        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_start_coaching, null);

        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;


        alertDialog.setView(mView);
        alertDialog.setCancelable(false);

        TextView tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) mView.findViewById(R.id.tvMessage);


        if (from.equals("buy_more")) {
            if (billingPackage.getBilling_package_duration().equals("1")) {
                tvTitle.setText(getString(R.string.addhours));
                tvMessage.setText(getString(R.string.yourpaqckagescompleted));
            } else {
                tvTitle.setText(getString(R.string.addlessons));
                tvMessage.setText(getString(R.string.yourpaqckagescompletedlessons));
            }

        }
        mView.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (from.equals("buy_more")) {

                    if (AppUtils.isNetworkAvailable(getContext())) {
                        fetchPackage(billingPackage.getBillingPackageId());

                    } else {
                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                    }

                } else {
                    // The request carries coach, user, package and billing ids, consumedUnit as
                    // the requested unit index, the purchased count and status "1".
                    final PackageUsageModel packageUsageModel = new PackageUsageModel(billingPackage.getBillingPackageCoachUserId(),
                            billingPackage.getBillingPackageUserId(), billingPackage.getBillingPackageId(), billingPackage.getPackageBillingId(),
                            consumedUnit, billingPackage.getActivity_name(), billingPackage.getPurchased_unit(), "1");


                    if (AppUtils.isNetworkAvailable(getContext())) {

                        try {

                            // The model goes through Gson and then JSONObject so the socket
                            // receives a JSON object rather than a string.
                            Gson gson = new GsonBuilder().create();
                            final String json = gson.toJson(packageUsageModel);

                            JSONObject jsObj = new JSONObject(json);

                            DashboardActivity.socketClient.emit("request_coaching", jsObj);


                            // The unit is marked pending only after the emit returns;
                            // onMessageEvent clears it when a reply arrives, and the adapter
                            // highlights the requested cell meanwhile.
                            pendingConsumedUnit = consumedUnit;
                            adapter.setRequestedHour(pendingConsumedUnit);


                        } catch (Exception ex) {

                        }
                    } else {
                        AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                    }
                }
                // The dialog closes whichever branch ran, including when no network was available.
                alertDialog.dismiss();

            }
        });
        mView.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflation happens here; setupViews runs in onViewCreated once the view exists.
        View v = inflater.inflate(R.layout.fragment_subscriber_detail, container, false);

        return v;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onStart, so events keep arriving while the fragment is
        // stopped but alive.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because the handler updates views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        // Only "updateCoachDetail" events are handled, never in dashboard mode, and only for the
        // package billing id shown here.
        if (item.name.equals("updateCoachDetail")) {

            if (!fromDashboard && item.source.getData().getPackage_billing_id() == billingPackage.getPackageBillingId()) {
                // A reply with no unit index is accepted; otherwise its index must equal the local
                // count, so with 3 consumed a reply for unit 3 is applied and one for unit 2 is
                // ignored.
                if (item.source.getData().getConsumingUnit() == null || consumedUnit == item.source.getData().getConsumingUnit()) {

                    // Status 1 confirms the unit: the count rises, pending clears, the device
                    // vibrates for 20 ms and the listing is told; any other status only clears
                    // pending so the unit can be requested again.
                    if (item.source.getData().getStatus() == 1) {
                        consumedUnit = consumedUnit + 1;
                        pendingConsumedUnit = -1;
                        billingPackage.setConsumed_unit(consumedUnit);
                        adapter.setHourState(consumedUnit, pendingConsumedUnit);
                        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(20);
                        // Carries the row positions and the updated record to the subscriber
                        // listing.
                        EventBus.getDefault().post(new ContentItem("updateSubscribersDetail", groupPosition, childPosition, billingPackage));

                    } else {
                        pendingConsumedUnit = -1;
                        adapter.setHourState(consumedUnit, pendingConsumedUnit);

                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents a second registration when onStart runs again after the fragment was
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * Offers to rate the coach; Yes opens CoachRatingFragment with a starting rating of 4.0, empty
     * compliment and review, and the coach and package ids. Any exception while building the
     * dialog is caught and dropped.
     */
    void showRateDialog(final BillingPackageRecord billingPackageRecord) {

        try {


            // Skipped entirely when the fragment has no screen, because the dialog is built on it.
            if (getActivity() != null) {
                View mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm_start_coaching, null);

                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                alertDialog.setView(mView);
                alertDialog.setCancelable(false);
                TextView tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
                TextView tvMessage = (TextView) mView.findViewById(R.id.tvMessage);

                Button btnViewDetail = (Button) mView.findViewById(R.id.btnViewDetail);

                tvTitle.setText(R.string.rate_dialog_heading);
                tvMessage.setText(R.string.rate_dialog_heading_msg);

                // The shared layout has a view-detail button that this dialog does not use.
                btnViewDetail.setVisibility(View.GONE);

                mView.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        Fragment fragment = new CoachRatingFragment();
                        Bundle args = new Bundle();
                        args.putFloat("rating", 4.0f);
                        args.putString("complimentId", "");
                        args.putString("reviewMsg", "");
                        args.putInt("coachUserId", billingPackageRecord.getBillingPackageCoachUserId());
                        args.putString("coach_name", billingPackageRecord.getFirst_name());
                        args.putString("coach_pic", billingPackageRecord.getLast_name());
                        args.putInt("package_id", billingPackageRecord.getBillingPackageId());
                        fragment.setArguments(args);
                        AppUtils.replaceFragment(getFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();

                    }
                });
                mView.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();

            }

        } catch (Exception e) {

        }


    }


    /**
     * Handles the back button and the dashboard yes/no answers about a received unit.
     */
    @Override
    public void onClick(View view) {
        // The initial model is replaced inside each answer branch; the back branch does not use
        // it.
        PackageUsageModel packageUsageModel = new PackageUsageModel();

        switch (view.getId()) {

            case R.id.ibBack:
                getFragmentManager().popBackStack();
                break;
            case R.id.btnYes:

                if (AppUtils.isNetworkAvailable(getActivity())) {

                    packageUsageModel = new PackageUsageModel();
                    packageUsageModel.setStatus(1);

                    // Role "0" when the signed-in user is the package's buyer, "1" otherwise.
                    if (billingPackage.getBillingPackageUserId() == userSession.getUserId()) {
                        packageUsageModel.setRole("0");
                    } else {
                        packageUsageModel.setRole("1");
                    }
                    packageUsageModel.setCoach_user_id(billingPackage.getBillingPackageCoachUserId());
                    packageUsageModel.setPackage_billing_id(billingPackage.getPackageBillingId());

                    // Sends the count before it is raised: with 2 consumed the message carries 2
                    // and the local count becomes 3.
                    packageUsageModel.setConsuming_unit(billingPackage.getConsumed_unit());
                    packageUsageModel.setPurchased_unit(billingPackage.getPurchased_unit());
                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = gson.toJson(packageUsageModel);
                        JSONObject jsObj = new JSONObject(json);
                        DashboardActivity.socketClient.emit("coaching_unit", jsObj);
                        // Local state is advanced right after the emit without waiting for a
                        // reply, and the bar is hidden so the answer cannot be sent twice.
                        yesNoLayout.setVisibility(View.GONE);
                        consumedUnit = consumedUnit + 1;
                        pendingConsumedUnit = -1;
                        billingPackage.setConsumed_unit(consumedUnit);
                        adapter.setHourState(consumedUnit, pendingConsumedUnit);
                        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(20);
                        EventBus.getDefault().post(new ContentItem("updateSubscribersDetail", groupPosition, childPosition, billingPackage));

                        // Reaching or passing the purchased count prompts to buy more: with 5
                        // purchased, going from 4 to 5 opens the buy-more dialog.
                        if (consumedUnit >= billingPackage.getPurchased_unit())
                            showConfirmDialog("buy_more");
                        else if (consumedUnit == billingPackage.getPurchased_unit() && userSession.getUserId() == billingPackage.getBillingPackageUserId()) {
                            showRateDialog(billingPackage);
                        }


                    } catch (Exception ex) {

                    }
                } else {
                    // Without a network connection the timeout message is shown and nothing is
                    // emitted.
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }

                break;

            case R.id.btnNo:

                if (AppUtils.isNetworkAvailable(getActivity())) {

                    packageUsageModel = new PackageUsageModel();
                    // Status 0 reports the unit as not received; the count is left unchanged, no
                    // purchased count is sent, and the screen closes after the emit.
                    packageUsageModel.setStatus(0);
                    if (billingPackage.getBillingPackageUserId() == userSession.getUserId()) {
                        packageUsageModel.setRole("0");
                    } else {
                        packageUsageModel.setRole("1");
                    }
                    packageUsageModel.setCoach_user_id(billingPackage.getBillingPackageCoachUserId());
                    packageUsageModel.setPackage_billing_id(billingPackage.getPackageBillingId());

                    packageUsageModel.setConsuming_unit(billingPackage.getConsumed_unit());

                    try {
                        Gson gson = new GsonBuilder().create();
                        String json = gson.toJson(packageUsageModel);
                        JSONObject jsObj = new JSONObject(json);
                        DashboardActivity.socketClient.emit("coaching_unit", jsObj);
                        yesNoLayout.setVisibility(View.GONE);

                        getFragmentManager().popBackStack();

                    } catch (Exception ex) {

                    }
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
                break;
        }
    }
}
