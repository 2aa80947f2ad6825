/*
 * Turns an FaqCategory into a list of checkable Answer items and shows them through
 * AnswerViewHolder. loadCategory fills the list with one type 0 item per answer string, plus a
 * trailing type 1 item when the category has an other option. A tap in a holder goes through the
 * callback from onBindViewHolder, which updates the checks via setItemChecked and then reports the
 * change to the OnAnswerCheckedListener. Regular answers may be checked together; only the type 1
 * item is exclusive.
 */
package com.elbedex.wizapp.activities.helpandsupport.faqlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.helpandsupport.faqlist.holder.AnswerViewHolder;
import com.elbedex.wizapp.activities.helpandsupport.model.Answer;
import com.elbedex.wizapp.activities.helpandsupport.model.FaqCategory;
import com.elbedex.wizapp.binding.ItemAnswerBinding;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerViewHolder> {

    /**
     * The adapter owns and mutates this list; getAnswers hands out this same list, so callers see
     * checks as they change.
     */
    private List<Answer> answers = new ArrayList<>();
    private OnAnswerCheckedListener listener;
    private boolean otherChecked = false;

    public interface OnAnswerCheckedListener {
        void onItemChecked(Answer answer, boolean checked);
    }

    public AnswerAdapter(OnAnswerCheckedListener listener) {
        this.listener = listener;
    }


    // Type 1 is the free-text "other" option; it excludes all regular answers and vice versa
    private void setItemChecked(int position, boolean isChecked) {
        Answer item = answers.get(position);
        otherChecked = isChecked && item.getType() == 1;
        item.setChecked(isChecked);

        // Example with answers at positions 0 to 2 and other at 3: checking position 3 clears
        // positions 0 to 2 and refreshes every row.
        if (otherChecked) {
            for (int i = 0; i < answers.size(); i++) {
                Answer model = answers.get(i);
                if (i != position) {
                    model.setChecked(false);
                }
            }
            notifyDataSetChanged();
        } else {
            // Any other change, including unchecking the other option, clears every type 1 item
            // and refreshes only those rows and the tapped one, so several regular answers can
            // stay checked.
            for (int i = 0; i < answers.size(); i++) {
                Answer model = answers.get(i);
                if (model.getType() == 1) {
                    model.setChecked(false);
                    notifyItemChanged(i);
                }
            }
            notifyItemChanged(position);
        }
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerViewHolder holder, final int position) {
        final Answer answer = answers.get(position);
        holder.bind(answer, new AnswerViewHolder.OnCheckedChangeListener() {
            @Override
            public void onChecked(boolean checked) {
                answer.setChecked(checked);
                // The holder's current position is used rather than the bound one, since rows can
                // move after binding. The listener runs after the list is updated, so it sees the
                // new checks.
                setItemChecked(holder.getLayoutPosition(), checked);
                listener.onItemChecked(answer, checked);
            }
        });
    }

    @NonNull
    @Override
    public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        ItemAnswerBinding itemAnswerBinding = ItemAnswerBinding.inflate(layoutInflater, viewGroup, false);
        return new AnswerViewHolder(itemAnswerBinding);
    }

    @Override
    public int getItemCount() {
        return answers != null ? answers.size() : 0;
    }

    public void loadCategory(FaqCategory category) {
        // Replaces any earlier content, so loading another category starts with nothing checked.
        answers.clear();
        for (String answer : category.getAnswers()) {
            Answer model = new Answer();
            model.setChecked(false);
            model.setAnswer(answer);
            model.setType(0);
            answers.add(model);
        }
        if (category.getOtherOption() != null){
            Answer other = new Answer();
            other.setAnswer(category.getOtherOption().getText());
            other.setChecked(false);
            other.setType(1);
            otherChecked = false;
            answers.add(other);
        }
        notifyDataSetChanged();
    }

}
