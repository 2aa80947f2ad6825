// Stand-in for the Mixpanel SDK (analytics service): events are written to the log only; nothing
// is sent anywhere.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MixpanelAPI {

    private static final String LOGTAG = "Mixpanel";
    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();

    /**
     * Super properties live only in memory and are lost when the process ends, whereas the SDK
     * keeps them on the device.
     */
    private final JSONObject superProperties = new JSONObject();
    private final Map<String, Long> eventTimings = new HashMap<>();

    private MixpanelAPI() {
    }

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = INSTANCES.get(token);
        if (instance == null) {
            instance = new MixpanelAPI();
            INSTANCES.put(token, instance);
        }
        return instance;
    }

    public void registerSuperProperties(JSONObject superProperties) {
        try {
            for (Iterator<String> keys = superProperties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                this.superProperties.put(key, superProperties.get(key));
            }
        } catch (JSONException e) {
            Log.e(LOGTAG, "Could not register super properties", e);
        }
    }

    public void timeEvent(String eventName) {
        eventTimings.put(eventName, System.currentTimeMillis());
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            for (Iterator<String> keys = superProperties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                event.put(key, superProperties.get(key));
            }
            if (properties != null) {
                for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    event.put(key, properties.get(key));
                }
            }
            Long started = eventTimings.remove(eventName);
            if (started != null) {
                event.put("$duration", (System.currentTimeMillis() - started) / 1000.0);
            }
        } catch (JSONException e) {
            Log.e(LOGTAG, "Could not track " + eventName, e);
        }
        Log.i(LOGTAG, "track " + eventName + " " + event);
    }
}
