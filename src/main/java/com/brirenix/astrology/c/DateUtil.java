package com.brirenix.astrology.c;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtil {
	
	public static boolean isSameDay(long time){
		GregorianCalendar calendar = new GregorianCalendar();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		calendar.setTimeInMillis(time);
		return (calendar.get(Calendar.YEAR) == year) && (calendar.get(Calendar.MONTH) == month) 
				&& (calendar.get(Calendar.DAY_OF_MONTH) == day);
	}
}
