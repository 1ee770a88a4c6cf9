/*
 * Holds the summary totals of a collection status result. The field labels give their meanings:
 * bucket count, tonnage, actual intake, restaurants collected, vehicles, planned restaurants and
 * restaurants actually collected by vehicles. Every value is kept as a String, so callers must
 * parse it before doing arithmetic, and an unset field stays null. It serves as the totalData part
 * of CollectStatusDataInfo.
 */
package com.valdanix.app.czhw.eat.entity;

public class CollectStatusBaseDataInfo {

    private String bucketCount; //收运桶数
    private String collectCount; //收运吨数
    private String approachCount; //实际进厂量
    private String collectCompanyCount; //收运餐厅
    private String carCount; //车辆数
    private String planCompanyCount; //计划餐厅数
    private String actualCompanyCount; //车辆实际收运数

    /**
     * Each getter returns its field unchanged and each setter replaces it, with no format or null
     * checks.
     */
    public String getBucketCount() {
        return bucketCount;
    }

    public void setBucketCount(String bucketCount) {
        this.bucketCount = bucketCount;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public String getApproachCount() {
        return approachCount;
    }

    public void setApproachCount(String approachCount) {
        this.approachCount = approachCount;
    }

    public String getCollectCompanyCount() {
        return collectCompanyCount;
    }

    public void setCollectCompanyCount(String collectCompanyCount) {
        this.collectCompanyCount = collectCompanyCount;
    }

    public String getCarCount() {
        return carCount;
    }

    public void setCarCount(String carCount) {
        this.carCount = carCount;
    }

    public String getPlanCompanyCount() {
        return planCompanyCount;
    }

    public void setPlanCompanyCount(String planCompanyCount) {
        this.planCompanyCount = planCompanyCount;
    }

    public String getActualCompanyCount() {
        return actualCompanyCount;
    }

    public void setActualCompanyCount(String actualCompanyCount) {
        this.actualCompanyCount = actualCompanyCount;
    }
}
