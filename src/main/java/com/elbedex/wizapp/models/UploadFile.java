/*
 * Groups the parts of one file to upload: an Android Uri, a java.io File, and name and type
 * strings. The name and type start as "" while the Uri and File start as null, and each setter
 * replaces its value on its own, so nothing ties the Uri to the File.
 */
package com.elbedex.wizapp.models;

import android.net.Uri;

import java.io.File;

public class UploadFile {
    Uri     imageUri;
    File    filePath;
    String  imageName = "";
    String  fileType = "";

    public File getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getImageName() {
        return imageName;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setFilePath(File filePath) {
        this.filePath = filePath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
