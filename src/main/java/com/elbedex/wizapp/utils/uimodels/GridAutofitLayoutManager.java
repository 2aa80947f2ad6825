/*
 * Sets a grid's span count to as many fixed-width columns as fit, starting from one span.
 * onLayoutChildren recalculates when the column width changed or the view size differs from the
 * previous pass.
 */
package com.elbedex.wizapp.utils.uimodels;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutofitLayoutManager extends GridLayoutManager {

  private int columnWidth;
  private boolean needsRecalc = true;
  private int lastWidth;
  private int lastHeight;

  public GridAutofitLayoutManager(
      @NonNull Context context, int columnWidth) {
    //设置一个初始值，后续根据给定的列宽动态刷新列数
    super(context, 1);
    // A non-positive width falls back to 48 dp in pixels. Because the field starts at 0,
    // setColumnWidth accepts any positive result and flags a recalculation.
    columnWidth = resolveColumnWidth(context, columnWidth);
    setColumnWidth(columnWidth);
  }

  private int resolveColumnWidth(@NonNull Context context, int columnWidth) {
    return (columnWidth > 0)
        ? columnWidth
        : (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
  }

  public void setColumnWidth(int newColumnWidth) {
    if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
      columnWidth = newColumnWidth;
      needsRecalc = true;
    }
  }

  @Override
  public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler,
      @NonNull RecyclerView.State state) {
    int width = getWidth();
    int height = getHeight();
    if (columnWidth > 0 && width > 0 && height > 0) {
      if (needsRecalc || lastWidth != width || lastHeight != height) {
        // Spans run across the width when vertical and across the height when horizontal, minus
        // padding. For example, 1080 px with 24 px padding on each side and 300 px columns gives
        // 1032 / 300 = 3 spans, and never fewer than 1.
        int spaceSize = (getOrientation() == VERTICAL)
            ? width - getPaddingRight() - getPaddingLeft()
            : height - getPaddingTop() - getPaddingBottom();
        setSpanCount(Math.max(1, spaceSize / columnWidth));
        needsRecalc = false;
      }
    }
    lastWidth = width;
    lastHeight = height;
    super.onLayoutChildren(recycler, state);
  }
}
