/*
 * Displays one Answer as a row with its text and a check mark, and forwards each tap to the
 * adapter's callback as the requested new checked state. bind must run before any tap, since the
 * click handler uses the listener it stores.
 */
package com.elbedex.wizapp.activities.helpandsupport.faqlist.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.helpandsupport.model.Answer;
import com.elbedex.wizapp.binding.ItemAnswerBinding;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;

public class AnswerViewHolder extends RecyclerView.ViewHolder {

    private OnCheckedChangeListener checkListener;
    private ItemAnswerBinding binding;

    public interface OnCheckedChangeListener{
        void onChecked(boolean checked);
    }

    public AnswerViewHolder(ItemAnswerBinding binding) {
        super(binding.getRoot());
        this.binding = binding;

    }

    private void bindClickListener(Answer answer) {
        binding.answerContainer.setOnClickListener(v -> onItemClick(answer, v));
    }

    /**
     * Reports the negation of the current state, so a tap on a checked row asks to uncheck it; the
     * row is redrawn only when the adapter rebinds it.
     */
    private void onItemClick(Answer answer, View v) {
        ViewAnimator.fadeIn(binding.answerContainer);
        checkListener.onChecked(!answer.getChecked());
    }

    /**
     * Runs again each time a recycled holder is rebound, so both the listener and the click
     * handler are replaced with the new answer's.
     */
    public void bind(Answer answer, OnCheckedChangeListener listener) {
        this.checkListener = listener;
        binding.answerText.setText(AppUtils.decodeText(answer.getAnswer()));
        if (answer.getChecked()){
            binding.checkBackground.setBackgroundResource(R.drawable.bg_button_round_ios_blue);
            binding.checkIcon.setVisibility(View.VISIBLE);
        } else {
            binding.checkBackground.setBackgroundResource(R.drawable.bg_gray_rounded);
            binding.checkIcon.setVisibility(View.GONE);
        }
        bindClickListener(answer);
    }
}
