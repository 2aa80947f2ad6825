package com.elbedex.wizapp.activities.ghostinvisibility;

// Screen body: written with its part.
public class GhostInvisibilityMainActivity extends InjectableMainActivity {
}
