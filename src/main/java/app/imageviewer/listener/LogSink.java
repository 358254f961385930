package app.imageviewer.listener;

/**
 * 日志接口
 */
public interface LogSink {
    /**
     * 打印日志
     * @param type 日志类型
     * @param message 消息内容
     */
    void onLog(int type, String message);
}
