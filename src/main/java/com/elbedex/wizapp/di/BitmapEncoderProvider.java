package com.elbedex.wizapp.di;

import com.elbedex.wizapp.di.qr.BitmapEncoder;

import javax.inject.Provider;

public final class BitmapEncoderProvider
        implements Provider {
    public static BitmapEncoder provideBitmapEncoder() {
        // Builds a new encoder on each call, passed through d.b.d_2.d before returning.
        return d.b.d_2.d(ServiceFactory.createBitmapEncoder());
    }
}
