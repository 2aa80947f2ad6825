/*
 * Hosts a two-tab pager of connections and requests, with a search box whose submitted text is
 * broadcast over the default EventBus. setupViews styles the SearchView and adds the tabs, then
 * builds the pager adapter from the tab count, so the tabs must exist first. Tab clicks move the
 * pager and page swipes move the tab selection, and the search box is hidden on the requests tab.
 * Pages receive the query only as ContentItem events named "following_search_text". These are
 * posted on submit and, with empty text, when the search is closed.
 */
package com.elbedex.wizapp.fragments.coach;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.SimplePagerAdapter;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

public class FollowerTabsFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Last submitted search text; it is reset to empty when the close button is pressed.
     */
    private String query = "";
    void setupViews(final View rootView){
        // The inner EditText of the AppCompat SearchView is looked up by its library id to set the
        // hint and text colors.
        final SearchView searchView = rootView.findViewById(R.id.searchView);
        ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setHintTextColor(getResources().getColor(R.color.level4));
        ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setTextColor(getResources().getColor(R.color.level4));
        searchView.setOnQueryTextListener(this);
        ImageView closeButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        // Closing clears focus and text and collapses the view back to its icon. It then posts the
        // empty query so listeners learn that the search was cleared.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                query = "";
                searchView.clearFocus();
                searchView.setQuery("", false);
                searchView.setIconified(true);
                EventBus.getDefault().post(new ContentItem("following_search_text",query));
            }
        });
        final TabLayout allTabs = rootView.findViewById(R.id.stab_layout);
        allTabs.addTab(allTabs.newTab().setText(getString(R.string.connections)));
        allTabs.addTab(allTabs.newTab().setText(getString(R.string.strrequests)));
        allTabs.setTabGravity(TabLayout.GRAVITY_FILL);

        final CustomViewPager viewPager = rootView.findViewById(R.id.spager);
        // The adapter receives the tab count, which is 2 at this point, so it has to be built
        // after both addTab calls.
        SimplePagerAdapter adapter = new SimplePagerAdapter
                (getChildFragmentManager(), allTabs.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(allTabs));
        allTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Position 1 is the requests tab, where the search box is hidden.
                if(tab.getPosition()==1){
                    searchView.setVisibility(View.GONE);
                }else{
                    searchView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        rootView.findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the pop so it does not stay open over the previous
                // screen.
                AppUtils.hideKeyboard(getActivity());
                getFragmentManager().popBackStack();
            }
        });

        // An int argument "from" equal to 2 opens the requests tab. If there are no arguments, the
        // exception is caught and ignored, and the first tab stays selected.
        try {
            if (getArguments().getInt("from") == 2) {
                viewPager.setCurrentItem(1);
            }
        }catch (Exception e){

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_follower_tab_layout, container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only a submit stores and posts the query. Returning false lets the SearchView run its
        // default submit handling.
        this.query = query;
        EventBus.getDefault().post(new ContentItem("following_search_text",this.query));
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing posts nothing, so pages only see submitted text.
        return false;
    }
}
