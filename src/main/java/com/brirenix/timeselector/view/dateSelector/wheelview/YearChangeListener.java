/*
 * Replaces the day wheel's range when a DateTimeSelector's year wheel changes, combining the new
 * year with the month currently on the month wheel.
 */
package com.brirenix.timeselector.view.dateSelector.wheelview;

import java.util.List;

class YearChangeListener implements OnWheelChangedListener{
	
	final DateTimeSelector dateTimeSelector;
	final List monthsWith30Days;
	final List monthsWith31Days;
	
	YearChangeListener(DateTimeSelector dateTimeSelector, List monthsWith31Days, List monthsWith30Days ) {
		super();
		this.dateTimeSelector = dateTimeSelector;
		this.monthsWith30Days = monthsWith30Days;
		this.monthsWith31Days = monthsWith31Days;
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel index plus minYear gives the year, so index 124 is 2024.
		int year_num = newValue + DateTimeSelector.minYear;
		// Every branch sets a new adapter, though only February's length depends on the year: 2024
		// gives 29 days and 2023 gives 28.
		if (monthsWith31Days.contains(String.valueOf(dateTimeSelector.monthWheel.getCurrentItem() + 1))) {
			dateTimeSelector.dayWheel.setAdapter(new NumericAdapter(1, 31));
		} else if (monthsWith30Days.contains(String.valueOf(dateTimeSelector.monthWheel.getCurrentItem() + 1))) {
			dateTimeSelector.dayWheel.setAdapter(new NumericAdapter(1, 30));
		} else {
			if (((year_num % 4 == 0) && !(year_num % 100 == 0))
					|| (year_num % 400 == 0)) {
				dateTimeSelector.dayWheel.setAdapter(new NumericAdapter(1, 29));
			} else {
				dateTimeSelector.dayWheel.setAdapter(new NumericAdapter(1, 28));
			}
		}
	}
}
