package app.bridge;

import java.util.HashMap;

/**
 * Fixed mapping from button indices to key codes.
 */
public final class KeyCodeMap extends HashMap {

    public KeyCodeMap() {
        super();
        // Keys are boxed Integers; lookups for unmapped indices return null.
        put(8,  307);
        put(9,  308);
        put(11, 304);
        put(12, 305);
        put(6,  314);
        put(7,  315);
    }
}
