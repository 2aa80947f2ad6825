/*
 * Puts a search box above a ViewPager and broadcasts each edit of the box as a ContentItem on
 * EventBus, so the pages can filter without holding a reference to this fragment. The back button
 * hides the keyboard and pops this screen off the back stack.
 */
package com.elbedex.wizapp.fragments.coach;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.TabPagerAdapter2;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.codec.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Search box over the user search page. Every change of the text is posted as
 * "searchtextentereduser" with the text in url, which the page listens for.
 */
public class SearchUserCoachesFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_user_coaches, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager pager = view.findViewById(R.id.vpSearch);
        // The pager's adapter uses the child fragment manager, so its pages live inside this
        // fragment.
        pager.setAdapter(new TabPagerAdapter2(getChildFragmentManager(), 1));

        view.findViewById(R.id.ibBack).setOnClickListener(v -> {
            AppUtils.hideKeyboard(getActivity());
            getFragmentManager().popBackStack();
        });

        EditText searchInput = view.findViewById(R.id.etSearch);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posted after every change, including one that empties the box. The text is
                // trimmed, so "  yoga " goes out as "yoga" and a box holding only spaces sends an
                // empty text.
                EventBus.getDefault().post(new ContentItem("searchtextentereduser", s.toString().trim()));
            }
        });
    }
}
