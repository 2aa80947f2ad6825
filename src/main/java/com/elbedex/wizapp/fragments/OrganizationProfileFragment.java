/*
 * Shows an organization's profile screen: the signed-in user's own organization, or another one
 * when the "from" argument is 'o'. onCreateView reads the arguments, binds every view, picks
 * organizationId and toggles the chat, search and settings buttons, then calls
 * loadOrganizationProfile. That load fills the header texts and stores the result in
 * currentProfile, which onClick later reads for chat and the event-list tiles. Follow and like
 * requests both reload the profile when they succeed, so labels and counts refresh from the
 * server. loadingLayout is the overlay shown while a request runs.
 */
package com.elbedex.wizapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.CommunitySponsorActivity;
import com.elbedex.wizapp.activities.ContactsActivity;
import com.elbedex.wizapp.activities.DonationsActivity;
import com.elbedex.wizapp.activities.EventsCreatedByOthersActivity;
import com.elbedex.wizapp.activities.SearchOrganizationActivity;
import com.elbedex.wizapp.activities.SettingsActivity;
import com.elbedex.wizapp.activities.UserChatActivity;
import com.elbedex.wizapp.activities.WebsiteActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.ItemResponse;
import com.elbedex.wizapp.models.UserProfile;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrganizationProfileFragment extends Fragment implements View.OnClickListener {


    /**
     * Copied from the "friendstatus" argument in onCreateView.
     */
    private int friendStatus;
    private LinearLayout row1Layout,row2Layout,row3Layout,row4Layout,row5Layout,row6Layout,row7Layout,row8Layout;
    private SimpleDraweeView userImage;
    private RelativeLayout profileLayout, eventScheduleLayout, searchLayout, settingLayout, websiteLayout, messageLayout,
            sponsorLayout, toursLayout, followersLayout, supportersLayout, donationsLayout, ticketsLayout,
            advertiseLayout, communityLayout, dealsLayout;
    /**
     * The "from" argument character. 'o' means another organization's profile is shown. It is also
     * forwarded as the "from" extra to ContactsActivity and SettingsActivity.
     */
    private Character sourceFlag;
    /**
     * Id of the profile on screen, used in every API call and in several intent extras. It stays 0
     * until onCreateView sets it from "friendid" or from the session user id.
     */
    private int organizationId = 0;
    private AppPreferences session;
    private TextView userNameText, followText;
    private TextView eventHostedCountText, followersCountText, likesCountText, likesText;
    private RelativeLayout loadingLayout;
    private ImageButton backButton, startChatButton, searchButton, settingsButton;
    /**
     * Data from the last successful profile response. It is null until then, so click handlers
     * check it before reading it.
     */
    private UserProfile currentProfile;
    private View rootView;


    /**
     * Sends a follow request for the given id. On an HTTP_OK status it leaves the overlay up and
     * calls loadOrganizationProfile, which hides the overlay and updates the follow label and
     * counts. Any other status hides the overlay and shows the server's message. An exception, for
     * example from a null body, hides the overlay and shows the timeout message. This method does
     * not check the network itself.
     */
    private void followOrganization(int organizationId2) {

        loadingLayout.setVisibility(View.VISIBLE);
        ApiClient.getAuthenticatedApi().followOrganization(session.getUserId(), organizationId2).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    int flag = response.body().getStatus();
                    if (AppConstants.HTTP_OK == flag) {
                          // A successful follow is confirmed by refetching the whole profile
                          // rather than by changing the label locally.
                          loadOrganizationProfile();

                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                    }

                } catch (Exception localException) {
                    loadingLayout.setVisibility(View.GONE);
                    // The callback can arrive after the fragment is detached, and getString needs
                    // an attached context, so the message is skipped then.
                    if (getActivity() != null)
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                loadingLayout.setVisibility(View.GONE);

                if (getActivity() != null)
                    AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
            }
        });

    }

    /**
     * Does nothing with the network when it is unavailable and shows the not-available snackbar
     * instead. Otherwise it shows the overlay and requests the profile of organizationId as seen
     * by the session user. It is called from onCreateView and after each successful follow or
     * like.
     */
    void loadOrganizationProfile()
    {
        if (AppUtils.isNetworkAvailable(getActivity())) {

            loadingLayout.setVisibility(View.VISIBLE);
            ApiClient.getAuthenticatedApi().getOrganizationProfile(session.getUserId(), organizationId).enqueue(new Callback<ItemResponse>() {

                @Override
                public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {

                    // The overlay is hidden before the body is parsed, so every response path
                    // leaves it hidden, including an exception inside the try block.
                    loadingLayout.setVisibility(View.GONE);

                    try {
                        int flag = response.body().getStatus();
                        if (AppConstants.HTTP_OK == flag) {

                            // The stored profile is replaced even when the data is null. In that
                            // case the views keep their old values but currentProfile becomes
                            // null, which disables chat and the userid extras.
                            currentProfile=response.body().getData();
                            if(currentProfile!=null) {
                                // The picture field is appended to a fixed storage base URL,
                                // followed by width and height parameters of 100.
                                userImage.setImageURI("https://s3-us-west-2.amazonaws.com/example-bucket/"+currentProfile.getUser_pic()+"&w=100&h=100");
                                userNameText.setText(currentProfile.getFirst_name() + " " + currentProfile.getLast_name());
                                // Appending an empty string turns the count into a String, so
                                // setText does not read a number as a string resource id.
                                eventHostedCountText.setText(currentProfile.getEventHostedCount() + "");
                                likesCountText.setText(currentProfile.getLikeCount() + "");
                                if (currentProfile.getLikeCount() < 2) {
                                    likesText.setText(getString(R.string.strlikes));
                                } else {
                                    likesText.setText(getString(R.string.strlikes));
                                }
                                followersCountText.setText(currentProfile.getFollowerCount() + "");

                                // An is_liked value of 1 overwrites the likes label set just above
                                // with the "liked" text. Any other value keeps the label and
                                // colours it white.
                                if (currentProfile.getIs_liked() == 1) {
                                    likesText.setText(getString(R.string.strliked));
                                } else {
                                    likesText.setTextColor(getResources().getColor(R.color.white));
                                }

                                // A follow value of 1 shows the "following" label. Anything else
                                // shows "follow".
                                if (response.body().getData().getFollow()==1){
                                    followText.setText(getString(R.string.strfollowing));
                                }
                                else{
                                    followText.setText(getString(R.string.strfollow));
                                }

                            }

                        } else {
                            AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                        }

                    } catch (Exception localException) {

                    }
                }

                @Override
                public void onFailure(Call<ItemResponse> call, Throwable t) {

                    loadingLayout.setVisibility(View.GONE);

                    if (getActivity() != null)
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                }
            });
        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
    }




    /**
     * Must run after rootView is inflated, because every lookup goes through it. It also creates
     * session, which onCreateView uses right after this returns. This fragment is registered as
     * the single click listener for the tiles, the top buttons, both likes texts and the follow
     * text.
     */
    void bindViews()
    {
        session=new AppPreferences(getActivity());

        userImage=(SimpleDraweeView)rootView.findViewById(R.id.sdvuserImage);
        backButton=(ImageButton)rootView.findViewById(R.id.ibback);
        userNameText=(TextView)rootView.findViewById(R.id.tvuserName);
        searchButton=(ImageButton)rootView.findViewById(R.id.ibsearchtop);
        settingsButton=(ImageButton)rootView.findViewById(R.id.ibsetting);
        followersLayout=(RelativeLayout)rootView.findViewById(R.id.rlfollowers);
        followersLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        followText=(TextView)rootView.findViewById(R.id.tvfollow);
        loadingLayout=(RelativeLayout)rootView.findViewById(R.id.rl_loading);
        eventHostedCountText=(TextView)rootView.findViewById(R.id.tveventhostedcount);
        followersCountText=(TextView)rootView.findViewById(R.id.tvfolllowerscount);
        likesCountText=(TextView)rootView.findViewById(R.id.tvlikescount);
        startChatButton=(ImageButton)rootView.findViewById(R.id.ibstartchat);
        startChatButton.setOnClickListener(this);
        likesText=(TextView)rootView.findViewById(R.id.tvlikes);

        profileLayout=(RelativeLayout)rootView.findViewById(R.id.rlprofile);
        eventScheduleLayout=(RelativeLayout)rootView.findViewById(R.id.rleventschedule);

        searchLayout=(RelativeLayout)rootView.findViewById(R.id.rlsearch);
        settingLayout=(RelativeLayout)rootView.findViewById(R.id.rlsetting);
        websiteLayout=(RelativeLayout)rootView.findViewById(R.id.rlwebsite);
        messageLayout=(RelativeLayout)rootView.findViewById(R.id.rlmessage);
        sponsorLayout=(RelativeLayout)rootView.findViewById(R.id.rlsponsor);
        toursLayout=(RelativeLayout)rootView.findViewById(R.id.rltours);
        supportersLayout=(RelativeLayout)rootView.findViewById(R.id.rlsupporters);
        donationsLayout=(RelativeLayout)rootView.findViewById(R.id.rldonations);
        ticketsLayout=(RelativeLayout)rootView.findViewById(R.id.rltickets);
        advertiseLayout=(RelativeLayout)rootView.findViewById(R.id.rladvertise);
        communityLayout=(RelativeLayout)rootView.findViewById(R.id.rlcommunity);
        dealsLayout=(RelativeLayout)rootView.findViewById(R.id.rldeals);


        // The stored user details must hold a "type" entry, since equals is called on it. The
        // follow text hidden here is made visible again by onCreateView when sourceFlag is 'o'.
        String type = session.getUserDetailsMap().get("type");

        if(type.equals("organization")){
            followText.setVisibility(View.GONE);
        }


        profileLayout.setOnClickListener(this);
        eventScheduleLayout.setOnClickListener(this);

        searchLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        websiteLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        sponsorLayout.setOnClickListener(this);
        toursLayout.setOnClickListener(this);
        supportersLayout.setOnClickListener(this);
        donationsLayout.setOnClickListener(this);
        ticketsLayout.setOnClickListener(this);
        advertiseLayout.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        likesCountText.setOnClickListener(this);
        likesText.setOnClickListener(this);
        dealsLayout.setOnClickListener(this);



        row1Layout=(LinearLayout)rootView.findViewById(R.id.llrow1);
        row2Layout=(LinearLayout)rootView.findViewById(R.id.llrow2);
        row3Layout=(LinearLayout)rootView.findViewById(R.id.llrow3);
        row4Layout=(LinearLayout)rootView.findViewById(R.id.llrow4);
        row5Layout=(LinearLayout)rootView.findViewById(R.id.llrow5);
        row6Layout=(LinearLayout)rootView.findViewById(R.id.llrow6);
        row7Layout=(LinearLayout)rootView.findViewById(R.id.llrow7);
        row8Layout=(LinearLayout)rootView.findViewById(R.id.llrow8);

        // Each tile row spans the screen width and is two thirds as tall.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int screenWidth= display.getWidth();
        int screenHeight=display.getHeight();
        // One params object is shared by all eight rows. For example, a width of 1080 gives
        // (int)(1080 / 1.5) = 720 pixels of height.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth/1.5));
        row1Layout.setLayoutParams(ll);
        row2Layout.setLayoutParams(ll);
        row3Layout.setLayoutParams(ll);
        row4Layout.setLayoutParams(ll);
        row5Layout.setLayoutParams(ll);
        row6Layout.setLayoutParams(ll);
        row7Layout.setLayoutParams(ll);
        row8Layout.setLayoutParams(ll);



        followText.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    /**
     * Works like followOrganization but checks the network itself, and it sends the form-encoded
     * type constant along with the ids. A success reloads the profile so the like count and the
     * "liked" label refresh.
     */
    void likeOrganization() {

        if (AppUtils.isNetworkAvailable(getActivity())) {
            loadingLayout.setVisibility(View.VISIBLE);
            ApiClient.getAuthenticatedApi().likeOrganization(session.getUserId(), organizationId, AppConstants.FORM_ENCODED_TYPE).enqueue(new Callback<ApiResponse>() {

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                    try {
                        int flag = response.body().getStatus();
                        if (AppConstants.HTTP_OK == flag) {

                            loadOrganizationProfile();

                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                        }

                    } catch (Exception localException) {
                        loadingLayout.setVisibility(View.GONE);
                        if (getActivity() != null)
                            AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {

                    if (getActivity() != null)
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);

                    loadingLayout.setVisibility(View.GONE);

                }
            });


        } else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
    }


    /**
     * Dispatches on the clicked view's id. Most tiles start an activity and then apply the
     * slide-in transition. Ids whose case is empty do nothing.
     */
    @Override
    public void onClick(View v) {



        switch (v.getId()){

            case R.id.rlprofile:

                break;
            case R.id.rleventschedule:

                // The "userid" extra is added only once a profile has loaded. Before that, the
                // activity receives only "from". The event, deals and tickets tiles open this same
                // activity and differ only in their "from" value.
                Intent iComingSoon = new Intent(getActivity(), EventsCreatedByOthersActivity.class);

                if(currentProfile!=null){
                    iComingSoon.putExtra("userid", currentProfile.getUser_id());
                }
                iComingSoon.putExtra("from","event");
                if (getActivity() != null) {
                    getActivity().startActivity(iComingSoon);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }

                break;

            case R.id.rlsearch:

                break;
            case R.id.rlsetting:

                break;
            case R.id.rlwebsite:

                Intent iWebpage = new Intent(getActivity(), WebsiteActivity.class);
                // Passes a fixed site address and a showwebsite flag of 1, whatever organization
                // is shown.
                iWebpage.putExtra("website","www.website.example");
                iWebpage.putExtra("showwebsite",1);
                if (getActivity() != null) {
                    getActivity().startActivity(iWebpage);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }

                break;
            case R.id.rlmessage:

                break;
            case R.id.rlsponsor:

                Intent iSponsors = new Intent(getActivity(), CommunitySponsorActivity.class);

                iSponsors.putExtra("from","sponsors");
                // Uses organizationId rather than the loaded profile's user id, so this tile works
                // before the profile arrives.
                iSponsors.putExtra("userid",organizationId);

                if (getActivity() != null) {
                    getActivity().startActivity(iSponsors);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }

                break;
            case R.id.rldonations:

                Intent iDonations = new Intent(getActivity(), DonationsActivity.class);

                iDonations.putExtra("from","donations");
                iDonations.putExtra("userid",organizationId);
                if (getActivity() != null) {
                    getActivity().startActivity(iDonations);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }

                break;
            case R.id.rldeals:

                Intent iDeals = new Intent(getActivity(), EventsCreatedByOthersActivity.class);

                if(currentProfile!=null){
                    iDeals.putExtra("userid", currentProfile.getUser_id());
                }
                iDeals.putExtra("from","deals");
                if (getActivity() != null) {
                    getActivity().startActivity(iDeals);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }

                break;


            case R.id.rlcommunity:

                // Opens the same activity as the sponsors tile, with "community" as both "from"
                // and "settext".
                Intent inComingSoon = new Intent(getActivity(), CommunitySponsorActivity.class);

                inComingSoon.putExtra("from","community");
                inComingSoon.putExtra("userid",organizationId);
                inComingSoon.putExtra("settext","community");
                if (getActivity() != null) {
                    getActivity().startActivity(inComingSoon);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }

                break;
            case R.id.rltickets:

                Intent iEvents = new Intent(getActivity(), EventsCreatedByOthersActivity.class);

                if(currentProfile!=null){
                    iEvents.putExtra("userid", currentProfile.getUser_id());
                }
                iEvents.putExtra("from","ticket");
                if (getActivity() != null) {
                    getActivity().startActivity(iEvents);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }

                break;
            case R.id.rltours:

                break;
            case R.id.rlsupporters:

                Intent iSupprt = new Intent(getActivity(), ContactsActivity.class);


                // sourceFlag is a Character, so Java picks the Serializable overload of putExtra
                // here rather than the char one.
                iSupprt.putExtra("from",sourceFlag);
                iSupprt.putExtra("settext","community");
                iSupprt.putExtra("userid",organizationId);
                if (getActivity() != null) {
                    getActivity().startActivity(iSupprt);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }

                break;
            case R.id.rladvertise:

                break;

            case R.id.tvfollow:

                // The network is checked here rather than inside followOrganization, so any other
                // caller must check it too.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    followOrganization(organizationId);

                } else {
                    AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
                }


                break;

            case R.id.ibback:

                if (getActivity() != null) {
                    // Back finishes the host activity with the reverse slide animation.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                }

                break;

            case R.id.ibsearchtop:
                Intent in = new Intent(getActivity(), SearchOrganizationActivity.class);

                if (getActivity() != null) {
                    getActivity().startActivity(in);
                    getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.exit);
                }

                break;

            case R.id.ibsetting:

                Intent iSettings = new Intent(getActivity(), SettingsActivity.class);
                iSettings.putExtra("from",sourceFlag);
                if (getActivity() != null) {
                    getActivity().startActivity(iSettings);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }

                break;

            case R.id.ibstartchat:

                // Chat is offered only for another organization's profile and only after it has
                // loaded. It passes the name, picture, user id and device token and type that the
                // chat screen needs.
                if(session.getUserId()!=organizationId) {
                    if(currentProfile!=null) {
                        Intent iAdd = new Intent(getActivity(), UserChatActivity.class);
                        iAdd.putExtra("name", currentProfile.getFirst_name() + " " + currentProfile.getLast_name());
                        iAdd.putExtra("image", currentProfile.getUser_pic());
                        iAdd.putExtra("friend_id", currentProfile.getUser_id());
                        iAdd.putExtra("devicetoken", currentProfile.getDevice_token());
                        iAdd.putExtra("devicetype", currentProfile.getDevice_type());
                        startActivity(iAdd);
                        if (getActivity() != null)
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                    }
                }

                break;

            case R.id.tvlikes:

                // Liking is allowed only when the profile is not the user's own. Both the likes
                // label and the likes count trigger the same request.
                if(organizationId!=session.getUserId())
                likeOrganization();

                break;

            case R.id.tvlikescount:
                if(organizationId!=session.getUserId())
                    likeOrganization();

                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        rootView=inflater.inflate(R.layout.fragment_organization_profile, container, false);
        Bundle bundle=new Bundle();


        // The fragment must be given arguments containing a "from" char, because the bundle is
        // read without a null check. The char is boxed into the Character field.
        bundle=this.getArguments();
        sourceFlag=bundle.getChar("from");
        friendStatus=bundle.getInt("friendstatus");
        // bindViews runs before the branch below, which needs backButton, followText and session
        // to be set.
        bindViews();

        // For example, with "from" 'o', "friendid" 42 and a session user of 7, organizationId
        // becomes 42. The chat button is then shown and search and settings are hidden.
        if(sourceFlag.equals('o')){
            organizationId=bundle.getInt("friendid");
            backButton.setVisibility(View.VISIBLE);
            followText.setVisibility(View.VISIBLE);
        }
        else{
            organizationId=session.getUserId();
        }

        if(session.getUserId()!=organizationId){
            startChatButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
            settingsButton.setVisibility(View.GONE);
         }
        else{
            startChatButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.VISIBLE);

        }

        // The load runs last, after organizationId has been set. Before that point the id is still
        // 0.
        loadOrganizationProfile();

        return rootView;
    }


}
