/*
 * Declares an empty public class with no fields or methods.
 */
package com.valdanix.gps.utils;

public class ProgressBar {
}
