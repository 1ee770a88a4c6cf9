/*
 * Collects a repair registration, stamps it with time, user and staff ids and location, and stores
 * it in the local database for UploadWxdjService to send. Cars and repair methods come from local
 * tables and are picked in dialogs; approvers come from the base activity's person tree. Location
 * starts on create and fills mLocation and mAddress when a fix arrives. submit checks car, method,
 * amount and approvers in that order and shows the first one missing, then saves photo rows and
 * the Fix, starts the upload service and closes the page.
 */
package com.valdanix.maintenanceregist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.valdanix.baidu.listeners.OnLocationBackListener;
import com.valdanix.baidu.location.BaiduLocationManager;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.gps.R;
import com.valdanix.gps.base.WxdjBasePersonTreeActivity;
import com.valdanix.maintenanceregist.adapter.GroupLittleMemberAdapter;
import com.valdanix.maintenanceregist.adapter.SelectCarAdapter;
import com.valdanix.maintenanceregist.bean.Car;
import com.valdanix.maintenanceregist.bean.Fix;
import com.valdanix.maintenanceregist.bean.FixProject;
import com.valdanix.maintenanceregist.bean.Image;
import com.valdanix.maintenanceregist.bean.Person;
import com.valdanix.maintenanceregist.bean.UploadImageData;
import com.valdanix.maintenanceregist.service.UploadStateConfig;
import com.valdanix.maintenanceregist.service.UploadWxdjService;
import com.valdanix.widget.photo.PhotoLayoutView;
import com.valdanix.widget.photo.entity.PhotoModel;
import com.valdanix.widget.tree.node.Node;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 维修登记：选车辆、维修方式，填预计金额和原因，选审批人，拍照；
 * 保存到本地数据库，由上传服务提交（与评论相同）
 */
public class FixRegistActivity extends WxdjBasePersonTreeActivity implements View.OnClickListener {

    TextView tv_car;
    TextView tv_project;
    EditText et_money;
    EditText et_reason;
    PhotoLayoutView pl_view;
    GroupLittleMemberAdapter mStaffAdapter;
    /**
     * Chosen approvers followed by one "add" placeholder that must stay last; picks are inserted
     * before it.
     */
    List<Person> mStaffs = new ArrayList<>();
    /**
     * Chosen car and repair method, null until picked; submit requires both.
     */
    Car mCar;
    FixProject mProject;
    /** 登记时的位置（"经度,纬度"）和地址，由定位得到 */
    String mLocation;
    String mAddress;

    @Override
    public int getContentViewById() {
        return R.layout.activity_wxdj_m_fix_regist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("维修登记");
        tv_car = findViewById(R.id.tv_car);
        tv_project = findViewById(R.id.tv_project);
        et_money = findViewById(R.id.et_money);
        et_reason = findViewById(R.id.et_reason);
        pl_view = findViewById(R.id.pl_view);
        tv_car.setOnClickListener(this);
        tv_project.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        // 审批人：末尾的"add"项用于添加
        mStaffs.add(new Person("", "", "add"));
        mStaffAdapter = new GroupLittleMemberAdapter(mContext, mStaffs);
        mStaffAdapter.isDelete = true;
        mStaffAdapter.isNext = true;
        // Tapping the add item opens the person tree; the pick comes back through
        // onSingleNodeSelect.
        mStaffAdapter.setInvisitOtherClick(new GroupLittleMemberAdapter.InvisitOtherClick() {
            @Override
            public void doClick() {
                showPersonTree(mPersonDataList);
            }
        });
        RecyclerView rv_staff = findViewById(R.id.rv_staff);
        rv_staff.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_staff.setAdapter(mStaffAdapter);
        BaiduLocationManager locationManager = new BaiduLocationManager(mContext, 0);
        locationManager.setListener(new OnLocationBackListener() {
            @Override
            public void onStart() {
            }

            // Location failures are ignored, leaving mLocation and mAddress null.
            @Override
            public void onFailed(int errorCode, String msg) {
            }

            @Override
            public void onSuccess(double latitude, double longitude, String strLocation, BDLocation location) {
                // Longitude comes first, e.g. "120.1,30.2".
                mLocation = longitude + "," + latitude;
                mAddress = strLocation;
            }
        });
        // The manager is handed to the base activity's lifecycle listener before location starts.
        setActivityRunPeriodListenerListener(locationManager);
        locationManager.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_car) {
            selectCar();
        } else if (id == R.id.tv_project) {
            selectProject();
        } else if (id == R.id.tv_save) {
            submit();
        }
    }

    @Override
    public void onSingleNodeSelect(Node node, String id, String name) {
        // A person already in the list by id is not added again.
        for (Person person : mStaffs) {
            if (TextUtils.equals(person.id, id)) {
                return;
            }
        }
        // Example: [A, add] plus B gives [A, B, add].
        mStaffs.add(mStaffs.size() - 1, new Person(id, name));
        mStaffAdapter.notifyDataSetChanged();
    }

    void selectCar() {
        // An empty table or a failed read both lead to the toast.
        final List<Car> cars = findAll(Car.class);
        if (cars.isEmpty()) {
            showToast("暂无车辆数据");
            return;
        }
        new AlertDialog.Builder(mContext).setTitle("选择车辆")
                .setAdapter(new SelectCarAdapter(mContext, 0, cars), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the same cars list the adapter was built from.
                        mCar = cars.get(which);
                        tv_car.setText(mCar.carCode);
                    }
                }).show();
    }

    void selectProject() {
        final List<FixProject> projects = findAll(FixProject.class);
        if (projects.isEmpty()) {
            showToast("暂无维修方式数据");
            return;
        }
        // names[i] matches projects.get(i), so the tapped index picks the right project.
        String[] names = new String[projects.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = projects.get(i).parmName;
        }
        new AlertDialog.Builder(mContext).setTitle("选择维修方式")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mProject = projects.get(which);
                        tv_project.setText(mProject.parmName);
                    }
                }).show();
    }

    <T> List<T> findAll(Class<T> cls) {
        try {
            // Errors and a null result both become an empty list, so callers only test isEmpty.
            List<T> list = CnBaseApplication.mDbManager.findAll(cls);
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    void submit() {
        // Only the amount is trimmed and required; the reason may stay empty.
        String money = et_money.getText().toString().trim();
        if (mCar == null) {
            showToast("请选择车辆");
        } else if (mProject == null) {
            showToast("请选择维修方式");
        } else if (TextUtils.isEmpty(money)) {
            showToast("请填写预计金额");
        } else if (mStaffs.size() < 2) {
            showToast("请选择审批人");
        } else {
            List<String> staffIds = new ArrayList<>();
            // The trailing placeholder is left out of the approver ids.
            for (Person person : mStaffs.subList(0, mStaffs.size() - 1)) {
                staffIds.add(person.id);
            }
            Fix fix = new Fix();
            fix.carCodeId = mCar.id;
            fix.maintainProjectId = mProject.id;
            fix.estimatedAmount = money;
            fix.maintainReason = et_reason.getText().toString();
            // Formatted as yyyy-MM-dd HH:mm:ss in the device's time zone.
            fix.maintainDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            // Stored as a JSON array of the approver id strings.
            fix.staffJson = new Gson().toJson(staffIds);
            fix.userId = SharePreferUtil.getUserId(this);
            fix.driverId = SharePreferUtil.getStaffId(this);
            fix.tenantId = "YOUR_TENANT_ID";
            // Both stay null if no location arrived before saving.
            fix.location = mLocation;
            fix.address = mAddress;
            try {
                List<UploadImageData> uploads = new ArrayList<>();
                List<Image> images = new ArrayList<>();
                for (PhotoModel photo : pl_view.getPhotoList()) {
                    UploadImageData data = new UploadImageData();
                    data.base64Str = photo.getPhotoBase64();
                    data.fileId = photo.getId();
                    // The photo id serves as the file id and, with ".jpg", as the file name.
                    data.fileName = photo.getId() + ".jpg";
                    data.type = UploadStateConfig.FIX_PHOTO.code;
                    uploads.add(data);
                    images.add(new Image(data.fileId, data.fileName));
                }
                // The Fix holds only photo ids and names; the Base64 data goes into separate
                // UploadImageData rows.
                fix.fileJson = new Gson().toJson(images);
                if (!uploads.isEmpty()) {
                    // Photo rows are saved first; if this throws, the Fix is not saved and the
                    // page stays open.
                    CnBaseApplication.mDbManager.save(uploads);
                }
                CnBaseApplication.mDbManager.save(fix);
                // The service starts only after both saves succeed, then the page closes.
                startService(new Intent(mContext, UploadWxdjService.class));
                finish();
            } catch (Exception e) {
                // Any failure while building or saving keeps the input so the user can try again.
                showToast("保存失败");
            }
        }
    }
}
