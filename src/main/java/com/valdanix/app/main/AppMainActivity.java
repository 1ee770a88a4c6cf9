/*
 * Hosts the app's main screen with two bottom tabs, work and personal, and swaps their fragments
 * inside fl_content_layout by hiding all of them and then adding or showing the chosen one.
 * currentPosition records the selected tab. It is written to the saved state and read back on
 * recreation, where the fragments are found again by tag and the tab click is replayed. onCreate
 * also hides the action bar, sets the JPush alias to the stored user id when one exists, and marks
 * the user as logged in. Back needs two presses within 2 seconds to exit.
 */
package com.valdanix.app.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.valdanix.app.fragment.MySelfFragment;
import com.valdanix.app.fragment.WorkFragment;
import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.base.czhw.R;
import com.valdanix.base.fragment.CnBaseFragment;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.log.VorLog;
import com.valdanix.views.StatusBarUtils;
import com.valdanix.widget.date.DateTimePicker;
import com.valdanix.widget.date.DateTimePickerManager;
import com.valdanix.widget.menu.CnMenuSelectView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *
 * APP主界面，包含：工作、我的
 *
 */
public class AppMainActivity extends CnBaseActivity {

    /**
     * The list order (work, then personal) is the index that initSavedState uses with the saved
     * position.
     */
    private List<CnMenuSelectView> mMenuList = new ArrayList<>();

    /** fragment start**/
    private FragmentManager mFragmentManager;
    private CnBaseFragment mWorkFragment;            // 工作
    private CnBaseFragment mWidgetFragment;         // 小工具
    private CnBaseFragment mMySelfFragment;            // 我的
    /** end **/

    @Override
    public int getContentViewById() {
        return R.layout.activity_app_m_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setVisibility(View.GONE);
        initView();
        // initView must run first because restoring indexes into mMenuList, which is empty until
        // initView fills it.
        initSavedState(savedInstanceState);

        // -1 means no position came from saved state, so on first launch the work tab is selected
        // by simulating a click on it.
        if(currentPosition == -1){
            currentPosition = 0;
            onSimpleClick(findViewById(R.id.menu_work_view), R.id.menu_work_view);
        }

        StatusBarUtils.with(this).init();
        //设置别名，即userId
        String userId = SharePreferUtil.getUserId(mContext);
        // The alias is set only for a non-empty id (with sequence 0); the log line below still
        // runs when the id is empty.
        if(StringUtils.isNotEmptyWithNull(userId)){
            JPushInterface.setAlias(mContext, 0, userId);
        }
        VorLog.i("注册推送的别名:" + userId);

        SharePreferUtil.saveLogin(mContext, true);
    }

    /**
     * The field initialiser runs at construction, before onCreate, so the -1 check in onCreate
     * sees it.
     */
    private int currentPosition = -1;   /** 当前位置 **/

    /**
     * 保存数据的初始化
     *
     * @param savedInstanceState
     */
    protected void initSavedState(Bundle savedInstanceState) {
        mFragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // Fragments the system restored are found by the same tags used when they were added,
            // so the tab click below shows them again instead of creating duplicates.
            currentPosition = savedInstanceState.getInt("position");
            // 工作
            mWorkFragment = (CnBaseFragment) mFragmentManager
                    .findFragmentByTag("WorkFragment");
            // 我的
            mMySelfFragment = (CnBaseFragment) mFragmentManager
                    .findFragmentByTag("MySelfFragment");

            onSimpleClick(mMenuList.get(currentPosition),
                    mMenuList.get(currentPosition).getId());
        }
    }

    private void initView(){
        CnMenuSelectView menu_work_view = (CnMenuSelectView) this.findViewById(R.id.menu_work_view);
        CnMenuSelectView menu_personal_view = (CnMenuSelectView) this.findViewById(R.id.menu_personal_view);

        mMenuList.add(menu_work_view);
        mMenuList.add(menu_personal_view);

        for (CnMenuSelectView view : mMenuList) {
            setSimpleClick(view);
        }
    }


    @Override
    protected void onSimpleClick(View view, int view_id) {

        CnMenuSelectView cnMenuSelectView;

        // Only the menu view whose id matches is acted on; an id not in mMenuList starts no
        // transaction and changes nothing.
        for (int i = 0; i < mMenuList.size(); i++) {
            cnMenuSelectView = mMenuList.get(i);
            if (cnMenuSelectView.getId() != view_id) {
                continue;
            }
            FragmentTransaction transaction = mFragmentManager
                    .beginTransaction();
            // Hiding every existing fragment before adding or showing the target leaves exactly
            // one tab's fragment visible.
            hideFragments(transaction);

            if (view_id == R.id.menu_work_view) {                // 工作

                if (mWorkFragment == null) {
                    mWorkFragment = new WorkFragment();
                    transaction.add(R.id.fl_content_layout, mWorkFragment,
                            "WorkFragment");
                } else {
                    transaction.show(mWorkFragment);
                }
            } else if (view_id == R.id.menu_personal_view) {                // 我的
                if (mMySelfFragment == null) {
                    mMySelfFragment = new MySelfFragment();
                    transaction.add(R.id.fl_content_layout, mMySelfFragment, "MySelfFragment");
                } else {
                    transaction.show(mMySelfFragment);
                }
            }
            // commit schedules the transaction, so the fragment change happens after this method
            // returns, not at once.
            transaction.commit();

            setAllMenuSelectFalse();
            cnMenuSelectView.setSelected(true);

            setCurrentPosition(cnMenuSelectView);
            break;
        }

    }


    // 设置位置信息
    private void setCurrentPosition(CnMenuSelectView cnMenuSelectView) {
        // The position counts only visible siblings that come before the clicked view. For
        // children [work visible, hidden view, personal visible], work gives 0, the hidden view
        // adds nothing, and personal gets 1.
        ViewGroup parentView = ((ViewGroup) cnMenuSelectView.getParent());
        int count = parentView.getChildCount();
        int position = 0;
        for (int i = 0; i < count; i++) {
            View view = parentView.getChildAt(i);
            if (view == cnMenuSelectView) {
                currentPosition = position;
            }
            if (view.getVisibility() == View.VISIBLE) {
                position++;
            }

        }
    }

    /**
     * 隐藏所有Fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mWorkFragment != null) {
            transaction.hide(mWorkFragment);
        }
        if (mWidgetFragment != null) {
            transaction.hide(mWidgetFragment);
        }

        if (mMySelfFragment != null) {
            transaction.hide(mMySelfFragment);
        }
    }

    /**
     * 将所有按钮的选中状态设置为非选中
     */
    private void setAllMenuSelectFalse() {
        for (CnMenuSelectView v : mMenuList) {
            v.setSelected(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The position is stored before super so it goes into the same bundle that initSavedState
        // later reads.
        outState.putInt("position", currentPosition);
        super.onSaveInstanceState(outState);
    }

    private long firstBackTime = 0;

    @Override
    public void onBackPressed() {
        // The double-press check runs only when onExitAction() returns true.
        if (onExitAction()) {
            long secondTime = System.currentTimeMillis();
            // firstBackTime starts at 0, so the first press always shows the toast. For example, a
            // press at 10000 ms stores 10000; a second press at 11500 ms gives a gap of 1500,
            // which is within 2000, so the app exits.
            if ((secondTime - firstBackTime) > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                showToast("再按一次退出程序");
                firstBackTime = secondTime;//更新firstTime
            } else {//两次按键小于2秒时，退出应用
                CnBaseApplication.getInstance().exit();
            }
        }
    }

    /**
     * Builds a date-time picker on the support fragment manager with time selection enabled and
     * the current moment preselected.
     */
    private void showDateTimePicker() {
        new DateTimePickerManager.Builder(getSupportFragmentManager())
                .enableTime(true)
                .setSelectCal(Calendar.getInstance())
                .setPickerListener(new DateTimePicker.SimpleDatePickerListener() {
                    @Override
                    public void getSelectCal(Calendar calendar) {
                        calendar.getTimeInMillis();
                    }
                }).build();
    }

}
