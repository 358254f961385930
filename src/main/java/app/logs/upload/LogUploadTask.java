/*
 * Runs one upload pass for its uploader and writes any exception to the FileLogger file, so it
 * never escapes run.
 */
package app.logs.upload;

public class LogUploadTask implements Runnable {

    public final LogUploader uploader;


    public LogUploadTask( LogUploader uploader ) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        try {
            LogUploader.uploadLogs( this.uploader );
        } catch ( Exception e ) {
            FileLogger.writeException( e );
        }
    }
}
