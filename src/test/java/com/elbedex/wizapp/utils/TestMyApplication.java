package com.elbedex.wizapp.utils;

/**
 * The application under the tests (Robolectric takes Test + the manifest's application class from the same package).
 * On a device Retrofit answers its callbacks on the main thread; on the JVM it picks its plain-Java platform, which
 * answers them on OkHttp's threads. Retrofit chooses once, by the VM's name, when its Platform class loads: it is loaded
 * here, before the app builds its first API client, under the Android VM's name, so that the answers arrive on the main
 * looper as on a device (TestServer.await runs them).
 */
public class TestMyApplication extends MyApplication {
    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestMyApplication.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Each test is a new process: AppCompat's static list of live screens still holds the screens of earlier tests
     * that were never destroyed, and a change of the night mode (the app sets it here, settings toggles it) would
     * recreate them in this test; the shared socket of an earlier test is still connected as its user, and the app's
     * event bus still delivers to the earlier test's screens; the FileProvider keeps the folders it worked out from an
     * earlier test's storage, while each test has storage of its own. All are dropped, as a new process starts without them.
     */
    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field delegates = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((java.util.Collection<?>) delegates.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The dashboard's static socket of an earlier test (a new process has none): its listeners speak for the
        // earlier test's application and user.
        if (com.elbedex.wizapp.activities.DashboardActivity.socketClient != null) {
            com.elbedex.wizapp.activities.DashboardActivity.socketClient.off();
            com.elbedex.wizapp.activities.DashboardActivity.socketClient.disconnect();
            com.elbedex.wizapp.activities.DashboardActivity.socketClient = null;
        }
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
