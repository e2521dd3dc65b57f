package com.lanvelor.fnsdk.test.tool.xm_data_report;

public final class R {

    public static final class drawable {
        public static final int fnsdk_demo_app_icon = 0x7f010000;

        private drawable() {
        }
    }

    public static final class xml {
        public static final int fn_file_paths = 0x7f0c0001;
    }

    public static final class string {
        public static final int fnsdk_demo_app_name = 0x7f0900ab;
    }

    public static final class layout {
        public static final int fnsdk_demo_activity_main_v2 = 0x7f070015;
        public static final int fnsdk_demo_div_line = 0x7f070016;
        public static final int fnsdk_demo_panel_view = 0x7f070017;
        public static final int fnsdk_demo_panel_view_tab_btn = 0x7f070018;
        public static final int fnsdk_demo_trace_list_item = 0x7f070019;
    }

    public static final class id {
        public static final int fn_btn_clear = 0x7f050074;
        public static final int fn_div_line_title = 0x7f050075;
        public static final int fn_layout_all = 0x7f050076;
        public static final int fn_layout_custom = 0x7f050077;
        public static final int fn_layout_trace = 0x7f050078;
        public static final int fn_line_for_horizontal = 0x7f050079;
        public static final int fn_line_for_vertical = 0x7f05007a;
        public static final int fn_list = 0x7f05007b;
        public static final int fn_panel_layout = 0x7f05007c;
        public static final int fn_panel_layout_content = 0x7f05007d;
        public static final int fn_panel_layout_title = 0x7f05007e;
        public static final int fn_panel_layout_title_extra = 0x7f05007f;
        public static final int fn_panel_layout_title_tab = 0x7f050080;
        public static final int fn_panel_tab_btn = 0x7f050081;
        public static final int fn_panel_tab_btn_bg = 0x7f050082;
        public static final int fn_title = 0x7f050083;
        public static final int fn_trace_tv_expand = 0x7f050084;
        public static final int fn_trace_tv_msg = 0x7f050085;
    }
}
