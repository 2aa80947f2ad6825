/*
 * Builds a QR code bitmap for the signed-in user. generateQrCode turns the session user's id into
 * a deep link through DeepLinkUtils, renders it with the injected BitmapRenderer, and caches the
 * result for getQrCodeBitmap. setUserSession must run before generateQrCode, because that method
 * reads the user id from it.
 */
package com.elbedex.wizapp.viewmodels.profile;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.ColorInt;
import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.di.factory.BitmapRenderer;
import com.elbedex.wizapp.di.qr.DeepLinkUtils;
import com.elbedex.wizapp.utils.AppPreferences;

import javax.inject.Inject;

public class QRCodeViewModel extends ViewModel {

    private BitmapRenderer qrCodeGenerator;
    private AppPreferences userSession;
    private Bitmap qrCodeBitmap;

    @Inject
    public QRCodeViewModel(BitmapRenderer qrCodeGenerator) {
        this.qrCodeGenerator = qrCodeGenerator;
    }

    private Bitmap generateQrBitmap(String textToEncode, int size, @ColorInt int color, @ColorInt int background){
        return qrCodeGenerator.renderBitmap(textToEncode, size, color, background);
    }

    /**
     * Returns null until generateQrCode has run, and the last rendered bitmap afterwards.
     */
    public Bitmap getQrCodeBitmap(){
        return qrCodeBitmap;
    }

    public void setUserSession(AppPreferences preferences){
        this.userSession = preferences;
    }

    public void generateQrCode(Context context, int size, @ColorInt int color, @ColorInt int background){
        int userId = this.userSession.getUserId();
        String message = DeepLinkUtils.buildDeepLink(context, userId);
        qrCodeBitmap = generateQrBitmap(message, size, color, background);
    }
}
