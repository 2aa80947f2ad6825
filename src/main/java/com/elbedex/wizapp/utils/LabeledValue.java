/*
 * Mutable holder pairing a label with two public int values that default to zero; each constructor
 * sets only the values it is given.
 */
package com.elbedex.wizapp.utils;

public class LabeledValue {
    public String label;
    public int first = 0;
    public int second = 0;

    public LabeledValue(String label) {
        this.label = label;
    }

    public LabeledValue(String label, int first) {
        this.label = label;
        this.first = first;
    }

    public LabeledValue(String label, int first, int second) {
        this.label = label;
        this.first = first;
        this.second = second;
    }
}
