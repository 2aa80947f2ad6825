/*
 * Extends the app-compat text field so the keyboard may commit rich content. The input connection
 * is wrapped so that it advertises four image MIME types and filters any committed content before
 * passing it to the single registered listener. The listener is set after construction and may be
 * null; supported images are then still accepted but go nowhere.
 */
package com.elbedex.wizapp.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * An EditText that accepts images (stickers, GIFs) committed by the keyboard and hands them to
 * the listener instead of ignoring them.
 */
public class MyEditText extends AppCompatEditText {

    /**
     * Advertised to the keyboard and checked again against committed content, so both uses stay in
     * step through this one array.
     */
    private static final String[] IMAGE_MIME_TYPES = {"image/png", "image/gif", "image/jpeg", "image/webp"};

    public interface KeyboardInputCallbackListener {
        void onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts);
    }

    private KeyboardInputCallbackListener keyboardInputCallbackListener;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyBoardInputCallbackListener(KeyboardInputCallbackListener listener) {
        this.keyboardInputCallbackListener = listener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // With no base connection there is nothing to wrap, and no MIME types are advertised.
        if (connection == null) return null;
        EditorInfoCompat.setContentMimeTypes(outAttrs, IMAGE_MIME_TYPES);
        return InputConnectionCompat.createWrapper(connection, outAttrs, (inputContentInfo, flags, opts) -> {
            // On API 25 and up, the keyboard may grant read access that has to be requested. If
            // the request throws, the content is refused by returning false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                    && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                try {
                    inputContentInfo.requestPermission();
                } catch (Exception e) {
                    return false;
                }
            }
            // Refuses content whose description matches none of the image types, such as a video
            // clip.
            boolean supported = false;
            for (String mimeType : IMAGE_MIME_TYPES) {
                if (inputContentInfo.getDescription().hasMimeType(mimeType)) {
                    supported = true;
                    break;
                }
            }
            if (!supported) return false;
            if (keyboardInputCallbackListener != null)
                keyboardInputCallbackListener.onCommitContent(inputContentInfo, flags, opts);
            // Returning true tells the keyboard the content was handled, even when no listener is
            // set.
            return true;
        });
    }
}
