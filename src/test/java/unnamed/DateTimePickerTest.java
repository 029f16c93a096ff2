/*
 * Checks DateTimePicker dialogs on a plain Activity: confirming returns the text passed to the
 * listener, the date-only mode, quarter-hour snapping of minutes, and the reminder window read
 * from preferences. confirm() shows the created dialog and presses its positive button. It then
 * checks that the dialog closed and returns what the listener stored in result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ralreno.oncon.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    String[] result = new String[1];

    String confirm(DateTimePicker picker) {
        CommonDialog dialog = picker.createDialog(new DateTimePicker.OnDateTimeSetListener() {
            @Override
            public void onDateTimeSet(String dateText) {
                result[0] = dateText;
            }
        });
        dialog.show();
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        return result[0];
    }

    @Test
    public void confirmingUntouchedReturnsTheInitialTime() {
        assertEquals("08:30", confirm(new DateTimePicker(activity, "08:30")));
        DateTimePicker withDate = new DateTimePicker(activity, "2026-03-05 08:30"); // an earlier choice
        withDate.enableDatePicker();
        // An untouched picker gives back its initial text, with or without a date part.
        assertEquals("2026-03-05 08:30", confirm(withDate));
    }

    @Test
    public void dateWithoutTimeGivesTheDay() {
        DateTimePicker picker = new DateTimePicker(activity, "08:30");
        picker.enableDatePicker();
        // With the date picker on and time turned off, the result is today's date alone, and only
        // the date picker is visible.
        picker.withTime = false;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), confirm(picker));
        assertEquals(View.VISIBLE, picker.datePicker.getVisibility());
        assertEquals(View.GONE, picker.timePicker.getVisibility());
    }

    @Test
    public void snapsToQuarterHours() {
        DateTimePicker picker = new DateTimePicker(activity, "08:30");
        picker.createDialog(null);
        // createDialog runs first so the pickers exist; moving the minute from 30 up to 31 lands
        // on 45, and from 45 down to 44 lands on 30, so the snap follows the direction of the
        // change.
        picker.initPickers(picker.datePicker, picker.timePicker, true);
        picker.timePicker.setMinute(31);
        assertEquals(45, picker.timePicker.getMinute());
        assertEquals("08:45", DateTimePicker.getDateText(picker));
        picker.timePicker.setMinute(44);
        assertEquals("08:30", DateTimePicker.getDateText(picker));
    }

    void remindWindow(String start, String end) {
        MyApplication.getInstance().preferences.prefs.edit()
                .putString("remindStartTime", start).putString("remindEndTime", end).commit();
    }

    @Test
    public void nowInTheRemindWindow() {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        // The window comes from remindStartTime and remindEndTime; a window starting at the
        // current minute contains now, and one ending at it does not.
        remindWindow(now, "24:00");
        assertTrue(DateTimePicker.isInTimeRange());
        remindWindow("00:00", now);
        assertFalse(DateTimePicker.isInTimeRange());
    }
}
