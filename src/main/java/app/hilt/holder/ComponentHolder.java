/*
 * Exposes a component of type T through a single getter.
 */
package app.hilt.holder;

public interface ComponentHolder<T> {
    T getComponent();
}
