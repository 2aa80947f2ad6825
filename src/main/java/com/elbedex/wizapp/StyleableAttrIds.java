package com.elbedex.wizapp;

import com.elbedex.SwiftSpar.R;

/**
 * Attribute sets the custom widgets read with obtainStyledAttributes (declared in res/values/attrs.xml).
 * aapt sorts each declare-styleable by attribute id, which gives the indices the widgets use.
 */
public final class StyleableAttrIds {

    /** 0 avatarFallback, 1 avatarFallbackEnabled, 2 avatarPlaceholder, 3 avatarShowDecorations. */
    public static final int[] DECORATED_CIRCLE_AVATAR = R.styleable.DecoratedCircleAvatar;

    /** 0 title. */
    public static final int[] itemActionWithTitleAttrs = R.styleable.ItemActionWithTitle;

    /** 0 android:inputType, 1 android:imeOptions, 2 title. */
    public static final int[] itemEditWithTitleAttrs = R.styleable.ItemEditWithTitle;

    private StyleableAttrIds() {
    }
}
