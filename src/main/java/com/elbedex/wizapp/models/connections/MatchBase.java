/*
 * Empty common supertype that MatchList and MatchUser both extend.
 */
package com.elbedex.wizapp.models.connections;

public class MatchBase {
}
