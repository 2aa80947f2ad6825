/*
 * Keeps a shared list of six visibility-related string resource ids in the int[] form that
 * showSelectionDialog takes.
 */
package com.elbedex.wizapp.activities.profile.update0422.dialogs;

import androidx.annotation.StringRes;

import com.elbedex.SwiftSpar.R;

public class StringResIds {
    /**
     * Public, static and not final, so any change to this array is seen by every user.
     */
    @StringRes
    public static int[] stringIds = new int[]{
            R.string.visibility_choice,
            R.string.bio_visibility,
            R.string.birthdate_visibility_choice,
            R.string.email_visibility_choice,
            R.string.gender_visibility_choice,
            R.string.phone_visibility_choice
    };
}
