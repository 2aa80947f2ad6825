/*
 * Shows a list of eight profile options built from stored user data, and opens the matching editor
 * when a row is tapped. onCreate sets the layout and calls init, which finds the list view and
 * creates the preferences object before loadOptions reads it, then attaches the row touch
 * listener. An EventBus "initialiseData" event rebuilds the list and its adapter on the main
 * thread. A tap is routed by the tapped item's stored position code: it either puts a fragment
 * into rlmainlayout or starts another activity with a slide animation.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.onBoardProcess.OnBoardProcessActivity;
import com.elbedex.wizapp.adapters.profile.EditProfileAdapter;
import com.elbedex.wizapp.fragments.onboarding.DateOfBirthFragment;
import com.elbedex.wizapp.fragments.onboarding.GenderFragment;
import com.elbedex.wizapp.fragments.onboarding.CountrySelectFragment;
import com.elbedex.wizapp.fragments.onboarding.PhoneNumberFragment;
import com.elbedex.wizapp.fragments.onboarding.ShareNetworksFragment;
import com.elbedex.wizapp.fragments.profile.UserAccountFragment;
import com.elbedex.wizapp.models.OptionItem;
import com.elbedex.wizapp.models.preferences.ProfileDetails;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.RecyclerItemClickListener;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditProfileActivity extends AppCompatActivity {

    private RecyclerView optionsView;
    private EditProfileAdapter optionsAdapter;
    /**
     * loadOptions replaces this list on each run. The click listener reads the field at tap time,
     * so taps are resolved against the most recently built list.
     */
    private List<OptionItem> options=new ArrayList<>();
    /**
     * This is null until init assigns it, so loadOptions cannot run before init.
     */
    private AppPreferences sessionManager;

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times for one instance, so register(this) is reached only while
        // isRegistered(this) returns false.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onStart, so events are still delivered while the
        // activity is stopped but not yet destroyed.
        EventBus.getDefault().unregister(this);
    }

    // This method will be called when something is posted to the event bus
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // Only the "initialiseData" name triggers a reload and other names are ignored.
        // ThreadMode.MAIN lets loadOptions replace the adapter from the UI thread.
        if(event.name.equals("initialiseData")){
            loadOptions();
        }

    }


    /**
     * Builds a fresh list and a new adapter on every call, discarding the previous ones. Position
     * codes 0 to 7 are the keys the click switch in init routes on.
     */
    private void loadOptions(){
        options=new ArrayList<>();

        OptionItem optionItem=new OptionItem();
        optionItem.setPosition(0);
        optionItem.setName(getString(R.string.account_info));
        options.add(optionItem);

        optionItem=new OptionItem();
        optionItem.setPosition(1);
        optionItem.setName(getString(R.string.strcountry));
        // TextUtils.isEmpty treats null and "" alike, so a missing country shows as an empty
        // additional value.
        if (!TextUtils.isEmpty(sessionManager.getStoredUserLoginDetail().getUser_country())){
            optionItem.setAdditionalValue(sessionManager.getStoredUserLoginDetail().getUser_country());
        } else{
            optionItem.setAdditionalValue("");
        }
        options.add(optionItem);

        optionItem=new OptionItem();
        optionItem.setPosition(2);
        optionItem.setName(getString(R.string.strmyactivities));
        options.add(optionItem);

        optionItem=new OptionItem();
        optionItem.setPosition(3);
        optionItem.setName(getString(R.string.share_your_network));
        options.add(optionItem);

        optionItem=new OptionItem();
        optionItem.setPosition(4);
        optionItem.setName(getString(R.string.phonenumber));
        options.add(optionItem);

        optionItem=new OptionItem();
        optionItem.setPosition(5);
        optionItem.setName(getString(R.string.btnDaysAvailable));
        options.add(optionItem);


        optionItem=new OptionItem();
        optionItem.setPosition(6);
        optionItem.setName(getString(R.string.text_Gender));
        // The stored gender is a string code: "0" maps to male, "1" to female and "2" to
        // strUnique, and any other non-empty code gives "". An empty or missing code leaves the
        // additional value unset.
        if (!TextUtils.isEmpty(sessionManager.getUserDetailsMap().get("gender"))){
            String gender=sessionManager.getUserDetailsMap().get("gender");
            String genderValue=gender.equals("0")?getString(R.string.male):gender.equals("1")?getString(R.string.female):gender.equals("2")?getString(R.string.strUnique):"";
            optionItem.setAdditionalValue(genderValue);
        }
        options.add(optionItem);

        optionItem=new OptionItem();
        optionItem.setPosition(7);
        // If the "dob" lookup yields null, equals throws. That exception, or one from
        // AppUtils.formatDate, lands in the catch, and the row then keeps no additional value.
        try {
            if(!sessionManager.getUserDetailsMap().get("dob").equals("")) {
                optionItem.setAdditionalValue(AppUtils.formatDate(sessionManager.getUserDetailsMap().get("dob")));
            }
        }catch (Exception e){

        }

        // Set after the try block so the row label is present even when the date could not be read
        // or formatted.
        optionItem.setName(getString(R.string.date_of_birth));
        options.add(optionItem);

        // The adapter receives the same list instance the click listener will read.
        optionsAdapter=new EditProfileAdapter(this,options);
        optionsView.setAdapter(optionsAdapter);

    }

    void init(){


        optionsView=findViewById(R.id.rcvOptions);

        // Must come before loadOptions on the following lines, which reads stored details through
        // this object.
        sessionManager= new AppPreferences(this);

        findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The list is filled before the touch listener is attached, so the first tap already finds
        // rows.
        loadOptions();

        optionsView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, optionsView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // Routes on the item's own position code rather than the row index.
                        // loadOptions currently makes them equal, but this keeps routing correct
                        // if rows were reordered.
                        switch (options.get(position).getPosition()){
                            case 0:
                                // AppUtils.replaceFragment returns a transaction that is committed
                                // here, targeting the rlmainlayout container.
                                AppUtils.replaceFragment(getSupportFragmentManager(),new UserAccountFragment(),"",R.id.rlmainlayout,false,true,1).commit();

                                break;
                            case 1:
                                Bundle bundle = new Bundle();
                                // Each editor fragment opened from this screen receives "from" =
                                // "profile" in its arguments.
                                bundle.putString("from", "profile");
                                Fragment fragment=new CountrySelectFragment();
                                fragment.setArguments(bundle);
                                AppUtils.replaceFragment(getSupportFragmentManager(),fragment,"",R.id.rlmainlayout,false,true,1).commit();

                                break;
                            case 2:

                                Intent activityIntent = new Intent(EditProfileActivity.this, UserActivitiesActivity.class);
                                // Opens the activity list for the signed-in user, with
                                // friendstatus 0 and "from" = "home".
                                activityIntent.putExtra("friendstatus",0);
                                activityIntent.putExtra("userid",sessionManager.getUserId());
                                activityIntent.putExtra("from","home");
                                startActivity(activityIntent);
                                overridePendingTransition(R.anim.slide_in_right,R.anim.exit);

                                break;
                            case 3:
                                //Navigate to Share your network screen.

                                Bundle bundle3 = new Bundle();
                                bundle3.putString("from", "profile");
                                Fragment fragment3=new ShareNetworksFragment();
                                fragment3.setArguments(bundle3);
                                AppUtils.replaceFragment(getSupportFragmentManager(),fragment3,"",R.id.rlmainlayout,false,true,1).commit();
                                break;
                            case 4:
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("from", "profile");
                                Fragment fragment1=new PhoneNumberFragment();
                                fragment1.setArguments(bundle1);
                                AppUtils.replaceFragment(getSupportFragmentManager(),fragment1,"",R.id.rlmainlayout,false,true,1).commit();

                                break;
                            case 5:
                                Intent daysIntent=new Intent(EditProfileActivity.this, DaysAvailableActivity.class);
                                daysIntent.putExtra("from","home");
                                // The extra key here is "user_id", while the option at code 2
                                // passes the id under "userid".
                                daysIntent.putExtra("user_id",sessionManager.getUserId());
                                startActivity(daysIntent);
                                overridePendingTransition(R.anim.slide_in_right,R.anim.exit);
                                break;
                            case 6://Navigate to gender selection screen
                                // Replaces the shared static onboarding data with a new object
                                // seeded with the current gender. Anything held there earlier is
                                // dropped.
                                OnBoardProcessActivity.onBoardData=new ProfileDetails();
                                if (!TextUtils.isEmpty(sessionManager.getUserDetailsMap().get("gender"))) {
                                    // The stored code is parsed as an int, so "1" becomes 1. A
                                    // non-numeric code would make parseInt throw
                                    // NumberFormatException.
                                    OnBoardProcessActivity.onBoardData.setGenderSelection(Integer.parseInt(sessionManager.getUserDetailsMap().get("gender")));
                                }else{
                                    // 4 is used when no gender code is stored.
                                    OnBoardProcessActivity.onBoardData.setGenderSelection(4);
                                }
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("from", "profile");
                                Fragment fragment2=new GenderFragment();
                                fragment2.setArguments(bundle2);
                                AppUtils.replaceFragment(getSupportFragmentManager(),fragment2,"",R.id.rlmainlayout,false,true,1).commit();

                                break;
                            case 7:
                                Bundle bundle11 = new Bundle();
                                bundle11.putString("from", "profile");
                                Fragment fragment11=new DateOfBirthFragment();
                                fragment11.setArguments(bundle11);
                                AppUtils.replaceFragment(getSupportFragmentManager(),fragment11,"",R.id.rlmainlayout,false,true,1).commit();

                                break;

                        }
                    }

                    // Long presses on rows have no effect.
                    @Override public void onItemLongClick(View view, int position) {

                    }
                })
        );
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so this exit animation applies to the closing
        // transition.
        overridePendingTransition(R.anim.exit,R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up views by id.
        setContentView(R.layout.activity_edit_profile);
        init();
    }
}
