/*
 * Returns the fully qualified name of IncomingCallViewModel as a constant string.
 */
package com.elbedex.wizapp.viewmodels.calling;

public final class IncomingCallViewModelName {
    public static String getClassName() {
        return "com.elbedex.wizapp.viewmodels.calling.IncomingCallViewModel";
    }
}
