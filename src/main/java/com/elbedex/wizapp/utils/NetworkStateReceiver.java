/*
 * Broadcast receiver that turns connectivity broadcasts into a connected or disconnected state and
 * reports that state to registered listeners. Adding a listener reports the current state to it at
 * once, and each later broadcast reports the state to every listener.
 */
package com.elbedex.wizapp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

public class NetworkStateReceiver extends BroadcastReceiver {

    protected Set<NetworkListener> listeners;
    /**
     * Null until the first broadcast decides a state, which lets notifyListener tell "unknown"
     * apart from "disconnected".
     */
    protected Boolean connected;

    public NetworkStateReceiver() {
        listeners = new HashSet<>();
        connected = null;
    }

    private void notifyListener(NetworkListener listener){
        // Before any broadcast has set a state, listeners receive no call at all.
        if (connected == null || listener == null) return;
        if (connected) listener.onConnected();
        else listener.onDisconnected();
    }

    private void notifyAllListeners(){
        // Iterates over a copy, so a listener may call addListener during this loop.
        for (NetworkListener listener: new HashSet<>(listeners)){
            notifyListener(listener);
        }
    }

    public void addListener(NetworkListener listener) {
        // The set stores a listener only once, yet each call still notifies it immediately,
        // including for an already present listener.
        listeners.add(listener);
        notifyListener(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Broadcasts that carry no extras are dropped without touching the state.
            if (intent == null || intent.getExtras() == null)
                return;
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = manager.getActiveNetworkInfo();

            if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                connected = true;
            } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                connected = false;
            }
            // A NullPointerException anywhere in this block ends handling of the broadcast
            // silently, so listeners not yet reached get no call.
            notifyAllListeners();
        } catch (NullPointerException ignore) {}
    }

    public interface NetworkListener {
        void onDisconnected();
        void onConnected();
    }
}
