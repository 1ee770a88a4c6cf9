/*
 * Approval screen: it copies the "isAgree" and "id" intent extras, a fixed tenant value and the
 * stored user id into a Comment when created. On save, submit adds the typed memo and posts these
 * five fields to the approval endpoint. Only a successful response posts the "finish" and
 * "refreshList" events on the EventBus, sets RESULT_OK and closes the screen, so on other outcomes
 * the user stays here.
 */
package com.valdanix.maintenanceregist;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.eventbus.BaseEvent;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.gps.R;
import com.valdanix.maintenanceregist.fragment.bean.Comment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/*审批*/
public class ApprovalActivity extends CnBaseActivity {

    EditText et_comment;
    Comment mComment = new Comment();

    @Override
    public int getContentViewById() {
        return R.layout.activity_wxdj_m_approval_wxdj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_comment = (EditText) findViewById(R.id.et_comment);
        mActionBar.setTitle("审批");
        // Stored unchanged as the comment type; both extras become null when the caller omits
        // them.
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

    void submit() {
        // Read at submit time, so the text as it stands on the click is sent.
        mComment.memo = et_comment.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("approvalRecordId", mComment.approvalRecordId);
        map.put("type", mComment.type);
        map.put("memo", mComment.memo);
        map.put("userId", mComment.userId);
        map.put("tenantId", mComment.tenantId);
        // Only onSuccess is overridden, so every other outcome follows MyRequestCallBack's own
        // handling and the screen stays open.
        HttpUtil.post("http://192.168.1.207:18082/cloud/checkApprove/api/np/hand/approvalApp/approval.smvc", map, new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                EventBus.getDefault().post(new BaseEvent<>("finish"));
                EventBus.getDefault().post(new BaseEvent<>("refreshList"));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
