// Stand-in for nguyenhoanglam ImagePicker (not served): start() opens the system picker (ACTION_GET_CONTENT,
// images) for the request code; the picker itself decides folders, camera and the done button, so those
// settings are accepted and not used.
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {

        private final Activity activity;
        private String doneTitle;
        private int requestCode;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setFolderMode(boolean folderMode) {
            return this;
        }

        public Builder setCameraOnly(boolean cameraOnly) {
            return this;
        }

        public Builder setDoneTitle(String doneTitle) {
            this.doneTitle = doneTitle;
            return this;
        }

        public Builder setAlwaysShowDoneButton(boolean alwaysShowDoneButton) {
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setKeepScreenOn(boolean keepScreenOn) {
            return this;
        }

        public void start() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(Intent.createChooser(intent, doneTitle), requestCode);
        }
    }
}
