package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.BlendModeColorFilter;
import android.graphics.RectF;
import android.view.ContextThemeWrapper;
import android.widget.SeekBar;

import androidx.appcompat.R;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeekBarTintHelperTest {

    /** Records where each oval is drawn and the colour its paint is tinted with. */
    static class RecordingCanvas extends Canvas {
        float x, y;
        final List<String> ticks = new ArrayList<>();

        @Override
        public void translate(float dx, float dy) {
            x += dx;
            y += dy;
        }

        @Override
        public void drawOval(RectF rect, Paint paint) {
            int tint = ((BlendModeColorFilter) paint.getColorFilter()).getColor();
            ticks.add((int) (x + rect.left) + "," + (int) (y + rect.top) + "#" + Integer.toHexString(tint));
        }
    }

    @Test
    public void drawsMaxPlusOneTintedTicks() {
        // an AppCompat theme, as the app's screens have: appcompat knows its tick mark through it
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(4);
        seekBar.setPadding(10, 0, 10, 0);
        seekBar.layout(0, 0, 220, 40);
        SeekBarTintHelper helper = new SeekBarTintHelper(seekBar);
        helper.loadFromAttributes(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tickMark, "@drawable/abc_seekbar_tick_mark_material")
                .addAttribute(R.attr.tickMarkTint, "#ff00ff00")
                .build(), 0);

        RecordingCanvas canvas = new RecordingCanvas();
        helper.drawTickMarks(canvas);
        // appcompat's 4 x 4 ticks centred at x = 10, 60, 110, 160, 210 and y = 20
        assertEquals("[8,18#ff00ff00, 58,18#ff00ff00, 108,18#ff00ff00, 158,18#ff00ff00, 208,18#ff00ff00]",
                canvas.ticks.toString());
    }
}
