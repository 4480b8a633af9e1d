/*
 * Replaces the day wheel's range when a DateTimeSelector's month wheel changes. It uses the month
 * lists built by initWheels, and for February it reads the year from the year wheel.
 */
package com.brirenix.timeselector.view.dateSelector.wheelview;

import java.util.List;

class MonthChangeListener implements OnWheelChangedListener{
		
	final List monthsWith30Days;
	final List monthsWith31Days;
	
	final DateTimeSelector dateTimeSelector;
	
	MonthChangeListener(DateTimeSelector dateTimeSelector, List monthsWith31Days, List monthWith30Days) {
		super();
		this.dateTimeSelector = dateTimeSelector;
		this.monthsWith30Days = monthWith30Days;
		this.monthsWith31Days = monthsWith31Days;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue is the zero-based wheel index, so index 1 gives month 2 and reaches the
		// February branch.
		int month_num = newValue + 1;
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (monthsWith31Days.contains(String.valueOf(month_num))) {
			dateTimeSelector.dayWheel.setAdapter(new NumericAdapter(1, 31));
		} else if (monthsWith30Days.contains(String.valueOf(month_num))) {
			dateTimeSelector.dayWheel.setAdapter(new NumericAdapter(1, 30));
		} else { // 月份为：二月
			// The year is the year wheel index plus minYear; index 100 gives 2000, which is
			// divisible by 400 and so gets 29 days.
			if ((((dateTimeSelector.yearWheel.getCurrentItem() + DateTimeSelector.minYear) % 4 == 0) 
					&& !((dateTimeSelector.yearWheel.getCurrentItem() + DateTimeSelector.minYear) % 100 == 0))
					|| ((dateTimeSelector.yearWheel.getCurrentItem() + DateTimeSelector.minYear) % 400 == 0)) {
				dateTimeSelector.dayWheel.setAdapter(new NumericAdapter(1, 29));
			} else {
				dateTimeSelector.dayWheel.setAdapter(new NumericAdapter(1, 28));
			}
		}
	}
	
}
