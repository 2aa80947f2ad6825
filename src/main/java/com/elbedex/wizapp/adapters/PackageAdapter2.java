/*
 * Shows billing packages as cards in one of two modes fixed at construction: "packageDetail",
 * which uses the subscribers layout and shows an active or inactive status, and any other mode,
 * which uses the subscription layout with purchase and expiry dates, a view detail button and
 * rating controls. Every card shows name, activity, level, duration, discount, type and price.
 * Taps move to other screens by replacing the fragment in rlmainlayout through
 * AppUtils.replaceFragment, usually passing the package as Gson JSON. openPackageDetail fetches
 * one package from the API behind a shared progress dialog before showing its detail fragment.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.coach.CoachRatingFragment;
import com.elbedex.wizapp.fragments.coach.CoachRatingsFragment;
import com.elbedex.wizapp.fragments.coach.HourlyPackageFragment;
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
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PackageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<BillingPackageRecord> packages;
    FragmentManager fragmentManager;
    /**
     * Created once in the constructor and reused by every openPackageDetail call.
     */
    ProgressDialog progressDialog;
    /**
     * Read in onCreateViewHolder, in the view holder constructor and in onBindViewHolder; because
     * all three test the same field against "packageDetail", the inflated layout, the views looked
     * up and the binding branch stay in step. It must not be null, since equals is called on it.
     */
    String mode = "";


    public PackageAdapter2(Context context, List<BillingPackageRecord> packages, FragmentManager fragmentManager, String mode) {
        this.context = context;
        this.packages = packages;
        this.fragmentManager = fragmentManager;
        progressDialog = AppUtils.createProgressDialog(context);
        this.mode = mode;
    }

    /**
     * Replaces the list reference and redraws all rows; a null list shows no rows.
     */
    public void setPackages(List<BillingPackageRecord> packages) {
        this.packages = packages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (packages == null || packages.size() == 0)
            return 0;
        else
            return packages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        final PackageViewHolder packageViewHolder = (PackageViewHolder) holder;

        // Subscription mode: viewRatingText and editRatingImage are only looked up for this
        // layout, so they are only touched inside this branch.
        if (!mode.equals("packageDetail")) {
            packageViewHolder.datesLayout.setVisibility(View.VISIBLE);
            packageViewHolder.editButton.setVisibility(View.GONE);

            // Opens the ratings list for this package's coach; the detail-mode ratingLayout
            // listener below builds the same arguments.
            packageViewHolder.viewRatingText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new CoachRatingsFragment();
                    Bundle args = new Bundle();
                    args.putString("from", "user");
                    args.putString("data", new Gson().toJson(packages.get(position)));
                    args.putString("coachUserId", String.valueOf(packages.get(position).getBillingPackageCoachUserId()));
                    args.putString("coach_name", packages.get(position).getFirst_name() + " " + packages.get(position).getLast_name());
                    args.putString("coach_pic", packages.get(position).getUser_pic());
                    args.putInt("package_id", packages.get(position).getBillingPackageId());
                    args.putBoolean("packing_rating", true);
                    fragment.setArguments(args);

                    AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, false, true, 1).commit();
                }
            });

            packageViewHolder.editRatingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the rating form with default values of 4 stars and an empty compliment
                    // and review, plus the coach, the package and the current rating id.
                    Fragment fragment = new CoachRatingFragment();
                    Bundle arg = new Bundle();
                    arg.putFloat("rating", 4);
                    arg.putString("complimentId", "");
                    arg.putString("reviewMsg", "");
                    arg.putInt("coachUserId", packages.get(position).getBillingPackageCoachUserId());
                    arg.putString("coach_name", packages.get(position).getFirst_name() + " " +
                            packages.get(position).getLast_name());
                    arg.putString("coach_pic", packages.get(position).getUser_pic());
                    arg.putInt("package_id", packages.get(position).getBillingPackageId());
                    arg.putInt("coach_rating_id", packages.get(position).getRating_id());
                    fragment.setArguments(arg);
                    AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, false, true, 1).commit();

                }
            });

            // A non-zero rating id means the package has been rated, so the view link replaces the
            // edit icon; an unrated package offers the edit icon only once every purchased unit is
            // consumed, for example 5 of 5 but not 3 of 5.
            if (packages.get(position).getRating_id() != 0) {
                packageViewHolder.viewRatingText.setVisibility(View.VISIBLE);
                packageViewHolder.editRatingImage.setVisibility(View.GONE);
            } else {
                if (packages.get(position).getPurchased_unit() == packages.get(position).getConsumed_unit()) {
                    packageViewHolder.editRatingImage.setVisibility(View.VISIBLE);
                    packageViewHolder.viewRatingText.setVisibility(View.GONE);
                }


            }
        } else {
            packageViewHolder.ratingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new CoachRatingsFragment();
                    Bundle args = new Bundle();
                    args.putString("from", "user");
                    args.putString("data", new Gson().toJson(packages.get(position)));
                    args.putString("coachUserId", String.valueOf(packages.get(position).getBillingPackageCoachUserId()));
                    args.putString("coach_name", packages.get(position).getFirst_name() + " " + packages.get(position).getLast_name());
                    args.putString("coach_pic", packages.get(position).getUser_pic());
                    args.putInt("package_id", packages.get(position).getBillingPackageId());
                    args.putBoolean("packing_rating", true);
                    fragment.setArguments(args);

                    AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, false, true, 1).commit();
                }
            });

            // Status "1" shows the active label in green and any other value shows inactive in
            // red; the status must not be null.
            if (packages.get(position).getPackage_status().equals("1")) {
                packageViewHolder.activeText.setText(context.getString(R.string.active));
                packageViewHolder.activeText.setTextColor(context.getResources().getColor(R.color.coloractivegreen));
            } else {
                packageViewHolder.activeText.setText(context.getString(R.string.inactive));
                packageViewHolder.activeText.setTextColor(context.getResources().getColor(R.color.colorinactivered));


            }

        }


        // Even positions use the first gradient and odd ones the second, so rows 0, 2, 4 get
        // gradiant_package_one and rows 1, 3, 5 get gradiant_package_two.
        if (position % 2 == 0) {
            packageViewHolder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.gradiant_package_one));

        } else
            packageViewHolder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.gradiant_package_two));

        // Short alias for this row's record, used by the duration, price and date code below.
        final BillingPackageRecord temp = packages.get(position);

        packageViewHolder.nameText.setText(AppUtils.decodeText(packages.get(position).getBillingPackageName()));
        packageViewHolder.activityText.setText(AppUtils.decodeText(packages.get(position).getActivity_name()));

        // The activity picture is taken as a file name and appended to the media files base path.
        Uri uri = Uri.parse("https://media.example/files/" + packages.get(position).getActivity_pic());
        packageViewHolder.activityImage.setImageURI(uri);


        // Levels "1", "2" and "3" map to beginner, intermediate and advanced; any other value
        // leaves the text unchanged.
        if (packages.get(position).getBillingPackageTrainingLevel().equals("1")) {
            packageViewHolder.trainingLevelText.setText(context.getString(R.string.begginer));
        } else if (packages.get(position).getBillingPackageTrainingLevel().equals("2")) {
            packageViewHolder.trainingLevelText.setText(context.getString(R.string.intermediate));

        } else if (packages.get(position).getBillingPackageTrainingLevel().equals("3")) {

            packageViewHolder.trainingLevelText.setText(context.getString(R.string.advanced));
        }


        // Duration "1" marks an hourly package: the duration line counts purchased hours, singular
        // for exactly 1, and the per-hour price row is shown; any other value shows the training
        // period counted in lessons and hides that row.
        if (temp.getBilling_package_duration().equals("1")) {

            if (temp.getPurchased_unit() == 1)
                packageViewHolder.durationText.setText(context.getString(R.string.duration) + " " + temp.getPurchased_unit() + " " + context.getString(R.string.hour));
            else
                packageViewHolder.durationText.setText(context.getString(R.string.duration) + " " + temp.getPurchased_unit() + " " + context.getString(R.string.hours));


            packageViewHolder.perHourLayout.setVisibility(View.VISIBLE);

            // Amounts are held in hundredths, so the total is divided by the purchased hours and
            // then by 100.0: an amount of 12000 over 4 hours gives 3000, then 30.0, shown as
            // "$30.00".
            double perHourPrice = (temp.getBillingAmount() / (temp.getPurchased_unit())) / 100.0;
            String temps = "$" + String.format(Locale.getDefault(), "%.2f", perHourPrice);

            packageViewHolder.hourPriceText.setText(temps);
            packageViewHolder.hourPreviousPriceText.setPaintFlags(packageViewHolder.hourPreviousPriceText.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);

            // Price before the package discount was applied
            perHourPrice = (perHourPrice * 100) / (100 - Integer.parseInt(temp.getBillingPackageDiscount()));
            // The struck-through figure undoes the discount by dividing by the share that
            // remained: continuing the example with a discount of "25", 30 × 100 / 75 gives 40.0,
            // shown as "$40.00"; the discount string must parse as an integer.
            packageViewHolder.hourPreviousPriceText.setText("$" + String.format(Locale.getDefault(), "%.2f",
                    perHourPrice));

        } else {

            packageViewHolder.perHourLayout.setVisibility(View.GONE);


            packageViewHolder.durationText.setText(context.getString(R.string.duration) + " " + temp.getBillingPackageTrainingPeriod() + " " + context.getString(R.string.lessons));
        }

        packageViewHolder.discountText.setText(context.getString(R.string.discount) + " " + packages.get(position).getBillingPackageDiscount() + "%");
        // Type "1" is shown as individual and every other value as group.
        if (packages.get(position).getBillingPackageType().equals("1")) {
            packageViewHolder.packageTypeText.setText(context.getString(R.string.individual));
        } else {
            packageViewHolder.packageTypeText.setText(context.getString(R.string.group));
        }

        // The total uses the same hundredths scale, so 12000 is shown as "$120.00".
        String temps = "$" + String.format(Locale.getDefault(), "%.2f", packages.get(position).getBillingAmount() / 100.0);
        packageViewHolder.priceText.setText(temps);

        // In detail mode a tap fetches the full package from the server; in subscription mode it
        // opens the hourly view with the duration type, lesson count, purchased and consumed units
        // and the package as JSON.
        packageViewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode.equals("packageDetail")) {
                    openPackageDetail(packages.get(position).getBillingPackageId());
                } else {
                    Fragment fragment = new HourlyPackageFragment();
                    Bundle args = new Bundle();
                    args.putString("type", packages.get(position).getBilling_package_duration());
                    args.putString("count", packages.get(position).getBillingPackageTrainingPeriod());
                    args.putInt("purchase_unit", packages.get(position).getPurchased_unit());
                    args.putInt("consumed", packages.get(position).getConsumed_unit());
                    args.putString("data", new Gson().toJson(packages.get(position)));
                    fragment.setArguments(args);

                    AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, false, true, 1).commit();
                }

            }
        });

        SimpleDateFormat currentFormat, temp1;
        // The output pattern gives day, a three-letter English month because of Locale.US, a comma
        // and the year.
        currentFormat = new SimpleDateFormat("dd MMM,yyyy", Locale.US);


        if (!mode.equals("packageDetail")) {
            String tempOne = temp.getBillingDoneAt();

            // Turn the ISO timestamp into "yyyy-MM-dd hh:mm:ss"
            tempOne = tempOne.replace("T", " ");
            // The ".000Z" suffix becomes a space, leaving trailing text after the seconds; parse
            // reads only as far as the pattern needs, so that space is ignored.
            tempOne = tempOne.replace(".000Z", " ");

            temp1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
            currentFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Both dates share one try, so a parse failure on the first date leaves the expiry
            // text unset as well, and the error is only printed.
            try {
                Date date = temp1.parse(tempOne);
                packageViewHolder.buyDateText.setText(currentFormat.format(date));

                tempOne = temp.getBillingPeriodEnd();

                tempOne = tempOne.replace("T", " ");
                tempOne = tempOne.replace(".000Z", " ");
                date = temp1.parse(tempOne);
                packageViewHolder.expiresOnText.setText(currentFormat.format(date));

            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Opens the server-fetched detail screen, the same action the card tap takes in detail
            // mode.
            packageViewHolder.viewDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPackageDetail(packages.get(position).getBillingPackageId());
                }
            });

        } else {
            // Detail mode shows the billing period start in the purchase-date slot instead of the
            // billing time, converted the same way.
            String tempOne = packages.get(position).getBillingPeriodStart();

            tempOne = tempOne.replace("T", " ");
            tempOne = tempOne.replace(".000Z", " ");

            temp1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
            currentFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                Date date = temp1.parse(tempOne);
                packageViewHolder.buyDateText.setText(currentFormat.format(date));

                tempOne = packages.get(position).getBillingPeriodEnd();

                tempOne = tempOne.replace("T", " ");
                tempOne = tempOne.replace(".000Z", " ");
                date = temp1.parse(tempOne);
                packageViewHolder.expiresOnText.setText(currentFormat.format(date));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Shows the dialog, requests one package through the authenticated API and, on a response with
     * status HTTP_OK, replaces the screen with PackageDetailFragment holding the returned data as
     * JSON; any other status shows the server's message.
     */
    private void openPackageDetail(int packageId) {
        progressDialog.show();

        ApiClient.getAuthenticatedApi().getSinglePackage(packageId).enqueue(new Callback<PackageResponse>() {
            @Override
            public void onResponse(Call<PackageResponse> call, Response<PackageResponse> response) {
                try {
                    progressDialog.dismiss();
                    // The dialog is dismissed before the body is read, so a null body throws
                    // inside the try and is dropped with the dialog already closed.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        Fragment fragment = new PackageDetailFragment();
                        Bundle arg = new Bundle();
                        arg.putString("packagedetail", new Gson().toJson(response.body().getData()));
                        fragment.setArguments(arg);
                        AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, false, true, 1).commit();

                    } else {
                        AppUtils.showMessage(context, response.body().getMessage());
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<PackageResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showMessage(context, context.getString(R.string.conn_timeout));
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // The mode picks the row layout, and the view holder below looks up views to match it.
        if (mode.equals("packageDetail")) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_subscribers_child, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_coach_packages_subscription,
                            parent, false);
        }


        return new PackageViewHolder(view);
    }

    /**
     * Views common to both layouts are looked up first, then only those of the current mode's
     * layout; the others stay null, so any code that touches them must check the mode first.
     */
    public class PackageViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, buyDateText, expiresOnText, priceText, hourPriceText, activityText, trainingLevelText, hourPreviousPriceText;
        TextView durationText, discountText, packageTypeText, activeText, viewRatingText;
        RelativeLayout mainLayout, perHourLayout, datesLayout, ratingLayout, topLayout;
        Button viewDetailButton;
        SimpleDraweeView activityImage;
        ImageButton editButton;
        ImageView editRatingImage;

        public PackageViewHolder(@NonNull final View itemView) {
            super(itemView);


            mainLayout = itemView.findViewById(R.id.rlMain);
            perHourLayout = itemView.findViewById(R.id.rlPerHour);
            datesLayout = itemView.findViewById(R.id.rlDates);
            priceText = itemView.findViewById(R.id.tvPrice);
            hourPriceText = itemView.findViewById(R.id.tvHourPrice);
            nameText = itemView.findViewById(R.id.tvName);
            buyDateText = itemView.findViewById(R.id.tvBuyDate);
            expiresOnText = itemView.findViewById(R.id.tvExpiresOn);
            activityText = itemView.findViewById(R.id.tvActivity);
            trainingLevelText = itemView.findViewById(R.id.tvTrainingLevel);
            durationText = itemView.findViewById(R.id.tvTrainingDuration);
            discountText = itemView.findViewById(R.id.tvDiscount);
            hourPreviousPriceText = itemView.findViewById(R.id.tvHourPreviousPrice);
            packageTypeText = itemView.findViewById(R.id.tvPackageType);
            activityImage = itemView.findViewById(R.id.sdvActivity);
            editButton = itemView.findViewById(R.id.ibEdit);
            ratingLayout = itemView.findViewById(R.id.rlRating);
            topLayout = itemView.findViewById(R.id.rlTop);


            if (mode.equals("packageDetail")) {
                activeText = itemView.findViewById(R.id.tvActive);
            } else {
                viewDetailButton = itemView.findViewById(R.id.btnViewDetail);
                editRatingImage = itemView.findViewById(R.id.imgEditRating);
                viewRatingText = itemView.findViewById(R.id.tvViewRating);
            }


        }

    }
}
