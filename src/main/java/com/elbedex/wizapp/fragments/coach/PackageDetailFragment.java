/*
 * Shows one coaching package passed in as JSON and lets the viewer buy it, either as a fixed
 * lesson bundle or as a chosen number of hours. initViews decodes the package, fills the media
 * pager, coach info and price labels, and decides which purchase controls to show. Clicks are
 * routed through onClick, which edits the hour counter or builds a payment, ratings, profile or
 * list screen and swaps it into the host container. A payment-success event from the event bus
 * hides the buy controls and sets a flag that keeps them hidden when the view is rebuilt.
 */
package com.elbedex.wizapp.fragments.coach;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.BillingRecord;
import com.elbedex.wizapp.activities.CoachHomePageActivity;
import com.elbedex.wizapp.adapters.CertificateAdapter;
import com.elbedex.wizapp.adapters.ExperienceAdapter;
import com.elbedex.wizapp.adapters.PackageImagesAdapter2;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.CoachPackage;
import com.elbedex.wizapp.models.ProfileDataResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for every tappable view it wires up, so onClick dispatches on
 * view id.
 */
public class PackageDetailFragment extends Fragment implements View.OnClickListener {
    private ViewPager headerPager;
    private TabLayout dotsTabLayout;
    private Button buyNowButton;


    private Button addHoursButton;
    private TextView durationText;
    RelativeLayout hoursLayout;

    private View rootView;

    private ImageButton backButton;

    private PackageImagesAdapter2 mediaAdapter;

    private TextView nameText;
    private TextView priceText;
    private TextView discountText;
    private TextView trainingLevelText;
    private TextView trainingPeriodText;
    private TextView packageTypeText;
    private TextView coachNameText;
    private TextView noteText;
    private TextView hoursCountText;
    private TextView hoursText;
    private TextView totalPriceText;
    private TextView proceedText;
    RelativeLayout hoursCountLayout;
    RelativeLayout bottomAddHoursLayout;
    RelativeLayout coachingStatusLayout;
    private Button coachingStatusButton;
    RelativeLayout ratingLayout;
    private TextView ratingCountText;

    SimpleDraweeView coachPicView;
    SimpleDraweeView activityImageView;
    private TextView coachFullNameText;
    RelativeLayout coachDataLayout;
    private TextView viewProfileText;
    RecyclerView experienceRecycler;
    RecyclerView certificateRecycler;
    private TextView experienceViewAllText;
    private TextView certificateViewAllText;

    private TextView additionalDetailText;

    private TextView additionalDescription;

    /**
     * Decoded once from the "packagedetail" argument in initViews; every label, visibility rule
     * and outgoing bundle reads from it.
     */
    private CoachPackage packageDetail;

    List<String> packageMedia;

    /**
     * Set by onClick just before openPaymentFragment, which forwards it as "duration_message".
     */
    String durationMessage = "";

    /**
     * Set only by the payment event; since the fragment instance outlives its view, initViews
     * reads it again when the view is recreated and keeps the purchase controls hidden.
     */
    boolean paymentDone;

    Vibrator vibrator;

    private TextView perHourText;

    /**
     * Per-member price after the package discount, computed in initViews; it is the per-hour price
     * in hourly mode and the whole package price in lesson mode.
     */
    Float pricePerHour;

    /**
     * Hour count picked with the plus and minus buttons in hourly mode; in lesson mode initViews
     * overwrites it with the package's training period so the payment carries the lesson count.
     */
    int purchaseUnit = 1;
    AppPreferences sessionManager;
    ProgressDialog progressDialog;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_package_detail, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Registration happens in onStart, so the subscription lasts from the first start until
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The add-experience button is a static field on the host activity and may be null when
        // that activity has not set it.
        ImageButton addExperienceButton = CoachHomePageActivity.addExperienceButton;
        if (addExperienceButton != null) {
            addExperienceButton.setVisibility(View.GONE);
        }
        initViews();
    }

    void initViews() {
        // initViews assumes the fragment is attached and that getArguments() holds a
        // "packagedetail" string; a missing bundle would throw here or at the Gson call.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        sessionManager = new AppPreferences(getActivity());
        headerPager = (ViewPager) rootView.findViewById(R.id.viewPagerHeader);
        dotsTabLayout = (TabLayout) rootView.findViewById(R.id.tabDots);
        buyNowButton = (Button) rootView. findViewById(R.id.btnBuyNow);
        addHoursButton = (Button) rootView.findViewById(R.id.btnAddHours);
        coachingStatusButton = (Button) rootView.findViewById(R.id.btnCoachingStatus);
        durationText = (TextView) rootView.findViewById(R.id.tvDuration);
        hoursLayout =  rootView.findViewById(R.id.rlHours);
        hoursCountLayout =  rootView.findViewById(R.id.rlHoursCount);

        bottomAddHoursLayout =  rootView.findViewById(R.id.rlBottomAddHours);

        coachingStatusLayout = rootView.findViewById(R.id.rlCoachingStatus);

        ratingLayout = rootView.findViewById(R.id.rlRating);

        coachPicView =  rootView.findViewById(R.id.sdvCoachPic);
        coachFullNameText = rootView.findViewById(R.id.tvCoachName);

        certificateViewAllText = rootView.findViewById(R.id.tvCertificateViewAll);
        activityImageView = rootView.findViewById(R.id.sdvActivityImage);

        coachDataLayout = rootView.findViewById(R.id.rlCoachData);
        viewProfileText = rootView.findViewById(R.id.tvViewProfile);
        viewProfileText.setOnClickListener(this);
        experienceRecycler = rootView.findViewById(R.id.rcvExperience);
        certificateRecycler = rootView.findViewById(R.id.rcvCertificate);
        experienceViewAllText = rootView.findViewById(R.id.tvExperienceViewAll);
        experienceViewAllText.setOnClickListener(this);
        certificateViewAllText.setOnClickListener(this);

        progressDialog = AppUtils.createProgressDialog(getContext());

        coachingStatusButton.setOnClickListener(this);

        additionalDescription = rootView.findViewById(R.id.tvAdditionalDescription);

        Bundle args = getArguments();
        // The package arrives as a JSON string rather than a parcel and is decoded into a
        // CoachPackage.
        packageDetail= new Gson().fromJson(args.getString("packagedetail"), CoachPackage.class);
        buyNowButton.setOnClickListener(this);
        packageMedia = new ArrayList<>();
        // An empty media string means no gallery, so the pager falls back to a single page with
        // the activity picture; otherwise the string is parsed as a JSON array of image paths.
        if(!packageDetail.getPackageMedia().equals("")){
            packageMedia = new Gson().fromJson(packageDetail.getPackageMedia(), new TypeToken<List<String>>(){}.getType());
        }else {
            packageMedia.add(packageDetail.getActivityPic());
        }
        // Runs before the remaining views below are looked up; it only touches the coach,
        // experience and certificate views found above.
        populateCoachInfo();
        mediaAdapter = new PackageImagesAdapter2(packageMedia, getActivity(), getFragmentManager());
        // The dots tab layout mirrors the pager's pages, one dot per media item.
        dotsTabLayout.setupWithViewPager(headerPager, true);
        headerPager.setAdapter(mediaAdapter);
        // Keeps up to four pages on each side alive so swiping through a small gallery does not
        // reload images.
        headerPager.setOffscreenPageLimit(4);

        backButton = (ImageButton) rootView.findViewById(R.id.ibback);
        nameText = (TextView) rootView.findViewById(R.id.tvName);
        perHourText = (TextView) rootView.findViewById(R.id.tvPerHour);
        priceText = (TextView) rootView.findViewById(R.id.tvPrice);
        discountText = (TextView) rootView.findViewById(R.id.tvDiscount);
        trainingLevelText = (TextView) rootView.findViewById(R.id.tvTrainingLevel);
        trainingPeriodText = (TextView) rootView.findViewById(R.id.tvTrainingPeriod);
        packageTypeText = (TextView) rootView.findViewById(R.id.tvPackageType);
        coachNameText = (TextView) rootView.findViewById(R.id.tvCoach);
        noteText = (TextView) rootView.findViewById(R.id.tvNote);
        hoursCountText = (TextView) rootView.findViewById(R.id.tvHoursCount);
        hoursText = (TextView) rootView.findViewById(R.id.tvHours);
        totalPriceText = (TextView) rootView.findViewById(R.id.tvTotalPrice);
        proceedText = (TextView) rootView.findViewById(R.id.tvProceed);
        ratingCountText = rootView.findViewById(R.id.tvRatingCount);
        additionalDetailText = rootView.findViewById(R.id.txtAdditionaldetail);

        bottomAddHoursLayout.setOnClickListener(this);


            // Only the leading "note" label is tinted; the span covers the label's length and
            // leaves the max-hours text in the default colour.
            Spannable spannable = new SpannableString(getString(R.string.note)+" "+getString(R.string.packagemaxhours));
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.level4)),0,getString(R.string.note).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            noteText.setText(spannable);

        // The undiscounted per-member price is shown struck through, while durationText below
        // shows the discounted figure.
        priceText.setText("$"+packageDetail.getPackagePricePerMember());
        priceText.setPaintFlags(priceText.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
            nameText.setText(AppUtils.decodeText(packageDetail.getPackageName()));
            String discount = "("+packageDetail.getPackageDiscount()+"% "+getString(R.string.discount)+")";
            discountText.setText(discount);
            // With no additional detail both the heading and the body are hidden; the body is
            // still given text, which then stays invisible.
            if (TextUtils.isEmpty(packageDetail.getPackageAdditionalDetail())){
                additionalDetailText.setVisibility(View.GONE);
                additionalDescription.setVisibility(View.GONE);
            }
            // Appending an empty string turns a null detail into the text "null" before decoding,
            // so decodeText never receives null.
            additionalDescription.setText(AppUtils.decodeText(packageDetail.getPackageAdditionalDetail()+""));
            String packType = getString(R.string.individual);
            // Package type "2" shows as a group package; any other value shows as individual.
            if(packageDetail.getPackageType().equals("2")){
                packType = getString(R.string.group);
            }

            packageTypeText.setText(packType);
            String trainingLevel = getString(R.string.begginer);
            // The training level must be a numeric string or parseInt throws; 2 maps to
            // intermediate, 3 to advanced and every other number to beginner.
            int tl = Integer.parseInt(packageDetail.getPackageTrainingLevel());
            if(tl == 2){
                trainingLevel = getString(R.string.intermediate);
            }else if(tl == 3){
                trainingLevel = getString(R.string.advanced);
            }
            trainingLevelText.setText(trainingLevel);
            coachNameText.setText(packageDetail.getActivityName());
            // Duration "1" marks an hourly package: buy-now is hidden and the per-hour label
            // shown, and the period text gives the bought hours when already purchased, with
            // singular "hour" for exactly 1, or "hourly" otherwise.
            if(packageDetail.getPackageDuration().equals("1")){
                if(packageDetail.getAlready_bought() == 1){
                    if(packageDetail.getPurchased_unit() == 1){
                        trainingPeriodText.setText(packageDetail.getPurchased_unit()+" "+getString(R.string.hour));
                    }else{
                        trainingPeriodText.setText(packageDetail.getPurchased_unit()+" "+getString(R.string.hours));
                    }
                }else {
                    trainingPeriodText.setText(getString(R.string.hourly));
                }
                buyNowButton.setVisibility(View.GONE);
               perHourText.setVisibility(View.VISIBLE);
            }else{
                buyNowButton.setVisibility(View.VISIBLE);
                // Lesson packages show the training period as a lesson count, singular only for
                // exactly "1".
                if(packageDetail.getPackageTrainingPeriod().equals("1")){
                    trainingPeriodText.setText(packageDetail.getPackageTrainingPeriod()+" "+getString(R.string.lesson));
                }else{
                    trainingPeriodText.setText(packageDetail.getPackageTrainingPeriod()+" "+getString(R.string.lessons));
                }

                // Must be numeric; for a 10-lesson package purchaseUnit becomes 10 and is passed
                // to payment as purchase_unit.
                purchaseUnit = Integer.parseInt(packageDetail.getPackageTrainingPeriod());
            }

            // Apply the package discount to the per-member price
            pricePerHour = Float.parseFloat(packageDetail.getPackagePricePerMember());
            // Discount is a percentage of the per-member price, e.g. price 50 and discount 20 give
            // fee 0.2 × 50 = 10, so pricePerHour becomes 40 and the label reads "$40.00" (decimal
            // separator follows the device locale).
            float fee = (Float.parseFloat(packageDetail.getPackageDiscount())/100f)*pricePerHour;
            pricePerHour = pricePerHour -fee;
            durationText.setText("$"+String.format(Locale.getDefault(),"%.2f",pricePerHour));

                ratingCountText.setText(packageDetail.getAvg());

        backButton.setOnClickListener(this);

        // A coach looking at their own package does not see their own coach card.
        if(sessionManager.getUserId() == packageDetail.getCoachUserId()){
            coachDataLayout.setVisibility(View.GONE);
        }

        // Overrides the buy-now visibility set above: the owner, an inactive package (status 0),
        // an already bought package or a just-completed payment shows no purchase controls at all.
        if((sessionManager.getUserId() == packageDetail.getCoachUserId()) || packageDetail.getPackage_status()==0 ||
                (packageDetail.getAlready_bought()==1) || paymentDone){
            buyNowButton.setVisibility(View.GONE);
            hoursLayout.setVisibility(View.GONE);
        }else{
            // Otherwise hourly packages get the add-hours panel and lesson packages the buy-now
            // button.
            if(packageDetail.getPackageDuration().equals("1")){
                hoursLayout.setVisibility(View.VISIBLE);
            }else {
                buyNowButton.setVisibility(View.VISIBLE);
            }
        }

        // Buyers get a button that fetches their billing record through checkCoachingStatus.
        if(packageDetail.getAlready_bought() == 1){
            coachingStatusLayout.setVisibility(View.VISIBLE);

        }

        addHoursButton.setOnClickListener(this);
        rootView.findViewById(R.id.ibMinus).setOnClickListener(this);
        rootView.findViewById(R.id.ibPlus).setOnClickListener(this);

        ratingLayout.setOnClickListener(this);
    }

    /**
     * Hides the "view all" link for experience or certificates when that list is null or empty,
     * and only then skips setting an adapter.
     */
    private void populateCoachInfo(){
        if(packageDetail.getCoachExperience() != null &&  packageDetail.getCoachExperience().size() !=0){
            ExperienceAdapter experienceAdapter = new ExperienceAdapter(getActivity(), packageDetail.getCoachExperience(), "userview", getFragmentManager());
            experienceRecycler.setAdapter(experienceAdapter);
        }else{
            experienceViewAllText.setVisibility(View.GONE);
        }
        if(packageDetail.getCoachCertificate() != null && packageDetail.getCoachCertificate().size() != 0) {
            CertificateAdapter certificateAdapter = new CertificateAdapter(getActivity(), "userview",packageDetail.getCoachCertificate(), getFragmentManager());
            certificateRecycler.setAdapter(certificateAdapter);
        }else {
            certificateViewAllText.setVisibility(View.GONE);
        }

        // Image paths are appended to a fixed media host prefix with size parameters (100 pixels
        // for the coach, 40 for the activity); any exception here is swallowed, leaving images and
        // the name unset.
        try {
            coachPicView.setImageURI("https://s3-us-west-2.amazonaws.com/app-media/"+packageDetail.getUser_pic()+"&w=100&h=100");
            activityImageView.setImageURI("https://s3-us-west-2.amazonaws.com/app-media/"+packageDetail.getActivityPic()+"&w=40&h=40");

            coachFullNameText.setText(packageDetail.getFull_name());
        }catch (Exception e){

        }
    }

    /**
     * Refreshes the hour label and total from purchaseUnit and the discounted price, e.g. 3 hours
     * at 40 gives "3 hours" and "$120.00"; singular is used only for exactly 1.
     */
    void updateHoursPrice(){
        if(purchaseUnit==1) {
            hoursText.setText(purchaseUnit + " "+getString(R.string.strhour));
        }else{
            hoursText.setText(purchaseUnit + " "+getString(R.string.strhours));
        }
        totalPriceText.setText("$"+String.format(Locale.getDefault(),"%.2f",(purchaseUnit*pricePerHour)));
    }

    /**
     * The amount string is formatted with a decimal point in every locale, as the payment screen
     * parses it. purchase_unit and durationMessage are read from the fields as they stand at call
     * time.
     */
    private void openPaymentFragment(Float amt){
        Fragment paymentFragment = new PaymentFragment();
        Bundle bd = new Bundle();
        bd.putInt("selectedposition", 0);
        // The amount is always formatted with Locale.US, unlike the on-screen labels, so it
        // carries a dot as decimal separator and two decimals.
        bd.putString("amount", String.format(Locale.US,"%.2f", amt));
        bd.putString("from", "package");
        bd.putString("purpose", "buy_package");
        bd.putString("purchase_unit", purchaseUnit +"");
        bd.putInt("user_id", packageDetail.getCoachUserId());
        bd.putString("name", packageDetail.getFull_name());
        bd.putString("profile_pic", packageDetail.getUser_pic());
        bd.putString("duration_message", durationMessage);
        bd.putString("package_id", packageDetail.getPackageId()+"");
        paymentFragment.setArguments(bd);
        // Replaces the content of the shared main container with the payment screen, using the
        // same helper and flags as the other navigation in this class.
        AppUtils.replaceFragment(getFragmentManager(), paymentFragment, "", R.id.rlmainlayout, false, true, 1).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibback:
                // Back simply pops the fragment back stack, returning to whatever screen opened
                // this one.
                getFragmentManager().popBackStack();
                break;
            // Lesson packages pay the single discounted package price; the lesson count travels
            // separately as purchase_unit.
            case R.id.btnBuyNow:
                if(packageDetail.getPackageTrainingPeriod().equals("1")){
                    durationMessage = getString(R.string.strfor)+" "+packageDetail.getPackageTrainingPeriod()+" "+getString(R.string.lesson);
                }else{
                    durationMessage = getString(R.string.strfor)+" "+packageDetail.getPackageTrainingPeriod()+" "+getString(R.string.lessons);
                }
               openPaymentFragment(pricePerHour);
                break;
            // Opening the hour picker always restarts at 1 hour, refreshes the labels and slides
            // the bottom checkout bar up from its own height to its resting place over 200 ms.
            case R.id.btnAddHours:
                vibrator.vibrate(20);
            addHoursButton.setVisibility(View.GONE);
                hoursCountLayout.setVisibility(View.VISIBLE);
                purchaseUnit = 1;
                hoursCountText.setText(""+purchaseUnit);
                updateHoursPrice();
                bottomAddHoursLayout.setVisibility(View.VISIBLE);
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f , bottomAddHoursLayout.getHeight(), 0);
                animation.setDuration(200);
                // setFillAfter keeps the bar at the animation's end position once the slide
                // finishes.
                animation.setFillAfter(true);
                bottomAddHoursLayout.startAnimation(animation);
                break;
            case R.id.ibMinus:
                vibrator.vibrate(20);
           // At 1 hour, minus closes the picker: the add-hours button returns and the checkout bar
           // is hidden and slid down by its height.
           if(purchaseUnit==1){
               hoursCountLayout.setVisibility(View.GONE);
               addHoursButton.setVisibility(View.VISIBLE);
               bottomAddHoursLayout.setVisibility(View.GONE);
               TranslateAnimation animation2 = new TranslateAnimation(0.0f, 0.0f, 0,bottomAddHoursLayout.getHeight());
               animation2.setDuration(200);
               animation2.setFillAfter(true);
               bottomAddHoursLayout.startAnimation(animation2);
            }
            purchaseUnit--;
            hoursCountText.setText(""+purchaseUnit);
            updateHoursPrice();
            break;
            case R.id.ibPlus:
                // Hours are capped at 28; at the cap the snackbar repeats the max-hours note and
                // the method returns before vibrating or incrementing.
                if(purchaseUnit==28){
                    AppUtils.showSnackbar(getView(), getString(R.string.packagemaxhours), true);
                    return;
                }
                vibrator.vibrate(20);
            purchaseUnit++;
                hoursCountText.setText(""+purchaseUnit);
                hoursText.setText(purchaseUnit + " "+getString(R.string.strhours));
                totalPriceText.setText("$"+String.format(Locale.getDefault(),"%.2f",(purchaseUnit*pricePerHour)));
                updateHoursPrice();
                break;
            // Tapping the checkout bar pays for the chosen hours, e.g. 3 hours at 40 sends an
            // amount of 120.00 with the message built for "3 hours".
            case R.id.rlBottomAddHours:
                if(purchaseUnit==1) {
                    durationMessage = getString(R.string.strfor)+" 1 "+getString(R.string.hour);
                }else{
                    durationMessage = getString(R.string.strfor)+" "+purchaseUnit+" "+getString(R.string.hours);
                }
                openPaymentFragment(pricePerHour*purchaseUnit);
                break;
            // Opens the ratings list scoped to this package, passing the coach's id, name and
            // picture so that screen can show its header.
            case R.id.rlRating:
                            Fragment ratingsFragment = new CoachRatingsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("coachUserId", packageDetail.getCoachUserId()+"");
                            bundle.putString("from", "user");
                            bundle.putString("coach_name", packageDetail.getFull_name());
                            bundle.putString("coach_pic", packageDetail.getUser_pic());
                            bundle.putInt("package_id", packageDetail.getPackageId());
                            bundle.putBoolean("packing_rating", true);
                            ratingsFragment.setArguments(bundle);
                            AppUtils.replaceFragment(getFragmentManager(), ratingsFragment, "", R.id.rlmainlayout, false, true, 1).commit();
                            break;
            // Opens the coach's profile with isFollowing fixed at 1 and position 0.
            case R.id.tvViewProfile:
                Fragment fragment = new OtherCoachDetailFragment();
                Bundle bnd = new Bundle();
                bnd.putInt("isFollowing", 1);
                bnd.putInt("coachId", packageDetail.getCoachUserId());
                bnd.putInt("position", 0);
                fragment.setArguments(bnd);
                AppUtils.replaceFragment(getFragmentManager(), fragment, "", R.id.rlmainlayout, false, true, 1).commit();
                break;
            // Passes the full experience list as JSON; any failure while building or committing
            // the transaction is ignored and the screen stays put.
            case R.id.tvExperienceViewAll:
                try {
                    Fragment experienceFragment = new CoachExperienceFragment();
                    bundle = new Bundle();
                    bundle.putString("from", "viewAll");
                    bundle.putString("experience", new Gson().toJson(packageDetail.getCoachExperience()));
                    bundle.putInt("userId", packageDetail.getCoachUserId());
                    experienceFragment.setArguments(bundle);
                    AppUtils.replaceFragment(getFragmentManager(), experienceFragment, "", R.id.rlmainlayout, false, true, 1).commit();
                }catch (Exception e){

                }
                break;
            // Same pattern as the experience list, for the coach's certificates.
            case R.id.tvCertificateViewAll:
                try {
                    Fragment certificateFragment = new CertificateFragment();
                    bundle = new Bundle();
                    bundle.putString("from", "viewAll");
                    bundle.putString("certificate", new Gson().toJson(packageDetail.getCoachCertificate()));
                    bundle.putInt("userId", packageDetail.getCoachUserId());
                    certificateFragment.setArguments(bundle);
                    AppUtils.replaceFragment(getFragmentManager(), certificateFragment, "", R.id.rlmainlayout, false, true, 1).commit();
                }catch (Exception e){

                }
                break;
            // Only visible to buyers, so the package carries a billing id to look up.
            case R.id.btnCoachingStatus:
                checkCoachingStatus(packageDetail.getPackageBillingId());
                break;
        }
    }

    /**
     * Sends the billing id with status 2 and opens the subscriber detail for the returned record.
     * It opens in this screen's container, over the package detail.
     */
    private void checkCoachingStatus(int packageBillingId) {
        // The progress dialog stays up until either callback dismisses it.
        progressDialog.show();
        HashMap<String, Integer> body = new HashMap<>();
        body.put("package_billing_id", packageBillingId);
        body.put("status", 2);
        // Retrofit runs the callbacks on the main thread, so the views and fragment transactions
        // below can be touched directly.
        ApiClient.getAuthenticatedApi().getSingleSubscriber(body).enqueue(new Callback<ProfileDataResponse>() {
            @Override
            public void onResponse(Call<ProfileDataResponse> call, Response<ProfileDataResponse> response) {
                try {

                    progressDialog.dismiss();
                    // Success is decided by the status field inside the response body, not by the
                    // HTTP code; a null body throws and falls into the catch, which shows the
                    // timeout message.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        BillingRecord billingRecord = response.body().getData();
                        Bundle bundle = new Bundle();
                        bundle.putString("firstName", billingRecord.getFirstName());
                        bundle.putString("lastName", billingRecord.getLastName());
                        bundle.putString("profile_pic", billingRecord.getProfilePic());
                        bundle.putInt("user_id", billingRecord.getUserId());
                        bundle.putInt("groupPosition", 0);
                        bundle.putInt("childPosition", 0);
                        bundle.putBoolean("fromDashboard", true);
                        bundle.putBoolean("fromPackageDetail", true);

                        bundle.putString("data", new Gson().toJson(billingRecord));
                        Fragment subscriberFragment = new SubscriberDetailFragment();
                        subscriberFragment.setArguments(bundle);
                        // Uses the activity's fragment manager rather than the one this fragment
                        // was added with, unlike the other navigation here.
                        AppUtils.replaceFragment(getActivity().getSupportFragmentManager(), subscriberFragment, "", R.id.rlmainlayout, false, true, 1).commit();

                    } else {
                        AppUtils.showAlert(getActivity(), response.body().getMessage());
                    }
                } catch (Exception e) {
                    // Any exception while reading the body or building the next screen, including
                    // a null body, is reported as a connection timeout.
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<ProfileDataResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });
    }

    /**
     * Delivered on the main thread so it can change view visibility; only events named
     * "paymentSuccess" have any effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if(event.name.equals("paymentSuccess")) {
            paymentDone = true;
            buyNowButton.setVisibility(View.GONE);
            bottomAddHoursLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the registration is checked first to
        // avoid registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
