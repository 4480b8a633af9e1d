package com.brirenix.astrology.b;

import com.brirenix.astrology.b.a.TaskFinishListener;

final class DownloadDoneCallback implements TaskFinishListener{

	@Override
	public void onTaskFinished(String url) {
		DownloadManager.removeTask(url);
	}
}
