/*
 * Builds a tabbed screen of event lists whose tabs depend on the "from" argument. "organization"
 * gives two tabs (my events, history) and hides the search area; any other value gives three tabs
 * (nearby, my events, history), with search shown on the first page. The add button stays visible
 * only when the stored user id equals the "userid" argument, and it opens ShowPlayAdActivity for
 * an event. Search text and cancel are posted on EventBus as ContentItem "searchevent", and an OK
 * result for request 100 posts "event_permission_accepted".
 */
package com.elbedex.wizapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ShowPlayAdActivity;
import com.elbedex.wizapp.adapters.RoleTabPagerAdapter;
import com.elbedex.wizapp.utils.CustomViewPager;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

public class OrganizationEventFragment extends Fragment {
    private AppPreferences sessionManager;
    private View rootView;
    private ImageButton addEventButton;
    private RelativeLayout centerLayout;
    private EditText searchInput;
    private TextView cancelButton, titleView;
    private String sourceType = "";

    void setupViews() {
        sessionManager = new AppPreferences(getActivity());
        centerLayout = (RelativeLayout) rootView.findViewById(R.id.rlcenter);
        searchInput = (EditText) rootView.findViewById(R.id.etsearch);
        cancelButton = (TextView) rootView.findViewById(R.id.tvcancel);
        titleView = (TextView) rootView.findViewById(R.id.tvtitle);

        RelativeLayout rlTop = (RelativeLayout) rootView.findViewById(R.id.rltop);
        rlTop.setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));

        addEventButton = (ImageButton) rootView.findViewById(R.id.ibaddevent);
        final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.stab_layout);
        tabLayout.setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));

        // The new Bundle is replaced by the arguments, which must hold a non-null "from" string or
        // the equals call below throws.
        Bundle b = new Bundle();
        //Receiving data as method: organization or individual to handle the layout
        b = getArguments();
        sourceType = b.getString("from");
        if (sourceType.equals("organization")){
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.strmyevents)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.stracthistory)));
            int receivedId = b.getInt("userid");

            // When the screen belongs to another user, the add button is hidden in both layouts.
            if (sessionManager.getUserId()!=receivedId){
                addEventButton.setVisibility(View.GONE);
            }

            centerLayout.setVisibility(View.GONE);
        }else {
            int receivedId = b.getInt("userid");

            if (sessionManager.getUserId()!=receivedId){
                addEventButton.setVisibility(View.GONE);
            }

            centerLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);

            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.stractNearby)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.strmyevents)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.stracthistory)));
        }
        // All tabs are added before this point so that the adapter below receives the final tab
        // count (2 or 3) along with the same arguments.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final CustomViewPager viewPager = (CustomViewPager) rootView.findViewById(R.id.spager);

        final RoleTabPagerAdapter adapter = new RoleTabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), b);
        viewPager.setAdapter(adapter);
        // Keeps the tab indicator in step with the pager, while the tab listener below moves the
        // pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                AppUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //searching functionality is handled here
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Any edit, including deleting text, shows cancel and hides the add button until
            // cancel is pressed.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                cancelButton.setVisibility(View.VISIBLE);
                addEventButton.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard only while it is accepting text, and it uses the focused
                // view's window token.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }

                // Posts the searchevent with an empty text, then clears the field. The add button
                // comes back only for the owner, by the same id check as in setupViews.
                EventBus.getDefault().post(new ContentItem("searchevent", ""));
                searchInput.setText("");
                cancelButton.setVisibility(View.GONE);
                if (sessionManager.getUserId()==getArguments().getInt("userid")){
                    addEventButton.setVisibility(View.VISIBLE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled  = false;
                // Only the search action posts the typed text. Returning false for other actions
                // lets the editor handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isAcceptingText()) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }

                    EventBus.getDefault().post(new ContentItem("searchevent", searchInput.getText().toString()));
                    handled = true;
                }

                return handled;
            }
        });

        //displays the search layout on the basis of which type of fragment is selected
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position==0){
                    if (!sourceType.equals("organization")) {
                        centerLayout.setVisibility(View.VISIBLE);
                        titleView.setVisibility(View.GONE);
                    }
                }else {
                    titleView.setVisibility(View.VISIBLE);
                    centerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setPagingEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for request 100, and any other request code, posts
        // nothing.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(new ContentItem("event_permission_accepted"));
            }
        }
    }

    //creates the fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_organization_event, container, false);

        setupViews();

        // This is set after setupViews, because addEventButton is only assigned there.
        addEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShowPlayAdActivity.class);
                intent.putExtra("type", "Event");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });

        return rootView;
    }
}
