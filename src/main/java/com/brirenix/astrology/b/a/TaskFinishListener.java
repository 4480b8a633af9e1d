package com.brirenix.astrology.b.a;

public interface TaskFinishListener {
	void onTaskFinished(String url);
}
