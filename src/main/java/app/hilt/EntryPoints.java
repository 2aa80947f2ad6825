/*
 * Casts a component, or a holder of one, to an entry point interface.
 */
package app.hilt;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Utility class for Hilt EntryPoints.
 */
public final class EntryPoints {

    /**
     * A holder is unwrapped recursively until a GeneratedComponent is reached; Class.cast then
     * throws ClassCastException if the component lacks the interface. Any other object ends in
     * IllegalStateException.
     */
    public static <T> T cast(Object applicationContextObj, Class<T> entryPoint) {
        if (applicationContextObj instanceof GeneratedComponent) {
            return entryPoint.cast(applicationContextObj);
        }

        if (applicationContextObj instanceof GeneratedComponentManager) {
            // Unwraps the holder and looks the entry point up on its component.
            Object componentObj = ((GeneratedComponentManager<?>) applicationContextObj).generatedComponent();
            return cast(componentObj, entryPoint);
        }

        throw new IllegalStateException(
                String.format(
                        "Given component holder %s does not implement %s or %s",
                        applicationContextObj.getClass(),
                        GeneratedComponent.class,
                        GeneratedComponentManager.class));
    }
}
