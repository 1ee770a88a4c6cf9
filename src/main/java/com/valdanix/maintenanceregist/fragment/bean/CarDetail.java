/*
 * Holds the eight display strings of one repair-registration record. SpAdapter reads the type,
 * applicant, plate, repair items, amount and time from it to fill an approval row. Being
 * Serializable, it can be serialized along with a FixApprove that holds it.
 */
package com.valdanix.maintenanceregist.fragment.bean;

import java.io.Serializable;

/**
 * 维修登记carDetail
 */

public class CarDetail implements Serializable {
    public String msgOne;//维修类别
    public String msgTwo;//申请人
    public String msgThree;
    public String msgFour;//车牌号
    public String msgFive;//维修项目
    public String msgSix;//预计金额
    public String msgSeven;
    public String msgEight;//申请时间

    public CarDetail() {
    }

    /**
     * Arguments are assigned strictly by position, msgOne through msgEight.
     */
    public CarDetail(String msgOne, String msgTwo, String msgThree, String msgFour, String msgFive, String msgSix, String msgSeven, String msgEight) {
        this.msgOne = msgOne;
        this.msgTwo = msgTwo;
        this.msgThree = msgThree;
        this.msgFour = msgFour;
        this.msgFive = msgFive;
        this.msgSix = msgSix;
        this.msgSeven = msgSeven;
        this.msgEight = msgEight;
    }

}
