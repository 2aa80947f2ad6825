// Stand-in for the Branch SDK (deep-link service): the analytics and control parameters of a link.
package io.branch.referral.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps only channel, feature and control parameters; the SDK class also holds tags, alias, stage
 * and campaign.
 */
public class LinkProperties {

    private String channel = "";
    private String feature = "";
    private final Map<String, String> controlParams = new LinkedHashMap<>();

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getFeature() {
        return feature;
    }

    public Map<String, String> getControlParams() {
        return controlParams;
    }
}
