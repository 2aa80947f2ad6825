/*
 * Collects contributions in a list and turns them into a set when build is called.
 */
package app.dagger;

import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SetBuilder<T> {
    private final List<T> contributions;

    private SetBuilder(int size) {
        contributions = new ArrayList<T>(size);
    }

    public static <T> SetBuilder<T> newBuilder(int size) {
        return new SetBuilder<T>(size);
    }

    public SetBuilder<T> add(T element) {
        // A null element is rejected with the given message.
        contributions.add(Preconditions.checkNotNull(element, "Set contributions cannot be null"));
        return this;
    }

    /**
     * Picks the empty set, a singleton or a read-only HashSet; duplicates collapse, so adding a,
     * b, a yields {a, b}.
     */
    public Set<T> build() {
        if (contributions.isEmpty()) {
            return Collections.emptySet();
        } else if (contributions.size() == 1) {
            return Collections.singleton(contributions.get(0));
        }

        return Collections.unmodifiableSet(new HashSet<T>(contributions));
    }
}
