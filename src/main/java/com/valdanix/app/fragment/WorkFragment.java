/*
 * Shows four groups of menu items (live monitoring, "eat", road and "jcss") on a work screen under
 * a title image, and opens an activity when an item is tapped. The MenuView fields are looked up
 * in onCreateView, so that method must run before onActivityCreated fills the groups through
 * initMenuType and hands each view the application's shared mDbManager. All four groups share one
 * listener. It turns the tapped item's code back into a MenuTypeEnum and either starts a plain
 * activity or starts CarLiveActivity with extras that name a follow-on activity and a car type id.
 */
package com.valdanix.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdanix.app.config.MyApplication;
import com.valdanix.app.czhw.car.CarKeepTimeMonitoringActivity;
import com.valdanix.app.czhw.eat.CollectStatusActivity;
import com.valdanix.app.czhw.eat.EatCarMonitorActivity;
import com.valdanix.app.czhw.eat.EatThroughputActivity;
import com.valdanix.app.czhw.jcss.CarStatisticsActivity;
import com.valdanix.app.czhw.jcss.CollectPointActivity;
import com.valdanix.app.czhw.jcss.GetWaterPointActivity;
import com.valdanix.app.czhw.jcss.RestPointActivity;
import com.valdanix.app.czhw.jcss.ToiletActivity;
import com.valdanix.app.czhw.jcss.TransPortActivity;
import com.valdanix.app.czhw.live.LiveThroughputActivity;
import com.valdanix.base.czhw.R;
import com.valdanix.base.fragment.CnBaseFragment;
import com.valdanix.common.utils.ScreenUtils;
import com.valdanix.gps.app.CarTypeEnum;
import com.valdanix.gps.live.CarLiveActivity;
import com.valdanix.widget.menu.MenuInfo;
import com.valdanix.widget.menu.MenuTypeEnum;
import com.valdanix.widget.menu.MenuView;
import com.valdanix.widget.menu.listener.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 工作界面Fragment
 *
 */
public class WorkFragment extends CnBaseFragment{

    /**
     * These view fields stay null until onCreateView assigns them, and onActivityCreated
     * dereferences them, so they must not be used before the view exists.
     */
    private MenuView menu_live_view;    // 实时监控
    private MenuView menu_eat_view;
    private MenuView menu_road_view;
    private MenuView menu_jcss_view;
    private ImageView iv_title_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        iv_title_img = (ImageView) view.findViewById(R.id.iv_title_img);
        menu_live_view = (MenuView) view.findViewById(R.id.menu_live_view);
        menu_eat_view = (MenuView) view.findViewById(R.id.menu_eat_view);
        menu_road_view = (MenuView) view.findViewById(R.id.menu_road_view);
        menu_jcss_view = (MenuView) view.findViewById(R.id.menu_jcss_view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The menus are filled only here, after onCreateView has set the fields, so this call
        // cannot move into onCreate.
        initMenuType();
        iv_title_img.setAdjustViewBounds(true);
        // setMaxHeight only takes effect when adjustViewBounds is true, which is why that is set
        // first; for example, a screen 1920 px high caps the title image at 480 px, and FIT_XY
        // then stretches the bitmap to whatever bounds result.
        iv_title_img.setMaxHeight(ScreenUtils.getScreenHeight(mContext) / 4);
        iv_title_img.setScaleType(ImageView.ScaleType.FIT_XY);

        // 注册数据库
        menu_live_view.setDbManager(MyApplication.mDbManager);
        // All four menu views receive the same static manager object from MyApplication, so none
        // of them owns it.
        menu_eat_view.setDbManager(MyApplication.mDbManager);
        menu_road_view.setDbManager(MyApplication.mDbManager);
        menu_jcss_view.setDbManager(MyApplication.mDbManager);
    }

    // 设置菜单
    private void initMenuType(){
        // Each group follows the same three steps: build a list of MenuInfo (type plus icon), pass
        // it in one addAllMenu call, then attach the shared click listener.
        List<MenuInfo> liveMenuInfoList = new ArrayList<>();
        liveMenuInfoList.add(new MenuInfo(MenuTypeEnum.LiveThroughput, R.mipmap.ic_menu_throughput));
        liveMenuInfoList.add(new MenuInfo(MenuTypeEnum.LiveCollectCar, R.mipmap.ic_menu_collect));
        liveMenuInfoList.add(new MenuInfo(MenuTypeEnum.LiveTransferTrolley, R.mipmap.ic_menu_transfer));
        liveMenuInfoList.add(new MenuInfo(MenuTypeEnum.LiveTransferPoint, R.mipmap.ic_menu_transfer_station));
        menu_live_view.addAllMenu(liveMenuInfoList);
        menu_live_view.setOnMenuItemClickListener(mMenuItemClickListener);

        List<MenuInfo> eatMenuInfoList = new ArrayList<>();
        eatMenuInfoList.add(new MenuInfo(MenuTypeEnum.EatThroughput, R.mipmap.ic_menu_throughput));
        eatMenuInfoList.add(new MenuInfo(MenuTypeEnum.EatCollectStatus, R.mipmap.ic_menu_collect_status));
        eatMenuInfoList.add(new MenuInfo(MenuTypeEnum.EatCollectorCar, R.mipmap.ic_menu_collect_transport));
        eatMenuInfoList.add(new MenuInfo(MenuTypeEnum.EatSmartCollect, R.mipmap.ic_menu_smart_collect));
        menu_eat_view.addAllMenu(eatMenuInfoList);
        menu_eat_view.setOnMenuItemClickListener(mMenuItemClickListener);

        List<MenuInfo> roadMenuInfoList = new ArrayList<>();
        roadMenuInfoList.add(new MenuInfo(MenuTypeEnum.RoadWorkStatus, R.mipmap.ic_menu_work_status));
        // The road group holds a single entry, RoadWorkStatus.
        menu_road_view.addAllMenu(roadMenuInfoList);
        menu_road_view.setOnMenuItemClickListener(mMenuItemClickListener);

        // The "jcss" group holds six entries, and each maps to its own activity in the switch
        // below.
        List<MenuInfo> jcssMenuInfoList = new ArrayList<>();
        jcssMenuInfoList.add(new MenuInfo(MenuTypeEnum.JcssCar, R.mipmap.ic_menu_car));
        jcssMenuInfoList.add(new MenuInfo(MenuTypeEnum.JcssToilet, R.mipmap.ic_menu_toilet));
        jcssMenuInfoList.add(new MenuInfo(MenuTypeEnum.JcssTransferPoint, R.mipmap.ic_menu_transfer_station));
        jcssMenuInfoList.add(new MenuInfo(MenuTypeEnum.JcssCollectPoint, R.mipmap.ic_menu_collect_point));
        jcssMenuInfoList.add(new MenuInfo(MenuTypeEnum.JcssGetPoint, R.mipmap.ic_menu_water_point));
        jcssMenuInfoList.add(new MenuInfo(MenuTypeEnum.JcssRestPoint, R.mipmap.ic_menu_rest));
        menu_jcss_view.addAllMenu(jcssMenuInfoList);
        menu_jcss_view.setOnMenuItemClickListener(mMenuItemClickListener);
    }

    /**
     * 菜单项点击事件
     *
     */
    private OnMenuItemClickListener mMenuItemClickListener = new OnMenuItemClickListener() {
        @Override
        public void onItemClick(MenuInfo menuInfo) {
            // The enum is resolved from the item's code, so any code that getMenuType cannot match
            // returns null and the tap is silently ignored.
            MenuTypeEnum typeEnum = MenuTypeEnum.getMenuType(menuInfo.getCode());
            if (typeEnum != null) {
                switch (typeEnum){
                    case LiveThroughput:    // 实时监控——吞吐量
                        startActivity(LiveThroughputActivity.class);
                        break;
                    case LiveCollectCar:    // 实时监控——收集车
                        // Car-list entries all open CarLiveActivity. They pass the follow-on
                        // Activity class under "INTENT_CLASS" (a Class is Serializable, so it fits
                        // as an extra) and a CarTypeEnum id under "IntentModel". The keys are
                        // literal strings, so any reader must use the same spellings.
                        Intent intent = new Intent(mContext, CarLiveActivity.class);
                        intent.putExtra("INTENT_CLASS", CarKeepTimeMonitoringActivity.class);
                        intent.putExtra("IntentModel", CarTypeEnum.Collect.getId());
                        startActivity(intent);
                        break;
                    case LiveTransferTrolley:    // 实时监控——转运车
                        Intent intent2 = new Intent(mContext, CarLiveActivity.class);
                        intent2.putExtra("INTENT_CLASS", CarKeepTimeMonitoringActivity.class);
                        // This differs from the collect-car case only in the car type id, here
                        // Transport.
                        intent2.putExtra("IntentModel", CarTypeEnum.Transport.getId());
                        startActivity(intent2);
                        break;
                    case LiveTransferPoint: // 实时监控——转运点
                        break;
                    case EatThroughput:     // 餐厨吞吐量
                        startActivity(EatThroughputActivity.class);
                        break;
                    case EatCollectStatus:  // 收集状态
                        startActivity(CollectStatusActivity.class);
                        break;
                    case EatCollectorCar:   // 收运车辆
                        Intent intent3 = new Intent(mContext, CarLiveActivity.class);
                        intent3.putExtra("INTENT_CLASS", CarKeepTimeMonitoringActivity.class);
                        // The id passed here is CollectTrans, which is the only difference from
                        // the two live car cases.
                        intent3.putExtra("IntentModel", CarTypeEnum.CollectTrans.getId());
                        startActivity(intent3);
                        break;
                    case EatSmartCollect:   // 智能收集
                        startActivity(EatCarMonitorActivity.class);
                        break;
                    case RoadWorkStatus:    // 道路作业状态
                        Intent intent1 = new Intent(mContext, CarLiveActivity.class);
                        // The extras are put in the opposite order from the other car cases;
                        // extras are keyed, so the order has no effect.
                        intent1.putExtra("IntentModel", CarTypeEnum.RoadWork.getId());
                        intent1.putExtra("INTENT_CLASS", CarKeepTimeMonitoringActivity.class);
                        startActivity(intent1);

                        break;
                    case JcssCar:           // 基础设施——车辆
                        // From here on each "jcss" entry starts its activity by class alone, with
                        // no extras.
                        startActivity(CarStatisticsActivity.class);
                        break;
                    case JcssToilet:        // 基础设施——公厕
                        startActivity(ToiletActivity.class);
                        break;
                    case JcssTransferPoint: // 基础设施——转运点
                        startActivity(TransPortActivity.class);
                        break;
                    case JcssCollectPoint:  // 基础设施——收集点
                        startActivity(CollectPointActivity.class);
                        break;
                    case JcssGetPoint:      // 基础设施——取水点
                        startActivity(GetWaterPointActivity.class);
                        break;
                    case JcssRestPoint:     // 基础设施——休息点
                        startActivity(RestPointActivity.class);
                        break;
                    // This catches any enum value that has no case above; such taps do nothing.
                    default:
                        break;
                }
            }
        }
    };

}
