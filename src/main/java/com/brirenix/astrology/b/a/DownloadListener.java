package com.brirenix.astrology.b.a;

public interface DownloadListener {
	public void onProgress(long done, long total);
	public void onSuccess();
	public void onError(String message);
}
