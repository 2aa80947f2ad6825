/*
 * Builds a popup anchored to the bottom of the screen. Its content is a white vertical column: a
 * row with cancel and confirm buttons sits above a centred row of wheels, which subclasses fill in
 * their constructors through addWheel, usually with values from range. Cancel only dismisses the
 * popup. Confirm calls the subclass's onConfirm and then dismisses, so the result is delivered
 * before the popup closes. Texts, colours and sizes are copied from the Builder once, at
 * construction, and viewTextSize is kept for the wheels added later.
 */
package com.elbedex.wizapp.utils.dateTime.picker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/**
 * Base of the wheel pickers: a popup at the bottom of the screen with a row of wheels under a
 * cancel and a confirm button. Confirm hands the selection to onConfirm and closes the popup.
 */
public abstract class WheelPopWin extends PopupWindow {

    protected final Context context;
    /**
     * The row that addWheel appends each new wheel to, left to right in call order.
     */
    private final LinearLayout wheels;
    /**
     * Wheel text size in sp, read by each addWheel call; it is copied, so changing the builder
     * after build has no effect.
     */
    private final int viewTextSize;

    WheelPopWin(Builder<?> builder) {
        super(builder.context);
        this.context = builder.context;
        this.viewTextSize = builder.viewTextSize;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = makeButton(builder.textCancel, builder.colorCancel, builder.btnTextSize);
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = makeButton(builder.textConfirm, builder.colorConfirm, builder.btnTextSize);
        // Confirm first hands the selection to the subclass and then closes; cancel closes without
        // calling onConfirm.
        confirm.setOnClickListener(v -> {
            onConfirm();
            dismiss();
        });
        // Width 0 with weight 1 makes the two buttons split the row into equal halves, whatever
        // the length of their texts.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent drawable lets the white root show through; with focusable and outside
        // touchable set, a touch outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private Button makeButton(String text, int color, int textSize) {
        Button button = new Button(context);
        button.setText(text);
        button.setAllCaps(false);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return button;
    }

    /**
     * Adds a wheel showing the given values, with the value at index selected.
     */
    protected NumberPicker addWheel(String[] values, int selected) {
        NumberPicker wheel = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so
        // values can only be scrolled, not typed.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setValues(wheel, values, selected);
        // NumberPicker.setTextSize exists only from API 29, so older devices keep the platform's
        // wheel text size; applyDimension turns sp into pixels, e.g. 20 sp at a font scale density
        // of 2 gives 40 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, viewTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        // Each wheel gets an equal share of the row width, e.g. three wheels take a third each.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected static void setValues(NumberPicker wheel, String[] values, int selected) {
        // The displayed values must never be shorter than the range, so the range shrinks first.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        // The index is clamped into the list, e.g. with 12 values an index of 15 selects 11 and -1
        // selects 0.
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    /**
     * Formats every integer from from to to inclusive, e.g. range(1, 12, "%02d") gives "01" to
     * "12"; index 0 holds from, so a wheel value maps back to its number by adding from.
     */
    protected static String[] range(int from, int to, String format) {
        String[] values = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            values[i - from] = String.format(format, i);
        }
        return values;
    }

    /**
     * Called on confirm, before dismiss; subclasses read their wheels here and report the choice.
     */
    protected abstract void onConfirm();

    /**
     * Anchors the popup to the activity's decor view at the bottom edge, at the full width set in
     * the constructor.
     */
    public void showPopWin(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Texts, sizes (sp) and colours shared by all the pickers.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        /**
         * The context also supplies the default button texts, the platform's localized cancel and
         * ok strings.
         */
        final Context context;
        String textCancel;
        String textConfirm;
        /**
         * Sizes are in sp: 16 for the button text and 20 for the wheel text unless a setter
         * changes them.
         */
        int btnTextSize = 16;
        int viewTextSize = 20;
        int colorCancel = Color.parseColor("#999999");
        int colorConfirm = Color.parseColor("#303F9F");

        Builder(Context context) {
            this.context = context;
            textCancel = context.getString(android.R.string.cancel);
            textConfirm = context.getString(android.R.string.ok);
        }

        /**
         * Each setter returns this cast to B, the concrete builder type, so calls chain and end in
         * the subclass's build, e.g. new TimePickerPopWin.Builder(context,
         * listener).textConfirm("Done").build().
         */
        public B textCancel(String textCancel) {
            this.textCancel = textCancel;
            return (B) this;
        }

        public B textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return (B) this;
        }

        public B btnTextSize(int btnTextSize) {
            this.btnTextSize = btnTextSize;
            return (B) this;
        }

        public B viewTextSize(int viewTextSize) {
            this.viewTextSize = viewTextSize;
            return (B) this;
        }

        public B colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return (B) this;
        }

        public B colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return (B) this;
        }
    }
}
