/*
 * Keeps a list of selected position strings that callers read and change directly.
 */
package com.elbedex.wizapp.models;

import java.util.ArrayList;
import java.util.List;

public class PositionSelection {

    /**
     * Starts as an empty mutable list. The setter and the list constructor store the given
     * reference as is, so passing null makes the getter return null.
     */
    private List<String> selectedPos = new ArrayList<>();

    public PositionSelection() {
    }

    public List<String> getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(List<String> selectedPos) {
        this.selectedPos = selectedPos;
    }

    public PositionSelection(List<String> selectedPos) {
        this.selectedPos = selectedPos;
    }

}
