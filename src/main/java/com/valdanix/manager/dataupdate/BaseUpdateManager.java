/*
 * Base class whose methods are empty defaults: update reports false, while preUpdate and setParams
 * return null.
 */
package com.valdanix.manager.dataupdate;

import com.valdanix.manager.dataupdate.bean.UpdateParam;

import java.util.List;

import org.json.JSONObject;

public class BaseUpdateManager {

    public boolean update(JSONObject jsondata, String bean) {
        return false;
    }

    public List<UpdateParam> preUpdate() {
        //默认不做任何事
        return null;
    }
    public List<UpdateParam> setParams() {
        return null;
    }

}
