/*
 * Shows a coach's hourly or lesson-based package as a three-column grid of units and lets the
 * coach ask to start the next one. initViews decodes the package from the arguments and builds the
 * grid. Tapping a cell opens a confirm dialog, and its Yes button emits a request_coaching event
 * on DashboardActivity's socket and marks that unit as pending. The answer arrives as an
 * updateCoachDetail event on the default EventBus. onMessageEvent matches it against this package
 * and either counts the unit as consumed or clears the pending mark. consumedHours and
 * pendingRequestId are the shared state that links these steps.
 */
package com.elbedex.wizapp.fragments.coach;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elbedex.wizapp.adapters.HoursAdapter;
import com.elbedex.wizapp.models.BillingPackageRecord;
import com.elbedex.wizapp.models.PackageUsageModel;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HourlyPackageFragment extends Fragment implements View.OnClickListener {
    private BillingPackageRecord billingPackage = new BillingPackageRecord();
    HoursAdapter hoursAdapter;
    /**
     * -1 means no request is waiting. Otherwise it holds the consumedHours value the request was
     * sent for.
     */
    private int pendingRequestId = -1;
    /**
     * Units used so far, which is also the unit number sent with the next request.
     */
    private int consumedHours = 0;
    private int subscriberCount = 0;
    private int purchaseUnit = 0;
    private Vibrator vibrator;

    void initViews(View rootView) {
        // Reads the arguments "type", "data" as package JSON, "purchase_unit" and "consumed". An
        // absent "consumed" reads as 0.
        Bundle bundle = getArguments();
        String type = bundle.getString("type");
        String subsCount = bundle.getString("count");
        int purchasedUnit = bundle.getInt("purchase_unit");
        String billingPackageString = bundle.getString("data");
        consumedHours = bundle.getInt("consumed");
        billingPackage = new Gson().fromJson(billingPackageString, BillingPackageRecord.class);
        // A zero count from the arguments is replaced by the package's own consumed_unit.
        if (consumedHours == 0)
            consumedHours = billingPackage.getConsumed_unit();
        RecyclerView rcvHours;
        TextView note, heading, selectTitle, tvTitle;
        String noteText = getString(R.string.note);
        String unitType;
        selectTitle = rootView.findViewById(R.id.tvSelectCoaching);
        tvTitle = rootView.findViewById(R.id.tvHeading2);
        heading = rootView.findViewById(R.id.tvTitle);
        // Type "1" is counted in hours. Any other type is counted in lessons and gets lesson
        // titles.
        if (type.equals("1")) {
            unitType = getString(R.string.strhour);
            noteText = noteText + " " + getString(R.string.hoursthismonth);
        } else {
            tvTitle.setText(getString(R.string.tracktraininghours));
            heading.setText(getString(R.string.traininglessons));
            selectTitle.setText(getString(R.string.traininglessons));
            unitType = getString(R.string.lesson);
            noteText = noteText + " " + getString(R.string.lessonthismonth);
        }
        rootView.findViewById(R.id.ibBack).setOnClickListener(this);
        final SpannableString ss = new SpannableString(noteText);
        // Only the leading note label is colored: the span runs from 0 to the length of that
        // label, which is where the space and the appended text begin.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.level4)), 0, getString(R.string.note).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        note = rootView.findViewById(R.id.tvHeading2);
        note.setText(ss);
        rcvHours = rootView.findViewById(R.id.rcvCoachingHours);
        // The grid shows three units per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
        rcvHours.setLayoutManager(gridLayoutManager);
        rcvHours.setItemAnimator(new DefaultItemAnimator());
        // The adapter gets the purchased total, the unit label and the consumed count to draw each
        // cell's state.
        hoursAdapter=new HoursAdapter(getActivity(), purchasedUnit, unitType, consumedHours);
        rcvHours.setAdapter(hoursAdapter);
        rcvHours.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), rcvHours, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only one coaching request may be pending at a time
                if (pendingRequestId == -1) {
                    // The tapped position is not passed on; the dialog's request uses
                    // consumedHours, the next unit.
                    showConfirmDialog("sendRequest");
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    void showConfirmDialog(String type) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_confirm_start_coaching, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.setView(view);
        // Not cancelable, so only Yes or No closes it.
        alertDialog.setCancelable(false);
        TextView title = view.findViewById(R.id.tvTitle);
        TextView message = view.findViewById(R.id.tvMessage);
        view.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries the coach, user, package and billing ids, the current
                // consumedHours as the unit, the activity name, the purchased total and a trailing
                // "0".
                PackageUsageModel usageModel = new PackageUsageModel(billingPackage.getBillingPackageCoachUserId(),
                        billingPackage.getBillingPackageUserId(),
                        billingPackage.getBillingPackageId(),
                        billingPackage.getPackageBillingId(),
                        consumedHours,
                        billingPackage.getActivity_name(),
                        billingPackage.getPurchased_unit(),
                        "0"
                );
                if (AppUtils.isNetworkAvailable(getContext())) {
                    try {
                        // The model is serialized with Gson and reparsed as a JSONObject, which is
                        // the form passed to the socket emit here.
                        Gson gson = new GsonBuilder().create();
                        String usageJson = gson.toJson(usageModel);
                        JSONObject request = new JSONObject(usageJson);
                        DashboardActivity.socketClient.emit("request_coaching", request);
                        // Marking the unit as pending blocks further taps until a reply clears it.
                        // For example, with 3 units consumed, 3 is sent and 3 is marked as
                        // requested.
                        pendingRequestId = consumedHours;
                        hoursAdapter.setRequestedHour(pendingRequestId);
                    } catch (Exception e) {
                    }
                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }
                // The dialog closes whether or not the request was sent.
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hourly_package, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy pairs with the registration in onStart, so events still
        // arrive while the fragment is stopped but not after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        if (item.name.equals("updateCoachDetail")) {
            // A reply applies only if it names this package's billing id and either carries no
            // unit or carries the unit this screen is waiting on.
            if (item.source.getData().getPackage_billing_id() == billingPackage.getPackageBillingId()) {
                if (item.source.getData().getConsumingUnit() == null || consumedHours == item.source.getData().getConsumingUnit()) {
                    // Status 1 accepts the request. The count moves on, for example from 3 to 4,
                    // the package copy is updated, the phone vibrates for 20 ms and the updated
                    // package is posted as updateSubscribersDetail.
                    if (item.source.getData().getStatus() == 1) {
                        consumedHours++;
                        pendingRequestId = -1;
                        billingPackage.setConsumed_unit(consumedHours);
                        hoursAdapter.setHourState(consumedHours, pendingRequestId);
                        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(20);
                        EventBus.getDefault().post(new ContentItem("updateSubscribersDetail", subscriberCount, purchaseUnit, billingPackage));
                    }else {
                        // Any other status clears the pending mark without counting, so the same
                        // unit can be requested again.
                        pendingRequestId = -1;
                        hoursAdapter.setHourState(consumedHours,pendingRequestId);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice when onStart runs again, which EventBus would reject
        // with an exception.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
