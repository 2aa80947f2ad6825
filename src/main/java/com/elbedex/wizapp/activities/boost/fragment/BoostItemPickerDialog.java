/*
 * Shows a bottom sheet that lists BoostProduct entries with a title and a message, lets the user
 * mark one row, and reports either the chosen item or a close through the listener given to
 * newInstance. newInstance writes the listener, items and texts straight into fields, not into
 * arguments. onCreate sets the style. onCreateView inflates the binding and then calls
 * setupContent, which fills the texts, expands the sheet on show, builds the adapter, submits the
 * items and wires the two buttons. The selection lives in two places that must agree: the selected
 * flag on each BoostProduct and the selectedPosition index.
 */
package com.elbedex.wizapp.activities.boost.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.elbedex.wizapp.activities.boost.adapter.RewardAdapter;
import com.elbedex.wizapp.activities.boost.model.BoostProduct;
import com.elbedex.wizapp.binding.BoostCommonPaymentBinding;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.views.PopupSheetFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class BoostItemPickerDialog extends PopupSheetFragment {
    private static final String TAG = BoostItemPickerDialog.class.getSimpleName();
    
    private BoostCommonPaymentBinding binding;
    
    public interface ItemPickerDialogListener {
        void onItemChosen(BoostProduct chosenItem);
        void onClose();
    }
    
    private ItemPickerDialogListener listener;
    private List<BoostProduct> items;
    String title = "";
    String message = "";
    
    /**
     * Index of the marked row in the adapter's list. It starts at 0, so until a row is tapped a
     * confirm reports the first item.
     */
    private int selectedPosition;
    
    RewardAdapter adapter;
    
    private void bindClickListeners() {
        FragmentActivity activity = getActivity();
    
        // Without an attached activity, setup stops here and neither button gets a listener.
        if (activity == null)
            return;
        
        binding.ivClose.setOnClickListener(this::onCancelClicked);
        binding.btnContinue.setOnClickListener(this::onConfirmClicked);
    }
    
    private void setupContent() {
        FragmentActivity activity = getActivity();
    
        if (activity == null)
            return;
    
        binding.tvTitle.setText(title);
        binding.tvContent.setText(message);
        
        // Show the bottom sheet fully expanded
        getDialog().setOnShowListener(dialog ->
        {
            // The cast relies on this sheet's dialog being a BottomSheetDialog.
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            // Forcing STATE_EXPANDED opens the sheet at full height instead of its collapsed peek
            // height.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        
        adapter = new RewardAdapter(new RewardAdapter.OnRewardClickListener() {
            @Override
            public void onItemClicked(BoostProduct item, int position) {
                // Example: with row 0 marked, a tap on row 2 flags item 2 and redraws it, clears
                // item 0 and redraws it, and then stores 2. A second tap on row 2 only re-flags
                // and redraws that row, with nothing cleared.
                item.setSelected(true);
                adapter.notifyItemChanged(position);
                if (selectedPosition != position) {
                    adapter.getItems().get(selectedPosition).setSelected(false);
                    adapter.notifyItemChanged(selectedPosition);
                }
                selectedPosition = position;
            }
        });
    
        binding.rvPlans.setAdapter(adapter);
        // This must follow setAdapter so the list is shown as soon as it arrives.
        adapter.submitList(items);
    
        bindClickListeners();
    }
    
    private void onCancelClicked(View v) {
        ViewAnimator.fadeIn(binding.ivClose);
        // The sheet does not dismiss itself here, and closing is left to the listener.
        listener.onClose();
    }
    
    private void onConfirmClicked(View v) {
        ViewAnimator.bounceFadeIn(binding.btnContinue);

        // The empty check keeps get(selectedPosition) from being called on an empty list.
        if (!adapter.getItems().isEmpty())
            listener.onItemChosen(adapter.getItems().get(selectedPosition));
    }
    
    public static BoostItemPickerDialog newInstance(List<BoostProduct> items,
                                                    String title,
                                                    String message,
                                                    ItemPickerDialogListener listener) {
        
        BoostItemPickerDialog fragment = new BoostItemPickerDialog();
        fragment.listener = listener;
        
        // A null list leaves items unset rather than replacing it.
        if (items != null)
            fragment.items = items;
        
        fragment.title = title;
        fragment.message = message;
        
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // setStyle has to run in onCreate, before the dialog is built, for the no-title style to
        // apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.elbedex.SwiftSpar.R.style.fragmentDialogNoBg);
        // Recreated by the system (rotation, restored process), the sheet has lost its listener
        // and items and closes itself.
        if (listener == null) dismiss();
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        
        binding = BoostCommonPaymentBinding.inflate(inflater, container, false);
        // setupContent needs the binding, so it runs only after the inflate.
        setupContent();
        
        return binding.getRoot();
    }
}
