/*
 * A titled row that shows a text value and reports taps on its content area. The title comes from
 * the first attribute in StyleableAttrIds.itemActionWithTitleAttrs when the view is inflated from
 * XML. setData must run before the row can be tapped: it stores the listener, sets the content
 * text and only then attaches the click handler.
 */
package com.elbedex.wizapp.activities.profile.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.StyleableAttrIds;
import com.elbedex.wizapp.binding.ItemActionWithTitleBinding;

public class ItemActionWithTitle extends ConstraintLayout {
    private static final String TAG = ItemActionWithTitle.class.getSimpleName();

    ItemActionWithTitleBinding binding;
    OnItemClickListener listener;

    public ItemActionWithTitle(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(context, attrs, 0, 0);
    }

    private void bindClickListener() {
        binding.clContentWrapper.setOnClickListener(this::onContentClick);
    }

    /**
     * The binding is inflated into this view; without a title attribute, R.string.name is used,
     * and recycle in finally frees the array even if string lookup fails.
     */
    private void inflateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
        binding = ItemActionWithTitleBinding.inflate(LayoutInflater.from(context), this, true);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, StyleableAttrIds.itemActionWithTitleAttrs, defStyle, defStyleRes);

            try {
                final int resId = arr.getResourceId(0, R.string.name);

                binding.tvTitle.setText(getResources().getString(resId));
            } finally {
                arr.recycle();
            }
        }
    }

    /**
     * Reached only after setData has bound the click, so listener is already set; the content
     * wrapper is passed on, not the tapped view.
     */
    private void onContentClick(View v) {
        listener.onClick(binding.clContentWrapper);
    }

    /**
     * Calling again swaps the listener and content; the click handler reads the field, so the
     * newest listener wins.
     */
    public void setData(String content, OnItemClickListener listener) {
        this.listener = listener;

        setContent(content);

        bindClickListener();
    }

    public ItemActionWithTitleBinding getBinding() {
        return binding;
    }

    public void setContent(String content) {
        binding.dropdownContent.setText(content);
    }

    public interface OnItemClickListener {
        void onClick(View v);
    }
}
