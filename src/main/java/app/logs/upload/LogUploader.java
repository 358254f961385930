/*
 * Uploads one log file from a directory per pass and deletes the older files. startUpload starts a
 * thread running LogUploadTask, which calls uploadLogs, which calls the synchronized
 * uploadPendingLogs. File names are sorted as strings, and today's file, named yyyyMMdd.log, is
 * left in place. The newest other file is read, wrapped in JSON and sent through the collector.
 * Files older than that one are deleted without being sent, and the sent file is deleted too
 * unless sending failed.
 */
package app.logs.upload;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.logs.sdk.core.report.DataReportServiceProvider;
import sdk.pay.config.api.io.FileUtils2;

public class LogUploader {


	public File logDir = null;
	public DataReportServiceProvider collector = null;

	/**
	 * 日志上传类构造函数
	 * @param dir 日志目录
	 * @param collector 日志上传接口
	 */
	public LogUploader(String dir, DataReportServiceProvider collector){
		logDir = new File(dir);
		this.collector = collector;
	}

	/**
	 * 上传该目录下日志
	 */
	public void startUpload(Context context) {
		// Each call starts a new thread; the synchronized pass keeps two passes on the same
		// uploader from overlapping.
		Thread thread = new Thread( new LogUploadTask( this ) );
		thread.start();
	}


	/**
	 * 尝试上传该目录下日志
	 * @throws JSONException
	 */
	public static void uploadLogs( LogUploader uploader ) throws JSONException {
		uploader.uploadPendingLogs();
	}


	/**
	 * 尝试上传该目录下日志
	 * @throws JSONException
	 */
	public final synchronized void uploadPendingLogs() throws JSONException {
		if (logDir == null){
			return;
		}
		if (!logDir.exists() || !logDir.isDirectory()){
			return;
		}
		String [] files = logDir.list();
		if(files.length == 0){
			return;
		}
		List<String> logFileList = new ArrayList<String>();
		for(String fileName : files){
			logFileList.add(fileName);
		}
		// A lexical sort, so names of the form yyyyMMdd.log end with the latest day last.
		Collections.sort(logFileList);
		String newestLogFile = logFileList.get(logFileList.size() - 1);
		int loopLimit = logFileList.size();//最多循环到此处(不包括)
		String neededUploadFile;//当前需要上传的文件
		String today = todayLogFileName();
		// Example: with sorted files A, B and today's T, B is uploaded; on success A and B are
		// deleted, and on failure only A is.
		if(newestLogFile.equals(today)){
			//实时记录日志不需要移动文件，仅需判断logFileList长度，如果大于1，才上传，否则不操作即可
			if(logFileList.size() < 2){
				return;
			}else{
				neededUploadFile = logFileList.get(logFileList.size() - 2);
				loopLimit--;//不移动日志文件，下次操作不动最新日志文件
			}
		}else{
			neededUploadFile = newestLogFile;
		}
		String body = FileUtils2.readFile(this.logDir.getAbsolutePath(), neededUploadFile);
		String jsonObj = buildErrorJson(body);
		// The result decides whether the sent file survives the deletion loop.
		boolean isSuccess = this.collector.logCollect(jsonObj);
		if(!isSuccess){
			loopLimit--;//如果上传失败，保留该文件
		}
		// Deletes indices 0 to loopLimit-1, meaning every file older than the sent one, plus that
		// file after a successful send; delete results are ignored.
		for (int i = 0; i < loopLimit; i++) {
			String file = logFileList.get(i);
			File oldFile = new File( this.logDir, file );
			oldFile.delete();
		}

	}


	/**
	 * create error JsonObject
	 * @param body err
	 * @return string
	 */
	public static String buildErrorJson( String body ) {
		// Produces {"type":"id","error":body}; if a put throws, the empty string returned is still
		// passed to the collector.
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("type", "id");
			jobj.put("error", body);
		} catch ( Exception e ) {
			return "";
		}
		return jobj.toString();
	}


	/**
	 * 计算今天日志文件名
	 * @return 今天日志名
	 */
	@SuppressLint("SimpleDateFormat")
	public static String todayLogFileName(){
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		// Builds the current day's yyyyMMdd.log name from the default calendar, which is compared
		// with the newest file to leave today's file alone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String dateStr = dateFormat.format(date);
		return dateStr + ".log";
	}


}
