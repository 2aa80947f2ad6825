// Stand-in for the Flutter engine (embedded UI runtime, a host program): the Dart side of an engine. In this stand-in the Dart
// side is the host program itself, so it is always running.
package io.flutter.embedding.engine.dart;

public class DartExecutor {

    public boolean isExecutingDart() {
        return true;
    }
}
