/*
 * Background worker that sends every locally stored repair request, comment and image to the
 * server, and removes each record from the local database once its request succeeds. work() loads
 * the records by kind, stores each list's size as a target count, then starts fix texts, comment
 * texts and the four image kinds in that order. Each success callback raises the matching counter
 * and shows the success notice only when the counter equals the target. Any failure shows the
 * failure notice and leaves that record stored, so the next run picks it up again.
 */
package com.valdanix.maintenanceregist.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.base.eventbus.BaseEvent;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.gps.R;
import com.valdanix.maintenanceregist.bean.Fix;
import com.valdanix.maintenanceregist.bean.UploadImageData;
import com.valdanix.maintenanceregist.fragment.bean.Comment;
import com.valdanix.maintenanceregist.utils.NotifyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.DbManager;

/**
 * 上传照片和数据
 */
public class UploadWxdjService extends IntentService {
    //需要上传的图片
    List<UploadImageData> mUploadImageDatas_jyq;
    /**
     * Each image list holds only rows whose type column equals one photo code: 1 for
     * mUploadImageDatas_jyq above, 2 here, 4 for repairs and 6 for comments.
     */
    List<UploadImageData> mUploadImageDatas_lcb;
    List<UploadImageData> mUploadImageDatas_fix;
    List<UploadImageData> mUploadImageDatas_Comment;



    //需要上传的维修申请数据
    List<Fix> mFixs;
    //需要上传的评论审批数据
    List<Comment> mComments;
    //本地数据库对象
    DbManager mDbManager;
    //通知管理者
    NotifyManager mNotifyManager;

    /**
     * IntentService needs a name for its worker thread; onHandleIntent then runs on that thread,
     * one intent at a time.
     */
    public UploadWxdjService() {
        super("UploadWxdjService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifyManager = new NotifyManager(this);
        // Reuses the database manager held by the application rather than opening one here; every
        // query and delete in this service goes through it.
        mDbManager = CnBaseApplication.mDbManager;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //上传图片和数据的方法
        work();
    }


    /**
     * 上传图片和数据的方法
     */
    void work(){
        // Counts read here are the totals that the success callbacks compare against. They are
        // assigned to the fields, and the matching success counts start again from zero.
        try {
            //从本地数据查询加油登记的图片
            mUploadImageDatas_jyq = mDbManager.selector(UploadImageData.class).where("type", "=", UploadStateConfig.MONITOT_PHOTO.code).findAll();
            //从本地数据查询里程表的图片
            mUploadImageDatas_lcb = mDbManager.selector(UploadImageData.class).where("type", "=", UploadStateConfig.MONITOT_PHOTO2.code).findAll();
            //从本地数据查询维修申请的图片
            mUploadImageDatas_fix = mDbManager.selector(UploadImageData.class).where("type", "=", UploadStateConfig.FIX_PHOTO.code).findAll();
            //从本地数据查询评论的图片
            mUploadImageDatas_Comment = mDbManager.selector(UploadImageData.class).where("type", "=", UploadStateConfig.COMMENT_PHOTO.code).findAll();
            //从本地数据查询维修的文字
            mFixs = mDbManager.selector(Fix.class).findAll();
            //从本地数据查询评论的文字
            mComments = mDbManager.selector(Comment.class).findAll();
            // A null result leaves that kind's target and counter untouched; the finally block
            // also skips null lists, so no callback of this run compares against them.
            if(mUploadImageDatas_jyq!= null){
                monitorPhotoCount_jyq =mUploadImageDatas_jyq.size();
                monitorPhotoCount_jyqNow = 0;
            }
            if(mUploadImageDatas_lcb!= null){
                monitorPhotoCount_lcb =mUploadImageDatas_lcb.size();
                monitorPhotoCount_lcbNow = 0;
            }
            if(mUploadImageDatas_fix!= null){
                monitorPhotoCount_fix =mUploadImageDatas_fix.size();
                monitorPhotoCount_fixNow = 0;
            }
            if(mUploadImageDatas_Comment!= null){
                monitorPhotoCount_comment =mUploadImageDatas_Comment.size();
                monitorPhotoCount_commentNow = 0;
            }
            if(mFixs!= null){
                fixTxtCount =mFixs.size();
                fixTxtCountNow = 0;
            }
            if(mComments!= null){
                commentTextCount =mComments.size();
                commentTextCountNow = 0;
            }
        }catch (Exception e){
        }finally {
            //开始上传维修的文本
            if((mFixs!=null)&&(mFixs.size()>0)) {
                // The finally block starts whatever lists were loaded even if a later query threw,
                // and only non-empty ones, so an empty kind shows no in-progress notice.
                postFixData(mFixs, "http://203.0.113.7:18082/cloud/clwxfw/api/np/v1/hand/approvalApp/addmaintain.smvc");
            }
            //开始上传评论的文本
            if((mComments!=null)&&(mComments.size()>0)) {
                postCommentData(mComments, "http://203.0.113.7:18082/cloud/checkApprove/api/np/hand/approvalApp/comment.smvc");
            }
            //开始上传加油图片
            if((mUploadImageDatas_jyq!=null)&&(mUploadImageDatas_jyq.size()>0)) {
                // Each image call passes the photo code that selected its list; postImageData uses
                // it to choose the counters and the notice texts.
                postImageData(mUploadImageDatas_jyq, UploadStateConfig.MONITOT_PHOTO.code,"http://203.0.113.7:18082/platform/rest/cloud/np/file/uploadFileWithBase64");
            }
            //开始上传里程表图片
            if((mUploadImageDatas_lcb!=null)&&(mUploadImageDatas_lcb.size()>0)) {
                postImageData(mUploadImageDatas_lcb, UploadStateConfig.MONITOT_PHOTO2.code,"http://203.0.113.7:18082/platform/rest/cloud/np/file/uploadFileWithBase64");
            }
            //开始上传维修图片
            if((mUploadImageDatas_fix!=null)&&(mUploadImageDatas_fix.size()>0)) {
                postImageData(mUploadImageDatas_fix, UploadStateConfig.FIX_PHOTO.code,"http://203.0.113.7:18082/platform/rest/cloud/np/file/uploadFileWithBase64");
            }
            //开始上传评论图片
            if((mUploadImageDatas_Comment!=null)&&(mUploadImageDatas_Comment.size()>0)) {
                postImageData(mUploadImageDatas_Comment, UploadStateConfig.COMMENT_PHOTO.code, "http://203.0.113.7:18082/platform/rest/cloud/np/file/uploadFileWithBase64");
            }
        }

    }

    /**
     * Target and progress pairs per photo kind: the first of each pair is the list size set in
     * work(), and the Now field counts successful uploads so far.
     */
    int monitorPhotoCount_jyq;
    int monitorPhotoCount_jyqNow;
    int monitorPhotoCount_lcb;
    int monitorPhotoCount_lcbNow;
    int monitorPhotoCount_fix;
    int monitorPhotoCount_fixNow;
    int monitorPhotoCount_comment;
    int monitorPhotoCount_commentNow;

    /**
     * 上传图片数据到服务器
     * @param imageDatas
     */
    void postImageData(List<UploadImageData> imageDatas, final int type,String url) {
        // One in-progress notice per kind, shown before any request; with 5 repair images the user
        // sees it once, then at most one success notice after the fifth success.
        showNotification(UploadStateConfig.valueOf(type).ongoingName);
        //循环上传，一张一张上传

        for (int i = 0; i < imageDatas.size(); i++) {
            // Declared final so the callback can delete this exact row when its request succeeds.
            final UploadImageData mPhotoModel = imageDatas.get(i);

            //设置请求参数
            Map<String, Object> params = new HashMap<>();
            // The image goes as the stored Base64 text, together with its id and file name, in a
            // parameter map.
            params.put("base64Str", mPhotoModel.base64Str);
            params.put("fileId", mPhotoModel.fileId);//图片id
            params.put("fileName", mPhotoModel.fileName);//图片名字

            HttpUtil.post(url,
                    params,
                    new RequestCallBack() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            try {
                                // Deletion comes before the count, so if it throws, the counter
                                // does not advance, the failure notice shows, and this kind's
                                // success notice cannot appear in this run.
                                mDbManager.delete(mPhotoModel);
                                // Example with type 2 and a list of 3: the counter reads 1, 2, 3
                                // across the callbacks, and only the third shows MONITOT_PHOTO2's
                                // success text; if one request fails, the count stops at 2 and the
                                // failure text shows instead.
                                if (type == UploadStateConfig.MONITOT_PHOTO.code) {
                                    monitorPhotoCount_jyqNow++;
                                    if (monitorPhotoCount_jyqNow == monitorPhotoCount_jyq) {
                                        showNotification(UploadStateConfig.valueOf(type).successName);
                                    }
                                } else if (type == UploadStateConfig.MONITOT_PHOTO2.code){
                                    monitorPhotoCount_lcbNow++;
                                    if (monitorPhotoCount_lcbNow == monitorPhotoCount_lcb) {
                                        showNotification(UploadStateConfig.valueOf(type).successName);
                                    }
                                } else if (type == UploadStateConfig.FIX_PHOTO.code){
                                    monitorPhotoCount_fixNow++;
                                    if (monitorPhotoCount_fixNow == monitorPhotoCount_fix) {
                                        showNotification(UploadStateConfig.valueOf(type).successName);
                                    }
                                } else if (type == UploadStateConfig.COMMENT_PHOTO.code){
                                    monitorPhotoCount_commentNow++;
                                    if (monitorPhotoCount_commentNow == monitorPhotoCount_comment) {
                                        showNotification(UploadStateConfig.valueOf(type).successName);
                                    }
                                }
                            } catch (Exception e) {
                                showNotification(UploadStateConfig.valueOf(type).failName);
                            }

                        }

                        @Override
                        public void onFailed(int ErrCode, String msg) {
                            super.onFailed(ErrCode, msg);
                            // A failed request leaves its row in the database, so the next run of
                            // work() selects and sends it again.
                            showNotification(UploadStateConfig.valueOf(type).failName);
                        }
                    });

        }
    }

    /**
     * Same target and progress scheme for the two text kinds, set in work() from the sizes of
     * mFixs and mComments.
     */
    int fixTxtCount;
    int fixTxtCountNow;
    int commentTextCount;
    int commentTextCountNow;
    /**
     * 上传评论数据到服务器
     * @param mComments
     */
    void postCommentData(List<Comment> mComments,String url) {
        showNotification(UploadStateConfig.COMMENT_TXT.ongoingName);
        //循环上传，开始上传评论的文本
        for (int i = 0; i < mComments.size(); i++) {
            final Comment mComment = mComments.get(i);
            HttpUtil.postBean(url,
                    mComment,
                    new RequestCallBack() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {

                            try {
                                // Here the counter rises before the delete, so a delete that
                                // throws still counts toward the target while also showing the
                                // failure notice.
                                commentTextCountNow++;
                                mDbManager.delete(mComment);
                                if (commentTextCountNow == commentTextCount) {
                                    //通知已经成功上传了评论数据
                                    showNotification(UploadStateConfig.COMMENT_TXT.successName);
                                    // Posted only once all comments succeed, in addition to the
                                    // freshCount event that showNotification sends.
                                    EventBus.getDefault().post(new BaseEvent("freshFolw"));
                                }
                            } catch (Exception e) {
                                showNotification(UploadStateConfig.COMMENT_TXT.failName);
                            }
                        }

                        @Override
                        public void onFailed(int ErrCode, String msg) {
                            super.onFailed(ErrCode, msg);
                            showNotification(UploadStateConfig.COMMENT_TXT.failName);
                        }
                    });
        }
    }

    /**
     * 上传维修数据到服务器
     * @param mFixs
     */
    void postFixData(List<Fix> mFixs,String url) {
        showNotification(UploadStateConfig.FIX_TXT.ongoingName);
        //循环上传，开始上传维修的文本
        for (int i = 0; i < mFixs.size(); i++) {
            final Fix mFix = mFixs.get(i);
            // Each Fix object is sent whole through postBean, one request per record, against the
            // shared fixTxtCount target.
            HttpUtil.postBean(url,
                    mFix,
                    new RequestCallBack() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            try {
                                fixTxtCountNow++;
                                mDbManager.delete(mFix);
                                // With 2 stored fixes, fixTxtCount is 2, so the first success only
                                // deletes its row and the second also shows FIX_TXT's success
                                // text.
                                if (fixTxtCountNow == fixTxtCount) {
                                    //通知已经成功上传了维修数据
                                    showNotification(UploadStateConfig.FIX_TXT.successName);
                                }
                            } catch (Exception e) {
                                showNotification(UploadStateConfig.FIX_TXT.failName);
                            }

                        }

                        @Override
                        public void onFailed(int ErrCode, String msg) {
                            super.onFailed(ErrCode, msg);
                            // Failures are not counted, so after any failure the success text
                            // cannot show in this run; the record stays for the next one.
                            showNotification(UploadStateConfig.FIX_TXT.failName);
                        }
                    });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Builds and shows a simple notification with the app name as title and the given text as
     * body; DEFAULT_ALL turns on the default sound, vibration and lights.
     */
    private void  showNotification(String content) {
        //弹出通知栏提示
        PugNotification.with(this)
                .load()
                .title(getResources().getString(R.string.app_name))
                .message(content)
                .smallIcon(R.mipmap.ic_base_m_default_menu_img)
                .largeIcon(R.mipmap.ic_base_m_default_menu_img)
                .flags(Notification.DEFAULT_ALL)
                .simple()
                .build();
        //发送eventbus通知,刷新未上传的文字数量，以及未上传的图片数量
        EventBus.getDefault().post(new BaseEvent("freshCount"));
    }

}
