/*
 * Debounces calls with one static record of the last accepted time and key, shared by every
 * caller.
 */
package app.common.base.core.utils;

public class RateLimiter {

    public static long lastTime = 0;
    public static long intervalMillis = 600;
    public static int lastKey = -1;

    /**
     * 请求限制
     */
    public static boolean isFastClick() {
        // Every isFastClick caller shares key -1 and one window.
        return isFastClickWithin(-1, intervalMillis);
    }

    /**
     * 请求限制：间隔内同一 key 的重复调用返回 true
     */
    public static boolean isFastClickWithin(int key, long withinMillis) {
        long currentTimeMillis = System.currentTimeMillis();
        long offsetTime = currentTimeMillis - lastTime;

        // This denies only a repeat of the last accepted key inside the window. The first call
        // passes because lastTime starts at 0. With a 600 ms window, key 5 accepted at 1000 is
        // denied at 1400 and accepted at 1700.
        boolean deny = offsetTime >= 0 && lastKey == key && lastTime > 0 && offsetTime < withinMillis;

        // If the clock went backwards, the call passes and no state is updated.
        if (offsetTime < 0) {
            return false;
        }
        if (deny) {
            return true;
        }

        // Denied calls leave this state alone, so the window counts from the last accepted call.
        lastTime = currentTimeMillis;
        lastKey = key;

        return false;
    }
}
