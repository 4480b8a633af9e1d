package com.brirenix.astrology.b;

import com.brirenix.astrology.b.a.DownloadListener;

import java.util.HashMap;

public class DownloadManager {
	private static Object lock = new Object();
	private static HashMap<String, DownloadTask> tasks = new HashMap<>();
	public static void download(String url , String path, DownloadListener listener){
		synchronized (lock){
			DownloadTask task = tasks.get(url);
			if(task != null){
				task.setListener(listener);
				return;
			}

			task = new DownloadTask(url,path,new DownloadDoneCallback());
			task.setListener(listener);

			tasks.put(url,task);

			task.start();
		}

	}

	static void removeTask(String url){
		synchronized (lock){
			tasks.remove(url);
		}
	}

}
