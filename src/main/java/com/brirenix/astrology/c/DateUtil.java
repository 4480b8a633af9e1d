package com.brirenix.astrology.c;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtil {
	
	public static boolean isSameDay(long time){
		GregorianCalendar d1 = new GregorianCalendar();
		int year = d1.get(Calendar.YEAR);
		int month = d1.get(Calendar.MONTH);
		int day = d1.get(Calendar.DAY_OF_MONTH);
		
		d1.setTimeInMillis(time);
		return (d1.get(Calendar.YEAR) == year) && (d1.get(Calendar.MONTH) == month) 
				&& (d1.get(Calendar.DAY_OF_MONTH) == day);
	}
}
