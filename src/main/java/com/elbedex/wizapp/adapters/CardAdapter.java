/*
 * Displays saved payment cards in a RecyclerView: one row per card with brand name, last four
 * digits and brand icon, plus a highlight on the card whose status is 1. Taps are not handled
 * here. The delete label and the row itself each post a ContentItem on the default EventBus, and a
 * subscriber elsewhere acts on it. The adapter keeps the list reference it is given, so to change
 * the rows the owner passes a list to setCards or triggers a notify call.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.PaymentCard;
import com.elbedex.wizapp.utils.ContentItem;
import com.stripe.android.model.Card;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; getItemCount reports 0 for null or empty, so binding never reads it then.
     */
    List<PaymentCard> cards;
    Context context;

    public CardAdapter(Context context, List<PaymentCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    /**
     * Swaps in a new list and rebinds every row; a null list simply shows nothing.
     */
    public void setCards(List<PaymentCard> cards) {
        this.cards = cards;
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        if(cards == null || cards.size() == 0 ) {
            return 0;
        }else {
            return cards.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CardViewHolder manageCardViewHolder = (CardViewHolder) holder;

        manageCardViewHolder.nameText.setText(cards.get(position).getPayment_card_brand());
        // Concatenating with an empty string turns the value into text before it reaches setText.
        manageCardViewHolder.numberText.setText("" + cards.get(position).getPaymentCardLast4());


        // Status 1 marks the chosen card: the tick is shown and all three labels use level4. Both
        // branches set every colour and the tick's visibility because recycled rows keep whatever
        // the last bind left.
        if (cards.get(position).getPaymentCardStatus() == 1) {
            manageCardViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            manageCardViewHolder.endingInText.setTextColor(context.getResources().getColor(R.color.level4));
            manageCardViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.level4));
            manageCardViewHolder.numberText.setTextColor(context.getResources().getColor(R.color.level4));
        } else {
            manageCardViewHolder.endingInText.setTextColor(context.getResources().getColor(R.color.coach_less_black));
            manageCardViewHolder.nameText.setTextColor(context.getResources().getColor(R.color.coach_title_text));
            manageCardViewHolder.numberText.setTextColor(context.getResources().getColor(R.color.coach_title_text));
            manageCardViewHolder.selectedIcon.setVisibility(View.GONE);
        }

        // Deleting only posts a "deletecard" event with the row position and card id; this adapter
        // never removes the row itself.
        manageCardViewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ContentItem("deletecard", position, cards.get(position).getPaymentCardId()));
            }
        });

        manageCardViewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selection carries only the position, so the subscriber has to index a list in
                // the same order to find the card.
                EventBus.getDefault().post(new ContentItem("selectcard", position));
            }
        });


        try {
            // Brand icons are looked up by brand name. An unmapped brand yields null, unboxing it
            // throws, and the catch clears the icon so a recycled row does not keep an old brand.
            int brandId = Card.BRAND_RESOURCE_MAP.get(cards.get(position).getPayment_card_brand());

            manageCardViewHolder.brandIcon.setImageResource(brandId);
        }catch (Exception e){
            manageCardViewHolder.brandIcon.setImageDrawable(null);
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so its layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_card_delete_layout, parent, false);
        return new CardViewHolder(itemView);


    }


    /**
     * Looks up each row's views once when the row is inflated, so binding only sets values.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout cardLayout;
        ImageView brandIcon, selectedIcon;
        TextView numberText, nameText, deleteText, endingInText;

        public CardViewHolder(View itemView) {
            super(itemView);

            numberText = itemView.findViewById(R.id.tvCardNumber);
            nameText = itemView.findViewById(R.id.tvName);
            selectedIcon = itemView.findViewById(R.id.ivSelected);
            deleteText = itemView.findViewById(R.id.tvDelete);
            cardLayout = itemView.findViewById(R.id.rlCard);
            brandIcon = itemView.findViewById(R.id.ivCard);
            endingInText = itemView.findViewById(R.id.tvEndingIn);
        }
    }

}
