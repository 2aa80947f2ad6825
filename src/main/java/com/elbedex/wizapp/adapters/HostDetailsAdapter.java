/*
 * Backs an animated expandable list: groups come from the header list by position, and each
 * group's rows come from the list that the details map holds under that header string. Child
 * lookups always go through the header, so the map's keys must equal the header strings for rows
 * to appear. Header and row views are inflated only when no recycled view is given, and each bind
 * just resets their text.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.DateRange;
import com.elbedex.wizapp.utils.AnimatedExpandableListView;

import java.util.HashMap;
import java.util.List;

/**
 * Expandable host details of an event: one group per header, and under it one row per detail,
 * where a DateRange holds the label (starts) and the value (ends).
 */
public class HostDetailsAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private List<String> headers;
    private HashMap<String, List<DateRange>> details;
    private Context context;

    public HostDetailsAdapter(List<String> headers, HashMap<String, List<DateRange>> details, Context context) {
        this.headers = headers;
        this.details = details;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the header at the group position first, then indexes into that header's list;
        // the list view only asks for child positions below getRealChildrenCount.
        return details.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the index within its group alone, so two groups share ids 0, 1, …; this is why
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with attachToRoot false because the list view attaches the returned row
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_host_detail_child, parent, false);
        }
        // The cast holds because the map only stores DateRange lists.
        DateRange detail = (DateRange) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tvlabel)).setText(detail.getStarts());
        ((TextView) convertView.findViewById(R.id.tvvalue)).setText(detail.getEnds());
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        List<DateRange> list = details.get(headers.get(groupPosition));
        // A header with no map entry gives an empty group instead of failing, e.g. headers [A, B]
        // with a map entry only for A shows B with 0 rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_host_detail_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvheader)).setText(headers.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow the data when the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
