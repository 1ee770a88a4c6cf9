/*
 * Catalogue of menu entries in two levels: group constants hold only a type code, and each child
 * constant holds its group's type code, its own code and a display name. getMenuTypeList lists the
 * children of a group, and getMenuType finds a constant by code.
 */
package com.valdanix.widget.menu;

import com.valdanix.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public enum MenuTypeEnum {

  Live("Live"),
  /**
   * A group constant must be declared before its children, since they read its type code while the
   * enum initializes.
   */
  LiveThroughput(Live.getTypeCode(), "app_live_m_throughput", "处理量"),
  LiveCollectCar(Live.getTypeCode(), "app_live_m_collect_car", "收集车"),
  LiveTransferTrolley(Live.getTypeCode(), "app_live_m_transfer_trolley", "转运车"),
  LiveTransferPoint(Live.getTypeCode(), "app_live_m_transfer_point", "转运站"),

  Eat("Eat"),
  EatThroughput(Eat.getTypeCode(), "app_eat_m_throughput", "处理量"),
  EatCollectStatus(Eat.getTypeCode(), "app_eat_m_collect_status", "收集动态"),
  EatCollectorCar(Eat.getTypeCode(), "app_eat_m_collector_car", "收运车"),
  EatSmartCollect(Eat.getTypeCode(), "app_eat_m_smart_collect", "智能收运"),

  Road("Road"),
  RoadWorkStatus(Road.getTypeCode(), "app_road_m_work_status",  "作业动态"),

  Jcss("Jcss"),
  JcssCar(Jcss.getTypeCode(), "app_jcss_m_car", "车辆"),
  JcssToilet(Jcss.getTypeCode(), "app_jcss_m_toilet", "公厕"),
  JcssTransferPoint(Jcss.getTypeCode(), "app_jcss_m_transfer_point", "转运站"),
  JcssCollectPoint(Jcss.getTypeCode(), "app_jcss_m_collect_point", "收集点"),
  JcssGetPoint(Jcss.getTypeCode(), "app_jcss_m_get_point", "取水点"),
  JcssRestPoint(Jcss.getTypeCode(), "app_jcss_m_rest_point", "休息点"),
  ;

  private String code;
  private String name;
  private String typeCode;

  MenuTypeEnum(String typeCode) {
    this.typeCode = typeCode;
  }

  MenuTypeEnum(String typeCode, String code, String name) {
    this.typeCode = typeCode;
    this.code = code;
    this.name = name;
  }

  /**
   * Leaves typeCode null, so a constant built this way is never listed by getMenuTypeList.
   */
  MenuTypeEnum(String code, String name) {
    this.code = code;
    this.name = name;
  }

  public String getTypeCode() {
    return typeCode;
  }

  public String getCode() {
    return code;
  }

  public String getName() {
    return name;
  }

  public static List<MenuTypeEnum> getMenuTypeList(String typeCode) {
    List<MenuTypeEnum> list = new ArrayList<>();
    for (MenuTypeEnum typeEnum : MenuTypeEnum.values()) {
      // Keeps declaration order; for example "Eat" gives EatThroughput, EatCollectStatus,
      // EatCollectorCar and EatSmartCollect. Group constants have no code, so the code check keeps
      // them out, and a null typeCode matches nothing.
      if (StringUtils.isNotEmptyWithNull(typeEnum.getTypeCode())
          && StringUtils.isNotEmptyWithNull(typeEnum.getCode())
          && typeEnum.getTypeCode().equals(typeCode)) {
        list.add(typeEnum);
      }
    }

    return list;
  }

  public static MenuTypeEnum getMenuType(String code) {
    // Returns the first constant with an equal code, or null for an empty code or no match; group
    // constants are never returned.
    if (StringUtils.isNotEmptyWithNull(code)) {
      for (MenuTypeEnum mte : MenuTypeEnum.values()) {
        if (StringUtils.isNotEmptyWithNull(mte.getCode()) && mte.getCode().equals(code)) {
          return mte;
        }
      }
    }

    return null;
  }
}
