/*
 * Shows a checklist of activities used to filter nearby people. Each row's checkbox pair toggles a
 * selected flag (1 or 0) on its model. buildSelectedIds gathers the flagged ids into a
 * comma-separated string, which getSelectedIds returns. If nothing is selected, it shows a dialog
 * instead. applyPreferences loads saved ids back into the flags, and resetSelection clears them
 * all.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NearbyPreferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<GetProfileActivityDataModel> activities = new ArrayList<>();
    /**
     * Comma-separated activity ids, rebuilt by buildSelectedIds or loaded by applyPreferences; it
     * is empty when there is no selection.
     */
    String selectedIds = "";
    String distance = "25";
    List<String> selectedIdList = new ArrayList<>();
    boolean enableSelection = false;

    public NearbyPreferenceAdapter(Context context, List<GetProfileActivityDataModel> activities, String distance) {
        this.context = context;
        this.activities = activities;
    }

    /**
     * Clears every selection, sets distance to "8000" and redraws.
     */
    public void resetSelection() {
        distance = "8000";
        selectedIdList = new ArrayList<>();
        selectedIds = "";
        if (activities != null && activities.size() != 0) {
            for (int i = 0; i < activities.size(); i++) {
                activities.get(i).setSelected(0);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The dialog can't be cancelled by back or by an outside tap, so only OK closes it; its header
     * is tinted with the app's major color.
     */
    void showPreferenceDialog() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dailog_select_preference, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setView(dialogView);
        dialog.setCancelable(false);

        TextView tvhead = (TextView) dialogView.findViewById(R.id.tvhead);
        AppPreferences prefs = new AppPreferences(context);
        tvhead.setBackgroundColor(Color.parseColor(prefs.getAppColors().getMajorColor()));
        View tvOk = dialogView.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public String getSelectedIds() {
        return selectedIds;
    }

    /**
     * Must be called after the user's taps, since the checkboxes only change the model flags.
     */
    public void buildSelectedIds() {
        selectedIds = "";
        List<GetProfileActivityDataModel> temp = new ArrayList<>();
        if (activities != null) {
            for (int i = 0; i < activities.size(); i++) {
                if (activities.get(i).getSelected() == 1) {
                    temp.add(activities.get(i));
                }
            }
        }
        if (temp.size() != 0) {
            for (int i = 0; i < temp.size(); i++) {
                // The first selected id starts the string and each later one is prefixed with a
                // comma: selected ids 4, 7 and 9 give "4,7,9".
                if (temp.size() == 1 || i == 0) {
                    selectedIds = String.valueOf(temp.get(i).getActivity_id());
                } else {
                    this.selectedIds = this.selectedIds + "," + temp.get(i).getActivity_id();
                }
            }
        } else {
            // With nothing selected, selectedIds stays "" and the dialog is shown.
            showPreferenceDialog();
        }
    }

    public void applyPreferences(List<GetProfileActivityDataModel> activities, String selectedIds, String distance, boolean enableSelection) {
        this.activities = activities;
        this.selectedIds = selectedIds;
        this.distance = distance;
        this.enableSelection = enableSelection;
        this.selectedIdList.clear();
        // An empty saved string adds no ids, so the block below is skipped and the existing flags
        // stay as they are.
        if (!TextUtils.isEmpty(this.selectedIds)) {
            this.selectedIdList.addAll(Arrays.asList(this.selectedIds.split(",")));
        }
        if (selectedIdList != null && selectedIdList.size() != 0) {
            if (activities != null) {
                for (int i = 0; i < activities.size(); i++) {
                    // If there are more saved ids than activities, every activity is unselected: 5
                    // ids against 4 activities selects none.
                    if (selectedIdList.size() <= activities.size()) {
                        // Ids are compared as strings: with saved "3,5" and four activities with
                        // ids 3 to 6, only 3 and 5 are flagged.
                        if (selectedIdList.contains(String.valueOf(activities.get(i).getActivity_id()))) {
                            activities.get(i).setSelected(1);
                        } else {
                            activities.get(i).setSelected(0);
                        }
                    } else {
                        activities.get(i).setSelected(0);
                    }
                }
            }
        }

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        if (activities != null && activities.size() != 0) {
            return activities.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PreferenceViewHolder vh = (PreferenceViewHolder) viewHolder;

        // Exactly one of the two checkbox images is visible, and it mirrors the selected flag.
        if (activities.get(i).getSelected() == 1) {
            vh.checkboxSelected.setVisibility(View.VISIBLE);
            vh.checkboxUnselected.setVisibility(View.GONE);
        } else {
            vh.checkboxSelected.setVisibility(View.GONE);
            vh.checkboxUnselected.setVisibility(View.VISIBLE);
        }

        // The image address is the media base plus the activity's picture name, followed by fixed
        // 120 width and height parameters.
        String imgurlpath = "https://s3-us-west-2.amazonaws.com/app-media/" + activities.get(i).getActivity_pic() + "&w=" + 120 + "&h=" + 120;
        Uri receivedImg = Uri.parse(imgurlpath);
        vh.image.setImageURI(receivedImg);

        vh.name.setText(activities.get(i).getActivity_name());

        // Toggles the model flag and the two images directly, without notifying the adapter, so
        // the change shows only in this row.
        vh.checkboxSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.checkboxSelected.setVisibility(View.GONE);
                vh.checkboxUnselected.setVisibility(View.VISIBLE);
                activities.get(i).setSelected(0);
            }
        });

        vh.checkboxUnselected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.checkboxSelected.setVisibility(View.VISIBLE);
                vh.checkboxUnselected.setVisibility(View.GONE);
                activities.get(i).setSelected(1);
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_people_nearby_preferences_new, viewGroup, false);
        return new PreferenceViewHolder(view);
    }


    /**
     * Returning the position gives each row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class PreferenceViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView name;
        ImageView checkboxUnselected, checkboxSelected;

        public PreferenceViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sdvImage);
            name = itemView.findViewById(R.id.tvName);
            checkboxUnselected = itemView.findViewById(R.id.checkbox_unselected);
            checkboxSelected = itemView.findViewById(R.id.checkbox_selected);
        }
    }


}
