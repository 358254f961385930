/*
 * Links layout resource ids and root-view tags to generated data-binding classes for three dialog
 * layouts. A static table turns each resource id into a local code from 1 to 3. getDataBinder uses
 * that code and the root view's tag to pick a binding class, with one class for the sw600dp folder
 * variant and another for the default folder. getLayoutId goes the other way, from a tag to a
 * resource id, through LayoutTagLookup. collectDependencies returns the mappers of two libraries
 * alongside this one.
 */
package com.calvovel.ghjhpt.ioscp;

import app.ui.home.detail.binding.DetailHeaderBinding;
import app.ui.home.detail.binding.HeaderBinding;
import app.ui.home.detail.binding.MainContentBinding2;
import app.ui.home.detail.binding.SecondaryContentBinding;
import app.ui.home.detail.binding.ToolbarMainBinding;
import app.ui.home.detail.binding.ToolbarSecondBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means the
   * layout is not handled here and the > 0 check in getDataBinder relies on it.
   */
  private static final int LAYOUT_DIALOGBUYVIP = 1;

  private static final int LAYOUT_DIALOGPAYWAY = 2;

  private static final int LAYOUT_DIALOGPPTRECORD = 3;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvovel.ghjhpt.ioscp.R.layout.dialog_buy_vip, LAYOUT_DIALOGBUYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvovel.ghjhpt.ioscp.R.layout.dialog_pay_way, LAYOUT_DIALOGPAYWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvovel.ghjhpt.ioscp.R.layout.dialog_ppt_record, LAYOUT_DIALOGPPTRECORD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id missing from the table yields 0, which skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag records which folder variant of the layout was inflated, so without it no binding
      // class can be chosen, and a missing tag is an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGBUYVIP: {
          // For example, a view from the sw600dp folder carries the tag
          // "layout-sw600dp/dialog_buy_vip_0" and gets SecondaryContentBinding, a view from the
          // default folder gets MainContentBinding2, and any other tag throws.
          if ("layout-sw600dp/dialog_buy_vip_0".equals(tag)) {
            return new SecondaryContentBinding(component, view);
          }
          if ("layout/dialog_buy_vip_0".equals(tag)) {
            return new MainContentBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_buy_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYWAY: {
          if ("layout-sw600dp/dialog_pay_way_0".equals(tag)) {
            return new DetailHeaderBinding(component, view);
          }
          if ("layout/dialog_pay_way_0".equals(tag)) {
            return new HeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pay_way is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPPTRECORD: {
          if ("layout-sw600dp/dialog_ppt_record_0".equals(tag)) {
            return new ToolbarMainBinding(component, view);
          }
          if ("layout/dialog_ppt_record_0".equals(tag)) {
            return new ToolbarSecondBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ppt_record is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here binds multiple root views; only the first view's tag is validated.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the tag's presence is checked; with a present tag or an unknown layout the method
      // still returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  public static class LayoutTagLookup {
    /**
     * There are six entries, two per layout, one for each folder variant, and both variants map to
     * the same resource id.
     */
    public static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<String, Integer>(6);

    static {
      LAYOUT_TAGS.put("layout-sw600dp/dialog_buy_vip_0", com.calvovel.ghjhpt.ioscp.R.layout.dialog_buy_vip);
      LAYOUT_TAGS.put("layout/dialog_buy_vip_0", com.calvovel.ghjhpt.ioscp.R.layout.dialog_buy_vip);
      LAYOUT_TAGS.put("layout-sw600dp/dialog_pay_way_0", com.calvovel.ghjhpt.ioscp.R.layout.dialog_pay_way);
      LAYOUT_TAGS.put("layout/dialog_pay_way_0", com.calvovel.ghjhpt.ioscp.R.layout.dialog_pay_way);
      LAYOUT_TAGS.put("layout-sw600dp/dialog_ppt_record_0", com.calvovel.ghjhpt.ioscp.R.layout.dialog_ppt_record);
      LAYOUT_TAGS.put("layout/dialog_ppt_record_0", com.calvovel.ghjhpt.ioscp.R.layout.dialog_ppt_record);
    }
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same value that marks an unknown layout in
    // INTERNAL_LAYOUT_ID_LOOKUP.
    if (tag == null) {
      return 0;
    }
    final Integer tmpVal = LayoutTagLookup.LAYOUT_TAGS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The layouts declare no variables, so there is no BR id to name.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base-adapters mapper is added first, then the second library's mapper, so the list
    // always holds exactly these two.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }
}
