package com.brirenix.astrology.c;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {
	
	private static int minSide = 0 ;
	private static int maxSide = 0 ;
	
	public static DisplayMetrics getDisplayMetrics(Context context){
        DisplayMetrics dm = new DisplayMetrics();  
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        wm.getDefaultDisplay().getMetrics(dm);  
        return dm;
	}
	
	/**
	 * 获取短边
	 */
	public static int getShortSide(Context context){
		if(minSide == 0){
			DisplayMetrics dm = getDisplayMetrics(context);
			minSide = Math.min(dm.widthPixels, dm.heightPixels);
			maxSide = Math.max(dm.widthPixels, dm.heightPixels);
		}
		
		return minSide;
	}
	
}
