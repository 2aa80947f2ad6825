package com.elbedex.wizapp.activities.ghostinvisibility;

/**
 * InjectableMainActivity casts its component to this type to inject its
 * GhostInvisibilityMainActivity.
 */
public interface MainActivityInjector {
    void injectGhostInvisibilityMainActivity(GhostInvisibilityMainActivity ghostInvisibilityMainActivity);
}
