/*
 * Caches Baidu map bitmap descriptors by drawable resource id in one shared instance, so repeated
 * requests for an id return the same descriptor until clear recycles them all and empties the
 * cache.
 */
package com.valdanix.baidu.utils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduBitmapDiscriperUtils {
  static BaiduBitmapDiscriperUtils instance = new BaiduBitmapDiscriperUtils();

  private BaiduBitmapDiscriperUtils() {
  }

  public static BaiduBitmapDiscriperUtils getInstance() {
    return instance;
  }

  Map< Integer, BitmapDescriptor > map = new HashMap<>();

  /**
   * Returns the cached descriptor for the id, or builds one from the resource and stores it, so a
   * second call with the same id reuses the first.
   */
  public BitmapDescriptor add(int resouce) {
    BitmapDescriptor bitmap;
    if (map.containsKey(resouce)) {
      bitmap = map.get(resouce);
    } else {
      bitmap = BitmapDescriptorFactory.fromResource(resouce);
      map.put(resouce, bitmap);
    }
    return bitmap;
  }

  public ArrayList<BitmapDescriptor> addAll(List<Integer> resouces) {
    ArrayList<BitmapDescriptor> list = new ArrayList<>();
    for (Integer resouce : resouces) {
      list.add(add(resouce));
    }
    return list;
  }


  /**
   * Descriptors handed out earlier are recycled too, since they are the same objects held in the
   * map.
   */
  public void clear() {
    for (BitmapDescriptor bitmapDescriptor : map.values()) {
      if (bitmapDescriptor != null) {
        bitmapDescriptor.recycle();
      }
    }

    map.clear();

  }



}
