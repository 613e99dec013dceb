/*
 * Integer ids for data-binding variable names, matched by the binder mapper's reverse lookup.
 */
package com.lorvovan.welou;

/**
 * BR of the compile module.
 */
public class BR {
  public static final int _all = 0;

  public static final int appViewModel = 1;

  public static final int client = 2;

  public static final int prediction = 3;

  public static final int trip = 4;
}
