/*
 * Callbacks for a data update: start, per-table percentage, message prompts, success and failure.
 */
package com.valdanix.manager.dataupdate;

public interface UpdateDataListener {
    public void onStart();
    public void onUpdateChanged(String table,int precent);
    public void onUpdatePrompt(String Msg);
    public void onSuccess();
    public void onFailed();
}
