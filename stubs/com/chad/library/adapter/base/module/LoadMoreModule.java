// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): marker that an
// adapter supports paging; the app implements it and calls nothing on it.
package com.chad.library.adapter.base.module;

public interface LoadMoreModule {
}
