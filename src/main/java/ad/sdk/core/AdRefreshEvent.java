package ad.sdk.core;

/**
 * 广告刷新事件，通过事件总线发送。
 */
public class AdRefreshEvent {
}
