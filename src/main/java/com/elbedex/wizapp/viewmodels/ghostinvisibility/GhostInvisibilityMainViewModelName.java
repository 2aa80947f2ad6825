/*
 * Returns the fully qualified name of GhostInvisibilityMainViewModel as a constant string.
 */
package com.elbedex.wizapp.viewmodels.ghostinvisibility;

public final class GhostInvisibilityMainViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.ghostinvisibility.GhostInvisibilityMainViewModel";
    }
}
