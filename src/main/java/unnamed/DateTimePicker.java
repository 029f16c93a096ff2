/*
 * Builds a date/time dialog from a DatePicker and a TimePicker and keeps dateText formatted from
 * their current values. createDialog inflates the layout, seeds the pickers with initPickers,
 * attaches itself as the time listener, builds the CommonDialog and then seeds dateText. The Set
 * button passes dateText to the callback. onTimeChanged either recomputes the text directly or
 * first snaps the minute to a 15-minute step, depending on liveUpdate. A separate static check,
 * isInTimeRange, tests the current clock time against a reminder window read from preferences.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 1.创建一个标准的日期时间选择对话框
 * 2.根据参数showDate分为显示日期，时间，以及日期时间
 * 3.日期显示格式：yyyy-MM-dd；时间显示格式：HH:mm
 * 4.只显示时间时仍由时间面板组成 只是不显示日历
 */
public class DateTimePicker implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	public Activity activity;
	public DatePicker datePicker;
	public TimePicker timePicker;
	public String initialValue;
	/**
	 * Chooses the output format together with withTime: date only, date and time, or "HH:mm" when
	 * false.
	 */
	public boolean showDate = false;

	public boolean withTime = true;

	public CommonDialog dialog;
	/**
	 * Written by onDateChanged and snapMinuteAndUpdate, and read when the Set button is pressed.
	 */
	public String dateText;

	/**
	 * Set from the snap argument of initPickers; true sends time changes through the 15-minute
	 * snapping.
	 */
	public boolean liveUpdate = false;
	/**
	 * Re-entry guard: setCurrentMinute inside snapping fires onTimeChanged again, and this flag
	 * makes that nested call return at once.
	 */
	public boolean adjustingMinute = false;

	public DateTimePicker(Activity activity, String initDate) {
		this.activity = activity;
		this.initialValue = initDate;
	}

	
	/**
	 * 时间设置完成后的回调接口
	 */
	public interface OnDateTimeSetListener {
		void onDateTimeSet(String dateText);
	}

	/**
	 * 获取选中的时间
	 * 
	 * @return String
	 */
	public static String getDateText(DateTimePicker dp) {
		return dp.dateText;
	}
	
	/**
	 * Compares times as HHmm integers in a half-open window, start <= now < end. For example, 9:05
	 * becomes 905, and "08:30" to "17:00" becomes 830 to 1700, so 9:05 is inside. If the start
	 * value is not below the end value, no time matches.
	 */
	public static boolean isInTimeRange(){
		String startTime = null;
		String endTime = null;
		
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTimeInMillis(System.currentTimeMillis());
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);	
		
		// Left-pads to two digits: hour 7 gives "007", and its last two characters give "07".
		String now = "00"+hour;
		now = now.substring(now.length()-2, now.length());
		String now_m = "00"+minute;
		now_m = now_m.substring(now_m.length()-2, now_m.length());
		now = now+now_m;
		
		startTime =  MyApplication.getInstance().preferences.getRemindStartTime();//预约提醒开始时间
		endTime = MyApplication.getInstance().preferences.getRemindEndTime();
		
		if(startTime!=null&&startTime.length()!=0&&endTime!=null&&endTime.length()!=0){
			String startH = "";
			String startM = "";
			String endH = "";
			String endM = "";
			// A value with no colon leaves both parts empty, so the joined string is empty and the
			// method returns false. A non-numeric part throws NumberFormatException in parseInt.
			if(startTime.indexOf(":")!=-1){
				startH = startTime.substring(0, startTime.indexOf(":"));
				startM = startTime.substring(startTime.indexOf(":")+1,startTime.length());
			}
			startTime = startH + startM;//0555
			if(endTime.indexOf(":")!=-1){
				endH = endTime.substring(0, endTime.indexOf(":"));
				endM = endTime.substring(endTime.indexOf(":")+1,endTime.length());
			}
			endTime = endH + endM;
			if(!StringUtils.isEmpty(startTime)&&!StringUtils.isEmpty(endTime)){
				if(Integer.parseInt(startTime)<= Integer.parseInt(now) && 
						Integer.parseInt(now) < Integer.parseInt(endTime)){
					return true;
				}else {
					return false;
				}
			}else {
				return false;
			}
			
		}else{//为空
			return false;
		}
	}
	
	/**
	 * 监听月份变动，更新对话框标题
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// The arguments are ignored and the values are read from the pickers, which is why callers
		// can pass null and zeros. Both pickers and dialog must already exist.
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		
		// When showDate is false the result is "HH:mm" whatever withTime is.
		if (showDate) {
			if(!withTime){
				dateText = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
			}else {
				dateText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
			}
		} else {
			dateText = new SimpleDateFormat("HH:mm").format(calendar.getTime());
		}
		
		dialog.setTitle(activity.getResources().getString(
				R.string.setting_time));
		
	}

	/**
	 * 监听时间变动，更新选中的时间
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		if(liveUpdate){
			snapMinuteAndUpdate(view, hourOfDay, minute);
		}else {
			// The arguments are placeholders; onDateChanged reads the pickers itself.
			onDateChanged(null, 0, 0, 0);
		}
	}

	/**
	 * 默认初始化时间信息
	 */
	public void initPickers(DatePicker datePicker, TimePicker timePicker,boolean snap) {
		Calendar calendar = Calendar.getInstance();
		// Must be set here because onTimeChanged checks it on every later change.
		liveUpdate = snap;
		
		//初始化时间日期
		if (StringUtils.isEmpty(initialValue)) {
			// The text is only stored; calendar still holds the current moment, and the pickers
			// are set from that.
			initialValue = calendar.get(Calendar.YEAR)
					+ activity.getResources().getString(R.string.fc_message_year)
					+ calendar.get(Calendar.MONTH)
					+ activity.getResources().getString(R.string.fc_message_month)
					+ calendar.get(Calendar.DAY_OF_MONTH)
					+ activity.getResources().getString(
							R.string.fc_message_day)
					+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendar.get(Calendar.MINUTE);
		} else {
			String hour = "";
			String minute = "";
			// Splits at the first colon. For example, "14:45" gives hour "14" and minute "45".
			if (initialValue.indexOf(":") != -1) {
				hour = initialValue.substring(0, initialValue.indexOf(":"));
				minute = initialValue.substring(
						initialValue.indexOf(":") + 1,
						initialValue.length());
			}
			// A value in the dialog's own date-and-time output format, such as an earlier choice,
			// sets both the date and the time.
			Date chosen = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(initialValue, new ParsePosition(0));
			// The ParsePosition form of parse returns null instead of throwing when the text does
			// not match.
			if (chosen != null) {
				calendar.setTime(chosen);
			} else if (!StringUtils.isEmpty(hour) && !StringUtils
					.isEmpty(minute)) {
				// A non-numeric part before or after the colon makes parseCalendar throw
				// NumberFormatException.
				calendar = parseCalendar(hour, minute);
			} else {
				// No colon, or an empty part beside it, falls back to the current moment.
				initialValue = calendar.get(Calendar.YEAR)
						+ activity.getResources().getString(R.string.fc_message_year)
						+ calendar.get(Calendar.MONTH)
						+ activity.getResources().getString(R.string.fc_message_month)
						+ calendar.get(Calendar.DAY_OF_MONTH)
						+ activity.getResources().getString(
								R.string.fc_message_day)
						+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ calendar.get(Calendar.MINUTE);
			}
		}

		// Passing this registers the date listener, so date changes reach onDateChanged.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		
	}

	/**
	 * 创建dialog
	 * 
	 * @param callback
	 *            OnDateTimeSetListener
	 * @return CommonDialog
	 */
	@SuppressLint("NewApi")
	public CommonDialog createDialog(
			final OnDateTimeSetListener callback) {
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.common_datetime, null);
		/** 月份选择器 */
		datePicker = dateTimeLayout.findViewById(R.id.datepicker);
		// The date picker is only switched on here; when showDate is false it keeps the visibility
		// the layout gives it.
		if (showDate) {
			datePicker.setVisibility(View.VISIBLE);
		}

		timePicker = dateTimeLayout.findViewById(R.id.timepicker);

		if (!withTime) {
			timePicker.setVisibility(View.GONE);
		}

		// Runs before the time listener is attached, so the setCurrentHour and setCurrentMinute
		// calls here cannot reach onDateChanged while dialog is still null.
		initPickers(datePicker, timePicker,false);
		
		// The picker shows 12-hour time, but dateText still uses 24-hour HH.
		timePicker.setIs24HourView(false);
		timePicker.setOnTimeChangedListener(DateTimePicker.this);
		
		CommonDialog.Builder builder = new CommonDialog.Builder(
				activity);
		builder.setTitle(activity.getResources().getString(
				R.string.setting_time));
		builder.setView(dateTimeLayout);
		builder.setPositiveButton(activity.getResources().getString(
				R.string.btn_setting),
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int whichButton) {
						/** 点击[设置]按钮后回调 */
						if (callback != null) {
							callback.onDateTimeSet(getDateText(DateTimePicker.this));
						}
					}
				});
		builder.setNegativeButton(activity.getResources().getString(
				R.string.cancal_chooser_contact),
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int whichButton) {
					}
				});

		dialog = builder.create();
		// Seeds dateText so that confirming without touching the pickers still returns the initial
		// value. It must follow create(), because setTitle needs dialog.
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}

	/**
	 * Snaps to 15-minute steps so that the picker's arrows move a quarter hour. A remainder of 1
	 * means the minute went up by one, so it jumps to the next step; any other remainder drops
	 * back to the current step. For example, 16 gives remainder 1 and becomes 30, 14 becomes 0, 59
	 * becomes 45, and 46 becomes 60 and wraps to 0 with the hour unchanged.
	 */
	public final void snapMinuteAndUpdate(TimePicker view, int hourOfDay, int minute ){
		/** 以下代码设置15分钟对齐 begin */
		
		if(adjustingMinute){
			return;
		}
		int SNAP_MINUTES = 15; // must be 0 < x < 60 (exclusive)
		final int m = minute % SNAP_MINUTES;
		if (m != 0) {
			minute = minute - m;
			// 分钟加一时跳到下一个刻度，否则退回当前刻度
			if (m == 1){
				minute = minute + SNAP_MINUTES;
			}
			if(minute==60){
				minute = 0;
			}
			adjustingMinute = true;
			view.setCurrentMinute(minute);
			adjustingMinute = false;
		}
		view.setCurrentHour(hourOfDay);
		//更新选中的时间
		Calendar calendar = Calendar.getInstance();
		// Reads back from the view after snapping so that dateText uses the adjusted minute.
		// Unlike onDateChanged, this path does not reset the dialog title.
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), view.getCurrentHour(),
				view.getCurrentMinute());
		
		if (showDate) {
			if(!withTime){
				dateText = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
			}else {
				dateText = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
			}
		} else {
			dateText = new SimpleDateFormat("HH:mm").format(calendar.getTime());
		}
		/** 以上代码设置15分钟对齐 end */
	}
	
	/**
	 * Uses today's date with the given hour and minute.
	 */
	public final Calendar parseCalendar(String hour, String minute) {
		Calendar calendar = Calendar.getInstance();
		// The five-field set leaves seconds and milliseconds at the current time's values; trim
		// lets " 9 " parse as 9.
		calendar.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 
				Integer.parseInt(hour.trim()), Integer.parseInt(minute.trim()));
		return calendar;
	}

	/**
	 * Safe before createDialog: with no picker yet only the flag is set, and createDialog shows
	 * the picker later.
	 */
	public void enableDatePicker() {
		showDate = true;
		if(null != datePicker){
			datePicker.setVisibility(View.VISIBLE);
		}
	}
}
