/*
 * Displays coach packages as cards showing the name, activity icon, level, duration, discount,
 * type and a discounted price worked out from the per-member price. The mode string decides the
 * layout and which actions each card offers. "view" inflates a compact layout and shows only the
 * first package, while the other modes use a swipeable layout whose hidden label enables or
 * disables the package. Tapping a card puts a PackageDetailFragment, carrying the package as JSON,
 * into the rlmainlayout container. In "main" mode the edit and enable/disable taps are only posted
 * on the default EventBus as ContentItem events with the row index.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.coach.PackageDetailFragment;
import com.elbedex.wizapp.models.CoachPackage;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<CoachPackage> packages;
    Context context;
    /**
     * Manager the card tap uses to swap in the detail fragment; it has to manage the view that
     * holds the rlmainlayout container.
     */
    FragmentManager fragmentManager;


    /**
     * "view" picks the compact single-card layout, "main" wires up the edit and enable/disable
     * actions, and "otheruserview" hides editing and swiping. Any other value shows the swipe
     * layout with no actions attached.
     */
    String mode = "";

    public PackageAdapter(Context context, FragmentManager fragmentManager,
                          List<CoachPackage> packages,
                          String mode) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.packages = packages;
        this.mode = mode;
    }

    /**
     * Replaces the list reference; null is allowed and makes the adapter report zero items.
     */
    public void updatePackages(List<CoachPackage> packages) {
        this.packages = packages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (packages == null || packages.size() == 0) {
            return 0;
        }
        // In "view" mode at most one card is shown, always the first package, however many the
        // list holds.
        if (mode.equals("view")) {
            return 1;
        } else return packages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PackageAdapter.PackageViewHolder packageViewHolder = (PackageAdapter.PackageViewHolder) holder;

        // Status styling applies only to the swipe layout, not to the compact "view" card.
        if (!mode.equals("view")) {

            // A status other than 1 marks the package inactive: plain grey background and no tick
            // beside the price. Active packages alternate gradients and tick colours by row
            // parity, so rows 0 and 2 get the purple tick and rows 1 and 3 the blue one.
            if (packages.get(position).getPackage_status() != 1) {
                packageViewHolder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.grey));
                packageViewHolder.priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                if (position % 2 == 0) {
                    packageViewHolder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.gradiant_package_one));
                    packageViewHolder.priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_package_tick_purple, 0);
                } else {
                    packageViewHolder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.gradiant_package_two));
                    packageViewHolder.priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_package_tick_blue, 0);
                }
            }

        }
        packageViewHolder.nameView.setText(AppUtils.decodeText(packages.get(position).getPackageName()));
        packageViewHolder.activityView.setText(packages.get(position).getActivityName());

        // The activity picture name is joined to the uploads base with a fixed w=42, h=42 suffix,
        // and the drawee view loads it itself.
        Uri uri = Uri.parse("https://media.example/uploads/"
                + packages.get(position).getActivityPic() + "&w=42&h=42");
        packageViewHolder.activityImage.setImageURI(uri);

        // Level codes "1" to "3" map to the beginner, intermediate and advanced strings; any other
        // value leaves the text as it was, and a null code throws.
        if (packages.get(position).getPackageTrainingLevel().equals("1")) {
            packageViewHolder.trainingLevelView.setText(context.getString(R.string.begginer));
        } else if (packages.get(position).getPackageTrainingLevel().equals("2")) {
            packageViewHolder.trainingLevelView.setText(context.getString(R.string.intermediate));
        } else if (packages.get(position).getPackageTrainingLevel().equals("3")) {
            packageViewHolder.trainingLevelView.setText(context.getString(R.string.advanced));
        }

        // A duration code of "1" means the period counts hours, using the singular string only
        // when the period is exactly "1"; any other code counts lessons. Example: code "1" with
        // period "2" shows the duration label, then 2, then the hours string.
        if (packages.get(position).getPackageDuration().equals("1")) {
            if (packages.get(position).getPackageTrainingPeriod().equals("1")) {
                packageViewHolder.durationView.setText(context.getString(R.string.duration) + " " +
                        packages.get(position).getPackageTrainingPeriod() + " " + context.getString(R.string.hour));
            } else {
                packageViewHolder.durationView.setText(context.getString(R.string.duration) + " " +
                        packages.get(position).getPackageTrainingPeriod() + " " + context.getString(R.string.hours));
            }
        } else {
            packageViewHolder.durationView.setText(context.getString(R.string.duration) + " " +
                    packages.get(position).getPackageTrainingPeriod() + " " + context.getString(R.string.lessons));
        }

        // The discount string is shown as given plus a percent sign; the same string feeds the
        // price calculation below.
        packageViewHolder.discountView.setText(context.getString(R.string.discount) + " " +
                packages.get(position).getPackageDiscount() + "%");

        // Type "1" shows individual; every other value, including unknown ones, shows group.
        if (packages.get(position).getPackageType().equals("1")) {
            packageViewHolder.typeView.setText(context.getString(R.string.individual));
        } else {
            packageViewHolder.typeView.setText(context.getString(R.string.group));
        }
        // The shown price is the per-member price less the discount percentage: "50" with discount
        // "10" gives 50 minus 5, printed as "$45.00". Both strings must parse as numbers, or a
        // NumberFormatException escapes the bind. The default locale may print a comma as the
        // decimal separator.
        Float price = Float.parseFloat(packages.get(position).getPackagePricePerMember());
        float discountAmount = (Float.parseFloat(packages.get(position).getPackageDiscount()) / 100) * price;
        Float totalPrice = price - discountAmount;
        packageViewHolder.priceView.setText("$" + String.format(Locale.getDefault(), "%.2f", totalPrice));

        // The whole package is turned into a Gson JSON string under "packagedetail", so the detail
        // fragment gets a copy rather than this list's object, then the fragment replaces the
        // content of rlmainlayout.
        packageViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new PackageDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("packagedetail", new Gson().toJson(packages.get(position)));
                fragment.setArguments(bundle);
                // launch the fragment
                AppUtils.replaceFragment(fragmentManager, fragment,
                        "", R.id.rlmainlayout, false, true,1).commit();
            }
        });

        // Actions leave the adapter only as EventBus events carrying the row index, plus the
        // package id for status changes; the adapter itself changes no data.
        if (mode.equals("main")) {
            packageViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ask for the selected package to be opened
                    EventBus.getDefault().post(new ContentItem("openthispackage", position));

                }
            });

            // The event is chosen from the status at tap time, not at bind time, so a status
            // changed after binding still picks the matching event.
            packageViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // an active package gets disabled, an inactive one enabled
                    if (packages.get(position).getPackage_status() == 1) {
                        EventBus.getDefault().post(new ContentItem("deletethispackage", position, packages.get(position).getPackageId()));
                    } else {
                        EventBus.getDefault().post(new ContentItem("enablePackage", position, packages.get(position).getPackageId()));
                    }
                }
            });
        } else if (mode.equals("otheruserview")) {
            // Other users' cards lose the edit button and cannot be swiped open, so the
            // enable/disable label cannot be revealed.
            packageViewHolder.editButton.setVisibility(View.GONE);
            packageViewHolder.swipeLayout.setSwipeEnable(false);
        }

        // The label is reset from the current status on every bind, so it matches the event the
        // delete tap will post.
        if (!mode.equals("view")) {
            if (packages.get(position).getPackage_status() == 1) {
                packageViewHolder.deleteView.setText(context.getString(R.string.disable));
            } else {
                packageViewHolder.deleteView.setText(context.getString(R.string.enable));
            }
        }
    }

    @Override
    public PackageAdapter.PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The layout follows the mode fixed at construction, so one adapter never mixes the two
        // layouts and needs no view types.
        if (mode.equals("view")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_other_user_package,
                    parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_package_delete_swipe,
                    parent, false);
        }
        return new PackageAdapter.PackageViewHolder(view);
    }

    public class PackageViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, activityView, trainingLevelView,
                durationView, discountView, typeView, priceView;

        RelativeLayout mainLayout;
        SimpleDraweeView activityImage;

        ImageButton editButton;
        TextView deleteView;
        SwipeHorizontalMenuLayout swipeLayout;


        public PackageViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.rlMain);
            nameView = itemView.findViewById(R.id.tvName);
            activityView = itemView.findViewById(R.id.tvActivity);
            trainingLevelView = itemView.findViewById(R.id.tvTrainingLevel);
            durationView = itemView.findViewById(R.id.tvTrainingDuration);
            discountView = itemView.findViewById(R.id.tvDiscount);
            typeView = itemView.findViewById(R.id.tvPackageType);
            priceView = itemView.findViewById(R.id.tvPrice);
            editButton = itemView.findViewById(R.id.ibEdit);
            activityImage = itemView.findViewById(R.id.sdvActivity);

            // The compact layout has no swipe container or delete label, so these fields stay null
            // in "view" mode, and bind never touches them in that mode.
            if (!mode.equals("view")) {
                swipeLayout = itemView.findViewById(R.id.sml);
                deleteView = itemView.findViewById(R.id.tvDelete);
            }
        }
    }


}
