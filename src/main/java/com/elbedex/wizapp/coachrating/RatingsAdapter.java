/*
 * Binds a list of Rating records into RecyclerView rows for a ratings screen, showing stars,
 * message, compliment, date label, author name and avatar, plus a nested reply list for each row.
 * Two constructor flags steer each row: isUserView picks the user-side thank-you text and the
 * user-side edit-request call, while useUserName swaps the name source and hides the feedback and
 * package buttons. Row buttons either open a CoachRatingFragment through the shared
 * FragmentManager or start asynchronous Retrofit calls, which share one progress dialog that is
 * shown before the call and dismissed in every callback. The static formatUpdatedAt turns server
 * timestamps into a time-of-day or full-date label.
 */
package com.elbedex.wizapp.coachrating;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.coach.PackageDetailFragment;
import com.elbedex.wizapp.fragments.coach.CoachRatingFragment;
import com.elbedex.wizapp.models.PackageResponse;
import com.elbedex.wizapp.models.rating.Rating;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onBindViewHolder casts every holder to RatingViewHolder, which holds because onCreateViewHolder
 * only ever returns that type and there is a single view type.
 */
public class RatingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Replaced wholesale by the constructor and setRatings, and may be null; getItemCount reports
     * zero in that case, so no row is bound against a null list.
     */
    private List<Rating> ratings = new ArrayList<>();
    /**
     * coachUserId is passed to Integer.parseInt when the edit icon is clicked, so it must hold a
     * decimal integer by then; the empty default would throw NumberFormatException.
     */
    private String coachUserId = "", coachName = "", coachPic = "";
    private boolean replyEnabled = false;
    private FragmentManager fragmentManager;
    /**
     * One dialog shared by requestRatingEdit and showPackage; each shows it before enqueueing and
     * dismisses it in both onFailure and onResponse.
     */
    ProgressDialog progressDialog;
    boolean isUserView = false, useUserName = false;
    /**
     * Compared with each rating's user id and coach user id to decide whether the edit-request and
     * write-feedback buttons appear for the signed-in user.
     */
    private int currentUserId;

    public RatingsAdapter(Context context, List<Rating> ratings, boolean replyEnabled, String coachUserId, String coachName, String coachPic
            , FragmentManager fragmentManager, boolean isUserView, boolean useUserName) {
        this.context = context;
        this.ratings = ratings;
        // Read once here, so the adapter keeps this user id for its whole lifetime.
        currentUserId=new AppPreferences(context).getUserId();
        this.replyEnabled = replyEnabled;
        this.coachUserId = coachUserId;
        this.coachName = coachName;
        this.coachPic = coachPic;
        progressDialog = AppUtils.createProgressDialog(context);
        this.fragmentManager=fragmentManager;
        this.isUserView = isUserView;
        this.useUserName = useUserName;
    }

    @Override
    public int getItemCount() {
        if (ratings == null || ratings.size() == 0)
            return 0;
        return ratings.size();
    }


    /**
     * Swaps the list reference and calls notifyDataSetChanged, so every visible row is rebound and
     * click listeners capture fresh positions.
     */
    public void setRatings(List<Rating> ratings) {
        this.ratings = ratings;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        RatingViewHolder ratingsViewHolder = (RatingViewHolder) viewHolder;
        // Both text sources pass through AppUtils.decodeText before display; isUserView decides
        // which thank-you text the row shows.
        if(isUserView)
            ratingsViewHolder.messageText.setText(AppUtils.decodeText(ratings.get(position).getThankyouTextUser()));
        else
            ratingsViewHolder.messageText.setText(AppUtils.decodeText(ratings.get(position).getThankyouText()));

        // The same rating value is shown twice: as a number and as filled stars on the rating bar.
        ratingsViewHolder.ratingCountText.setText(String.valueOf(ratings.get(position).getRating()));
        ratingsViewHolder.ratingBar.setRating(Float.valueOf(ratings.get(position).getRating()));

        // A new CoachReplyAdapter is built on every bind with the rating id, the reply flag and
        // the reply count, so the nested list restarts whenever this row is rebound.
        CoachReplyAdapter coachReplyAdapter = new CoachReplyAdapter(context,ratings.get(position).getRatingId(),
                replyEnabled,ratings.get(position).getReply_rating_count());
        ratingsViewHolder.replyList.setAdapter(coachReplyAdapter);


        // A compliment is shown only when its id is non-null and non-empty; otherwise both its
        // text and image are removed from the layout with GONE.
        if (ratings.get(position).getComplimentId() == null || ratings.get(position).getComplimentId().equals("")) {
            ratingsViewHolder.complimentText.setVisibility(View.GONE);
            ratingsViewHolder.complimentImage.setVisibility(View.GONE);
        }else{
            ratingsViewHolder.complimentText.setText(ratings.get(position).getCompliment_text());
            ratingsViewHolder.complimentText.setVisibility(View.VISIBLE);
            ratingsViewHolder.complimentImage.setVisibility(View.VISIBLE);
            // The compliment image is requested at 48 by 48 through the width and height query
            // parameters appended after the file name.
            ratingsViewHolder.complimentImage.setImageURI(Uri.parse("https://media.example/" + ratings.get(position).getCompliment_image()+"&w=48&h=48"));
        }

        // formatUpdatedAt returns null when the timestamp cannot be parsed, which leaves the date
        // text empty.
        ratingsViewHolder.dateText.setText(formatUpdatedAt(ratings.get(position).getUpdatedAt()));
        // useUserName shows the single user name field; otherwise first and last name are joined
        // with one space.
        if(useUserName){
            ratingsViewHolder.userNameText.setText(ratings.get(position).getUser_name());
        }else{
            ratingsViewHolder.userNameText.setText(ratings.get(position).getFirst_name()+" "+ratings.get(position).getLast_name());
        }

        ratingsViewHolder.avatarImage.setImageURI(Uri.parse("https://media.example/" + ratings.get(position).getUser_pic()+"&w=80&h=80"));

        // The edit icon is hidden on every bind, whatever the flags.
        ratingsViewHolder.editButton.setVisibility(View.GONE);
        // The edit-request button appears only while no request is pending (edit_request is 0) and
        // the signed-in user is the rating's author in user view, or the rated coach in coach
        // view. INVISIBLE keeps its space in the row.
        if(isUserView){
            if(ratings.get(position).getEdit_request() == 0 && ratings.get(position).getUserId() == currentUserId)
                ratingsViewHolder.editRequestButton.setVisibility(View.VISIBLE);
            else
                ratingsViewHolder.editRequestButton.setVisibility(View.INVISIBLE);
        }else{
            if(ratings.get(position).getEdit_request() == 0 && ratings.get(position).getCoachUserId() == currentUserId)
                ratingsViewHolder.editRequestButton.setVisibility(View.VISIBLE);
            else
                ratingsViewHolder.editRequestButton.setVisibility(View.INVISIBLE);
        }

        // The feedback button exists only in coach view without user names; in every other mode it
        // stays invisible and the feedback views keep their layout defaults.
        if(isUserView || useUserName){
            ratingsViewHolder.viewFeedbackButton.setVisibility(View.INVISIBLE);
        }else{
            ratingsViewHolder.viewFeedbackButton.setVisibility(View.VISIBLE);
            // No feedback yet: the button reads as write-feedback unless the signed-in user wrote
            // the rating, in which case it is hidden, and every feedback view is collapsed.
            if(ratings.get(position).getFeedback() == null){
                if(ratings.get(position).getUserId() != currentUserId){
                    ratingsViewHolder.viewFeedbackButton.setText(context.getResources().getString(R.string.write_feedback));
                }else{
                    ratingsViewHolder.viewFeedbackButton.setVisibility(View.INVISIBLE);
                }
                ratingsViewHolder.feedbackNameText.setVisibility(View.GONE);
                ratingsViewHolder.feedbackImage.setVisibility(View.GONE);
                ratingsViewHolder.feedbackText.setVisibility(View.GONE);
                ratingsViewHolder.feedbackComplimentImage.setVisibility(View.GONE);
                ratingsViewHolder.feedbackComplimentText.setVisibility(View.GONE);
            }else{

                // Feedback exists: its name, text and avatar are filled in now but kept GONE; the
                // feedback button's click reveals them, and the next rebind hides them again.
                ratingsViewHolder.viewFeedbackButton.setText(context.getResources().getString(R.string.view_feedback));
                ratingsViewHolder.feedbackNameText.setText(AppUtils.decodeText(ratings.get(position).getFeedback().getFirstName()+" "+ratings.get(position).getFeedback().getLastName()));
                ratingsViewHolder.feedbackText.setText(AppUtils.decodeText(ratings.get(position).getFeedback().getThankYouText()));
                ratingsViewHolder.feedbackImage.setImageURI(Uri.parse("https://media.example/" + ratings.get(position).getFeedback().getUserPic()+"&w=80&h=80"));
                ratingsViewHolder.feedbackImage.setImageURI(Uri.parse("https://media.example/" + ratings.get(position).getFeedback().getUserPic()+"&w=80&h=80"));
                //hide feedback images and text
                ratingsViewHolder.feedbackNameText.setVisibility(View.GONE);
                ratingsViewHolder.feedbackImage.setVisibility(View.GONE);
                ratingsViewHolder.feedbackText.setVisibility(View.GONE);
                ratingsViewHolder.feedbackComplimentImage.setVisibility(View.GONE);
                ratingsViewHolder.feedbackComplimentText.setVisibility(View.GONE);
                // The feedback compliment is filled in only when it has an id; its views stay GONE
                // either way until the feedback button is clicked.
                if (ratings.get(position).getFeedback().getComplimentId() == null || ratings.get(position).getFeedback().getComplimentId().equals("")) {
                    ratingsViewHolder.feedbackComplimentText.setVisibility(View.GONE);
                    ratingsViewHolder.feedbackComplimentImage.setVisibility(View.GONE);
                }else{
                    ratingsViewHolder.feedbackComplimentText.setText(ratings.get(position).getFeedback().getCompliment_text());
                    ratingsViewHolder.feedbackComplimentImage.setImageURI(Uri.parse("https://media.example/" + ratings.get(position).getFeedback().getCompliment_image()+"&w=48&h=48"));
                }

            }
        }
        //hide package button when user names are shown
        if(useUserName)
            ratingsViewHolder.viewPackageButton.setVisibility(View.INVISIBLE);
        else
            ratingsViewHolder.viewPackageButton.setVisibility(View.VISIBLE);


        // Listeners read ratings.get(position) at click time using the position captured at bind;
        // setRatings and a successful edit request rebind rows, so captured positions match the
        // current list.
        ratingsViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rating form pre-filled with this rating's stars, compliment and
                // message, addressed to the coach given to the constructor.
                Fragment ratingFragmentObj = new CoachRatingFragment();
                Bundle bundle = new Bundle();
                bundle.putFloat("rating", ratings.get(position).getRating());
                bundle.putString("complimentId", ratings.get(position).getComplimentId());
                bundle.putString("reviewMsg", ratings.get(position).getThankyouText());
                bundle.putFloat("rating", ratings.get(position).getRating());
                bundle.putInt("coachUserId", Integer.parseInt(coachUserId));
                bundle.putString("coach_name", coachName);
                bundle.putInt("position", position);
                bundle.putString("coach_pic", coachPic);

                ratingFragmentObj.setArguments(bundle);
                // Swaps the rating form into R.id.rlmainlayout through the adapter's
                // FragmentManager and commits immediately.
                AppUtils.replaceFragment(fragmentManager, ratingFragmentObj, "", R.id.rlmainlayout, false, true, 1).commit();

            }
        });
        ratingsViewHolder.editRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's Rating object itself, so the callback can mark it as requested
                // in place before rebinding.
                requestRatingEdit(ratings.get(position));
            }
        });
        ratingsViewHolder.viewPackageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the package id goes to showPackage; the package details are fetched from
                // the server before any screen opens.
                showPackage(ratings.get(position).getPackageId());
            }
        });
        ratingsViewHolder.viewFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without feedback the click opens the rating form to write one: four stars, empty
                // compliment and message, aimed at the rating's author (passed as coachUserId),
                // and linked to this package and rating id.
                if(ratings.get(position).getFeedback() == null){
                    Fragment rateFragment = new CoachRatingFragment();
                    Bundle args = new Bundle();
                    args.putFloat("rating", 4.f);
                    args.putString("complimentId", "");
                    args.putString("reviewMsg", "");
                    args.putInt("coachUserId", ratings.get(position).getUserId());
                    args.putString("coach_name", ratings.get(position).getFirst_name()+" "+ratings.get(position).getLast_name());
                    args.putString("coach_pic", ratings.get(position).getUser_pic());
                    args.putInt("package_id", ratings.get(position).getPackageId());
                    args.putInt("coach_rating_id", ratings.get(position).getRatingId());
                    // The user flag is true when the rating's author is someone other than the
                    // signed-in user. The button is already hidden when the author is the
                    // signed-in user, so clicks normally arrive with true.
                    if(ratings.get(position).getUserId() != currentUserId)
                        args.putBoolean("user", true);
                    else
                        args.putBoolean("user", false);
                    rateFragment.setArguments(args);
                    AppUtils.replaceFragment(fragmentManager, rateFragment, "", R.id.rlmainlayout, false, true, 1).commit();
                }else{
                    // With feedback, the click reveals the views hidden at bind; the feedback
                    // compliment appears only when it has a non-empty id.
                    ratingsViewHolder.feedbackNameText.setVisibility(View.VISIBLE);
                    ratingsViewHolder.feedbackImage.setVisibility(View.VISIBLE);
                    ratingsViewHolder.feedbackText.setVisibility(View.VISIBLE);
                    if (ratings.get(position).getFeedback().getComplimentId() == null || ratings.get(position).getFeedback().getComplimentId().equals("")) {
                        ratingsViewHolder.feedbackComplimentText.setVisibility(View.GONE);
                        ratingsViewHolder.feedbackComplimentImage.setVisibility(View.GONE);
                    }else{
                        ratingsViewHolder.feedbackComplimentImage.setVisibility(View.VISIBLE);
                        ratingsViewHolder.feedbackComplimentText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_all_ratings, parent, false);
        return new RatingsAdapter.RatingViewHolder(view);
    }

    /**
     * Looks up every row view once per holder, so binding does no findViewById calls; the layout
     * must contain each id or the matching field is null.
     */
    private class RatingViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameText;
        private TextView complimentText;
        private TextView ratingCountText;
        private TextView dateText;
        private TextView messageText;
        private SimpleDraweeView avatarImage;
        private SimpleDraweeView complimentImage;
        private AppCompatRatingBar ratingBar;
        private ImageButton editButton;
        private RecyclerView replyList;
        private Button editRequestButton;
        private Button viewFeedbackButton;
        private Button viewPackageButton;

        private SimpleDraweeView feedbackImage;
        private TextView feedbackText;
        private TextView feedbackNameText;
        private SimpleDraweeView feedbackComplimentImage;
        private TextView feedbackComplimentText;



        private RatingViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.sdvImage);
            complimentImage = itemView.findViewById(R.id.sdvComplimentImage);
            userNameText = itemView.findViewById(R.id.tvUserName);
            complimentText = itemView.findViewById(R.id.tvCompliment);
            ratingCountText = itemView.findViewById(R.id.tvRatingCount);
            dateText = itemView.findViewById(R.id.tvDate);
            messageText = itemView.findViewById(R.id.tvMessage);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            editButton = itemView.findViewById(R.id.ibEditRating);
            replyList = itemView.findViewById(R.id.rcvInternalReply);
            editRequestButton = itemView.findViewById(R.id.edit_request);
            viewFeedbackButton = itemView.findViewById(R.id.view_feedback);
            viewPackageButton = itemView.findViewById(R.id.view_package);

            feedbackImage = itemView.findViewById(R.id.feedbackImage);
            feedbackText = itemView.findViewById(R.id.tvFeedback);
            feedbackNameText = itemView.findViewById(R.id.tvFeedbackName);
            feedbackComplimentImage = itemView.findViewById(R.id.sdvComplimentImageFeedback);
            feedbackComplimentText = itemView.findViewById(R.id.tvComplimentFeedback);
        }
    }

    /**
     * Parses a server timestamp shaped like yyyy-MM-ddTHH:mm:ss.000Z as GMT. A time on today's
     * local calendar day becomes a 12-hour label, any other day becomes month name, day and year.
     * The date must be non-null, and null is returned when parsing fails.
     */
    public static String formatUpdatedAt(String date) {
        String mSimpleDateFormat = null;
        String updatedAt=date;

        SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        // Parsing in GMT makes the resulting Date the correct instant for a UTC server timestamp;
        // later formatting then converts it to the device zone.
        inputSdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The T separator and the zero-millisecond Z suffix are rewritten so the string matches
        // the space-separated input pattern.
        String dateString=updatedAt.replace("T"," ").replace(".000Z","");
        Date updatedAtDate=null;
        try {
            // Parsing the String
            updatedAtDate = inputSdf.parse(dateString);
            System.out.println(updatedAtDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // The current time is formatted and re-parsed in the device zone, which drops milliseconds
        // but leaves the calendar day unchanged.
        Calendar calendar_current = Calendar.getInstance();
        SimpleDateFormat sdf_current = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
        String cDate_str = sdf_current.format(calendar_current.getTime());
        Date currentDate = null;
        try {
             currentDate = sdf_current.parse(cDate_str);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        if (updatedAtDate!=null) {
            // Date's getDate, getMonth and getYear work in the default time zone, so the same-day
            // test compares local calendar days of both instants, not UTC days.
            int udAtDate_Date=updatedAtDate.getDate();
            int currentDate_Date=currentDate.getDate();

            // same calendar day: show only the time, otherwise the full date
            if ((udAtDate_Date)==currentDate_Date && updatedAtDate.getMonth()==currentDate.getMonth()
                    && updatedAtDate.getYear()==currentDate.getYear()) {
                // This formatter uses the device zone, so the displayed hour and minute are local
                // time.
                SimpleDateFormat inputSdf2 = new SimpleDateFormat("HH:mm:ss");
                String timeString = inputSdf2.format(updatedAtDate);
                String[] strings = timeString.split(":");
                Integer hours=Integer.valueOf(strings[0]);
                Integer mins=Integer.valueOf(strings[1]);
                if(mins==60){
                    hours=hours+1;
                    mins=0;
                }else if(mins>60){
                    hours=hours+1;
                    mins=mins-60;
                }

                // Converts the 24-hour value to 12-hour form with zero-padded minutes: 0:05 gives
                // "12:05 am", 9:30 gives "9:30 am", 12:30 stays "12:30 pm", and 13:07 becomes
                // "1:07 pm".
                if(hours<12){
                    if(hours==0)
                        hours=12;
                    if(mins<10)
                        mSimpleDateFormat= hours+":0"+mins +" am";
                    else
                        mSimpleDateFormat= hours+":"+mins +" am";
                }else if(hours<24){
                    if(hours>12)
                        hours=hours-12;

                    if(mins<10)
                        mSimpleDateFormat = hours+":0"+mins + " pm";
                    else
                        mSimpleDateFormat = hours+":"+mins + " pm";
                }
            }
            else {
                // Other days use the full month name, a two-digit day and a four-digit year, with
                // month names taken from the default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM, dd, yyyy");
                mSimpleDateFormat = String.valueOf(sdf.format(updatedAtDate));
            }
        }

        return mSimpleDateFormat;
    }
    /**
     * Sends an edit request for one rating. User view calls editUserRating with the rating's coach
     * user id; coach view calls editRating with the rating's author id. Both send the rating and
     * package ids. On an OK status the rating is marked requested and rows are rebound, which
     * hides its edit-request button.
     */
    private void requestRatingEdit(Rating rating){
        progressDialog.show();
        if(isUserView){
            ApiClient.getAuthenticatedApi().editUserRating(rating.getCoachUserId(), rating.getRatingId(), rating.getPackageId())
                    .enqueue(new Callback<PackageResponse>() {
                        @Override
                        public void onFailure(Call<PackageResponse> call, Throwable t) {
                            progressDialog.dismiss();
                            // Network failures show the connection-timeout message after closing
                            // the shared dialog.
                            AppUtils.showMessage(context, context.getString(R.string.conn_timeout));
                        }

                        @Override
                        public void onResponse(Call<PackageResponse> call, Response<PackageResponse> response) {
                            progressDialog.dismiss();
                            // Any exception while reading the response, such as a null body on a
                            // non-2xx reply, is caught with no message shown; the dialog is
                            // already dismissed by then.
                            try{
                                if (response.body().getStatus() == AppConstants.HTTP_OK){
                                    // Setting edit_request to 1 makes the visibility check in
                                    // onBindViewHolder fail on the next bind.
                                    rating.setEdit_request(1);
                                    RatingsAdapter.this.notifyDataSetChanged();
                                }else
                                    AppUtils.showMessage(context, response.body().getMessage());
                            }catch (Exception e){ }
                        }
                    });
        }else{
            ApiClient.getAuthenticatedApi().editRating(rating.getUserId(), rating.getRatingId(), rating.getPackageId())
                    .enqueue(new Callback<PackageResponse>() {
                        @Override
                        public void onFailure(Call<PackageResponse> call, Throwable t) {
                            progressDialog.dismiss();
                            AppUtils.showMessage(context, context.getString(R.string.conn_timeout));
                        }

                        @Override
                        public void onResponse(Call<PackageResponse> call, Response<PackageResponse> response) {
                            progressDialog.dismiss();
                            try{
                                if (response.body().getStatus() == AppConstants.HTTP_OK){
                                    rating.setEdit_request(1);
                                    RatingsAdapter.this.notifyDataSetChanged();
                                }else
                                    AppUtils.showMessage(context, response.body().getMessage());
                            }catch (Exception e){ }
                        }
                    });
        }

    }
    /**
     * Fetches one package by id and, when the status is OK, opens PackageDetailFragment in the
     * main container; otherwise it shows the server's message, or the timeout message on network
     * failure.
     */
    private void showPackage(int packageId){
        progressDialog.show();
        ApiClient.getAuthenticatedApi().getSinglePackage(packageId)
                .enqueue(new Callback<PackageResponse>() {
                    @Override
                    public void onFailure(Call<PackageResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AppUtils.showMessage(context, context.getString(R.string.conn_timeout));
                    }
                    @Override
                    public void onResponse(Call<PackageResponse> call, Response<PackageResponse> response) {
                        progressDialog.dismiss();
                        try{
                            if (response.body().getStatus() == AppConstants.HTTP_OK){
                                Fragment packageDetailFragment=new PackageDetailFragment();
                                Bundle bundle=new Bundle();
                                // The package data is serialised with Gson into a JSON string
                                // under "packagedetail", because the Bundle carries it as text
                                // rather than as the model object.
                                bundle.putString("packagedetail", new Gson().toJson(response.body().getData()));
                                packageDetailFragment.setArguments(bundle);
                                AppUtils.replaceFragment(fragmentManager,packageDetailFragment, "", R.id.rlmainlayout, false, true, 1).commit();
                            }else
                                AppUtils.showMessage(context, response.body().getMessage());
                        }catch (Exception e){ }
                    }
                });
    }


}
