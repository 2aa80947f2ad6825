/*
 * Forwards a click to onSingleClick only when more than 400 ms have passed since the previous
 * click on the same view.
 */
package com.elbedex.wizapp.utils.views;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class DebouncedClickListener implements View.OnClickListener {
    // 监听点击间隔时间
    private final long clickIntervalMillis = 400; // 毫秒
    private Map<View, Long> lastClickTimes = new WeakHashMap<>();

    @Override
    public void onClick(View v) {
        Long lastClickTime = lastClickTimes.get(v);
        long clickTime = SystemClock.uptimeMillis();
        // Records every click, suppressed ones included, so steady rapid tapping stays suppressed.
        lastClickTimes.put(v, clickTime);

        if (lastClickTime == null || Math.abs(clickTime - lastClickTime) > clickIntervalMillis) {
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
