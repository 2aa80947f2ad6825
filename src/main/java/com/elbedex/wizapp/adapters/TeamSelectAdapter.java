/*
 * Lists teams first and otherTeams after them in one list, and saves the favourite selection to
 * the user profile. Rows below teams.size() come from teams and can be swiped open to a delete
 * action; later rows come from otherTeams. toggleTeam moves a team between otherTeams and
 * favouriteTeams and redraws every row. sendFavourites merges favouriteTeamIds with the ids in
 * favouriteTeams, drops duplicates, and posts them with the user id through editProfile. On
 * success it stores the returned ids in AppPreferences and posts a closecurrentscreen event.
 */
package com.elbedex.wizapp.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.SingleDataResponse;
import com.elbedex.wizapp.models.TeamEventItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean editable = false;
    private Context context;
    private int maxSelection;
    private ProgressDialog progressDialog;
    /**
     * teams fills the top rows and otherTeams the rows after it; favouriteTeams collects teams
     * added through toggleTeam and is sent by sendFavourites.
     */
    private List<TeamEventItem> teams = new ArrayList<>(), otherTeams = new ArrayList<>(), favouriteTeams = new ArrayList<>();
    AppPreferences session;
    int limit = 0;
    /**
     * Ids parsed from the comma-separated string given to the constructor; toggleTeam removes
     * deselected ids, and sendFavourites merges the rest with favouriteTeams.
     */
    List<String> favouriteTeamIds = new LinkedList<>();

    public TeamSelectAdapter(Context context, List<TeamEventItem> teams, List<TeamEventItem> otherTeams, int maxSelection, boolean editable, List<TeamEventItem> favouriteTeams, int limit, String favouriteIds) {
        this.context = context;
        this.editable = editable;
        this.maxSelection = maxSelection;
        this.otherTeams = otherTeams;
        this.teams = teams;
        this.progressDialog = AppUtils.createProgressDialog(this.context);
        session = new AppPreferences(context);
        this.favouriteTeams = favouriteTeams;
        this.limit = limit;

        // A null or empty string leaves this as an empty list; "4,7" becomes ["4", "7"].
        if(!TextUtils.isEmpty(favouriteIds)) {
            favouriteTeamIds = new LinkedList<>(Arrays.asList(favouriteIds.split(",")));
        }
    }

    public void updateTeams(List<TeamEventItem> teams, List<TeamEventItem> otherTeams, boolean editable) {
        this.editable = editable;
        this.otherTeams = otherTeams;
        this.teams = teams;
        // For each favourite, the first otherTeams entry with the same team id is removed, so
        // favourites are not offered again in the add section.
        if (this.favouriteTeams != null && this.favouriteTeams.size() != 0) {
            for (int i = 0; i < this.favouriteTeams.size(); i++) {
                if (otherTeams != null && otherTeams.size() != 0) {
                    for (int j = 0; j < otherTeams.size(); j++) {
                        if (otherTeams.get(j).getTeamId() == this.favouriteTeams.get(i).getTeamId()) {
                            // This edits the caller's list, which is also the adapter's otherTeams
                            // after the assignment above, so both change together; the break stops
                            // after one match per favourite.
                            otherTeams.remove(j);
                            break;
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    void sendFavourites() {
        progressDialog.show();
        Map<String, RequestBody> params = new HashMap<>();
        params.put("user_id", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(session.getUserId())));
        // Builds a comma-joined id string, starting with favouriteTeamIds in order, for example
        // "4,7".
        String leagues = "";
        if(favouriteTeamIds != null && favouriteTeamIds.size() != 0) {
            for (int i = 0; i < favouriteTeamIds.size(); i++) {
                if (i == 0) {
                    leagues += favouriteTeamIds.get(i);
                } else {
                    leagues += "," + favouriteTeamIds.get(i);
                }
            }
        }

        List<TeamEventItem> newItems = this.favouriteTeams;
        if (newItems != null && newItems.size() != 0) {
            if(!TextUtils.isEmpty(leagues)) {
                // Adds a separator only when ids are already present, so the string never starts
                // with a comma.
                leagues += ",";
            }
            for (int i = 0; i < this.favouriteTeams.size(); i++) {
                if (i == 0) {
                    leagues += this.favouriteTeams.get(i).getTeamId();
                } else {
                    leagues += "," + this.favouriteTeams.get(i).getTeamId();
                }
            }
        } else if(TextUtils.isEmpty(leagues)){
            leagues = "";
        }
        if(!TextUtils.isEmpty(leagues)) {
            // drop duplicate team ids
            LinkedList<String> calendarIds = new LinkedList<>(Arrays.asList(leagues.split(",")));
            Set<String> uniqueCalendarIdsSet = new HashSet<>(calendarIds);
            String uniqueCalendarIds = "";
            for (String calId : uniqueCalendarIdsSet) {
                uniqueCalendarIds += calId + ",";
            }
            // Strips the trailing comma left by the loop above.
            uniqueCalendarIds = uniqueCalendarIds.substring(0, uniqueCalendarIds.length() - 1);
            leagues = uniqueCalendarIds;
        }
        params.put("favourite_team_id", RequestBody.create(MediaType.parse("text/plain"), leagues));
        params.put("Content-Type", RequestBody.create(MediaType.parse("text/plain"), AppConstants.MULTIPART_TYPE));

        // The request runs asynchronously; the progress dialog shown at the start is dismissed in
        // both callbacks.
        Call<SingleDataResponse> call = ApiClient.getAuthenticatedApi().editProfile(params);

        call.enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {

                // Dismissing first means the dialog closes even when body() is null, as Retrofit
                // returns for non-2xx replies; that case is reported to the user here.
                try {
                    progressDialog.dismiss();
                    if (response.body() == null) {
                        Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        Toast.makeText(context, context.getString(R.string.strsuccessupdated), Toast.LENGTH_SHORT).show();

                        // An empty returned id string is stored as "" so the session holds no
                        // stale favourites.
                        if (!TextUtils.isEmpty(response.body().getData().getFavourite_team_id())) {
                            Log.e("favouritefans", response.body().getData().getFavourite_team_id());
                            session.setFavouriteTeamId(response.body().getData().getFavourite_team_id());
                        } else
                            session.setFavouriteTeamId("");

                        // Sent only on success, so the screen stays open after a failure or an
                        // error status.
                        EventBus.getDefault().post(new ContentItem("closecurrentscreen"));

                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) { }

            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Public entry point for saving; it only delegates to sendFavourites.
     */
    public void saveFavourites() {
        sendFavourites();
    }

    @Override
    public int getItemCount() {
        // Null lists count as empty, so the result is the sum of both sizes; for example, 2 teams
        // and 3 others give 5 rows.
        if (otherTeams != null && otherTeams.size() != 0 && teams != null && teams.size() != 0) {
            return otherTeams.size() + teams.size();
        } else if (otherTeams != null && otherTeams.size() != 0) {
            return otherTeams.size();
        } else if (teams != null && teams.size() != 0) {
            return teams.size();
        }
        return 0;
    }

    void toggleTeam(int teamId, int index, int selected) {
        // The selected flag is the one captured at bind time. A value of 1 deselects teams[index]:
        // the team is appended to otherTeams and its id is dropped from favouriteTeamIds and
        // favouriteTeams. The teams list itself is left unchanged.
        if (selected == 1) {
            teams.get(index).setSelected(0);
            otherTeams.add(teams.get(index));
            if (favouriteTeamIds != null && favouriteTeamIds.size() != 0) {
                if (favouriteTeamIds.contains(String.valueOf(teams.get(index).getTeamId()))) {
                    for (int j = 0; j < favouriteTeamIds.size(); j++) {
                        if (favouriteTeamIds.get(j).equals(String.valueOf(teams.get(index).getTeamId()))) {
                            favouriteTeamIds.remove(j);
                            break;
                        }
                    }
                }
            }

            for (int i = 0; i < favouriteTeams.size(); i++) {
                if (favouriteTeams.get(i).getTeamId() == teams.get(index).getTeamId()) {
                    favouriteTeams.remove(i);
                    break;
                }
            }
        } else {
            // Otherwise the index refers to otherTeams: the team is marked selected, moved into
            // favouriteTeams, and removed from otherTeams.
            otherTeams.get(index).setSelected(1);
            favouriteTeams.add(otherTeams.get(index));
            otherTeams.remove(index);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TeamViewHolder viewHolder = (TeamViewHolder) holder;
        TeamEventItem team;
        // Rows from 0 to teams.size()-1 come from teams and are the only rows with right swipe
        // enabled.
        if (this.teams != null && position < this.teams.size()) {
            team = this.teams.get(position);
            viewHolder.swipeLayout.setRightSwipeEnabled(true);

            // The divider appears only under the last teams row, separating the two sections.
            if (position == this.teams.size() - 1) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else
                viewHolder.divider.setVisibility(View.GONE);

        } else {
            viewHolder.swipeLayout.setRightSwipeEnabled(false);
            viewHolder.divider.setVisibility(View.GONE);
            // Later rows are offset by the teams count; with 2 teams, position 3 shows
            // otherTeams[1].
            if (this.teams != null)
                team = this.otherTeams.get(position - this.teams.size());
            else
                team = this.otherTeams.get(position);
        }
        viewHolder.teamName.setText(team.getTeamName());
        // The team image name is appended to a fixed storage path, along with width and height
        // parameters of 100.
        final Uri imageUrl = Uri.parse("https://storage.example/team-images/" + team.getTeamImage() + "&w=100&h=100");
        viewHolder.teamImage.setImageURI(imageUrl);
        // Selected teams show the remove button and the others show the add button, so only one of
        // the two is visible at a time.
        if (team.getSelected() == 1) {
            viewHolder.removeButton.setVisibility(View.VISIBLE);
            viewHolder.addButton.setVisibility(View.GONE);
        } else {
            viewHolder.addButton.setVisibility(View.VISIBLE);
            viewHolder.removeButton.setVisibility(View.GONE);
        }

        final TeamEventItem finalTeamEvent = team;
        viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts the row position into an otherTeams index. With 2 teams, tapping
                // position 3 calls toggleTeam with index 1.
                if (teams != null && teams.size() != 0)
                    toggleTeam(finalTeamEvent.getTeamId(), position - teams.size(), finalTeamEvent.getSelected());
                else
                    toggleTeam(finalTeamEvent.getTeamId(), position, finalTeamEvent.getSelected());
            }
        });

        viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the swipe reveals layoutDelete. Swiping is enabled only on teams rows,
                // so this is how deletion is reached.
                viewHolder.swipeLayout.open();
            }
        });

        viewHolder.layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is passed unchanged, which matches the teams index because teams
                // rows start at 0.
                toggleTeam(finalTeamEvent.getTeamId(), position, finalTeamEvent.getSelected());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile_activity, parent, false);
        return new TeamViewHolder(view);
    }

    /**
     * Holds the views of one team row. layoutDelete is the action revealed when the SwipeLayout
     * opens.
     */
    public class TeamViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView teamImage;
        TextView teamName;
        ImageView checkedIcon, addButton, removeButton;
        SwipeLayout swipeLayout;
        LinearLayout layoutDelete;
        View divider;

        public TeamViewHolder(View itemView) {
            super(itemView);
            layoutDelete = itemView.findViewById(R.id.rldelete);
            teamImage = itemView.findViewById(R.id.activityImage);
            teamName = itemView.findViewById(R.id.tvactivityname);
            checkedIcon = itemView.findViewById(R.id.ivtrue);
            swipeLayout = itemView.findViewById(R.id.swipe);
            addButton = itemView.findViewById(R.id.ivadd);
            removeButton = itemView.findViewById(R.id.ivremove);
            divider = itemView.findViewById(R.id.view7);
        }
    }
}
