package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds a ColorStateList from a <selector> XML resource.
 */
public final class ColorStateListInflater {

    /**
     * Create a ColorStateList from an XML document.
     *
     * @param r          Resources against which the ColorStateList should be inflated.
     * @param parser     Parser for the XML document defining the ColorStateList.
     * @param theme      Optional theme to apply to the color state list, may be {@code null}.
     * @return A new color state list.
     */
    @NonNull
    public static ColorStateList createFromXml(@NonNull Resources r, @NonNull
            XmlPullParser parser, @Nullable Resources.Theme theme)
            throws XmlPullParserException, IOException {

        final AttributeSet attrs = Xml.asAttributeSet(parser);

        int type;
        // Skips everything before the first start tag. A document with no element throws below.
        while ((type = parser.next()) != XmlPullParser.START_TAG &&
                type != XmlPullParser.END_DOCUMENT) {
            // Seek parser to start tag.
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return parseSelector(r, parser, attrs, theme);
    }

    /**
     * Parses a &lt;selector&gt; from the current XML parser location into
     * a ColorStateList.
     *
     * @param r          Resources against which the ColorStateList should be inflated.
     * @param parser     Parser for the XML document defining the ColorStateList.
     * @param attrs      Base set of attribute values.
     * @param theme      Optional theme to apply to the color state list, may be {@code null}.
     * @return A new color state list.
     */
    @NonNull
    public static ColorStateList parseSelector(@NonNull Resources r, @NonNull XmlPullParser parser,
                                                @NonNull AttributeSet attrs, @Nullable
                                                        Resources.Theme theme)
            throws XmlPullParserException, IOException {
        final String rootName = parser.getName();
        if (!rootName.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() +
                    ": invalid color state list tag " + rootName);
        }

        return parseItems(r, parser, attrs, theme);
    }

    public static ColorStateList parseItems(@NonNull Resources r, @NonNull XmlPullParser parser,
                                             @NonNull AttributeSet attrs, @Nullable
                                                     Resources.Theme theme)
            throws XmlPullParserException, IOException {
        // Depth of the selector's direct children. Only items at exactly this depth are read.
        final int innerDepth = parser.getDepth() + 1;
        int depth;
        int type;

        // Base array of color values and corresponding set of StateSets
        int[][] stateSets = new int[20][];
        int[] colors = new int[stateSets.length];
        int listSize = 0;

        // Stops at the end of the document or at the end tag that closes the selector, meaning an
        // END_TAG whose depth has dropped below innerDepth.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT &&
                ((depth = parser.getDepth()) >= innerDepth ||
                        type != XmlPullParser.END_TAG)) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            // Nested elements and non-<item> children are skipped.
            if (depth > innerDepth || !parser.getName().equals("item")) {
                continue;
            }

            final TypedArray a = obtainAttributes(r, theme, attrs, R.styleable.ColorStateListItem);

            // An item without android:color gets this fixed fallback color.
            final int baseColor = a.getColor(R.styleable.ColorStateListItem_android_color, 0xFFFF00FF);
            float alphaMod = 1.0f;
            // android:alpha takes precedence over the library's alpha attribute. With neither, the
            // color is kept unchanged.
            if (a.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
                // Extract modulation by alpha value
                alphaMod = a.getFloat(R.styleable.ColorStateListItem_android_alpha,
                        alphaMod);
            } else if (a.hasValue(R.styleable.ColorStateListItem_alpha)) {
                alphaMod = a.getFloat(R.styleable.ColorStateListItem_alpha,
                        alphaMod);
            }

            // The TypedArray is recycled here; the state attributes below are read straight from
            // the AttributeSet.
            a.recycle();

            // Parse all unrecognized attributes as state specifiers.
            int numAttrs = 0;
            int[] stateSpec = new int[attrs.getAttributeCount()];
            for (int i = 0; i < stateSpec.length; i++) {
                final int stateResId = attrs.getAttributeNameResource(i);
                // Every other attribute becomes a state: its resource id when the value is true,
                // its negated id when false. For example, state_pressed="false" gives
                // -android.R.attr.state_pressed.
                if (stateResId != android.R.attr.color && stateResId != android.R.attr.alpha
                        && stateResId != R.attr.alpha) {
                    stateSpec[numAttrs++] = attrs.getAttributeBooleanValue(i, false) ?
                            stateResId : -stateResId;
                }
            }
            // Cuts the array to the numAttrs states actually filled, dropping the skipped color
            // and alpha slots.
            stateSpec = StateSet.trimStateSet(stateSpec, numAttrs);

            // Apply alpha modulation.
            final int color = modulateColor(baseColor, alphaMod);
            colors = ArrayUtils.append(colors, listSize, color);
            stateSets = ArrayUtils.append(stateSets, listSize, stateSpec);
            listSize++;
        }

        // Copies to exact length, because ColorStateList uses the arrays' full length.
        int[] colorArray = new int[listSize];
        int[][] stateSpecArray = new int[listSize][];
        System.arraycopy(colors, 0, colorArray, 0, listSize);
        System.arraycopy(stateSets, 0, stateSpecArray, 0, listSize);
        return new ColorStateList(stateSpecArray, colorArray);
    }

    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme,
                                               AttributeSet set, int[] attrs) {
        // Without a theme, plain resource attributes are read and theme references are not
        // resolved.
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    /**
     * Modulates the alpha channel of a {@code baseColor} by an {@code alphaMod}
     * value in the range [0...1].
     *
     * @param baseColor Base color with an alpha channel.
     * @param alphaMod  Alpha modulation value in the range [0...1].
     * @return A color with a modulated alpha channel, starting from a base
     * color.
     */
    @ColorInt
    public static int modulateColor(@ColorInt int baseColor, float alphaMod) {
        final int baseAlpha = Color.alpha(baseColor);
        // Example: base alpha 255 with alphaMod 0.5 gives round(127.5) = 128. The RGB bits are
        // kept unchanged.
        final int alpha = Math.round(baseAlpha * alphaMod);
        final int rgb = baseColor & 0xFFFFFF;
        return rgb | (alpha << 24);
    }
}
