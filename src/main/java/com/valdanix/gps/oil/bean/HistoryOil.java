/*
 * Fuel and mileage totals for one car over a period or day, split into work and non-work parts
 * with averages, proportions and level change; it only carries data.
 */
package com.valdanix.gps.oil.bean;

public class HistoryOil {
    public String id;
    public String carId;
    public String carCode;
    public String carClassesId;
    public String carClassesName;
    public float sumMileage;//总里程
    public float workSumMileage;//工作总里程
    /**
     * Unlike its sibling totals this is a double, so arithmetic that mixes it with the float
     * fields widens the result to double.
     */
    public double noWorkSumMileage;//非工作总里程
    public String startTime;
    public String endTime;
    public String day;
    public float sumOilUse;//总油耗
    public float workOilUse;//工作总油耗
    public float noWorkOilUse;//非工作总油耗
    public float averageOilUse;//平均油耗
    public float workAverageOilUse;//工作平均油耗
    public float noWorkAverageOilUse;//非工作平均油耗
    public float effectiveAverageOilUse;//实际作业油耗
    public float workOilProportion;//工作时的油耗占比
    public float noWorkOilProportion;// 非工作时的油耗占比
    public float sumPackOilDeviation;//总的打包偏差
    public String companyId;
    public float sumOilLevel;//油位变化量
}
