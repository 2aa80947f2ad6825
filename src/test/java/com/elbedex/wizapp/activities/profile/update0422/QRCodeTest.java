/*
 * Covers both directions of the QR feature. In the first test the QR screen renders the signed-in
 * user's profile link as an image, and ZXing decodes that image back into text. In the second test
 * a code holding another user's link is fed to the scanner, which should close and start
 * OtherUserProfileActivity for that user. NATIVE graphics mode makes Bitmap pixels real, which
 * both the decoding and the pixel-by-pixel drawing in qr need. ShadowPlayServicesInstalled makes
 * Play services report SUCCESS, so the scanner's availability check passes.
 */
package com.elbedex.wizapp.activities.profile.update0422;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.activities.profile.ProfileTestSupport;
import com.elbedex.wizapp.activities.profile.ShadowPlayServicesInstalled;
import com.google.android.gms.vision.CameraSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

import static com.elbedex.wizapp.activities.profile.ProfileTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPlayServicesInstalled.class)
public class QRCodeTest {

    /**
     * Opens the dashboard with tab_to_be_selected set to 4. Each test here then reads its QR
     * buttons from the views that tab shows.
     */
    private static DashboardActivity profileTab() {
        return Robolectric.buildActivity(DashboardActivity.class, new Intent().putExtra("tab_to_be_selected", 4)).setup().get();
    }

    @Test
    public void myQrCodeHoldsMyProfileLink() throws Exception {
        TestServer.start();
        Map<String, Object> me = ProfileTestSupport.signIn("Ann");
        DashboardActivity dashboard = profileTab();
        click(dashboard.findViewById(R.id.ivQrCode));
        Intent intent = ProfileTestSupport.nextStarted(dashboard);
        QRCodeActivity screen = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();

        ImageView code = screen.findViewById(R.id.ivQrCode);
        // Polls until the image view holds a BitmapDrawable, because only then can the raw pixels
        // be read.
        TestServer.await(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The pixels are copied row by row into a width*height ARGB array. RGBLuminanceSource
        // turns them into grey values, and HybridBinarizer turns those into black and white. If no
        // code is found, QRCodeReader.decode throws and the test fails.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("https://swiftspar.example/deeplink/qr?friend_id=" + me.get("user_id"), text);
    }

    @Test
    public void scanningAFriendsCodeOpensTheirProfile() throws Exception {
        TestServer.start();
        ProfileTestSupport.signIn("Ann");
        Map<String, Object> bob = ProfileTestSupport.newUser("Bob");
        // The camera permission is granted up front, so the scanner never asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DashboardActivity dashboard = profileTab();
        click(dashboard.findViewById(R.id.ivQrScan));
        Intent intent = ProfileTestSupport.nextStarted(dashboard);
        QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, intent).setup().get();
        // the system creates the camera preview's surface
        SurfaceView preview = scanner.findViewById(R.id.surfaceView);
        // Every callback the scanner registered on the preview's holder is invoked, since nothing
        // else calls surfaceCreated in the test.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }

        // The generated code goes to CameraSource.showImage as the image the scanner reads.
        CameraSource.showImage(qr("https://swiftspar.example/deeplink/qr?friend_id=" + bob.get("user_id")));
        TestServer.await(scanner::isFinishing);
        // The profile start is read through the dashboard's shadow once the scanner has finished.
        Intent profile = ProfileTestSupport.nextStarted(dashboard);
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The friend id travels inside a Bundle stored under the "bundle" extra, not as a
        // top-level extra.
        assertEquals(bob.get("user_id"), profile.getBundleExtra("bundle").getInt("friendid"));
    }

    /**
     * Writes each BitMatrix cell of a 300x300 encoding as a black or white pixel, with
     * matrix.get(x, y) taking the column first. The result is a plain ARGB bitmap the scanner can
     * read.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        return bitmap;
    }
}
