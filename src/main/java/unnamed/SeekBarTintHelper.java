/*
 * Adds tick-mark support on top of SeekBarHelper for a SeekBar. loadFromAttributes reads the
 * thumb, the tick-mark drawable and its optional tint list and mode from the AppCompatSeekBar
 * styleable, then applies the tint. The tick-mark drawable is shared state: setTickMarkDrawable
 * installs it, applyTickMarkTint replaces it with a mutated, tinted wrapper, and the state methods
 * keep it in step with the SeekBar's drawable state. drawTickMarks paints one mark per step across
 * the padded track.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

public class SeekBarTintHelper extends SeekBarHelper {
    @Nullable
    public Drawable tickMarkDrawable;
    public ColorStateList tickMarkTintList = null;
    public PorterDuff.Mode tickMarkTintMode = null;
    /**
     * Tint is applied only when the attribute was present, so an absent attribute never clears a
     * drawable's own tint.
     */
    public boolean hasTickMarkTint = false;
    public boolean hasTickMarkTintMode = false;
    public final SeekBar seekBar;

    public SeekBarTintHelper(SeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    @Override
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        super.loadFromAttributes(attrs, defStyleAttr);
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(this.seekBar.getContext(), attrs, R.styleable.AppCompatSeekBar, defStyleAttr, 0);
        Drawable drawable = a.getDrawable(R.styleable.AppCompatSeekBar_android_thumb);
        if(drawable != null) {
            this.seekBar.setThumb(drawable);
        }

        // The tint flags are still unset on a first load, so the tinting that matters happens at
        // the applyTickMarkTint call after the attributes are read.
        this.setTickMarkDrawable(a.getDrawable(R.styleable.AppCompatSeekBar_tickMark));
        if(a.hasValue(R.styleable.AppCompatSeekBar_tickMarkTintMode)) {
            // If the integer does not parse, the current mode is kept as the fallback.
            this.tickMarkTintMode = DrawableUtils.parseTintMode(a.getInt(R.styleable.AppCompatSeekBar_tickMarkTintMode, -1), this.tickMarkTintMode);
            this.hasTickMarkTintMode = true;
        }

        if(a.hasValue(R.styleable.AppCompatSeekBar_tickMarkTint)) {
            this.tickMarkTintList = a.getColorStateList(R.styleable.AppCompatSeekBar_tickMarkTint);
            this.hasTickMarkTint = true;
        }

        // The values are already copied into fields, so the typed array can be released before
        // tinting.
        a.recycle();
        this.applyTickMarkTint();
    }

    public void setTickMarkDrawable(@Nullable Drawable tickMark) {
        if(this.tickMarkDrawable != null) {
            // Detaches the old drawable so that it no longer invalidates this SeekBar.
            this.tickMarkDrawable.setCallback(null);
        }

        this.tickMarkDrawable = tickMark;
        if(tickMark != null) {
            tickMark.setCallback(this.seekBar);
            DrawableCompat.setLayoutDirection(tickMark, ViewCompat.getLayoutDirection(this.seekBar));
            if(tickMark.isStateful()) {
                tickMark.setState(this.seekBar.getDrawableState());
            }

            this.applyTickMarkTint();
        }

        this.seekBar.invalidate();
    }

    public final void applyTickMarkTint() {
        if(this.tickMarkDrawable != null && (this.hasTickMarkTint || this.hasTickMarkTintMode)) {
            // mutate keeps the tint from spreading to other drawables that share the same constant
            // state; wrap gives DrawableCompat a tintable drawable.
            this.tickMarkDrawable = DrawableCompat.wrap(this.tickMarkDrawable.mutate());
            if(this.hasTickMarkTint) {
                DrawableCompat.setTintList(this.tickMarkDrawable, this.tickMarkTintList);
            }

            if(this.hasTickMarkTintMode) {
                DrawableCompat.setTintMode(this.tickMarkDrawable, this.tickMarkTintMode);
            }

            if(this.tickMarkDrawable.isStateful()) {
                this.tickMarkDrawable.setState(this.seekBar.getDrawableState());
            }

        }
    }

    public void refreshTickMarkState() {
        Drawable tickMark = this.tickMarkDrawable;
        // Invalidates only when setState reports a real change, which avoids needless redraws.
        if(tickMark != null && tickMark.isStateful() && tickMark.setState(this.seekBar.getDrawableState())) {
            this.seekBar.invalidateDrawable(tickMark);
        }

    }

    public void jumpTickMarkToCurrentState() {
        Drawable tickMark = this.tickMarkDrawable;
        if(tickMark != null) {
            tickMark.jumpToCurrentState();
        }

    }

    public void drawTickMarks(Canvas canvas) {
        if(this.tickMarkDrawable != null) {
            // The max value gives the step count, and count + 1 marks are drawn, so both ends get
            // one. For example, max 4 on a 200-pixel padded track gives a spacing of 50 and marks
            // at 0, 50, 100, 150 and 200. A max of 1 or less draws nothing.
            int count = this.seekBar.getMax();
            if(count > 1) {
                int w = this.tickMarkDrawable.getIntrinsicWidth();
                int h = this.tickMarkDrawable.getIntrinsicHeight();
                // A negative intrinsic size, meaning none, falls back to a 2x2 box. A 10-pixel
                // width gives bounds from -5 to 5, centred on each mark's origin.
                int halfW = w >= 0?w / 2:1;
                int halfH = h >= 0?h / 2:1;
                this.tickMarkDrawable.setBounds(-halfW, -halfH, halfW, halfH);
                float spacing = (float)(this.seekBar.getWidth() - this.seekBar.getPaddingLeft() - this.seekBar.getPaddingRight()) / count;
                // Saving and then restoring to this count undoes all the translations below.
                int saveCount = canvas.save();
                // Moves the origin to the track's left edge at the vertical middle of the view.
                canvas.translate(this.seekBar.getPaddingLeft(), this.seekBar.getHeight() / 2);

                for(int i = 0; i <= count; ++i) {
                    this.tickMarkDrawable.draw(canvas);
                    canvas.translate(spacing, 0.0F);
                }

                canvas.restoreToCount(saveCount);
            }
        }

    }
}
