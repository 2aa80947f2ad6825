/*
 * Declares no fields or methods of its own; instances hold no state.
 */
package com.elbedex.wizapp.models;

public class Placeholder {
}
