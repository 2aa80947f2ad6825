// Stand-in for esafirm android-image-picker (not served): reads the images out of a picker result, i.e. the
// Uri (or ClipData) that the system picker (ACTION_GET_CONTENT) returns. A file Uri gives its path; any other
// Uri is kept as its string.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null
                && (data.getData() != null || data.getClipData() != null);
    }

    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        if (data == null) {
            return images;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addImage(images, clipData.getItemAt(i).getUri());
            }
        } else {
            addImage(images, data.getData());
        }
        return images;
    }

    public static Image getFirstImageOrNull(Intent data) {
        List<Image> images = getImages(data);
        return images.isEmpty() ? null : images.get(0);
    }

    private static void addImage(List<Image> images, Uri uri) {
        if (uri != null) {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            images.add(new Image(path));
        }
    }
}
