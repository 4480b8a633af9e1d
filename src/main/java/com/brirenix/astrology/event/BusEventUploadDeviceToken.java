package com.brirenix.astrology.event;

public class BusEventUploadDeviceToken {
	public int vendor = 0 ;
	public String deviceToken = null;
	public BusEventUploadDeviceToken(){
		this(0);
	}
	public BusEventUploadDeviceToken(int vendor){
		this.vendor = vendor;
	}
}
