/*
 * Opens the profile deletion question as a help bottom sheet under a fixed fragment tag. It
 * returns the shown sheet so the caller can keep a reference to it.
 */
package com.elbedex.wizapp.activities.helpandsupport.launcher2;

import androidx.fragment.app.FragmentActivity;

import com.elbedex.wizapp.activities.helpandsupport.dialog.HelpBottomSheetFragment;
import com.elbedex.wizapp.activities.helpandsupport.model.FaqCategory;

/**
 * Shows the profile deletion question bottom sheet.
 */
public class DeletionQuestionSheetLauncher {

    /**
     * The listener is handed to the sheet when it is created, so it receives whatever the sheet
     * submits.
     */
    public static HelpBottomSheetFragment showDeletionQuestion(FragmentActivity activity, FaqCategory category, HelpBottomSheetFragment.HelpSubmitListener listener) {
        HelpBottomSheetFragment sheet = HelpBottomSheetFragment.newInstance(category, listener);
        sheet.showWithTag(activity, "profileDeletionQuestionBottomSheet");
        return sheet;
    }
}
