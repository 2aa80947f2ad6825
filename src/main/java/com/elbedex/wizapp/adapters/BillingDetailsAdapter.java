/*
 * Lists billing records with price, billing period and card details. Each row has a share button
 * that opens ShowInvoicesFragment for that record's PDF through the supplied FragmentManager. It
 * does so only when the network is available, and shows a message otherwise.
 */
package com.elbedex.wizapp.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.coach.ShowInvoicesFragment;
import com.elbedex.wizapp.models.BillingRecord;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.List;

public class BillingDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ProgressDialog progressDialog;
    List<BillingRecord> billings;
    Context context;
    /**
     * Supplied by the host screen and used only to swap in the invoice fragment from a row's share
     * button.
     */
    FragmentManager fragmentManager;

    public BillingDetailsAdapter(Context context, List<BillingRecord> billings, FragmentManager fragmentManager) {

        this.context = context;

        this.billings = billings;
        progressDialog = AppUtils.createProgressDialog(context);

        this.fragmentManager = fragmentManager;
    }


    /**
     * A null or empty list both give zero rows.
     */
    public int getItemCount() {

        if (billings!=null && billings.size()!=0)
            return billings.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        BillingViewHolder viewHolder = (BillingViewHolder) holder;

        // The amount is in cents and the float division turns it into dollars. For example, 1999
        // becomes 19.99, shown as "$19.99", while 1500 becomes 15.0, shown as "$15.0" because
        // float text keeps one decimal.
        float amount = (float) billings.get(position).getBillingAmount()/100;

        String price = "$"+amount;
        // The same price string fills both the top and the lower price views.
        viewHolder.topPriceView.setText(price);
        viewHolder.otherPriceView.setText(price);

        // Date errors are swallowed. If the start date fails, the end date is not attempted, and
        // the views not set below are left empty.
        viewHolder.dateView.setText("");
        viewHolder.startEndDateView.setText("");
        try {
            // The start date goes into dateView and the end date into startEndDateView, both
            // through AppUtils.formatDate.
            viewHolder.dateView.setText(AppUtils.formatDate(billings.get(position).getBillingPeriodStart()));
            viewHolder.startEndDateView.setText(AppUtils.formatDate(billings.get(position).getBillingPeriodEnd()));
        }catch (Exception e){

        }

        viewHolder.cardNameView.setText(billings.get(position).getBillingCardBrand());
        // Shows the localized "ending in" text, a space, then the card's last four digits.
        viewHolder.cardNumberView.setText(context.getString(R.string.endingin)+" "+billings.get(position).getBillingCardLast4());

        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The network check comes first so an offline tap shows a message instead of
                // opening a fragment with nothing to load.
                if(AppUtils.isNetworkAvailable(context)){


                    Fragment displayInvoiceFragment = new ShowInvoicesFragment();

                    Bundle bundle = new Bundle();
                    // The receiving fragment reads "from" to tell it was opened from billing, and
                    // "url" for this record's PDF location.
                    bundle.putString("from", "billing");
                    bundle.putString("url", billings.get(position).getBillingPdf());

                    displayInvoiceFragment.setArguments(bundle);


                    // Replaces the content of R.id.rlmainlayout with the invoice fragment. The
                    // returned transaction still has to be committed below.
                    FragmentTransaction displayInvoicetransaction = AppUtils.replaceFragment(fragmentManager,
                            displayInvoiceFragment, "", R.id.rlmainlayout, false, true, 1);
                    displayInvoicetransaction.commit();


                }else{
                    AppUtils.showMessage(context,context.getString(R.string.networknotavail));
                }
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_billing_details, parent, false);
        return new BillingViewHolder(itemView);
    }

    public class BillingViewHolder  extends RecyclerView.ViewHolder {

        TextView dateView,topPriceView,serviceView,startEndDateView,otherPriceView,cardNameView,cardNumberView;
        ImageButton shareButton;

        public BillingViewHolder(@NonNull View itemView) {
            super(itemView);


            shareButton = itemView.findViewById(R.id.ibShare);
            dateView = itemView.findViewById(R.id.tvDate);
            topPriceView = itemView.findViewById(R.id.tvTopPrice);
            serviceView = itemView.findViewById(R.id.tvService);
            startEndDateView = itemView.findViewById(R.id.tvStartEndDate);
            otherPriceView = itemView.findViewById(R.id.tvOtherPrice);
            cardNameView = itemView.findViewById(R.id.tvCardName);
            cardNumberView = itemView.findViewById(R.id.tvCardNumber);
        }
    }


}
