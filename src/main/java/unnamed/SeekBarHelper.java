/*
 * Reads the indeterminate and progress drawables from the view's style attributes and sets each
 * one that is given, keeping the view's own otherwise.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.TintTypedArray;

/**
 * Reads a progress bar's drawables from its attributes.
 */
public class SeekBarHelper {

    /**
     * The indices 0 and 1 read below follow this order.
     */
    private static final int[] ATTRS = {
            android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};

    public final SeekBar view;

    public SeekBarHelper(SeekBar view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(view.getContext(), attrs,
                ATTRS, defStyleAttr, 0);
        // Null when the attribute is not set, so the current drawable stays.
        Drawable indeterminate = a.getDrawableIfKnown(0);
        if (indeterminate != null) {
            view.setIndeterminateDrawable(indeterminate);
        }
        Drawable progress = a.getDrawableIfKnown(1);
        if (progress != null) {
            view.setProgressDrawable(progress);
        }
        // Returns the typed array to its pool, so it must not be read afterwards.
        a.recycle();
    }
}
