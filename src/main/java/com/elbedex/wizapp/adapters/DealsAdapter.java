/*
 * Shows a list of deals followed by one loading-footer row. For each deal it shows the image,
 * title and discount, and it wires the taps. Tapping a row marks the deal viewed on the server and
 * opens its detail screen. The edit and delete buttons appear only for deals the logged-in user
 * owns. Delete goes through DeleteDealClickListener and ConfirmDeleteListener back into
 * deleteDeal, which removes the row only after the server confirms. The footer spinner follows
 * status, which setFooterState changes.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.AddDealActivity;
import com.elbedex.wizapp.activities.DealDetailActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.Deal;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, toasts and starting activities; the click handlers cast it to Activity,
     * so it must be an Activity.
     */
    Context context;
    AppPreferences prefs;
    /**
     * Read by the delete listeners, which look up the row's deal id by position.
     */
    List<Deal> deals = new ArrayList<>();
    /**
     * Read once in the constructor and used to tint every title; it must be a string that
     * Color.parseColor accepts.
     */
    String majorColor;
    /**
     * Footer state: 0 shows the spinner in the last row, and any other value hides it.
     */
    int status = 0;
    ProgressDialog progDailog;

    public DealsAdapter(List<Deal> deals, Context context, int status) {
        this.context = context;
        this.deals = deals;
        prefs = new AppPreferences(context);
        majorColor = prefs.getAppColors().getMajorColor();

        this.status = status;
        progDailog = AppUtils.createProgressDialog(context);

    }

    /**
     * Reports a view to the server without waiting on the result; only a failed call is surfaced,
     * as a timeout toast.
     */
    private void markDealViewed(int dealId) {
        ApiClient.getAuthenticatedApi().dealViewedByUser(dealId, prefs.getUserId()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes on the server, and only on success removes the row holding dealId and redraws.
     * Exceptions from the local removal are swallowed. A failed request leaves the list unchanged.
     */
    void deleteDeal(int dealId, int position) {
        ApiClient.getAuthenticatedApi().postDeleteDeal(dealId).enqueue(new com.twitter.sdk.android.core.Callback<ApiResponse>() {
            @Override
            public void success(Result<ApiResponse> result) {

                try {
                    Toast.makeText(context, context.getString(R.string.successfullyupdateddays), Toast.LENGTH_SHORT).show();
                    // Searches by id rather than using the bound position, so the right row goes
                    // even if earlier deletes shifted the list.
                    for (int k = 0; k < deals.size(); k++) {
                        if (deals.get(k).getDealId() == dealId) {
                            deals.remove(k);
                            break;
                        }
                    }
                    // Redraws every row, including the footer; removing the only deal drops the
                    // count to 0, so the footer disappears too.
                    notifyDataSetChanged();
                } catch (Exception e) {

                }
            }

            @Override
            public void failure(TwitterException exception) {
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A full redraw is used, so the footer picks up the new state wherever it is.
     */
    public void setFooterState(int state) {
        status = state;
        notifyDataSetChanged();
    }


    // One extra row at the end holds the loading footer.
    @Override
    public int getItemCount() {
        // For example, 3 deals give 4 rows, with the footer at position 3; an empty or null list
        // gives 0 rows, so there is no footer either.
        if (deals != null && deals.size() != 0) {
            return deals.size() + 1;
        } else {
            return 0;
        }
    }

    /**
     * Type 2 marks the footer at index deals.size(); every other position is a deal row of type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (deals != null && deals.size() != 0) {
            if (position == deals.size()) {
                return 2;
            } else
                return 1;
        } else
            return 1;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder.getItemViewType() == 1) {
            DealViewHolder vh = (DealViewHolder) viewHolder;
            // The image address is the media base plus the deal's image name, followed by fixed
            // 150 width and height parameters.
            String urlPhoto =
                    "https://s3-us-west-2.amazonaws.com/app-media/" + deals.get(i).getDealImage() + "&w=" + 150 + "&h=" + 150;
            Uri imageLink = Uri.parse(urlPhoto);
            vh.dealImage.setImageURI(imageLink);
            vh.titleText.setText(deals.get(i).getDealShortDescription());
            vh.titleText.setTextColor(Color.parseColor(majorColor));
            vh.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The viewed report is skipped when offline, but the detail screen opens in
                    // both cases.
                    if (AppUtils.isNetworkAvailable(context))
                        markDealViewed(deals.get(i).getDealId());
                    else
                        Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, DealDetailActivity.class);
                    // The whole deal is passed as Gson JSON under "data" for the detail screen to
                    // parse.
                    String events = new Gson().toJson(deals.get(i));
                    intent.putExtra("data", events);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }
            });

            // A non-empty percentage wins: "20" shows as the discount label followed by "20% off",
            // and otherwise the discount price is shown with a dollar sign.
            if (!TextUtils.isEmpty(deals.get(i).getDealPercentage())) {
                vh.priceText.setText(context.getString(R.string.strdiscount) + " " + deals.get(i).getDealPercentage() + "% off");
            } else {
                vh.priceText.setText(context.getString(R.string.strdiscount) + " $" + deals.get(i).getDealDiscountPrice());
            }

            // Edit and delete are shown only when the deal's owner id equals the stored user id;
            // both branches set visibility because holders are reused.
            if (prefs.getUserId() == deals.get(i).getDeal_user_id()) {
                vh.editButton.setVisibility(View.VISIBLE);
                vh.deleteButton.setVisibility(View.VISIBLE);
            } else {
                vh.editButton.setVisibility(View.GONE);
                vh.deleteButton.setVisibility(View.GONE);
            }

            // Captures the bound position i; ConfirmDeleteListener turns it into a deal id when
            // the dialog is built.
            vh.deleteButton.setOnClickListener(new DeleteDealClickListener(this, i));

            vh.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AddDealActivity.class);
                    // "from" = "update" together with the JSON deal in "data" opens
                    // AddDealActivity on this deal.
                    intent.putExtra("from", "update");
                    intent.putExtra("data", new Gson().toJson(deals.get(i)));
                    context.startActivity(intent);

                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }
            });


        } else {
            ProgressViewHolder vh = (ProgressViewHolder) viewHolder;
            // Any value other than 0 hides the spinner, for example when there are no more pages
            // to load.
            if (status != 0) {
                vh.progressBar.setVisibility(View.GONE);
            } else
                vh.progressBar.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 gets the deal layout, and any other type, meaning 2 from getItemViewType, gets
        // the progress footer.
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_top_deals, viewGroup, false);
            return new DealViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_progress_bar, viewGroup, false);
            return new ProgressViewHolder(view);
        }
    }

    public class DealViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView dealImage;
        ImageButton deleteButton, editButton;
        TextView titleText, priceText;
        RelativeLayout detailLayout;


        public DealViewHolder(View view) {
            super(view);
            deleteButton = view.findViewById(R.id.ibdelete);
            dealImage = view.findViewById(R.id.sdvmerchandize);
            titleText = view.findViewById(R.id.tvname);
            priceText = view.findViewById(R.id.tvprice);
            detailLayout = view.findViewById(R.id.rldetail);
            editButton = view.findViewById(R.id.ibpencil);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressbarstarcast);
        }
    }


}
