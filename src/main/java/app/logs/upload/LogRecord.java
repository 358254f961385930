/*
 * Holds the fields of one log line and formats them in toString as comma-separated text. The line
 * starts with a millisecond timestamp taken when toString runs, not when the record was built. The
 * stack trace, message and extra fields are each cut to at most 20 characters, so repeated calls
 * differ only in the timestamp.
 */
package app.logs.upload;

import sdk.pay.config.api.io.LogCodec;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日志记录对象，本地日志文件中一行
 *
 */
public class LogRecord {

	/**
	 * Public and mutable; toString reads whatever values these hold at call time.
	 */
	public String sourceName;
	public String appVersion;
	public String platform;
	public String eventType;
	public String stackTrace;
	public String message;
	public String extra;

	public LogRecord(final String sourceName,
			  final String appVersion,
			  final String platform,
			  final String eventType,
			  final String stackTrace,
			  final String message,
			  final String extra) {
		this.sourceName = sourceName;
		this.appVersion = appVersion;
		this.platform = platform;
		this.eventType = eventType;
		this.stackTrace = stackTrace;
		this.message = message;
		this.extra = extra;
	}


	@Override
	public String toString() {


        // The pattern gives a 17-digit stamp running from year down to milliseconds.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        String time = dateFormat.format(date);

		StringBuffer result = new StringBuffer( time )

				.append( "," + this.sourceName )
				.append( "," + this.appVersion )
				.append( "," + this.platform )
				.append( "," + this.eventType);


		// Values LogCodec.isEmpty flags, or shorter than 20 characters, are appended whole; a null
		// that reaches this concatenation appears as the text "null".
		if(LogCodec.isEmpty(this.stackTrace) || this.stackTrace.length() < 20){
            result.append(","+this.stackTrace);
        }else {
            // Example: a 25-character trace keeps characters 0 to 19; an exact 20-character value
            // also takes this branch and stays unchanged.
            String stackTracePrefix = this.stackTrace.substring(0, 20);
            result.append(","+stackTracePrefix);
        }
        if(LogCodec.isEmpty(this.message) || this.message.length() < 20){
            result.append(","+this.message);
        }else {
            String messagePrefix = this.message.substring(0, 20);
            result.append(","+messagePrefix);
        }
        if(LogCodec.isEmpty(this.extra) || this.extra.length() < 20){
            result.append(","+this.extra);
        }else {
            String extraPrefix = this.extra.substring(0, 20);
            result.append(","+extraPrefix);
        }

		return result.toString();
	}


}
