package com.brirenix.astrology.b;

import com.brirenix.astrology.b.a.DownloadListener;
import com.brirenix.astrology.b.a.TaskFinishListener;
import com.brirenix.astrology.c.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends Thread{

	private String url;

	private DownloadListener listener;

	private TaskFinishListener finishCallback;

	private String path;

	private long totalLength;

	private boolean running = true;
	
	public DownloadTask(String url, String path, TaskFinishListener callback){
		if(StringUtil.isEmpty(url)){
			this.url = "";
		}else{
			this.url = url.replace("\\", "");
		}
		
		this.path = path;
		this.finishCallback = callback;
	}
	
	public void setListener(DownloadListener listener){
		this.listener = listener;
	}

	@Override
	public void run() {
		super.run();
		try{
			doDownload();
		}catch(Exception e){
		}finally {
			if(finishCallback != null){
				finishCallback.onTaskFinished(url);
			}
		}
	}

	private void doDownload(){
		boolean success = true;
		String tempPath = path + "_temp";
		RandomAccessFile fd = null;
		InputStream is = null;
		try{
			
			if(!running){
				return;
			}
			
			if(StringUtil.isEmpty(path) || StringUtil.isEmpty(url)){
				if(listener != null){
					listener.onError("下载路径为空");
				}
				success = false;
				return;
			}
			
			File target = new File(path);
			if(target.exists()){
				if(listener != null) listener.onSuccess();
				return;
			}
			
			File targetFolder = new File(path).getParentFile();
			if(!targetFolder.exists()){
				targetFolder.mkdirs();
			}
			
			long downloadedLength = 0l;//记录已下载的文件长度
			File tempFile = new File(tempPath);
			if(tempFile.exists()){
				downloadedLength = Math.max(0, tempFile.length() - 128); //计算后部分重下的字节数
			}
			if(running){
				if(listener != null){
					listener.onProgress(0, 100);
				}
			}else{
				return;
			}
			
			URL downloadUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) downloadUrl.openConnection();
			connection.setConnectTimeout(2000);
			connection.setRequestProperty("Range", "bytes=" + downloadedLength + "-");    //断点续传
			is = connection.getInputStream();
			if(connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL){
				downloadedLength = 0; //服务器不支持断点续传，返回整个文件
			}
			//长度未知时（如分块传输）不计算进度
			totalLength = connection.getContentLength() < 0 ? 0 : downloadedLength + connection.getContentLength();
			
			int percent = totalLength > 0 ? (int) (downloadedLength*100/totalLength) : 0;
			long lastPercentTime = System.currentTimeMillis();
			if(running){
				if(listener != null){
					listener.onProgress(percent, 100);
				}
			}else{
				return;
			}
			
			fd = new RandomAccessFile(tempPath, "rwd");
			fd.seek(downloadedLength);
			byte[] buffer = new byte[1024*4];
			int len = 0;
			while(running && (len = is.read(buffer)) != -1){
				fd.write(buffer,0,len);
				downloadedLength +=len;

				if(listener != null && totalLength > 0){
					long now = System.currentTimeMillis();
					if(now - lastPercentTime > 50){
						
						int newPercent = (int) (downloadedLength*100/totalLength);
						if(newPercent == percent){
							continue;
						}
						percent = newPercent;
						lastPercentTime = now;
						listener.onProgress(percent, 100);
					}
					
				}
			}
			if(!running){
				success = false;
			}
		}catch(Exception e){
			success = false;
			if(listener != null){
				listener.onError("下载失败");
			}
		}finally{
			try {
				if(fd != null){
					fd.close();
				}
				if(is != null){
					is.close();
				}
			} catch (IOException e) {
			}
		}
		
		if(success){
			try{
				File temp = new File(tempPath);
				File target = new File(path);
				if(target.exists()){
					target.delete();
				}
				temp.renameTo(target);
				
				if(listener != null){
					listener.onSuccess();
				}
			}catch(Exception e){}
		}
	}
}
