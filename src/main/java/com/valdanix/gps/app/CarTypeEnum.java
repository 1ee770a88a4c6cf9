/*
 * Maps four vehicle categories to a fixed id, a short key, a Chinese display name and a type code
 * each, and resolves an id back to its constant, with Collect as the default.
 */
package com.valdanix.gps.app;

import com.valdanix.common.utils.StringUtils;

public enum CarTypeEnum {
    Collect("d100981ed6c04e019c8cce2c20cc5a9b", "collect", "收集车","LJSJ"),
    Transport( "4cc121d8257c4d15afeefc72dcb998b6", "transport", "转运车","LJQY"),
    CollectTrans("a80ccbf3d64d48238bae6018ad51ece7", "collectTrans", "收运车","CCSY"),
    RoadWork("0cbe60e71ec74197856e6739b144e2cc", "roadWork", "道路车辆","DLZY");

    private String id;
    private String key;
    private String value;
    private String type;

    CarTypeEnum(String id, String key, String value, String type) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    /**
     * Scans values() in declaration order. When the id fails StringUtils.isNotEmptyWithNull or
     * matches no constant, Collect is returned, so callers never receive null.
     */
    public static CarTypeEnum getTypeEnumById(String id) {
        if (StringUtils.isNotEmptyWithNull(id)) {
            for (CarTypeEnum cte : CarTypeEnum.values()
                    ) {
                if (id.equals(cte.getId()))
                    return cte;
            }
        }
        return Collect;
    }
}
