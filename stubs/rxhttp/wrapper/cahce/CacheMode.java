package rxhttp.wrapper.cahce;

/**
 * Stand-in for the RxHttp library (not served by any registry): how requests use the response
 * cache. Network first; when the request fails, the last cached body for the same request is used.
 */
public enum CacheMode {
    REQUEST_NETWORK_FAILED_READ_CACHE
}
