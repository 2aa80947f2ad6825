/*
 * Lists tickets as cards showing an image, title, dollar price and start date, followed by a
 * single footer row with a progress bar. getItemViewType marks ticket rows as 1 and the footer as
 * 2, and onCreateViewHolder and onBindViewHolder branch on the same numbers, so all three must
 * stay in step. The footer's spinner is hidden when mode is 1 and shown otherwise, and setMode
 * redraws to apply a change. Tapping a card serializes that ticket to JSON with Gson and opens
 * TicketDetailActivity with it in the "myjson" extra.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.TicketDetailActivity;
import com.elbedex.wizapp.models.TicketDetails;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The initial empty list is replaced by whatever the constructor receives, including null.
     */
    List<TicketDetails> tickets = new ArrayList<>();
    Context context;
    /**
     * Only the footer reads this: 1 hides its spinner and any other value shows it.
     */
    int mode = 0;

    public TicketListAdapter(List<TicketDetails> tickets, Context context, int modeProgress) {
        this.tickets = tickets;
        this.context = context;
        this.mode = modeProgress;
    }

    /**
     * notifyDataSetChanged rebinds the footer so the new mode takes effect at once.
     */
    public void setMode(int modeProgress) {
        this.mode = modeProgress;
        this.notifyDataSetChanged();
    }

    public class TicketViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        TextView title;
        TextView price;
        RelativeLayout layout;
        TextView date;

        public TicketViewHolder(View view) {
            super(view);

            image = (SimpleDraweeView) view.findViewById(R.id.sdvimagecategory);
            title = (TextView) view.findViewById(R.id.tvcatname);
            price = (TextView) view.findViewById(R.id.tvprice);
            layout = (RelativeLayout) view.findViewById(R.id.rlmain);
            date = (TextView) view.findViewById(R.id.tvdate);

        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbarstarcast);
        }

        ProgressBar progressBar;
    }

    @Override
    public int getItemCount() {
        // With no tickets there is no footer either, so an empty list shows nothing at all.
        if (tickets == null || tickets.size() == 0)
            return 0;
        // one extra row for the progress footer
        return tickets.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (tickets ==
                null || tickets.size() == 0) {
            return 1;
        }
        // The position just past the last ticket is the footer; with 10 tickets, positions 0 to 9
        // are type 1 and position 10 is type 2.
        if (position == tickets.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 1) {

            final TicketViewHolder ticketViewHolder = (TicketViewHolder) holder;

            // The image value is always treated as a name and appended to the image base URL with
            // w=180 and h=180 size parameters; no check for a full URL is made here.
            String imageUrl = "https://cdn.example/images/" + tickets.get(position).getTicketImage() + "&w=180&h=180";
            ticketViewHolder.image.setImageURI(Uri.parse(imageUrl));

            ticketViewHolder.title.setText(tickets.get(position).getTitle());
            // The price is shown exactly as returned, after a "$" sign, with no number formatting.
            ticketViewHolder.price.setText("$" + tickets.get(position).getPrice());

            ticketViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent ticketEventIntent = new Intent(context, TicketDetailActivity.class);
                    // The whole ticket travels as a Gson JSON string, so the detail screen must
                    // parse it back into the same model.
                    ticketEventIntent.putExtra("myjson", new Gson().toJson(tickets.get(position)));
                    context.startActivity(ticketEventIntent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }
            });

            // When the start time is null, empty or unparsable, the date view is left empty.
            ticketViewHolder.date.setText("");
            if (tickets.get(position).getStartTime() != null && !tickets.get(position).getStartTime().isEmpty()) {
                String str = tickets.get(position).getStartTime();
                // SimpleDateFormat uses the device's default locale, so the month abbreviation in
                // the input must be in that locale to parse.
                SimpleDateFormat formatterReceived = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
                try {
                    Date dtTimeForCompare = formatterReceived.parse(str);
                    // The output keeps month abbreviation, two-digit day and year with no space
                    // after the comma, and drops the time of day.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
                    String datesStr = sdf.format(dtTimeForCompare);
                    ticketViewHolder.date.setText("" + datesStr);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // The footer's visibility is set in both branches so a recycled footer doesn't keep a
            // stale state.
            if (mode == 1) {
                progressViewHolder.progressBar.setVisibility(View.GONE);
            } else {
                progressViewHolder.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates a ticket card; any other type gets the progress footer layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.adapter_popular_events_and_sports, parent, false);
            return new TicketViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.dialog_progress_bar, parent, false);
            return new ProgressViewHolder(view);
        }
    }

}
