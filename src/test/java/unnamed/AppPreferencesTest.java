/*
 * Checks AppPreferences on the Robolectric application. The tests cover values scoped to the bound
 * phone number in AccountData, the broadcast sent when the enterprise code changes, and the choice
 * of today's times from a location rule. They also cover storing a user id and a lock pattern.
 * setUp binds 13800000001 before creating the preferences, and tests change the binding on the
 * AccountData singleton to see which keys are read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.onloc.receiver.LocationRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    Context app = RuntimeEnvironment.getApplication();
    AppPreferences prefs;

    @Before
    public void setUp() {
        AccountData.getInstance().setBindphonenumber("13800000001");
        prefs = new AppPreferences(app);
    }

    @Test
    public void perAccountKeysFollowTheBoundNumber() {
        prefs.setEnterName("first");
        AccountData.getInstance().setBindphonenumber("13800000002");
        // Under another bound number the same getter finds nothing and returns an empty string;
        // binding the first number again finds its value.
        assertEquals("", prefs.getEnterName());
        AccountData.getInstance().setBindphonenumber("13800000001");
        assertEquals("first", prefs.getEnterName());
    }

    @Test
    public void enterSwitchBroadcastsOnceAndNothingForTheCurrentCode() {
        final int[] received = {0};
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("ONCON_MYENTER_CHANGEED"), Context.RECEIVER_NOT_EXPORTED);
        prefs.setEnterCode("100");
        // The second call repeats the current code, so only one broadcast goes out; idling the
        // main looper delivers it before the count is read.
        prefs.setEnterCode("100");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received[0]);
        // Changing the code also updates the enterprise id in the application's account config.
        assertEquals("100", MyApplication.getInstance().accountConfig.getEnterpriseId());
    }

    /** A rule over [from, to] whose own times are 07:00, with a weekly entry for every day
     *  (start "0d:00" on weekday d, Monday 1) and an exception for exceptionDay. */
    String rule(String from, String to, String exceptionDay) {
        StringBuilder week = new StringBuilder();
        for (int d = 1; d <= 7; d++) {
            week.append(d > 1 ? "," : "").append("{\"weekday\":\"").append(d)
                    .append("\",\"dayStartTime\":\"0").append(d).append(":00\",\"dayEndTime\":\"18:00\",\"interval\":\"5\"}");
        }
        return "{\"ruleStartTime\":\"" + from + "\",\"ruleEndTime\":\"" + to + "\",\"dayStartTime\":\"07:00\","
                + "\"weekPurchase\":[" + week + "],\"exceptionRule\":[{\"exceptionTime\":\"" + exceptionDay
                + "\",\"exceptionType\":\"1\",\"dayStartTime\":\"10:00\",\"dayEndTime\":\"12:00\",\"interval\":\"30\"}]}";
    }

    /**
     * Parses the JSON into a LocationRule, stores it, and reads back the day start that the stored
     * rule chose for today.
     */
    String dayStartToday(String json) {
        LocationRule rule = new LocationRule();
        rule.parseFromJsonStr(json);
        prefs.setLocationRule(rule);
        return prefs.getLocationRule().dayStartTime;
    }

    @Test
    public void locationRuleOfToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Maps Calendar's Sunday-first numbering to Monday 1 through Sunday 7: Monday (2) gives
        // (2+5)%7+1 = 1, and Sunday (1) gives 6%7+1 = 7.
        int weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // An exception dated today beats the weekly entry, the weekly entry for today applies when
        // the exception falls on another day, and a rule whose range has not begun keeps its own
        // 07:00.
        assertEquals("10:00", dayStartToday(rule("2000-01-01", "2999-12-31", today)));
        assertEquals("0" + weekday + ":00", dayStartToday(rule("2000-01-01", "2999-12-31", "2000-01-01")));
        assertEquals("07:00", dayStartToday(rule("2999-01-01", "2999-12-31", today)));
    }

    @Test
    public void alipayIdIsStoredEncryptedAndLockPatternRoundTrips() {
        prefs.setAlipayUserId("2088123456");
        prefs.setLockPattern("0-4-8");
        // The raw preference map must not hold either value as plain text, yet fresh
        // AppPreferences instances read both back unchanged.
        assertFalse(prefs.prefs.getAll().toString().contains("2088123456"));
        assertFalse(prefs.prefs.getAll().toString().contains("0-4-8"));
        assertEquals("2088123456", new AppPreferences(app).getAlipayUserId());
        assertEquals("0-4-8", new AppPreferences(app).getLockPattern());
    }
}
