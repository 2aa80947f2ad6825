/*
 * Parses the linkup from the JSON in its "data" argument with Gson and builds the page at run
 * time. For each linked group, a title TextView and a vertical RecyclerView of that group's
 * members are appended to ll_groups. The back icon pops this fragment off the parent back stack. A
 * null JSON string or a missing group list returns early and leaves ll_groups empty.
 */
package com.elbedex.wizapp.fragments.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.LinkupMembersAdapter;
import com.elbedex.wizapp.models.LinkGroupNameModel;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * "View all" of a linkup's linked groups: every group with all of its members. The linkup comes
 * as JSON in the "data" argument.
 */
public class MembersAttendingFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_members_attending, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        PojoLinkupActivity linkup = new Gson().fromJson(requireArguments().getString("data"), PojoLinkupActivity.class);
        LinearLayout llGroups = view.findViewById(R.id.ll_groups);
        if (linkup == null || linkup.getLinkGroupName() == null) return;
        // Views are added in the order of the linkup's group list, and each group's title sits
        // directly above its own member list.
        for (LinkGroupNameModel group : linkup.getLinkGroupName()) {
            TextView title = new TextView(requireContext());
            title.setText(group.getLinkGroupName());
            llGroups.addView(title);
            RecyclerView list = new RecyclerView(requireContext());
            list.setLayoutManager(new LinearLayoutManager(requireContext()));
            // Linkup id 0 lists every member instead of the three-row preview.
            list.setAdapter(new LinkupMembersAdapter(requireContext(), group, new ArrayList<>(), 0, 0,
                    "view", 0, linkup, getParentFragmentManager()));
            llGroups.addView(list);
        }
    }
}
