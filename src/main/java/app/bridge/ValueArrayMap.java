package app.bridge;

import java.util.HashMap;

/**
 * Fixed mapping from an index to a pair of key codes.
 */
public final class ValueArrayMap extends HashMap {

    public ValueArrayMap() {
        super();
        // Each value is a two-element Integer array; other indices return null.
        put(4, new Integer[]{317, 310});
        put(5, new Integer[]{318, 311});
    }
}
