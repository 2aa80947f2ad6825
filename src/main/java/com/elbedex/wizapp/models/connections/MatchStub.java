/*
 * Empty class with no fields, no methods and no declared supertype.
 */
package com.elbedex.wizapp.models.connections;

public class MatchStub {
}
