/*
 * A titled text input row whose title, input type and IME options come from
 * StyleableAttrIds.itemEditWithTitleAttrs. setData fills the field with decoded text and then
 * binds a touch handler plus the caller's TextWatcher. While the field has focus, the touch
 * handler asks the parent not to intercept touches, so drags inside the field are not taken by an
 * enclosing scrolling view.
 */
package com.elbedex.wizapp.activities.profile.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elbedex.wizapp.StyleableAttrIds;
import com.elbedex.wizapp.binding.ItemEditBinding;
import com.elbedex.wizapp.utils.codec.AppUtils;

public class ItemEditWithTitle extends ConstraintLayout {
    private static final String TAG = ItemEditWithTitle.class.getSimpleName();

    ItemEditBinding binding;
    TextChangeListener watcher;

    public ItemEditWithTitle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(context, attrs, 0, 0);
    }

    /**
     * Returning false from onTouch leaves normal EditText handling of the event in place.
     */
    private void bindListeners() {
        binding.etContent.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility", "WrongViewCast"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (binding.etContent.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Only the masked action is compared, so pointer-index bits do not affect the
                    // match.
                    switch (event.getAction() & MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            }
        });

        // Each setData call adds another watcher without removing earlier ones, so repeated calls
        // stack listeners.
        binding.etContent.addTextChangedListener(watcher);
    }

    private void inflateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        binding = ItemEditBinding.inflate(LayoutInflater.from(context), this, true);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, StyleableAttrIds.itemEditWithTitleAttrs, defStyle, defStyleRes);

            try {
                // Attribute index 2 is the title: a resource reference is resolved, otherwise the
                // raw string is used.
                final int resId = arr.getResourceId(0x2, 0);
                binding.tvTitle.setText(resId != 0 ? getResources().getString(resId) : arr.getString(0x2));

                final int numAttributes = arr.getIndexCount();

                int inputType = 0,
                    imeOptions = 0;

                // Only attributes actually present in XML are visited: index 0 is the input type,
                // index 1 the IME options.
                for (int i = 0; i < numAttributes; ++i) {
                    int attrIdx = arr.getIndex(i);

                    switch (attrIdx) {
                        case 0x0:
                            inputType = arr.getInt(attrIdx, 0);
                            break;
                        case 0x1:
                            imeOptions = arr.getInt(attrIdx, 0);
                            break;
                    }
                }

                // 0 means the attribute was absent, so the layout's own settings are kept.
                if (inputType != 0)
                    binding.etContent.setInputType(inputType);

                if (imeOptions != 0)
                    binding.etContent.setImeOptions(imeOptions);
            } finally {
                arr.recycle();
            }
        }
    }

    public void setData(String content, TextChangeListener watcher) {
        this.watcher = watcher;

        // The text is set before bindListeners, so the watcher passed in this call does not see
        // this fill, but watchers from earlier calls do.
        binding.etContent.setText(AppUtils.decodeText(content));

        bindListeners();
    }

    public ItemEditBinding getBinding() {
        return binding;
    }

    /**
     * A named TextWatcher type, so callers pass a listener built for this row.
     */
    public interface TextChangeListener extends TextWatcher {}
}
