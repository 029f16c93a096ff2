/*
 * Lays out a RecyclerView with a LinearLayoutManager of three fixed-size rows and checks
 * OrientationHelper's measurements in both orientations. The expected numbers are derived from
 * padding, size and margins. laidOut() sets padding 5, 6, 7, 8 and measures and lays out the list
 * at exactly 200 x 100, so children exist before any helper is created.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrientationHelperTest {

    /** Lays out three 30 x 20 rows with margins 1 (left), 2 (top), 3 (right), 4 (bottom). */
    private static RecyclerView.LayoutManager laidOut(int orientation) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        LinearLayoutManager manager = new LinearLayoutManager(context, orientation, false);
        list.setLayoutManager(manager);
        list.setPadding(5, 6, 7, 8);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View view = new View(parent.getContext());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(30, 20);
                params.setMargins(1, 2, 3, 4);
                view.setLayoutParams(params);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Exact specs fix the 200 x 100 box that every expected value below is derived from.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 100);
        return manager;
    }

    @Test
    public void horizontalMeasuresWidths() {
        RecyclerView.LayoutManager manager = laidOut(RecyclerView.HORIZONTAL);
        OrientationHelper helper = OrientationHelper.createHelper(manager, OrientationHelper.HORIZONTAL);
        View second = manager.getChildAt(1);
        // Horizontal: start is the left padding 5, end is 200 - 7 = 193, and space is 188. A child
        // spans 30 + 1 + 3 = 34 along the axis and 20 + 2 + 4 = 26 across. The first child fills 5
        // to 39, so the second runs from 39 to 73.
        assertEquals(5, helper.getStartAfterPadding());
        assertEquals(193, helper.getEndAfterPadding());
        assertEquals(188, helper.getTotalSpace());
        assertEquals(34, helper.getDecoratedMeasurement(second));
        assertEquals(26, helper.getDecoratedMeasurementInOther(second));
        assertEquals(39, helper.getDecoratedStart(second));
        assertEquals(73, helper.getDecoratedEnd(second));
    }

    @Test
    public void verticalMeasuresHeights() {
        RecyclerView.LayoutManager manager = laidOut(RecyclerView.VERTICAL);
        OrientationHelper helper = OrientationHelper.createHelper(manager, OrientationHelper.VERTICAL);
        View second = manager.getChildAt(1);
        // Vertical: start is the top padding 6, end is 100 - 8 = 92, and space is 86. A child
        // spans 26 along the axis and 34 across. The second child starts after the first at 6 + 26
        // = 32 and ends at 58.
        assertEquals(6, helper.getStartAfterPadding());
        assertEquals(92, helper.getEndAfterPadding());
        assertEquals(86, helper.getTotalSpace());
        assertEquals(26, helper.getDecoratedMeasurement(second));
        assertEquals(34, helper.getDecoratedMeasurementInOther(second));
        assertEquals(32, helper.getDecoratedStart(second));
        assertEquals(58, helper.getDecoratedEnd(second));
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherOrientationThrows() {
        // Orientation 2 is rejected with IllegalArgumentException.
        OrientationHelper.createHelper(laidOut(RecyclerView.VERTICAL), 2);
    }
}
