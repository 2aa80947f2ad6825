/*
 * Shows a bottom sheet that lists the answers of one FAQ category and lets the user pick reasons
 * and submit them. newInstance stores the category and a HelpSubmitListener. onCreateView inflates
 * the layout and runs setupList, which builds an AnswerAdapter, loads the category and wires the
 * buttons and the text field. Every check change from the adapter and every edit of the free-text
 * field runs updateSubmitButton, which enables submitting only for a valid choice. Submit and
 * close are both reported to the listener, and the sheet never dismisses itself on either.
 */
package com.elbedex.wizapp.activities.helpandsupport.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.helpandsupport.faqlist.AnswerAdapter;
import com.elbedex.wizapp.activities.helpandsupport.model.Answer;
import com.elbedex.wizapp.activities.helpandsupport.model.FaqCategory;
import com.elbedex.wizapp.binding.HelpDialogBinding;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.views.PopupSheetFragment;
import com.google.android.gms.common.util.Strings;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class HelpBottomSheetFragment extends PopupSheetFragment {

    private static final String TAG = HelpBottomSheetFragment.class.getSimpleName();

    /**
     * Receives the submit and close events; it is set only by newInstance.
     */
    private HelpSubmitListener listener;
    /**
     * Mirrors the last check event: it is true only while the free-text option was the item just
     * checked, and it decides which branch onSubmitClick takes.
     */
    private boolean otherSelected = false;
    private boolean canSubmit = false;

    private HelpDialogBinding binding;
    FaqCategory category;
    AnswerAdapter adapter;

    private void setupListeners() {

        if (getActivity() == null)
            return;

        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.submitButton.setOnClickListener(this::onSubmitClick);
        // Each keystroke re-evaluates the submit button, so typing into an empty other field
        // enables it and clearing the field disables it again.
        binding.otherReasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // Submitting needs a checked regular answer, or the checked "other" option (type 1) with some text
    private void updateSubmitButton() {
        // The flag is recomputed from scratch on each call rather than toggled, so the result
        // depends only on the current checks and text.
        canSubmit = false;
         if (adapter != null && adapter.getAnswers() != null)
         for (Answer item : adapter.getAnswers()) {
             if (item.getChecked()) {
                 if (item.getType() == 1) {
                     if (!Strings.isEmptyOrWhitespace(binding.otherReasonInput.getText().toString())) {
                         canSubmit = true;
                         break;
                     }
                 } else {
                     canSubmit = true;
                     break;
                 }
             }
         }
        // Both the look and the enabled state follow canSubmit, so a grey button also ignores
        // taps.
        binding.submitButton.setBackgroundResource(canSubmit ? R.drawable.bg_button_round_ios_blue : R.drawable.bg_button_round_ios_grey);
        binding.submitButton.setEnabled(canSubmit);
    }

    private void setupList() {

        if (getActivity() == null)
            return;

        // Once the dialog shows, its sheet is forced fully expanded; the cast requires the dialog
        // to be a BottomSheetDialog.
        getDialog().setOnShowListener(dlg -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dlg;
            FrameLayout sheetBottom = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(sheetBottom);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        adapter = new AnswerAdapter(new AnswerAdapter.OnAnswerCheckedListener() {

            @Override
            public void onItemChecked(Answer answer, boolean checked) {
                // Checking a regular answer, or unchecking anything, hides the field and sets this
                // to false. Checking the other option shows the field, while submit stays disabled
                // until text is typed.
                otherSelected = answer.getType() == 1 && checked;
                binding.otherReasonInput.setVisibility(otherSelected ? View.VISIBLE : View.GONE);
                updateSubmitButton();
            }

        });
        binding.answersList.setAdapter(adapter);
        // Loading before the first updateSubmitButton means the button starts grey and disabled,
        // because loadCategory leaves every answer unchecked.
        adapter.loadCategory(category);
        updateSubmitButton();
        setupListeners();

    }

    /**
     * Plays the bounce animation and leaves closing the sheet to the listener.
     */
    private void onCloseClick(View v) {
        ViewAnimator.bounceFadeIn(binding.closeButton);
        listener.onClose();
    }

    /**
     * With other selected, the list holds only the typed text; otherwise it holds every checked
     * answer in list order. For example, answers A, B and C with A and C checked give [A, C].
     */
    private void onSubmitClick(View v) {
        List<String> reason = new ArrayList<>();
        if (otherSelected){
            reason.add(binding.otherReasonInput.getText().toString());
        } else {
            for (Answer item : adapter.getAnswers()){
                if (item.getChecked()) {
                    reason.add(item.getAnswer());
                }
            }
        }
        listener.onSubmit(category, reason);
    }

    /**
     * Both values live only in fields, not in the fragment's arguments, which is why onCreate
     * dismisses a recreated instance.
     */
    public static HelpBottomSheetFragment newInstance(FaqCategory category, HelpSubmitListener listener){
        HelpBottomSheetFragment fragment = new HelpBottomSheetFragment();
        fragment.category = category;
        fragment.listener = listener;
        return fragment;
    }

    public interface HelpSubmitListener {
        void onSubmit(FaqCategory category, List<String> reason);
        void onClose();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.fragmentDialogNoBg);
        // Recreated by the system (rotation, restored process), the sheet has lost its category
        // and listener and closes itself.
        if (listener == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = HelpDialogBinding.inflate(inflater, container, false);
        setupList();
        return binding.getRoot();
    }
}
