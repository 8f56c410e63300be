/*
 * Assigns fixed integer ids to data binding variable names, with _all at zero.
 */
package com.calvafen.base;

@SuppressWarnings("all")
public class BR {
  public static final int _all = 0;

  public static final int event = 1;

  public static final int menuEvent = 2;

  public static final int viewModel = 3;

  public static final int viewmodel = 4;
}
