/*
 * Holds the drawables for one page indicator entry (a selected dot, an unselected dot and a line)
 * plus whether the entry is selected; it holds no layout logic.
 */
package com.elbedex.wizapp.models;

import android.graphics.drawable.Drawable;

public class PageIndicatorItem {

    /**
     * Starts false, so a new item shows as unselected until setSelected(true) is called.
     */
    private boolean isSelected = false;

    private Drawable selectedDot;
    private Drawable unSelectedDot;
    private Drawable viewLine;
    int lastPositionSelected = -1;

    public Drawable getSelectedDot() {
        return selectedDot;
    }

    public Drawable getUnSelectedDot() {
        return unSelectedDot;
    }

    public Drawable getViewLine() {
        return viewLine;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelectedDot(Drawable selectedDot) {
        this.selectedDot = selectedDot;
    }

    public void setUnSelectedDot(Drawable unSelectedDot) {
        this.unSelectedDot = unSelectedDot;
    }

    public void setViewLine(Drawable viewLine) {
        this.viewLine = viewLine;
    }


}
