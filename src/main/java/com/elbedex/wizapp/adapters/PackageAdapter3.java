/*
 * Shows sold billing packages as earnings rows: name, activity image, level, duration, discount,
 * type, unit price, units sold and their total, under a date header. Amounts are divided by 100
 * and printed as dollars with two decimals. A date header appears on the first row and wherever a
 * row's period start differs from the row before, so rows must arrive sorted by start date to be
 * grouped. Tapping a row fetches the full package through the authenticated API behind a progress
 * dialog and, on success, swaps in PackageDetailFragment with the package as JSON.
 */
package com.elbedex.wizapp.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.coach.PackageDetailFragment;
import com.elbedex.wizapp.models.BillingPackageRecord;
import com.elbedex.wizapp.models.PackageResponse;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<BillingPackageRecord> packages;
    /**
     * Created once from the constructor's context and reused for every detail request.
     */
    ProgressDialog progressDialog;
    Context context;
    FragmentManager fragmentManager;
    public PackageAdapter3(Context context,  List<BillingPackageRecord> packages, FragmentManager fragmentManager) {

        this.context = context;
        this.fragmentManager = fragmentManager;
        this.packages = packages;
        progressDialog = AppUtils.createProgressDialog(context);
    }

    @Override
    public int getItemCount() {
        if(packages == null || packages.size() == 0 ) {
            return 0;
        }else {
            return packages.size();
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PackageViewHolder packageViewHolder = (PackageViewHolder) holder;


        // Even and odd rows alternate between two gradient backgrounds.
        if(position % 2 == 0) {
            packageViewHolder.layout.setBackground(context.getResources().getDrawable(R.drawable.gradiant_package_one));

        }else {
            packageViewHolder.layout.setBackground(context.getResources().getDrawable(R.drawable.gradiant_package_two));

        }


        if(position % 2 == 0) {
            packageViewHolder.layout.setBackground(context.getResources().getDrawable(R.drawable.gradiant_package_one));

        }else {
            packageViewHolder.layout.setBackground(context.getResources().getDrawable(R.drawable.gradiant_package_two));

        }

        BillingPackageRecord billingPackage = packages.get(position);

        packageViewHolder.nameText.setText(packages.get(position).getBillingPackageName());
        packageViewHolder.activityText.setText(packages.get(position).getActivity_name());

        // Builds the activity image Uri from the picture name plus fixed width and height
        // parameters of 42; SimpleDraweeView loads it.
        Uri uri = Uri.parse("https://media.example/" + packages.get(position).getActivity_pic() + "&w=42&h=42");

        packageViewHolder.activityImage.setImageURI(uri);
        // Training level codes "1", "2" and "3" map to beginner, intermediate and advanced labels;
        // any other code sets no text.
        if (packages.get(position).getBillingPackageTrainingLevel().equals("1")) {
            packageViewHolder.levelText.setText(context.getString(R.string.begginer));
        } else if (packages.get(position).getBillingPackageTrainingLevel().equals("2")) {
            packageViewHolder.levelText.setText(context.getString(R.string.intermediate));
        } else if (packages.get(position).getBillingPackageTrainingLevel().equals("3")) {
            packageViewHolder.levelText.setText(context.getString(R.string.advanced));
        }

        // All remaining steps share one try whose catch ends binding quietly. An exception at any
        // step, such as a non-numeric discount, therefore skips the rest of this row.
        try {

            // Duration code "1" means the package is sold by the hour: units are shown in hours
            // and a per-hour price block appears. Any other code shows the training period in
            // lessons.
            if (billingPackage.getBilling_package_duration().equals("1")) {
                // Exactly one unit takes the singular hour string.
                if (billingPackage.getPurchased_unit() == 1) {
                    packageViewHolder.durationText.setText(context.getString(R.string.duration) + " " + String.valueOf(billingPackage.getPurchased_unit()) + " " + context.getString(R.string.hour));
                } else {
                    packageViewHolder.durationText.setText(context.getString(R.string.duration) + " " + String.valueOf(billingPackage.getPurchased_unit()) + " " + context.getString(R.string.hours));
                }
                packageViewHolder.hourLayout.setVisibility(View.VISIBLE);
                // The per-hour price is the billing amount split over the purchased units, then
                // divided by 100. For example, 12000 over 4 units gives 3000, then 30.00, shown as
                // $30.00.
                Double hourPrice =(billingPackage.getBillingAmount() / (billingPackage.getPurchased_unit())) / (100.0);

                // The default locale sets the decimal separator, so some devices show $30,00.
                String price = "$" + String.format(Locale.getDefault(), "%.2f", hourPrice);
                packageViewHolder.hourPriceText.setText(price);
                // OR-ing in the strike-through flag keeps the view's other paint flags.
                packageViewHolder.hourPreviousPriceText.setPaintFlags(packageViewHolder.hourPreviousPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Hourly price before the discount was applied
                hourPrice = (hourPrice * (100)) / (100 - Integer.parseInt(billingPackage.getBillingPackageDiscount()));
                // Worked example: $30.00 per hour with a discount of 25 gives 30 × 100 / 75 =
                // 40.00, shown struck through.
                packageViewHolder.hourPreviousPriceText.setText("$" + String.format(Locale.getDefault(), "%.2f", hourPrice));

            } else {
                packageViewHolder.durationText.setText(context.getString(R.string.duration) + " " + billingPackage.getBillingPackageTrainingPeriod() + " " + context.getString(R.string.lessons));

            }

            // The discount string is shown as stored, with a percent sign appended.
            packageViewHolder.discountText.setText(context.getString(R.string.discount) + " " + packages.get(position).getBillingPackageDiscount() + "%");

            // Type "1" is individual; every other value shows group.
            if (packages.get(position).getBillingPackageType().equals("1")) {
                packageViewHolder.typeText.setText(context.getString(R.string.individual));
            } else {
                packageViewHolder.typeText.setText(context.getString(R.string.group));
            }

            // Unit price, count line and total all come from the same amount. Billing 4500 with
            // count 3 gives $45.00, "3 * $45.00" and $135.00.
            Double amount = Double.valueOf(packages.get(position).getBillingAmount());
            amount  = (amount / 100);

            String price = "$" + String.format(Locale.getDefault(), "%.2f", amount);
            packageViewHolder.priceText.setText(price);
            packageViewHolder.totalSoldText.setText(packages.get(position).getCount() +" * " + "$" + String.format(Locale.getDefault(), "%.2f", amount));

            amount =  amount * (packages.get(position).getCount());
            packageViewHolder.totalAmountText.setText("$" + String.format(Locale.getDefault(), "%.2f", amount));


            // The tap fetches by package id, so the detail screen shows what the API returns
            // rather than this row's record.
            packageViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPackageDetail(packages.get(position).getBillingPackageId());

                }
            });

            // Show the date header only when the start date differs from the previous row
            if(position == 0) {
                // The first row has no predecessor, so its header is always shown.
                packageViewHolder.dateText.setText(AppUtils.formatDate(packages.get(position).getBillingPeriodStart()));
                packageViewHolder.dateText.setVisibility(View.VISIBLE);
            }else {
                // Only the yyyy-MM-dd prefix is parsed. DateFormat.parse(String) ignores trailing
                // text, so a time part after the date does not split a group.
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    Date date1 =myFormat.parse(packages.get(position).getBillingPeriodStart());
                    Date date2 =  myFormat.parse(packages.get(position - 1).getBillingPeriodStart());

                    // Same start day as the row above: the header is hidden so the rows read as
                    // one group.
                    if(date1.equals(date2)) {
                        packageViewHolder.dateText.setVisibility(View.GONE);
                    }else {
                        packageViewHolder.dateText.setText(AppUtils.formatDate(packages.get(position).getBillingPeriodStart()));
                        packageViewHolder.dateText.setVisibility(View.VISIBLE);
                    }


                } catch (ParseException e) {
                    // On a parse failure neither text nor visibility is set, so the header keeps
                    // whatever state the recycled view had.
                    e.printStackTrace();
                }

            }


        }catch(Exception e) {

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the earnings layout; attachToRoot is false since RecyclerView adds the view.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_earnings, parent, false);
        return new PackageViewHolder(itemView);

    }


    /**
     * Finds every row view once at inflation so binding only assigns values.
     */
    public class PackageViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout layout, hourLayout;
        TextView nameText,dateText,  levelText, activityText, deleteText,hourPriceText, hourPreviousPriceText, typeText, discountText, priceText, totalSoldText, totalAmountText,durationText;
        SimpleDraweeView activityImage;

        public PackageViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.rlMain);
            hourLayout = itemView.findViewById(R.id.rlPerHour);
            nameText = itemView.findViewById(R.id.tvName);
            activityText = itemView.findViewById(R.id.tvActivity);
            levelText = itemView.findViewById(R.id.tvTrainingLevel);
            durationText = itemView.findViewById(R.id.tvTrainingDuration);
            discountText = itemView.findViewById(R.id.tvDiscount);
            typeText = itemView.findViewById(R.id.tvPackageType);
            hourPreviousPriceText = itemView.findViewById(R.id.tvHourPreviousPrice);
            hourPriceText = itemView.findViewById(R.id.tvHourPrice);
            priceText = itemView.findViewById(R.id.tvPrice);
            activityImage = itemView.findViewById(R.id.sdvActivity);
            deleteText = itemView.findViewById(R.id.tvDelete);
            dateText = itemView.findViewById(R.id.tvDate);
            totalSoldText = itemView.findViewById(R.id.tvTotalPackagesSold);
            totalAmountText = itemView.findViewById(R.id.tvTotalAmount);
        }
    }



    /**
     * Shows the progress dialog, then enqueues the request. Retrofit runs it off the main thread
     * and on Android delivers both callbacks on the main thread, where the dialog is dismissed and
     * any fragment change is made.
     */
    private void openPackageDetail(int id) {


            progressDialog.show();
            Call<PackageResponse> call = ApiClient.getAuthenticatedApi().getSinglePackage(id);

            call.enqueue(new Callback<PackageResponse>() {
                @Override
                public void onResponse(Call<PackageResponse> call, Response<PackageResponse> response) {

                    try {

                        // Dismissing first means the dialog closes even when reading the body
                        // throws.
                        progressDialog.dismiss();

                        // Success is judged by the status field inside the body, compared with
                        // AppConstants.HTTP_OK, not by the HTTP response code alone.
                        if (response.body().getStatus() == AppConstants.HTTP_OK) {


                            Fragment fragment = new PackageDetailFragment();
                            Bundle bundle = new Bundle();
                            // The package is passed as JSON under the "packagedetail" key, which
                            // the detail fragment has to read back with the same key.
                            bundle.putString("packagedetail", new Gson().toJson(response.body().getData()));
                            fragment.setArguments(bundle);
                            AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, false, true, 1).commit();



                        } else {

                            // A non-OK status shows the message returned in the body.
                            AppUtils.showMessage(context, response.body().getMessage());
                        }
                    } catch(Exception e) {}

                }

                @Override
                public void onFailure(Call<PackageResponse> call, Throwable t) {
                    // Any transport failure dismisses the dialog and shows the timeout message,
                    // whatever the actual cause.
                    progressDialog.dismiss();
                    AppUtils.showMessage(context, context.getString(R.string.conn_timeout));

                }
            });

        }


}
