/*
 * Wraps a provider so that the first get() creates the value once under a lock and caches it;
 * later calls return the cached value without locking.
 */
package app.dagger;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DoubleCheck<T> implements Provider<T> {
    /**
     * A private sentinel that no provider can return, so even a null result counts as initialized.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider<T> provider;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck(Provider<T> provider) {
        this.provider = provider;
    }

    public static <P extends Provider<T>, T> Provider<T> provider(P provider) {
        Preconditions.checkNotNull(provider);
        // An existing DoubleCheck is returned as it is, so it is never wrapped twice.
        return provider instanceof DoubleCheck ? provider : new DoubleCheck(provider);
    }

    // Fails when an already stored instance differs from the newly created one.
    public static Object reentrantCheck(Object currentInstance, Object newInstance) {
        boolean isInitialized = false;
        if (currentInstance != UNINITIALIZED) {
            isInitialized = true;
        }
        if (isInitialized && currentInstance != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + currentInstance
                            + " & "
                            + newInstance
                            + ". This is likely due to a circular dependency.");
        } else {
            return newInstance;
        }
    }

    @Override
    public T get() {
        Object result = this.instance;
        if (result == UNINITIALIZED) {
            synchronized(this) {
                // The second read under the lock sees a value that another thread stored while
                // this one waited.
                result = this.instance;
                if (result == UNINITIALIZED) {
                    result = ((Provider) this.provider).get();
                    // If the provider called back into this get() on the same thread and stored a
                    // value, the new result is compared with it before it is saved.
                    this.instance = reentrantCheck(this.instance, result);
                    // The provider is dropped only after success; if get() throws, instance stays
                    // UNINITIALIZED and a later call tries again.
                    this.provider = null;
                }
            }
        }

        return (T) result;
    }
}
