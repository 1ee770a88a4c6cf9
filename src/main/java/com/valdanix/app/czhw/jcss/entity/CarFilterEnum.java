/*
 * Enum of the car filters, type and unit. Each constant pairs a key string with a display label.
 * getCarFilterList turns the constants into popup entries in declaration order and passes both
 * strings to each entry.
 */
package com.valdanix.app.czhw.jcss.entity;

import com.valdanix.widget.popup.PopupBaseInfo;

import java.util.ArrayList;
import java.util.List;

public enum CarFilterEnum {
    Type("carType", "类型"),
    Unit("company", "单位");
    private String key;
    private String value;

    CarFilterEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static List<PopupBaseInfo> getCarFilterList(){
        List<PopupBaseInfo> list = new ArrayList<>();
        for(CarFilterEnum carFilterEnum:CarFilterEnum.values()){
            list.add(new PopupBaseInfo(carFilterEnum.getKey(),carFilterEnum.getValue()));
        }
        return list;
    }
}
