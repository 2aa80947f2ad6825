/*
 * Declares an empty class with no fields or methods.
 */
package com.elbedex.wizapp.utils;

public class Placeholder {
}
