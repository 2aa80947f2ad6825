/*
 * Declares a class with no fields or methods, so an instance carries no data.
 */
package com.elbedex.wizapp.models;

public class EmptyRecordOne {

}
