package com.elbedex.wizapp.di;

import com.elbedex.wizapp.di.qr.BitmapEncoder;

public final class BitmapEncoderProvider {
    public static BitmapEncoder provideBitmapEncoder() {
        // Builds a new encoder on each call, passed through
        // Preconditions.checkNotNullFromProvides before returning.
        return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceFactory.createBitmapEncoder());
    }
}
