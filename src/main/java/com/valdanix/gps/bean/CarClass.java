/*
 * Vehicle category stored in the local carClass table and offered as a pop-up list item, with name
 * as the text shown.
 */
package com.valdanix.gps.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valdanix.gps.utils.pop.PopItem;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "carClass")
public class CarClass extends PopItem implements Comparable<CarClass> {

    @Column(name = "id", isId = true)
    public String id;

    @Column(name = "name")
    public String name;

    @Column(name = "value")
    public String value;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayValue() {
        return name;
    }

    /**
     * Only the check against the ZYC value decides order; every other pair compares equal. A
     * stable sort such as Collections.sort therefore puts the ZYC entries first and keeps the rest
     * in their existing order.
     */
    @Override
    public int compareTo(@NonNull CarClass carClass) {
        // 值为 ZYC 的分类排首位
        if (TextUtils.equals(this.value, "ZYC") && !TextUtils.equals(carClass.value, "ZYC")) {
            return -1;
        } else if (!TextUtils.equals(this.value, "ZYC") && TextUtils.equals(carClass.value, "ZYC")) {
            return 1;
        } else {
            return 0;
        }
    }
}
