/*
 * Empty class with no members; nothing in it is read or set.
 */
package com.lorvovan.welou;

public class DataBindingInfo {
}
