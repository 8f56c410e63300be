package app.bridge;

import java.util.Arrays;

/**
 * Appends the array's string form and then the given text to the builder.
 */
public abstract class IntArrayFormatter {
    /**
     * Returns the same builder for chaining; a null array appends "null".
     */
    public static StringBuilder appendArray(int[] ints, StringBuilder result, String name) {
        return result.append(Arrays.toString(ints)).append(name);
    }
}
