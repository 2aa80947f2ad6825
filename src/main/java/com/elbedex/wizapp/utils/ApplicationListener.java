/*
 * A one-method callback interface that hands a MyApplication instance to onAppReady.
 */
package com.elbedex.wizapp.utils;

public interface ApplicationListener {
    void onAppReady(MyApplication app);
}
