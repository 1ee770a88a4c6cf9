package com.valdanix.chart;

public final class R {
    public static final class drawable {
        public static final int marker2 = 2130837712;
        public static final int radar_marker = 2130837728;
    }

    public static final class id {
        public static final int chart = 2131821347;
        public static final int tvContent = 2131821160;
    }

    public static final class layout {
        public static final int custom_marker_view = 2130968738;
        public static final int list_item_barchart = 2130968809;
        public static final int list_item_linechart = 2130968810;
        public static final int list_item_piechart = 2130968811;
        public static final int radar_markerview = 2130968838;
    }

    public static final class string {
        public static final int app_name = 2131427454;
    }
}
