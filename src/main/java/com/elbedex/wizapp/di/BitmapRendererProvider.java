package com.elbedex.wizapp.di;

import com.elbedex.wizapp.di.factory.BitmapRenderer;
import com.elbedex.wizapp.di.qr.BitmapEncoder;

public final class BitmapRendererProvider {
    public static BitmapRenderer provideBitmapRenderer(BitmapEncoder bitmapEncoder) {
        // Builds a new renderer around the supplied encoder on each call, passed through
        // Preconditions.checkNotNullFromProvides before returning.
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceFactory.createBitmapRenderer(bitmapEncoder));
    }
}
