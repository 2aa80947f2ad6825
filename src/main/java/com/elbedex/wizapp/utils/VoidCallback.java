/*
 * A one-method callback interface with no arguments and no result.
 */
package com.elbedex.wizapp.utils;

public interface VoidCallback {
    void onAction();
}
