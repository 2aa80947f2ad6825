/*
 * Shows reviews of one target, with an add-review form as the first row and the reviews below it.
 * Position 0 is view type 1, bound to AddReviewViewHolder, and each later position p is view type
 * 2, showing reviews.get(p - 1). Submitting checks for a non-blank comment and a network, then
 * submitReview posts the signed-in user id, targetId, the rating as text and the comment through
 * the authenticated API while a progress dialog is shown. On success it only posts a
 * "reviewposted" ContentItem on the EventBus; the new review is not added to the list here, so a
 * subscriber must reload it.
 */
package com.elbedex.wizapp.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.ReviewInfo;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ReviewInfo> reviews;
    Context context;
    AppPreferences session;
    ProgressDialog progressDialog;
    /**
     * Sent as the second argument of postReview with every submission from this adapter.
     */
    int targetId;

    public ReviewsAdapter(List<ReviewInfo> reviews, Context context, int targetId) {
        this.reviews = reviews;
        this.context = context;
        session = new AppPreferences(context);
        this.targetId = targetId;
        // One dialog is created here and reused, shown and dismissed, for every submission.
        progressDialog = AppUtils.createProgressDialog(context);
    }

    void submitReview(String comment, float rating) {
        progressDialog.show();
        // The rating float becomes text with String.valueOf, so 4.5f is sent as "4.5" and a whole
        // 4f as "4.0".
        ApiClient.getAuthenticatedApi().postReview(session.getUserId(), targetId, String.valueOf(rating), comment)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // A failed call, such as a timeout or no connection, dismisses the dialog
                        // and shows the conn_timeout message.
                        progressDialog.dismiss();
                        Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        try {
                            // The dialog is dismissed before the body is read. Any exception that
                            // follows, such as a null body, is caught and an error message is shown
                            // without leaving the dialog up.
                            progressDialog.dismiss();
                            // Success is judged by the status field in the response body compared
                            // with AppConstants.HTTP_OK; any other status shows the body's own
                            // message.
                            if (response.body().getStatus() == AppConstants.HTTP_OK) {
                                EventBus.getDefault().post(new ContentItem("reviewposted"));
                            } else {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // One extra row for the add-review form
        if (reviews != null && reviews.size() != 0) {
            return reviews.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        if (i == 0) {
            AddReviewViewHolder addReviewHolder = (AddReviewViewHolder) holder;

            AppPreferences prefs = new AppPreferences(context);
            // The stored user_pic value is parsed as a full URI, unlike review rows, which prefix
            // the media host.
            String url = prefs.getUserDetailsMap().get("user_pic");

            Uri myUri = Uri.parse(url);
            addReviewHolder.avatar.setImageURI(myUri);
            addReviewHolder.nameText.setText((CharSequence) prefs.getUserDetailsMap().get("firstname"));

            addReviewHolder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A blank or whitespace-only comment sets an error on the field and sends
                    // nothing.
                    if (addReviewHolder.commentInput.getText().toString().trim().equals("")) {
                        addReviewHolder.commentInput.setError(context.getString(R.string.straddcomment));
                    } else {
                        if (AppUtils.isNetworkAvailable(context)) {
                            submitReview(addReviewHolder.commentInput.getText().toString().trim(), addReviewHolder.ratingBar.getRating());
                        } else {
                            Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The field is cleared after every tap, including when validation fails or no
                    // network is available.
                    addReviewHolder.commentInput.setText("");
                }
            });
        } else {
            ReviewViewHolder holder2 = (ReviewViewHolder) holder;

            // Subtract one because row 0 is the form, so position 1 shows reviews.get(0).
            holder2.nameText.setText(reviews.get(i - 1).getFirstName());
            holder2.commentText.setText(reviews.get(i - 1).getComment());
            // The rating is stored as text and parsed here; text that isn't a number throws
            // NumberFormatException during binding.
            holder2.ratingBar.setRating(Float.parseFloat(reviews.get(i - 1).getRating()));

            String url = "https://media.example/" + reviews.get(i - 1).getUserPic() + "&w=100&h=100";
            Uri myUri = Uri.parse(url);
            holder2.avatar.setImageURI(myUri);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The two types come from getItemViewType: 1 for the form row, 2 for a review row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_review, parent, false);
            RecyclerView.ViewHolder holder = new AddReviewViewHolder(view);
            return holder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_show_reviews, parent, false);
            RecyclerView.ViewHolder holder = new ReviewViewHolder(view);
            return holder;
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the form; every other position is a review row.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Holds the views of one adapter_show_reviews row.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView nameText, commentText;
        RatingBar ratingBar;

        public ReviewViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.sdvUser);
            nameText = view.findViewById(R.id.tvname);
            commentText = view.findViewById(R.id.tvcomment);
            ratingBar = view.findViewById(R.id.rbrating);
        }
    }

    /**
     * Holds the form views of the adapter_add_review row that onBindViewHolder reads when
     * submitting.
     */
    public class AddReviewViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView nameText;
        RatingBar ratingBar;
        EditText commentInput;
        Button submitButton;

        public AddReviewViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.userimage);
            nameText = view.findViewById(R.id.tvname);
            ratingBar = view.findViewById(R.id.rbrating);
            commentInput = view.findViewById(R.id.etreview);
            submitButton = view.findViewById(R.id.btnsubmit);
        }
    }
}
