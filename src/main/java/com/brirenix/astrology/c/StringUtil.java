package com.brirenix.astrology.c;

public class StringUtil {
	
	public static boolean isEmpty(String str){
		return str == null || str.trim().length() == 0;
	}

	public static boolean equalsSafe(String str1, String str2){
		if(str1 == null || str2 == null){
			return str1 == str2;
		}

		return str1.equals(str2);
	}
}
