/*
 * Holds fixed endpoint strings for the approval, repair registration, sync and file services, all
 * on one host and port. Callers read the public constants directly. The image download base is
 * private and is reached only through getWebImageUrl.
 */
package com.valdanix.maintenanceregist.bean;

public class RequestUrlConfig {
    /**
     * Ends with the id query parameter, so an image id can be appended as its value.
     */
    private static final String IMAGE_RESOURCE_URL = "http://192.168.1.207:18082/cloudFile/common/downloadFile?openmode=inline&id=";
    public static final String QUERY_LIST = "http://192.168.1.207:18082/cloud/clwxfw/api/np/v1/hand/approvalApp/queryList.smvc";//请求列表
    public static final String FOLLOW = "http://192.168.1.207:18082/cloud/checkApprove/api/np/hand/approvalApp/follow.smvc";//流程记录
    public static final String APPROVAL_WAY = "http://192.168.1.207:18082/cloud/checkApprove/api/np/hand/approvalApp/approvalWay.smvc";//获取审批流程
    public static final String APPROVAL = "http://192.168.1.207:18082/cloud/checkApprove/api/np/hand/approvalApp/approval.smvc";//审批
    public static final String GET_COUNT = "http://192.168.1.207:18082/cloud/checkApprove/api/np/hand/approvalApp/getCount.smvc";
    public static final String REVOKE = "http://192.168.1.207:18082/cloud/checkApprove/api/np/hand/approvalApp/revoke.smvc";//撤销
    public static final String UPLOAD_COMMENT = "http://192.168.1.207:18082/cloud/checkApprove/api/np/hand/approvalApp/comment.smvc";//发表评论
    public static final String UPLOAD_IMAGE_TO_SERVICE_URL = "http://192.168.1.207:18082/vortex/rest/cloud/np/file/uploadFileWithBase64";//图片上传
    public static final String ADD_MAINTAIN = "http://192.168.1.207:18082/cloud/clwxfw/api/np/v1/hand/approvalApp/addmaintain.smvc";//上传维修登记
    public static final String SYNC_CAR = "http://192.168.1.207:18082/cloud/clwxfw/api/np/v1/hand/increment/carCodeIncrement.smvc";//同步车辆信息
    public static final String SYNC_OIL_FIX_TYPE = "http://192.168.1.207:18082/cloud/management/rest/np/param/getByParamTypeCode";//油卡类型
    public static final String GET_LIMITED_MONEY_URL = "http://192.168.1.207:18082/cloud/clwxfw/api/np/v2/amountConfig/queryList.smvc";//获取维修上限金额信息
    public static final String GET_REMIND_COUNT = "http://192.168.1.207:18082/cloud/clwxfw/api/np/v1/hand/remind/getRemindCount.smvc";//获取车辆到期提醒信息

    /**
     * Plain concatenation with no URL encoding, so the id must already be safe in a query string;
     * a null id appends the text "null".
     */
    public static String getWebImageUrl(String imageId) {
        return IMAGE_RESOURCE_URL + imageId;
    }
}
