/*
 * Five names, each mapped to a fixed int constant numbered 0 to 4.
 */
package com.galsatro;

public class BR {
    public static final int _all = 0;

    public static final int event = 1;

    public static final int menuEvent = 2;

    public static final int viewModel = 3;

    public static final int viewmodel = 4;
}
