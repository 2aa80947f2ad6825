/*
 * Bottom sheet fragment that shows itself under a caller-supplied tag and can close itself later.
 * showWithTag records the tag, removes any fragment already under it and shows this one in a
 * single back-stack transaction. dismissAndRemove closes the dialog window, then dismisses the
 * fragment.
 */
package com.elbedex.wizapp.utils.views;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PopupSheetFragment  extends BottomSheetDialogFragment {
    // 当前弹窗使用的 Fragment 标签
    protected String fragmentTag = "";

    public void dismissAndRemove() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
        FragmentActivity activity = requireActivity();
        if (null != activity) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag(fragmentTag);
            if (null != prev) {
                // 如果找到相同 tag 的 Fragment，则移除它
                ft.remove(prev);
            }
            ft.addToBackStack(null); // 将本次事务添加到返回栈，以便于可以回退到未完成该事务的状态
        }
        dismiss();
    }
    public boolean isDialogShowing()
    {
        // Also false when no dialog has been created yet, not only when the dialog is hidden.
        if(getDialog() != null && getDialog().isShowing())
            return true;
        return false;
    }
    public void showWithTag(FragmentActivity activity, String tag) {
        if (null == activity) return;

        fragmentTag = tag; // 记录 Fragment 的标签

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(fragmentTag);
        if (null != prev) {
            // 如果找到相同 tag 的 Fragment，则移除它
            ft.remove(prev);
        }
        ft.addToBackStack(null); // 将本次事务添加到返回栈，以便于可以回退到未完成该事务的状态

        // show commits the given transaction, so removing the previous fragment and adding this
        // one happen together.
        show(ft, fragmentTag); // 以该标签展示本 Fragment
    }
}
