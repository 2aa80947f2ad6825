package com.elbedex.wizapp;

import com.elbedex.SwiftSpar.R;

/**
 * View ids that EditLinkupActivity looks up through its view cache (findCachedView).
 */
public final class ViewIds {

    public static final int tvEverydayTime = R.id.tvEverydayTime;

    public static final int tvRepeatType = R.id.tvRepeatType;

    public static final int tvMonthlyWeek = R.id.tvMonthlyWeek;

    public static final int rlRepeatOptions = R.id.rlRepeatOptions;

    private ViewIds() {
    }
}
