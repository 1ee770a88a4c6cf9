/*
 * Pairs a description text with its images for one PjDetailAdapter row and its nested image grid.
 */
package com.valdanix.maintenanceregist.fragment.bean;

import com.valdanix.maintenanceregist.bean.Image;

import java.util.List;

public class PjDetail {
    public String desc;
    public List<Image> images;

    public PjDetail(String desc, List<Image> images) {
        this.desc = desc;
        this.images = images;
    }
}
