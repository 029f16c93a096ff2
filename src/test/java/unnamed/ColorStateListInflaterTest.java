/*
 * Inflates a colour selector resource with ColorStateListInflater and checks the colour chosen for
 * several state sets. It also checks that a resource with another root element is rejected with
 * XmlPullParserException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import com.ralreno.oncon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class ColorStateListInflaterTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void selectorGivesColourPerState() throws Exception {
        ColorStateList list = ColorStateListInflater.createFromXml(res, res.getXml(R.color.test_states), null);
        int pressed = android.R.attr.state_pressed, enabled = android.R.attr.state_enabled;
        // Each lookup passes 0 as the fallback, so the nonzero results come from matched items:
        // pressed with enabled gives 0x800000FF, an empty set gives green, and enabled alone gives
        // red, which is also the default.
        assertEquals(0x800000FF, list.getColorForState(new int[] {pressed, enabled}, 0));
        assertEquals(0xFF00FF00, list.getColorForState(new int[0], 0));
        assertEquals(0xFFFF0000, list.getColorForState(new int[] {enabled}, 0));
        assertEquals(0xFFFF0000, list.getDefaultColor());
    }

    @Test(expected = XmlPullParserException.class)
    public void otherRootThrows() throws Exception {
        ColorStateListInflater.createFromXml(res, res.getXml(androidx.appcompat.R.drawable.abc_seekbar_tick_mark_material), null);
    }
}
