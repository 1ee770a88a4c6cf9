package com.valdanix.maintenanceregist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.eventbus.BaseEvent;
import com.valdanix.common.utils.JsonIsNullUtils;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.gps.R;
import com.valdanix.gps.base.WxdjBasePersonTreeActivity;
import com.valdanix.maintenanceregist.bean.Image;
import com.valdanix.maintenanceregist.bean.RequestUrlConfig;
import com.valdanix.maintenanceregist.fragment.adapter.SpDetailAdapter;
import com.valdanix.maintenanceregist.fragment.bean.FixApprove;
import com.valdanix.maintenanceregist.fragment.bean.SpDetail;
import com.valdanix.maintenanceregist.utils.DealText;
import com.valdanix.views.MyListView;
import com.valdanix.widget.photo.PhotoLayoutView;
import com.valdanix.widget.photo.entity.PhotoModel;
import com.valdanix.widget.tree.node.Node;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * state：0:待审批，1:已审批，2：可转接，3：不可转接
 */
public class FixApprovelActivity extends WxdjBasePersonTreeActivity implements View.OnClickListener {

    TextView tv_person;
    TextView tv_state;
    TextView tv_zbh;
    TextView tv_carno;
    TextView tv_fix_time;
    TextView tv_project;
    TextView tv_money;
    TextView tv_driver;
    TextView tv_loc;
    TextView tv_reason;
    TextView tv_disagree;
    TextView tv_agree;
    ImageView iv_transfer;
    ImageView iv_cancel;
    PhotoLayoutView pl_view;
    ImageView iv_state;
    FixApprove mfixapprove;
    MyListView mMyListView;
    SpDetailAdapter mSpDetailAdapter;
    RelativeLayout rl0, rl1, rl2;

    @Override
    public int getContentViewById() {
        return R.layout.activity_wxdj_m_fix_approvel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);

    }

    protected void initBaseView() {
        tv_person = findViewById(R.id.tv_person);
        tv_state = findViewById(R.id.tv_state);
        tv_zbh = findViewById(R.id.tv_zbh);
        tv_carno = findViewById(R.id.tv_carno);
        tv_fix_time = findViewById(R.id.tv_fix_time);
        tv_project = findViewById(R.id.tv_project);
        tv_money = findViewById(R.id.tv_money);
        tv_driver = findViewById(R.id.tv_driver);
        tv_loc = findViewById(R.id.tv_loc);
        tv_reason = findViewById(R.id.tv_reason);
        tv_disagree = findViewById(R.id.tv_disagree);
        tv_agree = findViewById(R.id.tv_agree);
        iv_transfer = findViewById(R.id.iv_transfer);
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_state = findViewById(R.id.iv_state);
        mMyListView = findViewById(R.id.listview);
        pl_view = findViewById(R.id.pl_view);
        rl0 = findViewById(R.id.rl0);
        rl1 = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        tv_loc.setOnClickListener(this);
        tv_disagree.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        iv_transfer.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        findViewById(R.id.iv_comment).setOnClickListener(this);
        findViewById(R.id.iv_comment1).setOnClickListener(this);
        findViewById(R.id.iv_comment2).setOnClickListener(this);
        mfixapprove = (FixApprove) getIntent().getSerializableExtra("fixapprove");
        //注册EventBus
        EventBus.getDefault().register(this);
        mActionBar.setTitle("维修审批详情");
        try {
            tv_person.setText(mfixapprove.mCarDetail.msgTwo);
        } catch (Exception e) {
            tv_person.setText("未知");
        }
        if (mfixapprove.approvalStatus == 20) {
            if (mfixapprove.approvalResult == 10) {
                tv_state.setText("审批通过");
                iv_state.setImageResource(R.mipmap.ic_wxdj_m_pass);
            } else {
                tv_state.setText("审批拒绝");
                iv_state.setImageResource(R.mipmap.ic_wxdj_m_unpass);
            }
        } else if (mfixapprove.approvalStatus == 30) {
            tv_state.setText("审批撤销");
            iv_state.setImageResource(R.mipmap.ic_wxdj_m_cancel);
        } else {
            tv_state.setText("审批中");
            iv_state.setVisibility(View.GONE);
        }
        tv_zbh.setText(DealText.convertDefaultString(mfixapprove.groupCode));
        tv_carno.setText(DealText.convertDefaultString(mfixapprove.mCarDetail.msgFour));
        tv_fix_time.setText(DealText.convertDefaultString(mfixapprove.mCarDetail.msgEight));
        tv_project.setText(DealText.convertDefaultString(mfixapprove.mCarDetail.msgFive));
        tv_money.setText(DealText.convertDefaultString(mfixapprove.mCarDetail.msgSix) + "元");
        tv_driver.setText(DealText.convertDefaultString(mfixapprove.driverName));
        tv_loc.setText(DealText.convertDefaultString(mfixapprove.address));
        tv_reason.setText(DealText.convertDefaultString(mfixapprove.maintainReason));
        showBotton();
        if (!TextUtils.isEmpty(mfixapprove.fileJsonStr)) {
            try {
                List<Image> mImages = new Gson().fromJson(mfixapprove.fileJsonStr, new TypeToken<List<Image>>() {
                }.getType());
                for (int i = 0; i < mImages.size(); i++) {
                    pl_view.addPhotoView(new PhotoModel(false, RequestUrlConfig.getWebImageUrl(mImages.get(i).id)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        follow();
    }


    void showBotton() {
        int state = getIntent().getIntExtra("state", 0);
        switch (state) {
            case 0://待审批,可以审批可以转接
                showCommontBt(2);
                break;
            case 1://已审批,可以撤销
                showCommontBt(0);
                break;
            case 2://可转接，不显示按钮
                showCommontBt(1);
                break;
            case 3://不可转接
                showCommontBt(0);
                break;

        }
    }

    //type=0:只显示撤销按钮 type=1:都不显示，type=2:都显示
    void showCommontBt(int type) {
        if (type != 2) {
            rl0.setVisibility(View.GONE);
            rl1.setVisibility(View.VISIBLE);
            rl2.setVisibility(View.GONE);
            if (type == 0 && mfixapprove.approvalStatus != 20 && mfixapprove.approvalStatus != 30) {//只显示“撤销按钮” 或者已经审批完成，不显示任何按钮
                rl0.setVisibility(View.VISIBLE);
                rl1.setVisibility(View.GONE);
                rl2.setVisibility(View.GONE);
            }
        } else {//都显示
            rl0.setVisibility(View.GONE);
            rl1.setVisibility(View.GONE);
            rl2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_loc) {//车辆位置查看
            if (!TextUtils.isEmpty(mfixapprove.location)) {
                String[] position = mfixapprove.location.split(",");
                if (position != null && position.length == 2) {
                    startActivity(new Intent(mContext, ShowPositionActivity.class)
                            .putExtra("longtitude", Double.parseDouble(position[0]))
                            .putExtra("latitude", Double.parseDouble(position[1])));
                }
            }
        } else if (id == R.id.tv_disagree) {//不同意
            startActivityForResult(new Intent(mContext, ApprovalActivity.class).
                    putExtra("id", mfixapprove.id).putExtra("isAgree", "jj"), 100);
        } else if (id == R.id.tv_agree) {//同意
            startActivityForResult(new Intent(mContext, ApprovalActivity.class).
                    putExtra("id", mfixapprove.id).putExtra("isAgree", "ty"), 100);
        } else if (id == R.id.iv_transfer) {//转接
            showPersonTree(mPersonDataList);
        } else if (id == R.id.iv_cancel) {//撤销
            cancel();
        } else if (id == R.id.iv_comment || id == R.id.iv_comment1 || id == R.id.iv_comment2) {//评论
            startActivity(new Intent(mContext, CommentActivity.class)
                    .putExtra("id",mfixapprove.id));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100://同意或者不同意
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onSingleNodeSelect(Node data, String typeId, String name) {
        if (!TextUtils.isEmpty(typeId)) {
            giveTother(typeId);
        }
    }

    @Subscribe
    public void getFlow(BaseEvent mBaseEvent) {
        if (TextUtils.equals(mBaseEvent.name, "freshFolw")) {
            follow();
        }
    }

    @Subscribe
    public void closeActivity(BaseEvent mBaseEvent) {
        if (TextUtils.equals(mBaseEvent.name, "finish")) {
            finish();
        }
    }

    void cancel() {
        Map<String, Object> map = new HashMap();
        map.put("staffId", SharePreferUtil.getStaffId(this));
        map.put("approvalRecordIds", mfixapprove.id);
        map.put("userId", SharePreferUtil.getUserId(this));
        HttpUtil.post("http://203.0.113.10:18082/cloud/checkApprove/api/np/hand/approvalApp/revoke.smvc", map,
                new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jobj) {
                super.onSuccess(jobj);
                showToast("撤销成功");
                EventBus.getDefault().post(new BaseEvent("refreshList"));
                finish();
            }
        });
    }


    /**
     * 获取流程审批数据
     */
    void follow() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SharePreferUtil.getUserId(this));
        map.put("staffId", SharePreferUtil.getStaffId(this));
        map.put("approvalRecordId", mfixapprove.id);
        HttpUtil.post("http://203.0.113.10:18082/cloud/checkApprove/api/np/hand/approvalApp/follow.smvc", map,
                new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jobj) {
                super.onSuccess(jobj);
                JSONObject outerData = jobj.optJSONObject("data");
                if (JsonIsNullUtils.isNotEmpty(outerData)) {
                    JSONArray data = outerData.optJSONArray("data");
                    if (JsonIsNullUtils.isNotEmpty(data)) {
                        //成功
                        List<SpDetail> mSpDetails = new Gson().fromJson(data.toString(), new TypeToken<List<SpDetail>>() {
                        }.getType());
                        if (mSpDetailAdapter == null) {
                            mSpDetailAdapter = new SpDetailAdapter(mContext, mSpDetails);
                            mMyListView.setAdapter(mSpDetailAdapter);
                        } else {
                            mSpDetailAdapter.clear();
                            mSpDetailAdapter.addAll(mSpDetails);
                        }
                        EventBus.getDefault().post(new BaseEvent("refreshList"));
                    }
                }
            }
        });
    }

    /**
     * 转接
     *
     * @param passStaffId 转接目标人员id
     */
    void giveTother(String passStaffId) {
        Map<String, Object> map = new HashMap<>();
        map.put("approvalRecordId", mfixapprove.id);
        map.put("passStaffId", passStaffId);
        map.put("type", "zj");//  zj转接
        map.put("userId", SharePreferUtil.getUserId(this));
        HttpUtil.post("http://203.0.113.10:18082/cloud/checkApprove/api/np/hand/approvalApp/approval.smvc", map,
                new MyRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jobj) {
                super.onSuccess(jobj);
                EventBus.getDefault().post(new BaseEvent("refreshList"));
                finish();
            }
        });
    }
}
