/*
 * Defines the REST endpoints the app calls, each built by appending a method path to one base
 * address. The numbered notes on each constant say what the endpoint serves, such as collection
 * statistics, vehicle monitoring pages and trees, worker, transfer station, water and toilet
 * monitoring, and throughput by date. Screens pass these constants to the HTTP helper with their
 * query parameters; the vehicle monitor list, for example, sends page, rows, carBreed and an
 * optional carCode to GET_CAR_MONITOR_URL.
 */
package com.valdanix.app.config;

/**
 * Describe
 */
public class RequestUrlConfig {
    /**
     * All seventeen endpoint constants are concatenated from this base, so changing the host, port
     * or path prefix here moves every endpoint at once.
     */
    private static final String URL_HEADER = "http://203.0.113.2:9190/vortexrest/api/czhw";

    //一、获取餐厨单位收运实时情况统计数据
    public static final String GET_COLLECT_STATUS_DATA_URL = URL_HEADER + "/getCollectData";

    //二、获取已收运餐厨单位信息
    public static final String GET_COLLECT_LINE_DATA_URL = URL_HEADER + "/getRoadInfo";

    //三、根据餐厨单位名称获取预测到达码头信息
    public static final String GET_PREDICT_ARRIVE_DATA_URL = URL_HEADER + "/getTimeByLatLng";

    //四、获取餐厨单位列表信息
    public static final String GET_RESTAURANT_PAGE_URL = URL_HEADER + "/getRestaurantsByName";

    //五、获取车辆实时监控信息
    public static final String GET_CAR_MONITOR_URL = URL_HEADER + "/findCarPage";

    //六、获取用级别及类型获取车辆树
    public static final String GET_CAR_TREE_URL = URL_HEADER + "/loadCarTreeByType";

    //七、根据车辆ID和车型获取时间、里程、油耗、减排量数据
    public static final String GET_CAR_STATISTICS_DATA_URL = URL_HEADER + "/getCarCount";

    //八、获取人员实时监控信息
    public static final String GET_WORKERBREAK_PAGE_URL = URL_HEADER + "/getWorkerBreakPage";

    //九、获取中转站实时监控信息
    public static final String GET_LIFETRANSIT_COUNT_URL = URL_HEADER + "/getLifeTransitCount";

    //十、获取餐厨厂实时监控统计数据
    public static final String GET_COLLECTPOINT_COUNT_URL = URL_HEADER + "/getCollectPointCount";

    //十一、获取餐厨单位上报停留时间管理信息
    public static final String GET_UNCOLLECTED_DATA_URL = URL_HEADER + "/getUnCollectCompany";

    //十二、获取水量实时监控信息
    public static final String GET_WATERPOINT_PAGE_URL = URL_HEADER + "/getWaterPointPage";

    //十三、获取实时流量监控信息
    public static final String GET_LIVE_THROUGHPUT_DATA_URL = URL_HEADER + "/getProcessCountByDate";

    //十四、获取餐饮流量监控信息
    public static final String GET_EAT_THROUGHPUT_DATA_URL = URL_HEADER + "/getCcProcessCountByDate";

    //十五、我的收运单位（公司）
    public static final String GET_MY_RESTAURANT_DATA_URL = URL_HEADER + "/getCompanyByName";

    //十六、餐饮流量-附近的收运单位
    public static final String GET_EAT_NEAR_COLLECT_INFO_URL = URL_HEADER + "/getRestaurants";

    //十七、获取厕所实时监控信息
    public static final String GET_WASH_ROOM_COUNT_URL = URL_HEADER + "/getWashRoomCount";
}
