/*
 * No fields or methods, so any JSON object mapped onto it keeps nothing.
 */
package com.elbedex.wizapp.models;

public class EmptyModel {
}
