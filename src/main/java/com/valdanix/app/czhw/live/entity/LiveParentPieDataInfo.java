/*
 * Pairs a chart title with its list of slices and can total the slice values.
 */
package com.valdanix.app.czhw.live.entity;

import java.util.List;

public class LiveParentPieDataInfo {

    private String title;
    private List<LivePieInfo> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LivePieInfo> getData() {
        return data;
    }

    public void setData(List<LivePieInfo> data) {
        this.data = data;
    }

    /**
     * Adds up getValue() of every slice in list order. A null or empty list gives 0; for example,
     * slices of 2.5 and 7.5 give 10.0.
     */
    public double getAllValue(){
        double d = 0;
        if(getData()!=null && getData().size()>0){
            for(LivePieInfo pieInfo : getData()){
                d = d + pieInfo.getValue();
            }
        }

        return d;
    }

}
