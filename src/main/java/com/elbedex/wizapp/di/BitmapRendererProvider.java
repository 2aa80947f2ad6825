package com.elbedex.wizapp.di;

import com.elbedex.wizapp.di.factory.BitmapRenderer;
import com.elbedex.wizapp.di.qr.BitmapEncoder;

import javax.inject.Provider;

public final class BitmapRendererProvider
        implements Provider {
    public static BitmapRenderer provideBitmapRenderer(BitmapEncoder bitmapEncoder) {
        // Builds a new renderer around the supplied encoder on each call, passed through d.b.d_2.d
        // before returning.
        return d.b.d_2.d(ServiceFactory.createBitmapRenderer(bitmapEncoder));
    }
}
