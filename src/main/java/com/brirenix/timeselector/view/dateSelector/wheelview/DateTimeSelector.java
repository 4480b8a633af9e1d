/*
 * Drives a set of WheelView pickers under one root view, either year/month/day or hour/minute.
 * initWheels looks up each wheel by id, gives it a NumericAdapter, selects the starting values and
 * hides the wheels of the other mode. It then attaches YearChangeListener and MonthChangeListener,
 * which read this object's wheel fields and replace the day wheel's adapter when the year or month
 * changes. formatSelection reads the selected indices back as text, so initWheels must run before
 * it.
 */
package com.brirenix.timeselector.view.dateSelector.wheelview;

import android.view.View;

import com.brirenix.timeselector.TimeSelectorResourceIds.TimeSelectorViewIds;

import java.util.Arrays;
import java.util.List;

public class DateTimeSelector {
	/**
	 * Package-private so YearChangeListener and MonthChangeListener can read the year and month
	 * wheels and swap the day wheel's adapter.
	 */
	WheelView yearWheel, monthWheel, dayWheel;
	private WheelView hourWheel, minuteWheel;
	private View rootView;
	
	/**
	 * Year wheel index 0 stands for minYear, and every reader adds minYear back, so index 124 is
	 * 2024.
	 */
	static int minYear = 1900;
	private static int maxYear = 2100;
	/**
	 * initWheels reads this for the text size, so assign it before calling initWheels.
	 */
	public int screenHeight;
	//true时只选择时、分，否则选择年、月、日
	private boolean timeMode;
	
	public void setRootView(View rootView) {
		this.rootView = rootView;
	}
	public DateTimeSelector(View root) {
		rootView = root;
		this.timeMode = false;
		setRootView(root);
	}
	
	public DateTimeSelector(View root, boolean timeMode) {
		rootView = root;
		this.timeMode = timeMode;
		setRootView(root);
	}
	
	public void setDate(int year, int month, int day) {
		initWheels(year, month, day, 0, 0);
	}
	
	public void setTime(int hour, int minute) {
		initWheels(0, 0, 0, hour, minute);
	}
	
	/**
	 * month is a zero-based index (0 is January) while day is one-based; year becomes an offset
	 * from minYear, so 2024, 0, 15 selects items 124, 0 and 14.
	 */
	public void initWheels(int year, int month, int day, int hour, int minute) {
		String monthsWith31[] = { "1", "3", "5", "7", "8", "10", "12" };
		String monthsWith30[] = { "4", "6", "9", "11" };
		List<String> months31List = Arrays.asList(monthsWith31);
		List<String> months30List = Arrays.asList(monthsWith30);
		yearWheel = (WheelView) rootView.findViewById(TimeSelectorViewIds.year);
		NumericAdapter numericAdapter = new NumericAdapter(minYear, maxYear);
		yearWheel.setAdapter(numericAdapter);
		yearWheel.setCyclic(true);
		yearWheel.setCurrentItem(year - minYear);
		
		monthWheel = (WheelView) rootView.findViewById(TimeSelectorViewIds.month);
		numericAdapter = new NumericAdapter(1, 12);
		monthWheel.setAdapter(numericAdapter);
		monthWheel.setCyclic(true);
		monthWheel.setCurrentItem(month);
		
		dayWheel = (WheelView) rootView.findViewById(TimeSelectorViewIds.day);
		dayWheel.setCyclic(true);
		// Month numbers are held as strings, so month + 1 is converted before lookup; February is
		// in neither list and reaches the leap-year test, where 2000 gives 29 days and 1900 gives
		// 28.
		if (months31List.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericAdapter(1, 31));
		} else if (months30List.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericAdapter(1, 30));
		} else {
			if (((year % 4 == 0) && !(year % 100 == 0)) || (year % 400 == 0)) {
				dayWheel.setAdapter(new NumericAdapter(1, 29));
			} else {
				dayWheel.setAdapter(new NumericAdapter(1, 28));
			}
		}
		dayWheel.setCurrentItem(day - 1);
		
		hourWheel = (WheelView) rootView.findViewById(TimeSelectorViewIds.hour);
		minuteWheel = (WheelView) rootView.findViewById(TimeSelectorViewIds.min);
		
		//时间模式下不显示日期选择控件
		if (timeMode) {
			yearWheel.setVisibility(View.GONE);
			monthWheel.setVisibility(View.GONE);
			dayWheel.setVisibility(View.GONE);
			
			hourWheel.setVisibility(View.VISIBLE);
			minuteWheel.setVisibility(View.VISIBLE);
			// In time mode hour and minute are used directly as indices into 0–23 and 0–59.
			hourWheel.setAdapter(new NumericAdapter(0, 23));
			hourWheel.setCyclic(true);
			hourWheel.setCurrentItem(hour);
			minuteWheel.setAdapter(new NumericAdapter(0, 59));
			minuteWheel.setCyclic(true);
			minuteWheel.setCurrentItem(minute);
		} else {
			hourWheel.setVisibility(View.GONE);
			minuteWheel.setVisibility(View.GONE);
		}
		
		//添加"年"监听
		YearChangeListener yearChangeListener = new YearChangeListener(this, months31List, months30List);
		//添加"月"监听
		MonthChangeListener monthChangeListener = new MonthChangeListener(this, months31List, months30List);
		yearWheel.addChangingListener(yearChangeListener);
		monthWheel.addChangingListener(monthChangeListener);

		//字体大小
		int textSize = screenHeight/100*3;
		dayWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;
		hourWheel.textSize = textSize;
		minuteWheel.textSize = textSize;
		
	}
	
	/**
	 * Date mode shifts indices back, so items 124, 0, 14 give 2024/1/15; time mode pads only the
	 * minute to two digits, so 9 and 5 give 9:05.
	 */
	public String formatSelection() {
		StringBuffer sb = new StringBuffer();
		if (!timeMode) {
			sb.append((yearWheel.getCurrentItem() + minYear)).append("/")
			.append((monthWheel.getCurrentItem() + 1)).append("/")
			.append((dayWheel.getCurrentItem() + 1));
		} else {
			sb.append(hourWheel.getCurrentItem()).append(":")
				.append(minuteWheel.getCurrentItem() > 9 ? minuteWheel.getCurrentItem() : "0" + minuteWheel.getCurrentItem());
		}
		return sb.toString();
	}

}
