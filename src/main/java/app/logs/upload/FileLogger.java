/*
 * Writes log lines to one file in a configured directory, using static synchronized methods that
 * share three static settings. configure must run first: until the file name and key both pass
 * LogCodec.isEmpty as non-empty, every write returns without writing. writeLine and writeException
 * wrap one string in a list and pass it to appendLines. appendLines joins the items behind the
 * key, creates the directory and file if needed, and overwrites the file instead of appending once
 * it would pass 50K. Any I/O exception is swallowed.
 */
package app.logs.upload;

import sdk.pay.config.api.io.LogCodec;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 将日志写入文件的方法类
 *
 */
public class FileLogger {

	/**
	 * Shared by every write; set only through configure or direct assignment.
	 */
	public static String logDir = "";
	public static String logFileName = "";
	public static String platform = "";


	/**
	 * 将日志记录到文件
	 * @param records 日志记录
	 */
	public static synchronized void appendLines(List<String> records){
		if(LogCodec.isEmpty(logFileName) || LogCodec.isEmpty(platform)){
			return;
		}
		StringBuffer content = new StringBuffer();
		content.append(platform);
		for(String record : records){
			// Example: key "P" with records ["a","b"] gives the line "P, a, b" plus a newline.
			String tmpStr = ", " + record;
			content.append(tmpStr);
		}
		content.append("\n");
		try {
			//记录日志不影响正常流程
			File logDirectory = new File( logDir );
			if(!logDirectory.exists()){
				logDirectory.mkdirs();
			}
			File logFile = new File(logDir, logFileName);
			if(!logFile.exists()){
				logFile.createNewFile();
			}
			//判断日志文件大小，若超过记录阈值，则不追加日志，用新文件覆盖
			long truncateSize = 50*1024;//50K
			// This is a character count, compared below with the file's length in bytes.
			long recordSize = content.length();
			long fileSize = logFile.length();
			FileWriter fileWriter;
			// Example: a 51,000-byte file plus a 300-character line is 51,300, over 51,200, so the
			// file is truncated and keeps only this line.
			if(fileSize + recordSize <= truncateSize){
				fileWriter = new FileWriter(logFile, true);
			}else{
				fileWriter = new FileWriter(logFile);
			}
			try {
				fileWriter.write(content.toString());
				fileWriter.flush();
			} finally {
				// close runs even if write throws; that exception then reaches the outer catch and
				// is dropped.
				fileWriter.close();
			}
		} catch (Exception  e) {
			//ignore
		}
	}


	/**
	 * 将一行日志内容写入本地文件
	 * @param record 日志内容
	 */
	public static synchronized void writeLine(String record){
		List<String> records = new ArrayList<String>();
		records.add(record);
		appendLines(records);
	}


	/**
	 * 设置日志保存参数
	 * @param dir 存储日志目录
	 * @param fileName 日志文件名称
	 * @param defaultKey 默认日志记录信息
	 */
	public synchronized static void configure(String dir, String fileName, String defaultKey){
		FileLogger.logDir = dir;
		FileLogger.logFileName = fileName;
		FileLogger.platform = defaultKey;
	}

	/**
	 * 将异常记录到本地文件
	 * @param e	异常对象
	 */
	public synchronized static void writeException(Throwable e){
		// A null throwable gives an empty string, so the line still holds the key followed by ",
		// ".
		String content = stackTraceToString(e);
		List<String> list = new ArrayList<String>();
		list.add(content);
		appendLines(list);
	}

	/**
	 * Returns the full printStackTrace output, causes included, as one string with embedded
	 * newlines.
	 */
	public static String stackTraceToString( Throwable e ) {
		if( e != null ) {
			StringWriter result = new StringWriter();
			PrintWriter printWriter = new PrintWriter(result);
			e.printStackTrace(printWriter);
			return result.toString();
		} else
			return "";
	}
	
	
	
}
