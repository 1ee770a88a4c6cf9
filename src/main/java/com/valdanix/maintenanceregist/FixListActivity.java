/*
 * Shows four approval-list pages in a swipeable ViewPager under a MagicIndicator tab strip,
 * fetches per-tab counts over HTTP and appends them to the tab titles. A radio-button panel picks
 * a filter state code, which is broadcast over EventBus as a "selectState" BaseEvent carrying the
 * current page index. The field nowPosition is shared by the page-change listener, the action-bar
 * filter button and every posted event. onCreate must register EventBus, find views, build the
 * pager adapter and then wire the indicator, in that order. onResume refetches counts and re-posts
 * the current filter each time the activity returns.
 */
package com.valdanix.maintenanceregist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.valdanix.base.activity.CnBaseActivity;
import com.valdanix.base.eventbus.BaseEvent;
import com.valdanix.common.utils.SharePreferUtil;
import com.valdanix.common.xutil.HttpUtil;
import com.valdanix.common.xutil.callback.RequestCallBack;
import com.valdanix.gps.R;
import com.valdanix.maintenanceregist.fragment.ApprovedFragment;
import com.valdanix.maintenanceregist.fragment.CopayFragment;
import com.valdanix.maintenanceregist.fragment.CreatorFragment;
import com.valdanix.maintenanceregist.fragment.WaitFragment;
import com.valdanix.maintenanceregist.utils.DealText;
import com.valdanix.views.CnActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class FixListActivity extends CnBaseActivity implements View.OnClickListener {
    /**
     * Tab order must match the fragment order in initPageAdapter and the count indices 0 to 3 used
     * in getData.
     */
    private static final String[] CHANNELS = new String[]{"待审批", "抄送我", "我发起", "已审批"};
    /**
     * Arrays.asList gives a fixed-size list backed by CHANNELS, so titles are read from it but
     * never added or removed.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    MagicIndicator mIndicator;
    ViewPager mViewPager;
    WaitFragment mWaitFragment;
    CopayFragment mCopayFragment;
    CreatorFragment mCreatorFragment;
    ApprovedFragment mApprovedFragment;
    /**
     * Four filter choices; setCheck and onResume map them to the state codes "", "spwc", "spz" and
     * "ycx".
     */
    RadioButton rb1, rb2, rb3, rb4;
    /**
     * Overlay panel holding the filter buttons; it is hidden after a choice, on a background tap
     * and on every resume.
     */
    LinearLayout ll_select;
    MyFragmentAdapter mPagerAdapter;

    @Override
    public int getContentViewById() {
        return R.layout.activity_wxdj_m_fix_list;
    }

    @Override
    protected void initActionBar(CnActionBar actionBar) {
        super.initActionBar(actionBar);
        actionBar.setTitle("流程审批");
        // Hidden at start because the pager opens on page 0, where onPageSelected would also hide
        // it.
        mActionBar.mRight2.setVisibility(View.GONE);
        DealText.setLeftImage(this,actionBar.mRight2, R.mipmap.ic_gps_m_xs);
        actionBar.setListener(new DefaultActionBarListener() {
            @Override
            public void clickRight2(View v) {
                super.clickRight2(v);
                // On the fourth page the fourth filter option is removed before the panel opens;
                // on pages 0 to 2 it is shown again.
                if(nowPosition==3){
                    rb4.setVisibility(View.GONE);
                }else {
                    rb4.setVisibility(View.VISIBLE);

                }
                ll_select.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can arrive, and unregistered in onDestroy so the bus stops
        // holding this activity.
        EventBus.getDefault().register(this);
        init();
        // Must run after init and before initIndicator, which passes mPagerAdapter to the
        // ViewPager; swapping them would set a null adapter.
        initPageAdapter();
        initIndicator();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the tab counts whenever the activity returns, for example after
        // FixRegistActivity closes.
        getData();
        // Stays "" when no button is checked, the same code the first button gives. Example: rb3
        // checked while on page 2 posts BaseEvent("selectState", 2, "spz").
        String state="";
        if(rb1.isChecked()){
            state="";
        }else if(rb2.isChecked()){
            state="spwc";

        }else if(rb3.isChecked()){
            state="spz";
        }
        else if(rb4.isChecked()){
            state="ycx";
        }
        EventBus.getDefault().post(new BaseEvent<>("selectState", nowPosition,state));

        ll_select.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Must run before onResume, which reads rb1 to rb4 and ll_select.
     */
    void init() {
        mIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        ll_select = findViewById(R.id.ll_select);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);
        findViewById(R.id.bt_add).setOnClickListener(this);
        // Clicks on the panel background close it; the radio buttons have their own listener and
        // reach setCheck instead.
        ll_select.setOnClickListener(this);
    }

    private void initPageAdapter() {
        // The four fragments are built once here and handed out by index through
        // MyFragmentAdapter.getItem.
        mWaitFragment = new WaitFragment();
        mCopayFragment = new CopayFragment();
        mCreatorFragment = new CreatorFragment();
        mApprovedFragment = new ApprovedFragment();
        List<Fragment> list = new ArrayList<>();
        list.add(mWaitFragment);
        list.add(mCopayFragment);
        list.add(mCreatorFragment);
        list.add(mApprovedFragment);

        mPagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), list);
    }
    /**
     * Kept as a field so getData can reach each title view by index after the request returns.
     */
    CommonNavigator commonNavigator;

    private void initIndicator() {
        mViewPager.setAdapter(mPagerAdapter);
        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the four titles evenly across the strip's width instead of scrolling
        // them.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colours as
                // the pager is swiped.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_222));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(13);
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_color));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击切换fragment
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.theme_color));
                return indicator;
            }

        });
        mIndicator.setNavigator(commonNavigator);
        // Forwards the ViewPager's scroll and selection to the indicator so the line and title
        // colours follow the page.
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // 当前页（点击标题或滑动）决定 nowPosition 与筛选按钮
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                nowPosition=index;
                // Pages 0 and 1 have no filter button; pages 2 and 3 show it.
                if (index == 0||index==1) {
                    mActionBar.mRight2.setVisibility(View.GONE);
                } else {
                    mActionBar.mRight2.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Defaults to 0, matching the first page before any onPageSelected call.
     */
    int nowPosition;

    /**
     * Receives every BaseEvent posted on the default bus; only events named "freshCount" trigger a
     * count refresh.
     */
    @Subscribe
    public void freshCount(BaseEvent mBaseEvent) {
        if (TextUtils.equals(mBaseEvent.name, "freshCount")) {
            getData();
        }

    }

    /**
     * Sends a GET with the tenant id and the stored user id. On success it reads the "data" object
     * and writes each count after its tab title.
     */
    private void getData(){
        Map<String, Object> params = new HashMap<>();
        params.put("tenantId", "YOUR_TENANT_ID");

        params.put("userId", SharePreferUtil.getUserId(this));
        HttpUtil.get("http://192.168.1.207:18082/cloud/checkApprove/api/np/hand/approvalApp/getCount.smvc", params, new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // optInt yields 0 for a missing key. Keys dw, cs, sq and sp fill tabs 0 to 3. Each
                // title is rebuilt from mDataList, so repeated calls replace the count instead of
                // stacking it. Example: dw = 3 makes the first tab read its base title followed by
                // "(3)".
                JSONObject mjsonObject = jsonObject.optJSONObject("data");
                int dw = mjsonObject.optInt("dw");
                int cs = mjsonObject.optInt("cs");
                int sq = mjsonObject.optInt("sq");
                int sp = mjsonObject.optInt("sp");

                ((SimplePagerTitleView) commonNavigator.getPagerTitleView(0)).setText(mDataList.get(0) + "(" + dw + ")");
                ((SimplePagerTitleView) commonNavigator.getPagerTitleView(1)).setText(mDataList.get(1) + "(" + cs + ")");
                ((SimplePagerTitleView) commonNavigator.getPagerTitleView(2)).setText(mDataList.get(2) + "(" + sq + ")");
                ((SimplePagerTitleView) commonNavigator.getPagerTitleView(3)).setText(mDataList.get(3) + "(" + sp + ")");
            }

            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
                // Only a toast is shown; the titles keep whatever text they had before.
                showToast("查询失败");
            }
        });
    }

    /**
     * Clears all four buttons and then checks one, so exactly one stays checked without relying on
     * a RadioGroup. An unknown id leaves all four unchecked and posts state "".
     */
    void setCheck(int id) {
        rb1.setChecked(false);
        rb2.setChecked(false);
        rb3.setChecked(false);
        rb4.setChecked(false);
        String state="";
        if (id == R.id.rb1) {
            state="";
            rb1.setChecked(true);
        } else if (id == R.id.rb2) {
            state="spwc";
            rb2.setChecked(true);
        } else if (id == R.id.rb3) {
            state="spz";
            rb3.setChecked(true);
        }else if (id == R.id.rb4) {
            state="ycx";
            rb4.setChecked(true);
        }
        // The event carries the page index from nowPosition along with the chosen state code.
        EventBus.getDefault().post(new BaseEvent<>("selectState", nowPosition,state));

        ll_select.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id to the panel, the add button or the four filter buttons.
        int id = view.getId();
        if (id == R.id.ll_select) {
            ll_select.setVisibility(View.GONE);
        } else if (id == R.id.bt_add) {
            // Opens the registration screen; the counts are refetched in onResume when it returns.
            startActivity(new Intent(this,FixRegistActivity.class));
        } else if (id == R.id.rb1) {
            setCheck(R.id.rb1);
        } else if (id == R.id.rb2) {
            setCheck(R.id.rb2);
        } else if (id == R.id.rb3) {
            setCheck(R.id.rb3);
        } else if (id == R.id.rb4) {
            setCheck(R.id.rb4);
        }
    }

    /**
     * Being static, the adapter holds no implicit reference to the activity; it only serves the
     * list it is given.
     */
    private static class MyFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;

        public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment for the position; FragmentPagerAdapter calls this only
            // for pages it has not yet attached.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList == null ? 0 : mFragmentList.size();
        }
    }
}
