/*
 * A Robolectric test that lays out a SeekBar, gives SeekBarTintHelper a tinted tick-mark drawable
 * through attributes, and checks what drawTickMarks paints. RecordingCanvas adds up the offsets
 * from translate, and for each drawBitmap it logs the bitmap's top-left corner in canvas
 * coordinates together with the colour of the paint's filter. The one assertion therefore checks
 * the count, the position and the tint of every tick.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.BlendModeColorFilter;
import android.view.ContextThemeWrapper;
import android.widget.SeekBar;

import androidx.appcompat.R;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the bitmap with its tint, as Android does
public class SeekBarTintHelperTest {

    /** Records where each bitmap is drawn and the colour its paint is tinted with. */
    static class RecordingCanvas extends Canvas {
        /**
         * Running sum of all translate offsets, so that drawBitmap can report absolute positions.
         */
        float x, y;
        final List<String> ticks = new ArrayList<>();

        @Override
        public void translate(float dx, float dy) {
            x += dx;
            y += dy;
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect rect, Paint paint) {
            // The colour comes from the paint's BlendModeColorFilter, so a tick whose paint has no
            // such filter fails the test with a cast or null error.
            int tint = ((BlendModeColorFilter) paint.getColorFilter()).getColor();
            // For example, 0xff00ff00 is written as "ff00ff00", and positions are cut to whole
            // pixels.
            ticks.add((int) (x + rect.left) + "," + (int) (y + rect.top) + "#" + Integer.toHexString(tint));
        }
    }

    @Test
    public void drawsMaxPlusOneTintedTicks() {
        // an AppCompat theme, as the app's screens have
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(4);
        seekBar.setPadding(10, 0, 10, 0);
        // The width of 220 less 10 of padding on each side leaves a 200-pixel track, and max 4
        // splits it into 4 gaps of 50. That gives 5 ticks, and the first 48-pixel image has its
        // left edge at 10 - 24 = -14 and its top at 20 - 24 = -4.
        seekBar.layout(0, 0, 220, 40);
        SeekBarTintHelper helper = new SeekBarTintHelper(seekBar);
        helper.loadFromAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tickMark, "@drawable/mm_id_card")
                .addAttribute(R.attr.tickMarkTint, "#ff00ff00")
                .addAttribute(R.attr.tickMarkTintMode, "multiply")
                .build(), 0);

        RecordingCanvas canvas = new RecordingCanvas();
        helper.drawTickMarks(canvas);
        // the app's own 48 x 48 image, centred at x = 10, 60, 110, 160, 210 and y = 20
        assertEquals("[-14,-4#ff00ff00, 36,-4#ff00ff00, 86,-4#ff00ff00, 136,-4#ff00ff00, 186,-4#ff00ff00]",
                canvas.ticks.toString());
    }
}
