// Stand-in for Firebase Instance ID (push-token service): the id and token of this install.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
