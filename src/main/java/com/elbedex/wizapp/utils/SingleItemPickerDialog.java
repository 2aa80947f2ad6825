/*
 * Builds its whole view in code: a white column with a cancel/OK button row above a NumberPicker
 * whose values index the "data" list one to one. The callback lives in a plain field set by
 * newInstance. The list is read from the fragment arguments each time the view is created. onStart
 * then stretches the dialog window across the bottom of the screen.
 */
package com.elbedex.wizapp.utils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * Dialog with one wheel over the strings passed in the "data" argument. Confirm hands the chosen
 * string to the callback; cancel closes the dialog without a result.
 */
public class SingleItemPickerDialog extends DialogFragment {

    /**
     * Held only in this field, not in the arguments. A fragment the system recreates from its
     * arguments has it null, and confirm then only dismisses.
     */
    private StringCallback callback;

    public static SingleItemPickerDialog newInstance(boolean cancelable, StringCallback callback) {
        SingleItemPickerDialog dialog = new SingleItemPickerDialog();
        // Decides whether back press and outside taps close the dialog; the cancel button
        // dismisses either way.
        dialog.setCancelable(cancelable);
        dialog.callback = callback;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments and a missing "data" key both end as an empty list rather than null.
        ArrayList<String> data = getArguments() != null ? getArguments().getStringArrayList("data") : null;
        if (data == null) data = new ArrayList<>();

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        NumberPicker wheel = new NumberPicker(requireContext());
        // Keeps the picker's text field from taking focus, so no soft keyboard opens and values
        // cannot be typed in.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // An empty list leaves the picker at its default range with no labels, and confirm then
        // skips the callback.
        if (!data.isEmpty()) {
            wheel.setMinValue(0);
            // Wheel value i is the index into data; for example, three strings give values 0 to 2,
            // read back by items.get(wheel.getValue()).
            wheel.setMaxValue(data.size() - 1);
            wheel.setDisplayedValues(data.toArray(new String[0]));
            // Stops scrolling past the last item round to the first.
            wheel.setWrapSelectorWheel(false);
        }

        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(requireContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(requireContext());
        confirm.setText(android.R.string.ok);
        // A final copy is needed because data is reassigned above and the lambda can capture only
        // effectively final locals.
        final ArrayList<String> items = data;
        confirm.setOnClickListener(v -> {
            if (callback != null && !items.isEmpty())
                callback.onResult(items.get(wheel.getValue()));
            dismiss();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // Added before the wheel, so the buttons sit above it.
        root.addView(buttons);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shown across the bottom of the screen, like the other pickers.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
