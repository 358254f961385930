// Stand-in for the class the Android data-binding build step generates in every app (no such
// step runs in this build): DataBindingUtil's mapper, which hands the app's layouts to the app's
// own mapper, com.calvovel.ghjhpt.ioscp.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.calvovel.ghjhpt.ioscp.DataBinderMapperImpl());
    }
}
