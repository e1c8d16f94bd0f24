/*
 * Resolves this module's two data-binding layouts to their generated binding classes. A public
 * layout id is first mapped to a private code through INTERNAL_LAYOUT_ID_LOOKUP, then the root
 * view's tag must equal the matching "layout/..._0" string before a binding is built; getLayoutId
 * runs the reverse path from tag to layout id. Bindings from other libraries are reached through
 * the base adapters mapper returned by collectDependencies.
 */
package com.jalriRex.smart.bellvantage.smartscale;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalriRex.smart.bellvantage.smartscale.databinding.RvSundryTaskBindingImpl;
import com.jalriRex.smart.bellvantage.smartscale.databinding.SundryPopupBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_RVSUNDRYTASK = 1;

  private static final int LAYOUT_SUNDRYPOPUP = 2;

  /**
   * Maps R.layout ids to the private codes 1 and 2; an unlisted id reads back as 0, which both
   * binders treat as not handled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_sundry_task, LAYOUT_RVSUNDRYTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sundry_popup, LAYOUT_SUNDRYPOPUP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.sundry_popup gives 2, so the tag must be "layout/sundry_popup_0"; any
    // other layout gives 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_RVSUNDRYTASK: {
          if ("layout/rv_sundry_task_0".equals(tag)) {
            return new RvSundryTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_sundry_task is invalid. Received: " + tag);
        }
        case  LAYOUT_SUNDRYPOPUP: {
          if ("layout/sundry_popup_0".equals(tag)) {
            return new SundryPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sundry_popup is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout in the lookup is handled for several root views: the switch is empty, so after
      // the tag check this always returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags give 0, the same value used for no layout.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps BR ids back to names; id 0 is _all, matching BR._all.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/rv_sundry_task_0", com.jalriRex.smart.bellvantage.smartscale.R.layout.rv_sundry_task);
      sKeys.put("layout/sundry_popup_0", com.jalriRex.smart.bellvantage.smartscale.R.layout.sundry_popup);
    }
  }
}
