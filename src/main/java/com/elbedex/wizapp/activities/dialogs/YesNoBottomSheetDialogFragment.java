/*
 * A bottom sheet shows a message with yes and no buttons and forwards each tap to a YesNoListener.
 * newInstance stores the message and the listener in plain fields rather than in arguments.
 * onCreate sets the style, and onCreateView inflates the binding before setupContent expands the
 * sheet on show, fills in the text and wires the buttons. The button handlers do not dismiss the
 * sheet, so the listener must close it.
 */
package com.elbedex.wizapp.activities.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elbedex.wizapp.binding.BottomSheetYesNoBinding;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.views.PopupSheetFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elbedex.SwiftSpar.R;

public class YesNoBottomSheetDialogFragment extends PopupSheetFragment {
    private static final String TAG = YesNoBottomSheetDialogFragment.class.getSimpleName();

    private BottomSheetYesNoBinding binding;
    private boolean hasShown = false;

    String message;
    private YesNoListener listener;

    /**
     * Skipped when the fragment is detached, which leaves the buttons inert.
     */
    private void bindClickListeners() {
        if (getActivity() == null) {
            return;
        }

        binding.yesButton.setOnClickListener(this::onYesClicked);
        binding.noButton.setOnClickListener(this::onNoClicked);
    }

    private void setupContent() {
        if (getActivity() == null) {
            return;
        }

        // Forces the sheet fully open once shown, instead of the default partly collapsed state.
        getDialog().setOnShowListener(sender -> BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog)sender).findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED));

        // message comes only from newInstance and is passed through AppUtils.decodeText.
        binding.messageText.setText(AppUtils.decodeText(message));

        bindClickListeners();
    }

    /**
     * Plays the button animation, then calls the listener; the sheet stays open unless the
     * listener closes it.
     */
    private void onYesClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.yesButton);
        listener.onYes();
    }
    private void onNoClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.noButton);
        listener.onNo();
    }

    public static YesNoBottomSheetDialogFragment newInstance(String message, YesNoListener listener) {
        YesNoBottomSheetDialogFragment fragment = new YesNoBottomSheetDialogFragment();
        fragment.message = message;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, com.elbedex.SwiftSpar.R.style.fragmentDialogNoBg);
        // Recreated by the system (rotation, restored process), the sheet has lost its listener
        // and closes itself.
        if (listener == null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before setupContent, which reads its views.
        binding = BottomSheetYesNoBinding.inflate(inflater, container, false);

        setupContent();
        return binding.getRoot();
    }

    public interface YesNoListener {
        void onYes();
        void onNo();
    }
}
