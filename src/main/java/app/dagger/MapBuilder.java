/*
 * Collects entries in a LinkedHashMap sized for the expected count, so insertion order is kept;
 * build returns the shared empty map or a read-only view.
 */
package app.dagger;

import dagger.internal.DaggerCollections;

import java.util.Collections;
import java.util.Map;

public final class MapBuilder<K, V> {
    private final Map<K, V> map;

    private MapBuilder(int size) {
        map = DaggerCollections.newLinkedHashMapWithExpectedSize(size);
    }

    public static <K, V> MapBuilder<K, V> newBuilder(int size) {
        return new MapBuilder<>(size);
    }

    public Map<K, V> build() {
        if (map.isEmpty()) {
            return Collections.emptyMap();
        }

        return Collections.unmodifiableMap(map);
    }

    public MapBuilder<K, V> put(K key, V value) {
        map.put(key, value);
        return this;
    }
}
