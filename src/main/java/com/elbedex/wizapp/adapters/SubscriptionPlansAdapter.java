/*
 * Shows four fixed plan cards, in the order monthly, quarterly, semiannual and yearly, taken from
 * the first four entries of the plans list. Each card shows the per-month price, and each total is
 * the per-month amount times the plan interval, formatted to two decimals in the default locale.
 * In the billing summary, only the dollar total is coloured white. Every card after the first
 * shows a discount percentage relative to plan 0. The card at selectedIndex gets the selected
 * background, and setSelectedIndex changes it and rebinds all cards.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.SubscriptionPlan;

import java.util.List;
import java.util.Locale;

public class SubscriptionPlansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<SubscriptionPlan> plans;
    /**
     * The default of 1 highlights the quarterly card until setSelectedIndex is called.
     */
    int selectedIndex = 1;

    public SubscriptionPlansAdapter(Context context, List<SubscriptionPlan> plans){
        this.context = context;
        this.plans = plans;
    }

    /**
     * Rebinds all four cards so the old selection loses its highlighted background.
     */
    public void setSelectedIndex(int index){
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlanViewHolder planViewHolder = (PlanViewHolder) holder;

        planViewHolder.monthLabel.setText("/ " + context.getString(R.string.month));
        planViewHolder.price.setText("$" + plans.get(position).getPlanAmountPerMonth());
        // Reset on every bind because holders are recycled; only position 1 turns it back on.
        planViewHolder.mostPopularLabel.setVisibility(View.INVISIBLE);
        switch (position){
            case 0:
                planViewHolder.planType.setText(context.getString(R.string.monthlyplan));
                // The total is the per-month amount times the interval. For example, 9.99 per
                // month with an interval of 1 gives "9.99", and the decimal separator follows the
                // device locale.
                String totalPrice = String.format(Locale.getDefault(), "%.2f", (plans.get(position).getPlanAmountPerMonth() * plans.get(position).getPlanInterval()));
                String withTotal = context.getString(R.string.billedason) + " " + "$" + totalPrice + " " + context.getString(R.string.paymentservicefees);
                SpannableString webFee = new SpannableString(withTotal);
                // The span starts after the label and its space and spans "$" plus the total. For
                // example, a 9-character label and "$29.97" colour characters 10 to 16.
                webFee.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), context.getString(R.string.billedason).length() + 1, context.getString(R.string.billedason).length() + 1 + ("$" + totalPrice).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                planViewHolder.billingSummary.setText(webFee);
                planViewHolder.totalPrice.setText("$" + plans.get(position).getPlanAmountPerMonth());
                // The monthly card has no discount, so its discount layout is hidden.
                planViewHolder.offLayout.setVisibility(View.GONE);
                break;
            case 1:
                planViewHolder.planType.setText(context.getString(R.string.quarterlyplan));
                planViewHolder.mostPopularLabel.setVisibility(View.VISIBLE);
                break;
            case 2:
                planViewHolder.planType.setText(context.getString(R.string.semianuallyplan));
                break;
            case 3:
                planViewHolder.planType.setText(context.getString(R.string.yearlyplan));
                break;
        }

        // Quarterly, semiannual and yearly cards share this path. The summary names the interval
        // in months instead of service fees.
        if (position != 0){
            String totalPrice = String.format(Locale.getDefault(), "%.2f", (plans.get(position).getPlanAmountPerMonth() * plans.get(position).getPlanInterval()));
            String withTotal = context.getString(R.string.billedason) + " " + "$" + totalPrice + " " + context.getString(R.string.paymentevery) + " " + plans.get(position).getPlanInterval() + " " + context.getString(R.string.months);
            SpannableString webFee = new SpannableString(withTotal);
            webFee.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), context.getString(R.string.billedason).length() + 1, context.getString(R.string.billedason).length() + 1 + ("$" + totalPrice).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            planViewHolder.billingSummary.setText(webFee);

            planViewHolder.paymentEveryLabel.setText(context.getString(R.string.paymentevery) + " " + plans.get(position).getPlanInterval() + " " + context.getString(R.string.months));
            planViewHolder.totalPrice.setText("$" + String.format(Locale.getDefault(), "%.2f", (plans.get(position).getPlanAmountPerMonth() * plans.get(position).getPlanInterval())));
            planViewHolder.offLayout.setVisibility(View.VISIBLE);
            // Discount relative to the monthly plan's price
            int discountRate = (int) ((plans.get(0).getPlanAmountPerMonth() - plans.get(position).getPlanAmountPerMonth()) / plans.get(0).getPlanAmountPerMonth() * 100);
            planViewHolder.offLabel.setText(discountRate + "% " + context.getString(R.string.off));

        }

        // Exactly one card, the one at selectedIndex, gets the selected background, and every
        // other card is reset to the plain one.
        if (selectedIndex == position){
            planViewHolder.planLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_subscription_selected));
        } else {
            planViewHolder.planLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_transparent_white));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_subscription_plans, parent, false);
        return new PlanViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 4 whatever the list size, so the list must hold at least four
        // plans.
        return 4;
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout planLayout;
        RelativeLayout offLayout;
        TextView planType;
        TextView price;
        TextView monthLabel;
        TextView paymentEveryLabel;
        TextView totalPrice;
        TextView billingSummary;
        TextView offLabel;
        TextView approxLabel;
        TextView mostPopularLabel;

        public PlanViewHolder(View view){
            super(view);
            planType = (TextView) view.findViewById(R.id.tvPlanType);
            price = (TextView) view.findViewById(R.id.tvPrice);
            monthLabel = (TextView) view.findViewById(R.id.txtmonth);
            paymentEveryLabel = (TextView) view.findViewById(R.id.tvPaymentEvery);
            billingSummary = (TextView) view.findViewById(R.id.tvBillingason);
            totalPrice = (TextView) view.findViewById(R.id.tvTotalPrice);
            offLabel = (TextView) view.findViewById(R.id.tvOff);
            approxLabel = (TextView) view.findViewById(R.id.tvApprox);
            mostPopularLabel = (TextView) view.findViewById(R.id.tvMostPopular);
            planLayout = (RelativeLayout) view.findViewById(R.id.rlMain);
            offLayout = (RelativeLayout) view.findViewById(R.id.rlOff);
        }
    }
}
