/*
 * Shows search results with friend rows first, then people rows, all using one layout. A friend
 * row's buttons and labels depend on its friend status number. The add button calls
 * toggleFriendRequest, which sends or cancels a request. On success, that call rewrites the row's
 * status and refreshes, so the next bind redraws the buttons. Row and chat taps start the profile
 * or chat activity with extras and cast context to Activity for the slide transition. The current
 * user id is read from preferences once, and tapping a row for that id does nothing.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.UserChatActivity;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Compared with each tapped row's user id to skip opening a profile of oneself.
   */
  private int currentUserId = 0;
  private Context context;
  /**
   * Rows at the first positions; its status values drive button state.
   */
  private List<UserSummary> friends;
  /**
   * Rows after the friends; they show no add or chat buttons.
   */
  private List<User> people;
  private ProgressDialog progressDialog;

  public SearchUserAdapter(List<UserSummary> list, Context context,
      List<User> people) {
    this.friends = list;
    this.people = people;
    this.context = context;
    this.progressDialog = AppUtils.createProgressDialog(context);
    AppPreferences userSession = new AppPreferences(context);
    this.currentUserId = userSession.getUserId();
  }

  /**
   * Code 1 sends a request from the stored user; any other code cancels using friendId alone.
   * position indexes friends, and its status is rewritten on success.
   */
  private void toggleFriendRequest(int code, int friendId, final SearchUserViewHolder viewHolder,
      int position) {
    this.progressDialog.show();
    Call<ApiResponse> call;
    AppPreferences sessionManager = new AppPreferences(context);
    if (code == 1) {
      call = ApiClient.getAuthenticatedApi().sendFriendRequest(sessionManager.getUserId(), friendId);
    } else {
      call = ApiClient.getAuthenticatedApi().cancelFriendRequest(friendId);
    }
    call.enqueue(new Callback<ApiResponse>() {
      @Override
      public void onFailure(Call<ApiResponse> call, Throwable t) {
        SearchUserAdapter.this.progressDialog.dismiss();
        Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Any exception while reading the response, such as a null body, dismisses the dialog and
        // shows a toast.
        try {
          ApiResponse apiResponse = response.body();
          int status = apiResponse.getStatus();
          if (AppConstants.HTTP_OK == status) {
            SearchUserAdapter.this.progressDialog.dismiss();
            // Post success action
            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
            // The status set here decides the next bind after notifyDataSetChanged: 2 shows the
            // add button with the request label, and 0 shows it with the add label.
            if (code == 1) {
              viewHolder.addButton.setVisibility(View.GONE);
              friends.get(position).setFriend(2);
            } else {
              viewHolder.addButton.setText(context.getString(R.string.stradd));
              friends.get(position).setFriend(0);
            }
            notifyDataSetChanged();
          } else {
            SearchUserAdapter.this.progressDialog.dismiss();
            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
          }

        } catch (Exception ignored) {
          SearchUserAdapter.this.progressDialog.dismiss();
          Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * A null list counts as empty; for example, 3 friends and 4 people give 7 rows.
   */
  public int getItemCount() {
    if ((this.friends != null) && (this.friends.size() != 0) && (this.people != null) && (
        this.people.size() != 0)) {
      return this.friends.size() + this.people.size();
    }
    if ((this.friends != null) && (this.friends.size() != 0)) {
      return this.friends.size();
    }
    if ((this.people != null) && (this.people.size() != 0)) {
      return this.people.size();
    }
    return 0;
  }

  /**
   * Only friends is replaced; people stays as it was.
   */
  public void setFriends(List<UserSummary> friends) {
    this.friends = friends;
    notifyDataSetChanged();
  }

  /**
   * One layout serves both kinds of rows, so every branch resets the visibility it depends on
   * before setting it.
   */
  public void onBindViewHolder(final RecyclerView.ViewHolder paramViewHolder,
      final int position) {
    final SearchUserViewHolder viewHolder = (SearchUserViewHolder) paramViewHolder;
    viewHolder.peopleRow.setVisibility(View.GONE);
    viewHolder.organizationRow.setVisibility(View.GONE);
    if ((this.friends != null) && (this.friends.size() != 0)) {
      if (position < this.friends.size()) {
        // An empty picture falls back to a fixed resource URI.
        if (TextUtils.isEmpty(this.friends.get(position).getUser_pic())) {
          Uri defaultPictureUri = Uri.parse("res:/2131231115");
          viewHolder.avatar.setImageURI(defaultPictureUri);
        } else {
          Uri pictureUri;
          // Values containing "http" are used as full addresses; others get the image host prefix
          // and 70x70 size parameters.
          if (this.friends.get(position).getUser_pic().contains("http")) {
            pictureUri = Uri.parse(this.friends.get(position).getUser_pic());
          } else {
            pictureUri = Uri.parse("https://media.example/images/" + this.friends.get(position).getUser_pic()
                + "&w=70&h=70");
          }
          viewHolder.avatar.setImageURI(pictureUri);
        }
        String name =
            this.friends.get(position).getFirst_name() + " " + this.friends.get(position)
                .getLast_name();
        viewHolder.nameText.setText(name);
        viewHolder.friendRow.setOnClickListener(new View.OnClickListener() {
          public void onClick(View paramAnonymousView) {
            if (currentUserId != friends.get(position).getUser_id()) {
              Intent intent = new Intent(context, OtherUserProfileActivity.class);
              Bundle bundle = new Bundle();
              // Marks the profile as opened from a friend row and passes its status along.
              bundle.putChar("from", 'f');
              bundle.putInt("friendid", friends.get(position).getUser_id());
              bundle.putInt("friendstatus", friends.get(position).getFriend());
              intent.putExtra("bundle", bundle);
              context.startActivity(intent);
              ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
          }
        });
        // Status 1 shows chat only; 2 or 5 show the add button with the request label; 3 hides
        // both; any other value shows the add button with the add label.
        if (this.friends.get(position).getFriend() == 1) {
          viewHolder.chatButton.setVisibility(View.VISIBLE);
          viewHolder.addButton.setVisibility(View.GONE);
        } else if ((this.friends.get(position).getFriend() == 2) || (
            this.friends.get(position).getFriend() == 5)) {
          viewHolder.chatButton.setVisibility(View.GONE);
          viewHolder.addButton.setVisibility(View.VISIBLE);
          viewHolder.addButton.setText(context.getString(R.string.strrequest));
        } else if (this.friends.get(position).getFriend() == 3) {
          viewHolder.chatButton.setVisibility(View.GONE);
          viewHolder.addButton.setVisibility(View.GONE);
        } else {
          viewHolder.chatButton.setVisibility(View.GONE);
          viewHolder.addButton.setText(context.getString(R.string.stradd));
          viewHolder.addButton.setVisibility(View.VISIBLE);
        }
        viewHolder.chatButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View paramAnonymousView) {
            Intent intent = new Intent(context, UserChatActivity.class);
            intent.putExtra("name",
                friends.get(position).getFirst_name() + " " + friends.get(position).getLast_name());
            intent.putExtra("image", friends.get(position).getUser_pic());
            intent.putExtra("friend_id", friends.get(position).getUser_id());
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
          }
        });
        viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View paramAnonymousView) {
            if (AppUtils.isNetworkAvailable(context)) {
              // Status 2 leads to a cancel (code 2); any other status leads to a send (code 1).
              if (friends.get(position).getFriend() == 2) {
                toggleFriendRequest(2, friends.get(position).getUser_id(), viewHolder, position);
              } else {
                toggleFriendRequest(1, friends.get(position).getUser_id(), viewHolder, position);
              }
            } else {
              Toast
                  .makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT)
                  .show();
            }
          }
        });
        viewHolder.organizationRow.setVisibility(View.GONE);
      }
    }
    // People rows begin after the friends. For example, with 3 friends, position 5 binds
    // people[2].
    if ((position >= this.friends.size()) && (this.people != null) && (this.people.size() != 0)) {
      viewHolder.addButton.setVisibility(View.GONE);
      viewHolder.chatButton.setVisibility(View.GONE);
      int positionToUse;
      if ((this.friends != null) && (this.friends.size() != 0) && (position >= this.friends.size())) {
        positionToUse = position - this.friends.size();
      } else {
        positionToUse = position;
      }
      // The organization row appears only on the first people row.
      if (positionToUse == 0) {
        viewHolder.organizationRow.setVisibility(View.VISIBLE);
      } else {
        viewHolder.organizationRow.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(this.people.get(positionToUse).getUser_pic())) {
        Uri pictureUri = Uri
            .parse("https://media.example/images/" + this.people.get(positionToUse).getUser_pic() + "&w=70&h=70");
        viewHolder.avatar.setImageURI(pictureUri);
      } else {
        // Clears any picture left over from the row's previous use.
        viewHolder.avatar.setImageURI((Uri) null);
      }
      viewHolder.nameText.setText(
          this.people.get(positionToUse).getFirst_name() + " " + this.people.get(positionToUse)
              .getLast_name());
      // The people index is recomputed when tapped, using the friends size at that moment.
      viewHolder.friendRow.setOnClickListener(new View.OnClickListener() {
        public void onClick(View paramAnonymousView) {
          int positionToUse;
          if ((friends == null) || (friends.size() == 0)) {
            positionToUse = position;
          } else {
            positionToUse = position - friends.size();
          }
          if (currentUserId != people.get(positionToUse).getUser_id()) {
            Intent intent = new Intent(context, OtherUserProfileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putChar("from", 'o');
            bundle.putInt("friendid", people.get(positionToUse).getUser_id());
            // Profiles opened from people rows are marked with 'o' and always get status 0.
            bundle.putInt("friendstatus", 0);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
          }
        }
      });
    }
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.adapter_search_user_org, parent, false);
    return new SearchUserViewHolder(view);
  }

  /**
   * Holds the views of one result row; peopleRow is only ever hidden.
   */
  public class SearchUserViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView avatar;
    Button addButton;
    ImageButton chatButton;
    TextView nameText;
    RelativeLayout organizationRow;
    RelativeLayout peopleRow;
    RelativeLayout friendRow;

    public SearchUserViewHolder(View view) {
      super(view);
      this.avatar = (SimpleDraweeView) view.findViewById(R.id.friendimage);
      this.nameText = (TextView) view.findViewById(R.id.tvfriendname);
      this.friendRow = (RelativeLayout) view.findViewById(R.id.rlfriends);
      this.addButton = (Button) view.findViewById(R.id.btnadd);
      this.chatButton = (ImageButton) view.findViewById(R.id.ibstartchat);
      this.peopleRow = (RelativeLayout) view.findViewById(R.id.rlpeople);
      this.organizationRow = (RelativeLayout) view.findViewById(R.id.rlorganization);
    }
  }
}
