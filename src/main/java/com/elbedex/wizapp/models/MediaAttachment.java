/*
 * Describes one media item by a File and/or a Uri, with a flag that tells local from remote
 * content. Each item starts out local.
 */
package com.elbedex.wizapp.models;

import android.net.Uri;

import java.io.File;

public class MediaAttachment {

    private File file;
    /**
     * Defaults to true, so an attachment counts as local until setLocal(false) is called.
     */
    private boolean isLocal = true;
    private Uri uri;
    private boolean isDeleted = false;

    public File getFile() {
        return file;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

}
