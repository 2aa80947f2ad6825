// Stand-in for FlutterBoost (hybrid Flutter/native navigation on the Flutter engine, a host program):
// removes an event listener again.
package com.idlefish.flutterboost;

public interface ListenerRemover {
    void remove();
}
