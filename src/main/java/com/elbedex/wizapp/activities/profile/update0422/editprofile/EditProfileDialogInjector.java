/*
 * Lets the component inject dependencies into an EditProfileDialog.
 */
package com.elbedex.wizapp.activities.profile.update0422.editprofile;

public interface EditProfileDialogInjector {
    public void inject(EditProfileDialog editProfileDialog);
}
