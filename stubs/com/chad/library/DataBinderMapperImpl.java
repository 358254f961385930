// Stand-in for the data-binding mapper generated for BaseRecyclerViewAdapterHelper 3.x (not
// served by any registry), which the app's mapper names as a dependency: like the adapters
// library's, it binds no layouts of its own.
package com.chad.library;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
