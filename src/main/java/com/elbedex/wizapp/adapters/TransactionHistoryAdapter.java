/*
 * Lists billing records with activity and user images, the user's name, package name, price and
 * billing start date. Each row has a message button that opens a chat with that user.
 * setTransactions swaps the list and rebinds all rows.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.UserChatActivity;
import com.elbedex.wizapp.models.BillingPackageRecord;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Locale;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Replaced only through setTransactions. A null list gives zero rows.
     */
    List<BillingPackageRecord> transactions;
    FragmentManager fragmentManager;

    public TransactionHistoryAdapter(Context context, List<BillingPackageRecord> transactions, FragmentManager fragmentManager) {
        this.context = context;
        this.transactions = transactions;
        this.fragmentManager = fragmentManager;
    }

    /**
     * notifyDataSetChanged rebinds every row. This refreshes both the text and the click handlers
     * that captured old positions.
     */
    public void setTransactions(List<BillingPackageRecord> transactions) {
        this.transactions = transactions;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return transactions == null || transactions.size() == 0 ? 0 : transactions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final TransactionViewHolder viewHolder = (TransactionViewHolder) holder;

        // Both images are built from a media name placed between a fixed base URL and a size
        // query: 60×60 for the activity and 120×120 for the user.
        viewHolder.activityImage.setImageURI(Uri.parse("https://s3-us-west-2.amazonaws.com/app-media/" + transactions.get(position).getActivity_pic() + "&w=60&h=60"));
        viewHolder.activityName.setText(transactions.get(position).getActivity_name());
        viewHolder.userImage.setImageURI(Uri.parse("https://s3-us-west-2.amazonaws.com/app-media/" + transactions.get(position).getUser_pic() + "&w=120&h=120"));
        // A null first or last name shows up as the text "null".
        viewHolder.userName.setText(transactions.get(position).getFirst_name() + " " + transactions.get(position).getLast_name());
        viewHolder.packageName.setText(transactions.get(position).getBillingPackageName());
        // The amount is in cents, so 1999 becomes "$19.99". The default locale may use a comma as
        // separator, giving "$19,99".
        String price = "$" + String.format(Locale.getDefault(),"%.2f", transactions.get(position).getBillingAmount()/ 100);
        viewHolder.price.setText(price);
        // The date text comes entirely from AppUtils.formatDate applied to the period start.
        viewHolder.date.setText(AppUtils.formatDate(transactions.get(position).getBillingPeriodStart()));

        // The handler keeps the position from bind time and reads the record again when clicked,
        // so the list must not change unless a rebind follows.
        viewHolder.messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, UserChatActivity.class);
                i.putExtra("name", transactions.get(position).getFirst_name() + " " + transactions.get(position).getLast_name());
                i.putExtra("image", transactions.get(position).getUser_pic());
                // The chat gets the billing package user id as friend_id, together with the
                // display name and the raw picture name, not the full image address.
                i.putExtra("friend_id",  transactions.get(position).getBillingPackageUserId());
                // The cast on the next line needs context to be an Activity; with any other
                // Context it throws after the chat screen has already been started.
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_transaction_history, parent, false);
        return new TransactionViewHolder(v);
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView userImage, activityImage;
        TextView userName, packageName, detail, activityName, price, date;
        ImageButton messageButton;

        public TransactionViewHolder(@NonNull View itemView) {
            super(itemView);

            userImage = (SimpleDraweeView) itemView.findViewById(R.id.sdvImage);
            activityImage = (SimpleDraweeView) itemView.findViewById(R.id.sdvActivityImage);
            userName = (TextView) itemView.findViewById(R.id.tvName);
            packageName = (TextView) itemView.findViewById(R.id.tvPackageName);
            detail = (TextView) itemView.findViewById(R.id.tvDetail);
            activityName = (TextView) itemView.findViewById(R.id.tvActivityName);
            price = (TextView) itemView.findViewById(R.id.tvPrice);
            date = (TextView) itemView.findViewById(R.id.tvDate);
            messageButton = (ImageButton) itemView.findViewById(R.id.ibMessage);
        }
    }
}
