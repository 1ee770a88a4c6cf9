/*
 * Comment screen: it builds a Comment from the "isAgree" and "id" extras, a fixed tenant value and
 * the stored user id. On save, submit stores the comment, plus one UploadImageData row for each
 * attached photo, in the local database, and then starts UploadWxdjService to send them, returning
 * RESULT_OK at once instead of waiting for the network. Any save failure shows a toast and keeps
 * the screen open so the user can try again.
 */
package com.valdanix.maintenanceregist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.gps.R;
import com.valdanix.maintenanceregist.bean.Image;
import com.valdanix.maintenanceregist.bean.UploadImageData;
import com.valdanix.maintenanceregist.fragment.bean.Comment;
import com.valdanix.maintenanceregist.service.UploadStateConfig;
import com.valdanix.maintenanceregist.service.UploadWxdjService;
import com.valdanix.widget.photo.PhotoLayoutView;
import com.valdanix.widget.photo.entity.PhotoModel;

import java.util.ArrayList;
import java.util.List;

/*评论*/
public class CommentActivity extends CnBaseActivity {

    EditText et_comment;
    Comment mComment = new Comment();
    PhotoLayoutView pl_view;
    /**
     * Filled together by dealPhoto, one entry in each list for every photo; images records only id
     * and name for the comment's fileJson.
     */
    List<UploadImageData> mUploadImageDatas = new ArrayList<>();
    List<Image> images = new ArrayList<>();

    @Override
    public int getContentViewById() {
        return R.layout.activity_wxdj_m_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_comment = (EditText) findViewById(R.id.et_comment);
        pl_view = (PhotoLayoutView) findViewById(R.id.pl_view);
        mActionBar.setTitle("评论");
        String isAgree = getIntent().getStringExtra("isAgree");
        String recordId = getIntent().getStringExtra("id");
        mComment.approvalRecordId = recordId;
        mComment.tenantId = "3467ef69af654bdda291e106020a9a45";
        mComment.type = isAgree;
        mComment.userId = SharePreferUtil.getUserId(this);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    // 保存评论及图片到本地数据库，由上传服务提交
    void submit() {
        mComment.memo = et_comment.getText().toString();
        try {
            // Photo handling runs only when photos are attached; clearing first keeps a repeated
            // submit from adding the same photos twice.
            if (pl_view.getPhotoSize() > 0) {
                mUploadImageDatas.clear();
                images.clear();
                dealPhoto(pl_view.getPhotoList(), UploadStateConfig.COMMENT_PHOTO.code);
                // fileJson becomes a JSON array of the photos' ids and file names, while the
                // Base64 data goes only into the separate upload rows.
                mComment.fileJson = new Gson().toJson(images);
                CnBaseApplication.mDbManager.save(mUploadImageDatas);
            }
            // Saved whether or not photos exist; without photos, fileJson is not set here.
            CnBaseApplication.mDbManager.save(mComment);
            // Started only after both saves, so the service can find the new rows.
            startService(new Intent(mContext, UploadWxdjService.class));
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "保存失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * For a photo with id "abc", adds an upload row with fileName "abc.jpg", its Base64 data and
     * the given type code, plus an Image("abc", "abc.jpg").
     */
    void dealPhoto(List<PhotoModel> mPhotoModels, int code) {
        for (PhotoModel mPhotoModel : mPhotoModels) {
            UploadImageData mUploadImageData = new UploadImageData();
            mUploadImageData.base64Str = mPhotoModel.getPhotoBase64();
            mUploadImageData.fileId = mPhotoModel.getId();
            mUploadImageData.fileName = mPhotoModel.getId() + ".jpg";
            mUploadImageData.type = code;
            mUploadImageDatas.add(mUploadImageData);
            images.add(new Image(mUploadImageData.fileId, mUploadImageData.fileName));
        }
    }
}
