/*
 * A RecyclerView adapter that shows coach packages as cards. Each card shows the name, activity,
 * level, duration, discount, type and the price after discount. Cards alternate between two
 * background styles. Tapping a card serializes that package to JSON and opens
 * `PackageDetailFragment` with it in its arguments.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.coach.PackageDetailFragment;
import com.elbedex.wizapp.models.CoachPackage;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

public class PackagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public class PackageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mainLayout;
        TextView nameText,activityText,levelText,durationText,discountText,typeText,priceText;
        SimpleDraweeView activityImage;
        ImageView nextIcon;
        public PackageViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = (RelativeLayout)itemView.findViewById(R.id.rlMain);
            nameText = (TextView)itemView.findViewById(R.id.tvName);
            activityText = (TextView)itemView.findViewById(R.id.tvActivity);
            levelText = (TextView)itemView.findViewById(R.id.tvTrainingLevel);
            durationText = (TextView)itemView.findViewById(R.id.tvTrainingDuration);
            discountText = (TextView)itemView.findViewById(R.id.tvDiscount);
            typeText = (TextView)itemView.findViewById(R.id.tvPackageType);
            priceText = (TextView)itemView.findViewById(R.id.tvPrice);
            activityImage = (SimpleDraweeView)itemView.findViewById(R.id.sdvActivity);
            nextIcon = (ImageView)itemView.findViewById(R.id.ivNext);
        }
    }

    Context context;
    FragmentManager fragmentManager;
    List<CoachPackage> packages;

    /**
     * Keeps the caller's `FragmentManager` so that tapping a card can replace the screen's
     * fragment.
     */
    public PackagesAdapter(Context context, FragmentManager fragmentManager,List<CoachPackage> packages) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.packages = packages;
    }

    public void setPackages(List<CoachPackage> packages) {
        this.packages = packages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero cards.
        return (packages != null && packages.size() != 0) ? packages.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        PackageViewHolder packageViewHolder = (PackageViewHolder) holder;
        // Even positions use the first gradient with a purple tick and odd positions the second
        // with a blue tick. Both branches always set both views, so a recycled card never keeps
        // the other style.
        if (position % 2 == 0) {
            packageViewHolder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.gradiant_package_one));
            packageViewHolder.nextIcon.setImageResource(R.drawable.ic_package_tick_purple);
        } else {
            packageViewHolder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.gradiant_package_two));
            packageViewHolder.nextIcon.setImageResource(R.drawable.ic_package_tick_blue);
        }
        // The package name passes through `AppUtils.decodeText` before it is shown, while the
        // activity name is shown as stored.
        packageViewHolder.nameText.setText(AppUtils.decodeText(packages.get(position).getPackageName()));
        packageViewHolder.activityText.setText(packages.get(position).getActivityName());
        // Builds the activity image URL from the bucket path, the picture name and a 42 by 42 size
        // suffix.
        Uri uri = Uri.parse("https://s3-us-west-2.amazonaws.com/swift-spar/" + packages.get(position).getActivityPic() + "&w=42&h=42");
        packageViewHolder.activityImage.setImageURI(uri);
        // Level codes "1", "2" and "3" map to beginner, intermediate and advanced. Any other value
        // leaves whatever text the recycled card last held.
        if(packages.get(position).getPackageTrainingLevel().equals("1")) {
            packageViewHolder.levelText.setText(context.getString(R.string.begginer));
        }
        else if(packages.get(position).getPackageTrainingLevel().equals("2")) {
            packageViewHolder.levelText.setText(context.getString(R.string.intermediate));
        }
        else if(packages.get(position).getPackageTrainingLevel().equals("3")) {
            packageViewHolder.levelText.setText(context.getString(R.string.advanced));
        }
        // Duration code "1" counts the period in hours, using the singular word when the period is
        // "1". Every other code counts lessons; for example, code "1" with period "2" shows the
        // duration label, "2" and the hours word.
        if(packages.get(position).getPackageDuration().equals("1")) {
            if(packages.get(position).getPackageTrainingPeriod().equals("1")) {
                packageViewHolder.durationText.setText(context.getString(R.string.duration) + " " + packages.get(position).getPackageTrainingPeriod() + " " + context.getString(R.string.hour));
            }
            else {
                packageViewHolder.durationText.setText(context.getString(R.string.duration) + " " + packages.get(position).getPackageTrainingPeriod() + " " + context.getString(R.string.hours));
            }
        }
        else {
            packageViewHolder.durationText.setText(context.getString(R.string.duration) + " " + packages.get(position).getPackageTrainingPeriod() + " " + context.getString(R.string.lessons));
        }
        // The discount is shown as the stored number followed by a percent sign.
        packageViewHolder.discountText.setText(context.getString(R.string.discount) + " " + packages.get(position).getPackageDiscount() + "%");
        if(packages.get(position).getPackageType().equals("1")) {
            packageViewHolder.typeText.setText(context.getString(R.string.individual));
        }
        else {
            packageViewHolder.typeText.setText(context.getString(R.string.group));
        }
        // Final price = price minus discount percent of price; for example, 50 with discount "20"
        // gives 10 off and "$40.00". A value that is not numeric makes `parseFloat` throw
        // `NumberFormatException`.
        Float price = Float.parseFloat(packages.get(position).getPackagePricePerMember());
        Float discount = (Float.parseFloat(packages.get(position).getPackageDiscount()) / 100f) * price;
        Float finalPrice = price - discount;
        // Formatting uses the device locale, so the decimal separator can be a comma, as in
        // "$40,00".
        packageViewHolder.priceText.setText("$" + String.format(Locale.getDefault(), "%.2f", finalPrice));
        packageViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new PackageDetailFragment();
                Bundle bundle = new Bundle();
                // The detail screen receives the whole package as JSON under the "packagedetail"
                // key.
                bundle.putString("packagedetail", new Gson().toJson(packages.get(position)));
                fragment.setArguments(bundle);
                // The detail fragment is placed into the `rlmainlayout` container and committed
                // right away.
                AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, false, true, 1).commit();

            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every card uses the same layout, so `viewType` is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_nearby_packages,parent,false);
        return new PackageViewHolder(v);
    }
}
