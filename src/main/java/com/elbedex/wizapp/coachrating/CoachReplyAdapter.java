/*
 * Shows a rating's reply thread as a list whose first row holds the reply controls and whose later
 * rows show loaded replies. loadPreviousReplies fetches replies in pages of three and puts each
 * page ahead of the replies already shown. A new reply is written in a dialog and sent by
 * sendReply, which appends the server's copy to the end. The fields replies, replyCount and
 * replyDialog are shared by these paths: the count decides whether the view-replies link or the
 * add-reply button shows, and the dialog field lets sendReply close the dialog after a successful
 * send. Both calls run asynchronously through Retrofit's enqueue, and their callbacks update the
 * list and call notifyDataSetChanged.
 */
package com.elbedex.wizapp.coachrating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.rating.RatingReply;
import com.elbedex.wizapp.models.rating.RatingRepliesResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private int ratingId = 0;
    /**
     * Number of replies the rating has, taken from the constructor and raised by one for each
     * successful send. Above zero, row 0 shows the view-replies link instead of the add-reply
     * button.
     */
    private int replyCount = 0;
    private List<RatingReply> replies = new ArrayList<>();

    /**
     * When false, both reply buttons are hidden on every bind, whatever replyCount is.
     */
    private boolean canReply = false;
    /**
     * Replaced on each showReplyDialog call, so sendReply dismisses the most recently opened
     * dialog.
     */
    private AlertDialog replyDialog;

    /**
     * ratingId is sent with every request, while canReply and replyCount set which controls row 0
     * offers.
     */
    public CoachReplyAdapter(Context context, int ratingId, boolean canReply, int replyCount) {
        this.context = context;
        this.ratingId = ratingId;
        this.canReply = canReply;
        this.replyCount = replyCount;
    }

    /**
     * Builds a new dialog each time and asks for the keyboard to be open. Its send button checks
     * the network and blank input, then shows the dialog's loader and calls sendReply with the
     * trimmed text. replyViewHolder is only passed through.
     */
    private void showReplyDialog(ReplyViewHolder replyViewHolder) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_thread_reply, null);
        replyDialog = new AlertDialog.Builder(context).create();
        replyDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        replyDialog.setView(view);
        replyDialog.setCancelable(true);
        replyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView sendButton = view.findViewById(R.id.tvSend);
        EditText messageInput = view.findViewById(R.id.etSubMessage);
        ProgressBar loader = view.findViewById(R.id.pbLoader);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                } else {
                    // Blank input shows a hint and sends nothing.
                    if (TextUtils.isEmpty(AppUtils.getText(messageInput))) {
                        AppUtils.showSnackbar(v, context.getString(R.string.enteryourreply), true);
                        return;
                    }
                    // Checks the network again just before sending; if the check fails here, a
                    // snackbar shows instead of the toast above.
                    if (AppUtils.isNetworkAvailable(context)) {
                        loader.setVisibility(View.VISIBLE);

                        // Replies are attached to the thread of the last loaded reply
                        int id = (replies != null && replies.size() != 0 ? replies.get(replies.size() - 1).getThreadId() : 0);

                        // With no replies loaded, the thread id sent is 0.
                        sendReply(id, AppUtils.getText(messageInput).trim(), replyViewHolder, loader, sendButton);
                    } else {
                        AppUtils.showSnackbar(v, context.getString(R.string.networknotavail), true);
                    }
                }
            }
        });


        replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {

                    // Hides the keyboard 100 ms after the dialog closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.hideKeyboard((Activity) context);
                        }
                    }, 100);
                } catch (Exception e) {

                }
            }
        });
        replyDialog.show();
    }

    /**
     * id is sent as the last_id cursor, with a page size of three. Both callbacks show the
     * view-replies link again and hide the small progress bar.
     */
    private void loadPreviousReplies(String id, ReplyViewHolder replyViewHolder) {

        HashMap<String, String> params = new HashMap<>();
        params.put("rating_id", String.valueOf(ratingId));
        params.put("last_id", id);
        params.put("limit", String.valueOf(3));

        // Runs asynchronously through the authenticated API client, so the callbacks arrive after
        // this method has returned.
        Call<RatingRepliesResponse> call = ApiClient.getAuthenticatedApi().getPreviousMessages(params);
        call.enqueue(new Callback<RatingRepliesResponse>() {
            @Override
            public void onResponse(Call<RatingRepliesResponse> call, Response<RatingRepliesResponse> response) {
                // The controls are restored before the body is read. Any later exception,
                // including a null body, shows the timeout message.
                try {
                    replyViewHolder.viewReplies.setVisibility(View.VISIBLE);
                    replyViewHolder.loadPreviousProgress.setVisibility(View.GONE);

                    // Only a status equal to AppConstants.HTTP_OK changes the list; any other
                    // status shows the server's message.
                    if (response.body().getStatus().intValue() == AppConstants.HTTP_OK) {
                        List<RatingReply> threads = new ArrayList<>();

                        threads = response.body().getData();
                        // The fetched page is reversed and the current replies are appended after
                        // it, so the page goes first. For example, a fetched [x, y] with loaded
                        // [c, d] gives [y, x, c, d].
                        Collections.reverse(threads);
                        if (replies != null && replies.size() != 0) {
                            threads.addAll(replies);
                        }

                        replies = new ArrayList<>();
                        replies = threads;
                        // Redraws every row, because all loaded replies move down behind the new
                        // page.
                        notifyDataSetChanged();
                    } else {
                        AppUtils.showMessage(context, response.body().getMessage());
                    }
                } catch (Exception e) {
                    AppUtils.showMessage(context, context.getString(R.string.conn_timeout));
                }
            }

            @Override
            public void onFailure(Call<RatingRepliesResponse> call, Throwable t) {
                replyViewHolder.viewReplies.setVisibility(View.VISIBLE);
                replyViewHolder.loadPreviousProgress.setVisibility(View.GONE);
                AppUtils.showMessage(context, context.getString(R.string.conn_timeout));
            }
        });

    }

    /**
     * Sends the rating id, the stored user id as sender, the encoded text and the thread id. On
     * success, the first reply in the response gets the local user's stored name and picture, and
     * is then added to the end of the list. On a non-OK status, an exception or a failed call, the
     * loader hides, the send button shows again and the dialog stays open.
     */
    private void sendReply(int id, String message, ReplyViewHolder replyViewHolder, ProgressBar loader, TextView sendButton) {

        AppPreferences prefs = new AppPreferences(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("rating_id", String.valueOf(ratingId));
        params.put("sender_id", String.valueOf(prefs.getUserId()));
        params.put("reply_text", AppUtils.encodeText(message));
        params.put("thread_id", String.valueOf(id));

        Call<RatingRepliesResponse> call = ApiClient.getAuthenticatedApi().uploadThreadReply(params);
        call.enqueue(new Callback<RatingRepliesResponse>() {
            @Override
            public void onResponse(Call<RatingRepliesResponse> call, Response<RatingRepliesResponse> response) {
                try {
                    if (response.body().getStatus().intValue() == AppConstants.HTTP_OK) {
                        // Raising the count makes row 0 show the view-replies link on the next
                        // bind.
                        replyCount++;

                        loader.setVisibility(View.GONE);
                        // The dialog closes only on success, so after a failure the typed text is
                        // still there to send again.
                        replyDialog.dismiss();

                        response.body().getData().get(0).setFull_name(prefs.getStoredUserLoginDetail().getFirst_name() + " " + prefs.getStoredUserLoginDetail().getLast_name());
                        response.body().getData().get(0).setUser_pic(prefs.getStoredUserLoginDetail().getUser_pic());
                        replies.add(response.body().getData().get(0));
                        notifyDataSetChanged();
                    } else {
                        loader.setVisibility(View.GONE);
                        sendButton.setVisibility(View.VISIBLE);

                        AppUtils.showMessage(context, response.body().getMessage());
                    }

                } catch (Exception ignored) {
                    loader.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    AppUtils.showMessage(context, context.getString(R.string.conn_timeout));
                }
            }

            @Override
            public void onFailure(Call<RatingRepliesResponse> call, Throwable t) {

                loader.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                AppUtils.showMessage(context, context.getString(R.string.conn_timeout));
            }
        });
    }


    // The first row holds the reply controls; the loaded replies follow it
    @Override
    public int getItemCount() {

        // Row 0 always exists, so a null or empty list still gives one row. With three replies
        // there are four rows, and row 2 shows replies.get(1).
        if (replies == null || replies.size() == 0) {
            return 1;
        } else return replies.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReplyViewHolder viewHolder = (ReplyViewHolder) holder;

        // Hides the link and shows the small progress bar while loading; loadPreviousReplies
        // restores both in each of its callbacks.
        viewHolder.viewReplies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(context)) {
                    viewHolder.viewReplies.setVisibility(View.GONE);
                    viewHolder.loadPreviousProgress.setVisibility(View.VISIBLE);

                    if (replies == null || replies.size() == 0) {
                        // The first load sends an empty last_id. Later loads use the thread id of
                        // the first (oldest) reply in the list as the cursor.
                        loadPreviousReplies("", viewHolder);
                    } else {
                        loadPreviousReplies("" + replies.get(0).getThreadId(), viewHolder);
                    }
                } else {
                    AppUtils.showSnackbar(view, context.getString(R.string.networknotavail), true);
                }
            }
        });

        // Set here for every row, then overridden further down when canReply is false.
        if (replyCount > 0) {
            viewHolder.addReplyButton.setVisibility(View.GONE);
            viewHolder.viewReplies.setVisibility(View.VISIBLE);

        } else {
            viewHolder.addReplyButton.setVisibility(View.VISIBLE);
            viewHolder.viewReplies.setVisibility(View.GONE);

        }

        viewHolder.addReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReplyDialog(viewHolder);
            }
        });
        // The reply button and the add-reply button open the same dialog.
        viewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReplyDialog(viewHolder);
            }
        });

        // Every row inflates the same layout, so bind shows only the controls on row 0 and only
        // the message on row n, taken from replies.get(n - 1).
        if (position == 0) {
            viewHolder.topLayout.setVisibility(View.VISIBLE);
            viewHolder.messageLayout.setVisibility(View.GONE);
        } else {
            viewHolder.topLayout.setVisibility(View.GONE);
            viewHolder.messageLayout.setVisibility(View.VISIBLE);
            RatingReply reply = replies.get(position - 1);
            if (!TextUtils.isEmpty(reply.getUser_pic())) {

                // Picture values containing "http" are used as full URLs; others are appended to
                // the base address with a 48x48 size. An empty picture clears the image.
                if (reply.getUser_pic().contains("http")) {
                    viewHolder.userImage.setImageURI(Uri.parse(reply.getUser_pic()));
                } else {
                    viewHolder.userImage.setImageURI(Uri.parse("https://media.example/" + reply.getUser_pic() + "&w=48&h=48"));

                }
            } else {
                viewHolder.userImage.setImageURI((Uri) null);
            }
            // Name and text pass through AppUtils.decodeText before display; sent text goes
            // through AppUtils.encodeText.
            viewHolder.userName.setText(AppUtils.decodeText(reply.getFull_name()));
            viewHolder.messageText.setText(AppUtils.decodeText(reply.getReplyText()));
        }

        // Applied last so it overrides the button visibility set earlier in this bind.
        if (!canReply) {
            viewHolder.addReplyButton.setVisibility(View.GONE);
            viewHolder.replyButton.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_internal_reply_coach, parent, false);
        return new ReplyViewHolder(view);
    }

    private class ReplyViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView userImage;
        /**
         * Each holder finds both the control views and the message views from the shared layout;
         * onBindViewHolder decides which group is visible.
         */
        private TextView viewReplies, userName, messageText, sendButton, addReplyButton, replyButton;
        private ProgressBar loader, loadPreviousProgress;
        private EditText messageInput;
        private RelativeLayout sendLayout, topLayout, messageLayout;

        private ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            viewReplies = itemView.findViewById(R.id.tvViewReplies);
            sendButton = itemView.findViewById(R.id.tvSend);
            messageInput = itemView.findViewById(R.id.etSubMessage);
            sendLayout = itemView.findViewById(R.id.rlSend);
            topLayout = itemView.findViewById(R.id.rlTop);
            messageLayout = itemView.findViewById(R.id.rlMessage);
            loader = itemView.findViewById(R.id.pbLoader);
            loadPreviousProgress = itemView.findViewById(R.id.pbLoadPrevious);
            userImage = itemView.findViewById(R.id.sdvUser);
            userName = itemView.findViewById(R.id.tvUser);
            messageText = itemView.findViewById(R.id.tvMessage);
            replyButton = itemView.findViewById(R.id.tvReply);
            addReplyButton = itemView.findViewById(R.id.tvAddReply);
        }
    }
}
