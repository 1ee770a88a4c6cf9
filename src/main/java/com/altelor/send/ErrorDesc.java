/*
 * Integer result codes and matching text descriptions returned by the log-sending flow. The 40x
 * codes report the state of a send run, the 20x codes give the outcome of an upload, and the 30x
 * codes cover missing log or crash files, disabled file writing and email problems.
 */
package com.altelor.send;

/**
 * 返回码描述
 */
public class ErrorDesc {
    /**
     * 发送流程正常
     */
    public static final int NORMAL_OK = 400;
    /**
     * 发送流程 ContextNull
     */
    public static final int NORMAL_CONTEXT_NULL = 401;
    /**
     * 发送流程 log文件路径错误
     */
    public static final int NORMAL_FILEPATH_NULL = 402;

    public static final int NORMAL_SDCARD_NOT_STABLE = 403;
    /**
     * 上传文件成功
     */
    public static final int upload_success = 200;
    public static final String upload_success_desc = "Upload success.";
    /**
     * Text form of upload_success, kept separately from the int code.
     */
    public static final String upload_success_xml = "200";
    /**
     * 上传文件时，服务器参数错误
     */
    public static final int upload_params_code = 201;
    public static final String upload_params_desc = "Server params error.";
    /**
     * 上传文件失败
     */
    public static final int upload_fail_code = 211;
    public static final String upload_fail_desc = "Upload fail.";

    /**
     * Each code from 301 to 306 is paired with the _desc string declared right after it.
     */
    public static final int log_not_exist_code = 301;
    public static final String log_not_exist_desc = "Log file does not exist.";

    public static final int crash_not_exist_code = 302;
    public static final String crash_not_exist_desc = "Crash file does not exist.";

    public static final int not_enable_log_code = 303;
    public static final String not_enable_log_desc = "Not enable write file.";

    public static final int email_params_code = 304;
    public static final String email_params_desc = "Email info config is wrong.";

    public static final int email_fail_code = 305;
    public static final String email_fail_desc = "Send email fail.";

    public static final int email_not_match_code = 306;
    public static final String email_not_match_desc = "Invalid email address.";

}
