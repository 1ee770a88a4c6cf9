/*
 * Defines the seven kinds of upload record, each with a numeric code and the notification texts
 * for in-progress, success and failure. The upload service selects stored images by a code and
 * later passes that code back through valueOf(int) to pick which texts to show.
 */
package com.valdanix.maintenanceregist.service;

/**
 * 上传数据的类型
 */
public enum UploadStateConfig {
    MONITOT_TXT(0,"加油登记文本", "加油登记数据正在上传", "加油登记数据上传成功", "加油登记数据上传失败"),
    MONITOT_PHOTO(1,"加油枪图片", "加油枪图片正在上传", "加油枪图片上传成功", "加油枪图片数据上传失败"),
    MONITOT_PHOTO2(2,"里程表图片", "里程表图片正在上传", "里程表图片上传成功", "里程表图片数据上传失败"),
    FIX_TXT(3,"维修申请文本", "维修申请数据正在上传", "维修申请数据上传成功", "维修申请数据上传失败"),
    FIX_PHOTO(4,"维修申请图片", "维修申请图片正在上传", "维修申请图片上传成功", "维修申请图片上传失败"),
    COMMENT_TXT(5,"评论审批文本", "评论审批数据正在上传", "评论审批数据上传成功", "评论审批数据上传失败"),
    COMMENT_PHOTO(6,"评论审批图片", "评论审批图片正在上传", "评论审批图片上传成功", "评论审批图片上传失败");

    /**
     * Plain public field set by the constructor; it is separate from the built-in name() method
     * every enum has.
     */
    public String name;
    public int code;
    //准备开始上传的文字
    public String ongoingName;
    //成功上传的文字
    public String successName;
    //失败上传的文字
    public String failName;


    UploadStateConfig(int code,String name,String ongoingName,String successName,String failName){
        this.code = code;
        this.name = name;
        this.ongoingName = ongoingName;
        this.successName = successName;
        this.failName = failName;
    }

    /**
     * Maps a stored code to its constant by a fixed table of 0 to 6 that matches each constant's
     * code; any other value, such as 7 or -1, falls back to MONITOT_PHOTO2. It overloads the
     * generated valueOf(String) rather than replacing it.
     */
    public static UploadStateConfig valueOf(int type) {
        UploadStateConfig mUploadStateConfig;
        switch (type) {
            case 0:
                mUploadStateConfig = MONITOT_TXT;
                break;
            case 1:
                mUploadStateConfig = MONITOT_PHOTO;
                break;
            case 2:
                mUploadStateConfig = MONITOT_PHOTO2;
                break;
            case 3:
                mUploadStateConfig = FIX_TXT;
                break;
            case 4:
                mUploadStateConfig = FIX_PHOTO;
                break;
            case 5:
                mUploadStateConfig = COMMENT_TXT;
                break;
            case 6:
                mUploadStateConfig = COMMENT_PHOTO;
                break;
            default:
                mUploadStateConfig = MONITOT_PHOTO2;
                break;
        }
        return mUploadStateConfig;
    }
}
