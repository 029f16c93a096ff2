/*
 * Wraps a RecyclerView.LayoutManager so layout code can measure, position and move children along
 * one axis without branching on orientation. createHelper returns an anonymous subclass for
 * HORIZONTAL or VERTICAL. The horizontal one maps start and end to left and right, width and
 * left/right padding, and the vertical one maps them to top and bottom, height and top/bottom
 * padding. The "other" methods read the cross axis. saveTotalSpace and getTotalSpaceChange
 * together report how much the usable space changed since the last save.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 方向帮助类, RecyclerView 竖直和水平的抽象
 */
public abstract class OrientationHelper {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public final RecyclerView.LayoutManager layoutManager;
    /**
     * Usable space recorded by saveTotalSpace, where Integer.MIN_VALUE marks that nothing has been
     * saved yet.
     */
    public int lastTotalSpace;
    /**
     * Scratch rect reused by getTransformedStart and getTransformedEnd instead of allocating per
     * call. Each call overwrites it.
     */
    public final Rect tmpRect;

    public OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        this.lastTotalSpace = Integer.MIN_VALUE;
        this.tmpRect = new Rect();
        this.layoutManager = layoutManager;
    }

    /**
     * Only 0 and 1 are accepted, and any other value throws IllegalArgumentException.
     */
    public static OrientationHelper createHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        if (orientation == HORIZONTAL) {
            return createHorizontalHelper(layoutManager);
        } else if (orientation == VERTICAL) {
            return createVerticalHelper(layoutManager);
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    public static OrientationHelper createHorizontalHelper(final RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getEndAfterPadding() {
                // End edge of the content area, so width 1080 with paddingRight 24 gives 1056.
                return layoutManager.getWidth() - layoutManager.getPaddingRight();
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingRight();
            }

            @Override
            public int getEnd() {
                return layoutManager.getWidth();
            }

            @Override
            public void offsetChildren(int amount) {
                layoutManager.offsetChildrenHorizontal(amount);
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingLeft();
            }

            // Size along the axis including decoration insets and margins, so a decorated width of
            // 100 with margins 8 and 12 gives 120. The cast requires the child's params to be
            // RecyclerView.LayoutParams.
            @Override
            public int getDecoratedMeasurement(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                        + params.rightMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                        + params.bottomMargin;
            }

            @Override
            public int getDecoratedEnd(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                return layoutManager.getDecoratedRight(view) + params.rightMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                // The margin lies outside the decorated box, so it is subtracted at the start:
                // decorated left 40 with leftMargin 8 gives 32.
                return layoutManager.getDecoratedLeft(view) - params.leftMargin;
            }

            // Reads the bounding box after the view's transform, such as translation or scale,
            // with decoration insets included, unlike getDecoratedEnd, which uses the laid-out
            // position.
            @Override
            public int getTransformedEnd(View view) {
                layoutManager.getTransformedBoundingBox(view, true, this.tmpRect);
                return this.tmpRect.right;
            }

            @Override
            public int getTransformedStart(View view) {
                layoutManager.getTransformedBoundingBox(view, true, this.tmpRect);
                return this.tmpRect.left;
            }

            @Override
            public int getTotalSpace() {
                // Width minus both paddings, so 1080 with 16 and 24 gives 1040.
                return layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
            }

            @Override
            public int getMode() {
                // MeasureSpec mode of the main axis, telling callers whether its size is exact, an
                // upper bound or unspecified.
                return layoutManager.getWidthMode();
            }

            @Override
            public int getOtherMode() {
                return layoutManager.getHeightMode();
            }
        };
    }

    /**
     * Same contract as the horizontal helper, with each left/right and width term swapped for
     * top/bottom and height.
     */
    public static OrientationHelper createVerticalHelper(final RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager) {
            @Override
            public int getEndAfterPadding() {
                return layoutManager.getHeight() - layoutManager.getPaddingBottom();
            }

            @Override
            public int getEndPadding() {
                return layoutManager.getPaddingBottom();
            }

            @Override
            public int getEnd() {
                return layoutManager.getHeight();
            }

            @Override
            public void offsetChildren(int amount) {
                // Positive amounts move children down and negative amounts move them up.
                layoutManager.offsetChildrenVertical(amount);
            }

            @Override
            public int getStartAfterPadding() {
                return layoutManager.getPaddingTop();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                return layoutManager.getDecoratedMeasuredHeight(view)
                        + params.topMargin + params.bottomMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                return layoutManager.getDecoratedMeasuredWidth(view)
                        + params.leftMargin + params.rightMargin;
            }

            @Override
            public int getDecoratedEnd(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                return layoutManager.getDecoratedBottom(view) + params.bottomMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                        .getLayoutParams();
                return layoutManager.getDecoratedTop(view) - params.topMargin;
            }

            @Override
            public int getTransformedEnd(View view) {
                // Bottom of the transformed box, read from the shared tmpRect, so it must be used
                // before another transformed call.
                layoutManager.getTransformedBoundingBox(view, true, this.tmpRect);
                return this.tmpRect.bottom;
            }

            @Override
            public int getTransformedStart(View view) {
                layoutManager.getTransformedBoundingBox(view, true, this.tmpRect);
                return this.tmpRect.top;
            }

            @Override
            public int getTotalSpace() {
                return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
            }

            @Override
            public int getMode() {
                return layoutManager.getHeightMode();
            }

            @Override
            public int getOtherMode() {
                return layoutManager.getWidthMode();
            }
        };
    }

    /**
     * Edges, paddings and sizes below are in the LayoutManager's pixel coordinates, and each
     * subclass decides which axis they refer to.
     */
    public abstract int getEnd();

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedStart(View view);

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getOtherMode();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public abstract int getTransformedEnd(View view);

    public abstract int getTransformedStart(View view);

    /**
     * Shifts the LayoutManager's children along the axis by the given pixels.
     */
    public abstract void offsetChildren(int amount);
    /**
     * Returns 0 until saveTotalSpace has run. Afterwards, saved 1000 and now 1080 gives 80, and a
     * shrink gives a negative value.
     */
    public int getTotalSpaceChange() {
        return Integer.MIN_VALUE == this.lastTotalSpace ? 0 : getTotalSpace() - this.lastTotalSpace;
    }

    /**
     * Records the current space so the next getTotalSpaceChange compares against it.
     */
    public void saveTotalSpace() {
        this.lastTotalSpace = getTotalSpace();
    }


}
