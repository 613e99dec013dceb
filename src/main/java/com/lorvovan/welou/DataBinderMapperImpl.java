/*
 * Maps inflated layout views to their generated binding classes for the data-binding library. A
 * layout resource id is first turned into a local index from 1 to 13 through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks that the root view's tag names that
 * layout's _0 variant and builds the matching binding. getLayoutId works the other way, from a tag
 * string to a resource id, and convertBrIdToString turns a BR id back into its variable name.
 * collectDependencies adds the base adapters mapper so its mappings are consulted as well.
 */
package com.lorvovan.welou;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorvovan.welou.databinding.ActivityMapBindingImpl;
import com.lorvovan.welou.databinding.AtlasItemBindingImpl;
import com.lorvovan.welou.databinding.ContentTripRowBindingImpl;
import com.lorvovan.welou.databinding.CustomNotificationBindingImpl;
import com.lorvovan.welou.databinding.FragmentHistoricRatingBindingImpl;
import com.lorvovan.welou.databinding.FragmentHistoricTripSummaryBindingImpl;
import com.lorvovan.welou.databinding.FragmentMapBindingImpl;
import com.lorvovan.welou.databinding.FragmentMapCancelBindingImpl;
import com.lorvovan.welou.databinding.FragmentMapRatingBindingImpl;
import com.lorvovan.welou.databinding.FragmentMapTripPanelBindingImpl;
import com.lorvovan.welou.databinding.FragmentProfileBindingImpl;
import com.lorvovan.welou.databinding.FragmentSettingsBindingImpl;
import com.lorvovan.welou.databinding.NavHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, which leaves
   * 0 to mean a layout not mapped here.
   */
  private static final int LAYOUT_ACTIVITYMAP = 1;

  private static final int LAYOUT_ATLASITEM = 2;

  private static final int LAYOUT_CONTENTTRIPROW = 3;

  private static final int LAYOUT_CUSTOMNOTIFICATION = 4;

  private static final int LAYOUT_FRAGMENTHISTORICRATING = 5;

  private static final int LAYOUT_FRAGMENTHISTORICTRIPSUMMARY = 6;

  private static final int LAYOUT_FRAGMENTMAP = 7;

  private static final int LAYOUT_FRAGMENTMAPCANCEL = 8;

  private static final int LAYOUT_FRAGMENTMAPRATING = 9;

  private static final int LAYOUT_FRAGMENTMAPTRIPPANEL = 10;

  private static final int LAYOUT_FRAGMENTPROFILE = 11;

  private static final int LAYOUT_FRAGMENTSETTINGS = 12;

  private static final int LAYOUT_NAVHEADER = 13;

  /**
   * Maps each layout resource id to its local index, with capacity for the 13 layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvovan.welou.R.layout.activity_map, LAYOUT_ACTIVITYMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvovan.welou.R.layout.atlas_item, LAYOUT_ATLASITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvovan.welou.R.layout.content_trip_row, LAYOUT_CONTENTTRIPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvovan.welou.R.layout.custom_notification, LAYOUT_CUSTOMNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvovan.welou.R.layout.fragment_historic_rating, LAYOUT_FRAGMENTHISTORICRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvovan.welou.R.layout.fragment_historic_trip_summary, LAYOUT_FRAGMENTHISTORICTRIPSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvovan.welou.R.layout.fragment_map, LAYOUT_FRAGMENTMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvovan.welou.R.layout.fragment_map_cancel, LAYOUT_FRAGMENTMAPCANCEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvovan.welou.R.layout.fragment_map_rating, LAYOUT_FRAGMENTMAPRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvovan.welou.R.layout.fragment_map_trip_panel, LAYOUT_FRAGMENTMAPTRIPPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvovan.welou.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvovan.welou.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lorvovan.welou.R.layout.nav_header, LAYOUT_NAVHEADER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key yields 0, which the check below treats as a layout this mapper does not own,
    // so the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view from a layout known here must carry a tag; a missing tag is thrown as an error
      // instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own _0 tag; for example, a fragment_map view tagged
      // layout/fragment_map_0 gets FragmentMapBindingImpl, and any other tag throws
      // IllegalArgumentException that shows the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAP: {
          if ("layout/activity_map_0".equals(tag)) {
            return new ActivityMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ATLASITEM: {
          if ("layout/atlas_item_0".equals(tag)) {
            return new AtlasItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for atlas_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTTRIPROW: {
          if ("layout/content_trip_row_0".equals(tag)) {
            return new ContentTripRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_trip_row is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMNOTIFICATION: {
          if ("layout/custom_notification_0".equals(tag)) {
            return new CustomNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORICRATING: {
          if ("layout/fragment_historic_rating_0".equals(tag)) {
            return new FragmentHistoricRatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_historic_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORICTRIPSUMMARY: {
          if ("layout/fragment_historic_trip_summary_0".equals(tag)) {
            return new FragmentHistoricTripSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_historic_trip_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAP: {
          if ("layout/fragment_map_0".equals(tag)) {
            return new FragmentMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAPCANCEL: {
          if ("layout/fragment_map_cancel_0".equals(tag)) {
            return new FragmentMapCancelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map_cancel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAPRATING: {
          if ("layout/fragment_map_rating_0".equals(tag)) {
            return new FragmentMapRatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAPTRIPPANEL: {
          if ("layout/fragment_map_trip_panel_0".equals(tag)) {
            return new FragmentMapTripPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map_trip_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVHEADER: {
          if ("layout/nav_header_0".equals(tag)) {
            return new NavHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_header is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Overload for a layout with several root views; null or empty input gives null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked; no case builds a binding afterwards, so this overload
    // returns null for every layout.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    // The holder class loads its map on first use, so the tag table is built only when a tag
    // lookup is made.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id with no name; the names for ids 0 to 4 match the constants in BR.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds one mapper, the base adapters implementation, which the library queries
    // alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reverse of BR, from variable id to name; it loads lazily on first use by convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "appViewModel");
      sKeys.put(2, "client");
      sKeys.put(3, "prediction");
      sKeys.put(4, "trip");
    }
  }

  /**
   * Maps tag strings to layout resource ids, the reverse of the tags checked in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_map_0", com.lorvovan.welou.R.layout.activity_map);
      sKeys.put("layout/atlas_item_0", com.lorvovan.welou.R.layout.atlas_item);
      sKeys.put("layout/content_trip_row_0", com.lorvovan.welou.R.layout.content_trip_row);
      sKeys.put("layout/custom_notification_0", com.lorvovan.welou.R.layout.custom_notification);
      sKeys.put("layout/fragment_historic_rating_0", com.lorvovan.welou.R.layout.fragment_historic_rating);
      sKeys.put("layout/fragment_historic_trip_summary_0", com.lorvovan.welou.R.layout.fragment_historic_trip_summary);
      sKeys.put("layout/fragment_map_0", com.lorvovan.welou.R.layout.fragment_map);
      sKeys.put("layout/fragment_map_cancel_0", com.lorvovan.welou.R.layout.fragment_map_cancel);
      sKeys.put("layout/fragment_map_rating_0", com.lorvovan.welou.R.layout.fragment_map_rating);
      sKeys.put("layout/fragment_map_trip_panel_0", com.lorvovan.welou.R.layout.fragment_map_trip_panel);
      sKeys.put("layout/fragment_profile_0", com.lorvovan.welou.R.layout.fragment_profile);
      sKeys.put("layout/fragment_settings_0", com.lorvovan.welou.R.layout.fragment_settings);
      sKeys.put("layout/nav_header_0", com.lorvovan.welou.R.layout.nav_header);
    }
  }
}
