// Stand-in for the Mobile Vision API (play-services-vision, on-device detection service): a detected barcode.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public static final int QR_CODE = 256;

    public String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }
}
