/*
 * Shows saved bank accounts as swipeable rows and hands user actions to other code through the
 * default EventBus. A delete tap posts a "delete_bank_account" ContentItem and a row tap posts
 * "set_default_bank_account", both carrying the row index. A subscriber elsewhere acts on those
 * events and can push a fresh list back through updateAccounts. The list is shared by reference,
 * so later changes to it show only after a notify call.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.BankAccount2;
import com.elbedex.wizapp.utils.ContentItem;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BankAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    List<BankAccount2> accounts;


    public BankAccountAdapter(List<BankAccount2> accounts, Context context) {
        this.accounts = accounts;
        this.context = context;
    }


    /**
     * Swaps in the new list reference and rebinds every row, so positions posted in later events
     * index into this list.
     */
    public void updateAccounts(List<BankAccount2> accounts){

        this.accounts=accounts;
        notifyDataSetChanged();
    }
    /**
     * A null list counts as zero rows, so the adapter can be built before any accounts arrive.
     */
    public int getItemCount() {

        if (accounts!=null && accounts.size()!=0)
            return accounts.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        BankAccountViewHolder viewHolder = (BankAccountViewHolder) holder;

        // Hides the divider under the last row only, e.g. with 3 accounts at position 2. The
        // visible branch matters because recycled rows may carry a hidden divider from an earlier
        // bind.
        if(position==accounts.size()-1){
            viewHolder.dividerView.setVisibility(View.GONE);
        }else{
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        viewHolder.nameView.setText(accounts.get(position).getAccountHolderName());
        viewHolder.cardView.setText(context.getString(R.string.endingin)+" "+accounts.get(position).getAccountLast4());

        // Status 1 marks the account with a tick and turns off swiping, so its delete button
        // cannot be reached. Any other status shows no tick and allows swiping.
        if(accounts.get(position).getAccountStatus()==1){
            viewHolder.tickView.setVisibility(View.VISIBLE);
            viewHolder.swipeLayout.setSwipeEnable(false);
        }else{
            viewHolder.tickView.setVisibility(View.GONE);
            viewHolder.swipeLayout.setSwipeEnable(true);
        }

        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position captured at bind time is what the subscriber receives, so it refers
                // to the list as it was when this row was last bound.
                EventBus.getDefault().post(new ContentItem("delete_bank_account",position));
            }
        });

        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventBus.getDefault().post(new ContentItem("set_default_bank_account",position));
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bank_swipe_to_delete, parent, false);
        return new BankAccountViewHolder(itemView);
    }

    /**
     * Caches the row's child views once per inflated layout, so binding does not repeat the
     * lookups.
     */
    public class BankAccountViewHolder extends RecyclerView.ViewHolder {

        TextView nameView,cardView,deleteView;
        View dividerView;
        ImageView tickView;
        SwipeHorizontalMenuLayout swipeLayout;
        RelativeLayout mainLayout;

        public BankAccountViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tvName);
            cardView = itemView.findViewById(R.id.tvCard);
            deleteView = itemView.findViewById(R.id.tvDelete);
            dividerView = itemView.findViewById(R.id.divider);
            tickView = itemView.findViewById(R.id.ivTick);
            mainLayout= itemView.findViewById(R.id.rlMain);
            swipeLayout= itemView.findViewById(R.id.sml);
        }
    }
}
