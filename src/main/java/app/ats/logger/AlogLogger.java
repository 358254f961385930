package app.ats.logger;

import android.content.Context;

import com.bytedance.sdk.openadsdk.ats.ATSApi;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;

import org.json.JSONObject;

/**
 * Alog 日志接口定义
 * 支持对日志进行多级别输出、配置、写入控制等功能
 */
@ATSApi("alog")
public interface AlogLogger {

    /**
     * 初始化日志模块
     *
     * @param context 应用上下文
     */
    @ATSMethod(1)
    void init(Context context, JSONObject json);

    /**
     * 重置日志配置
     */
    @ATSMethod(3)
    void reset();

    /**
     * 设置日志等级
     *
     * @param level 日志等级
     */
    @ATSMethod(4)
    void setLevel(int level);

    /**
     * 设置日志文件路径，用于日志写入
     *
     * @param context 应用上下文
     * @param path    日志文件存储路径
     * @param name    日志文件名
     */
    @ATSMethod(5)
    void setLogFile(Context context, String path, String name);

    /**
     * 设置全局日志 Tag
     *
     * @param tag 日志 Tag 名称
     */
    @ATSMethod(value = 6)
    void setTag(String tag);

    /**
     * 关闭日志写入
     */
    @ATSMethod(7)
    void shutdown();

    /**
     * 输出日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    @ATSMethod(9)
    void logInfo(String tag, String msg);

    /**
     * Unlike the other output methods, this one takes no tag. Every method here has its own
     * ATSMethod number, and the numbers are not contiguous: 2, 8 and 12 are unused. When adding a
     * method, choose its number by checking the whole interface, not just the previous method, so
     * no two methods share a number.
     */
    @ATSMethod(10)
    void logMessage(String msg, String extra);


    /**
     * 上报事件日志
     *
     * @param eventName  事件名
     * @param eventValue 事件内容
     */
    @ATSMethod(11)
    void reportEvent(String eventName, String eventValue);

    /**
     * 输出 Warn 日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    @ATSMethod(13)
    void logWarn(String tag, String msg, Throwable throwable);

    /**
     * 带自定义Tag的日志输出
     *
     * @param tag   自定义 Tag
     * @param msg   日志内容
     */
    @ATSMethod(14)
    void logTag(String tag, String msg);

    /**
     * 输出 Error 日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    @ATSMethod(15)
    void logError(String tag, String msg, Throwable throwable);

    /**
     * 输出异常日志
     */
    @ATSMethod(16)
    void logThrowable(String msg, Throwable throwable);

    /**
     * 强制刷新日志缓冲区
     */
    @ATSMethod(17)
    void flush();
}
