package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the chips layout manager (the library is not served): lays chips left to right at
 * their own size and starts a new row when one is full or holds the most views a row may. The
 * chips are few, so all are laid out and the list grows to fit them; it does not scroll. The
 * other builder settings are taken as the search screen gives them and change nothing here.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    private int maxViewsInRow = Integer.MAX_VALUE;

    public interface GravityResolver {
        int getItemGravity(int position);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        int inRow = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View chip = recycler.getViewForPosition(i);
            addView(chip);
            measureChildWithMargins(chip, 0, 0);
            int width = getDecoratedMeasuredWidth(chip);
            int height = getDecoratedMeasuredHeight(chip);
            if (inRow > 0 && (inRow == maxViewsInRow || left + width > right)) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
                inRow = 0;
            }
            layoutDecoratedWithMargins(chip, left, top, left + width, top + height);
            left += width;
            rowHeight = Math.max(rowHeight, height);
            inRow++;
        }
    }

    public static class Builder {
        private final ChipsLayoutManager manager = new ChipsLayoutManager();

        public Builder setChildGravity(int gravity) {
            return this;
        }

        public Builder setScrollingEnabled(boolean scrollingEnabled) {
            return this;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            manager.maxViewsInRow = maxViewsInRow;
            return this;
        }

        public Builder setGravityResolver(GravityResolver resolver) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRowStrategy(int rowStrategy) {
            return this;
        }

        public Builder withLastRow(boolean withLastRow) {
            return this;
        }

        public ChipsLayoutManager build() {
            return manager;
        }
    }
}
