package com.fendafen.lib;

public final class R {
    public static final class anim {
        public static final int dialog_enter=0x7f04000a;
        public static final int dialog_exit=0x7f04000b;
        public static final int slide_in_from_bottom=0x7f04000f;
        public static final int slide_in_from_top=0x7f040010;
        public static final int slide_out_to_bottom=0x7f040011;
        public static final int slide_out_to_top=0x7f040012;
        public static final int custom_progressbar_animation_in=0x7f040008;
        public static final int custom_progressbar_animation_out=0x7f040009;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrMode=0x7f010004;
        public static final int ptrShowIndicator=0x7f010005;
    }
    public static final class color {
        public static final int darkseagreen=0x7f07005a;
        public static final int springgreen=0x7f070085;
        public static final int violet=0x7f070033;
        public static final int whitesmoke=0x7f070029;
        public static final int honeydew=0x7f07002e;
        public static final int maroon=0x7f070064;
        public static final int dodgerblue=0x7f070081;
        public static final int aqua=0x7f070083;
        public static final int peru=0x7f070043;
        public static final int mintcream=0x7f070028;
        public static final int chartreuse=0x7f070066;
        public static final int oldlace=0x7f070022;
        public static final int cadetblue=0x7f070072;
        public static final int olive=0x7f070062;
        public static final int navy=0x7f070091;
        public static final int lightsteelblue=0x7f07004d;
        public static final int lightgreen=0x7f070059;
        public static final int lightcyan=0x7f070036;
        public static final int blanchedalmond=0x7f07000e;
        public static final int indianred=0x7f070044;
        public static final int black=0x7f070092;
        public static final int mediumspringgreen=0x7f070087;
        public static final int hotpink=0x7f07001b;
        public static final int lavenderblush=0x7f07000c;
        public static final int lime=0x7f070086;
        public static final int papayawhip=0x7f07000d;
        public static final int darkred=0x7f07005d;
        public static final int silver=0x7f070046;
        public static final int purple=0x7f070063;
        public static final int lightsalmon=0x7f070018;
        public static final int tomato=0x7f07001c;
        public static final int orange=0x7f070017;
        public static final int olivedrab=0x7f07006c;
        public static final int teal=0x7f07008b;
        public static final int saddlebrown=0x7f07005b;
        public static final int seaShell=0x7f07000b;
        public static final int gold=0x7f070014;
        public static final int wheat=0x7f07002b;
        public static final int red=0x7f070021;
        public static final int deeppink=0x7f07001e;
        public static final int chocolate=0x7f070042;
        public static final int antiquewhite=0x7f070025;
        public static final int greenyellow=0x7f07004f;
        public static final int lightgoldenrodyellow=0x7f070023;
        public static final int aliceblue=0x7f07002f;
        public static final int lawngreen=0x7f070067;
        public static final int fuchsia=0x7f07001f;
        public static final int burlywood=0x7f070037;
        public static final int mediumslateblue=0x7f070068;
        public static final int steelblue=0x7f070077;
        public static final int darkcyan=0x7f07008a;
        public static final int slateblue=0x7f07006d;
        public static final int yellow=0x7f070006;
        public static final int darkgoldenrod=0x7f07004a;
        public static final int sandybrown=0x7f07002c;
        public static final int snow=0x7f070007;
        public static final int slategrey=0x7f07006b;
        public static final int blue=0x7f07008e;
        public static final int plum=0x7f070038;
        public static final int darkslategray=0x7f07007c;
        public static final int darkgray=0x7f070051;
        public static final int tan=0x7f070041;
        public static final int lightskyblue=0x7f07005f;
        public static final int khaki=0x7f070030;
        public static final int aquamarine=0x7f070065;
        public static final int deepskyblue=0x7f070089;
        public static final int ivory=0x7f070004;
        public static final int slategray=0x7f07006a;
        public static final int darkgrey=0x7f070052;
        public static final int lightslategray=0x7f070069;
        public static final int mediumseagreen=0x7f07007a;
        public static final int paleturquoise=0x7f07004e;
        public static final int palevioletred=0x7f07003b;
        public static final int moccasin=0x7f070011;
        public static final int darkslategrey=0x7f07007d;
        public static final int linen=0x7f070024;
        public static final int forestgreen=0x7f07007f;
        public static final int mediumturquoise=0x7f070075;
        public static final int thistle=0x7f07003e;
        public static final int lightyellow=0x7f070005;
        public static final int mediumvioletred=0x7f070045;
        public static final int azure=0x7f07002d;
        public static final int mediumblue=0x7f07008f;
        public static final int lavender=0x7f070035;
        public static final int cyan=0x7f070084;
        public static final int darkslateblue=0x7f070076;
        public static final int cornflowerblue=0x7f070071;
        public static final int skyblue=0x7f070060;
        public static final int darkblue=0x7f070090;
        public static final int floralwhite=0x7f070008;
        public static final int ghostwhite=0x7f070027;
        public static final int sienna=0x7f070054;
        public static final int magenta=0x7f070020;
        public static final int mistyrose=0x7f07000f;
        public static final int lightblue=0x7f070050;
        public static final int crimson=0x7f07003a;
        public static final int palegoldenrod=0x7f070032;
        public static final int limegreen=0x7f07007b;
        public static final int palegreen=0x7f070056;
        public static final int darkgreen=0x7f07008d;
        public static final int salmon=0x7f070026;
        public static final int mediumpurple=0x7f070058;
        public static final int darkkhaki=0x7f070047;
        public static final int powderblue=0x7f07004c;
        public static final int beige=0x7f07002a;
        public static final int lightseagreen=0x7f070080;
        public static final int dimgray=0x7f07006e;
        public static final int midnightblue=0x7f070082;
        public static final int mediumorchid=0x7f070049;
        public static final int coral=0x7f07001a;
        public static final int mediumaquamarine=0x7f070070;
        public static final int darkmagenta=0x7f07005c;
        public static final int darkturquoise=0x7f070088;
        public static final int pink=0x7f070015;
        public static final int orangered=0x7f07001d;
        public static final int royalblue=0x7f070078;
        public static final int darkolivegreen=0x7f070073;
        public static final int orchid=0x7f07003d;
        public static final int gray=0x7f070061;
        public static final int darkorchid=0x7f070055;
        public static final int white=0x7f070003;
        public static final int lightpink=0x7f070016;
        public static final int navajowhite=0x7f070012;
        public static final int indigo=0x7f070074;
        public static final int green=0x7f07008c;
        public static final int seagreen=0x7f07007e;
        public static final int lightcoral=0x7f070031;
        public static final int bisque=0x7f070010;
        public static final int black_translucent=0x7f070002;
        public static final int blueviolet=0x7f07005e;
        public static final int brown=0x7f070053;
        public static final int cornsilk=0x7f07000a;
        public static final int darkorange=0x7f070019;
        public static final int darksalmon=0x7f070034;
        public static final int darkviolet=0x7f070057;
        public static final int dimgrey=0x7f07006f;
        public static final int firebrick=0x7f07004b;
        public static final int gainsboro=0x7f070039;
        public static final int goldenrod=0x7f07003c;
        public static final int lemonchiffon=0x7f070009;
        public static final int lightgray=0x7f07003f;
        public static final int lightgrey=0x7f070040;
        public static final int peachpuff=0x7f070013;
        public static final int rosybrown=0x7f070048;
        public static final int translucent=0x7f070001;
        public static final int transparent=0x7f070000;
        public static final int turquoise=0x7f070079;
    }
    public static final class string {
        public static final int pull_to_refresh_from_bottom_release_label=0x7f0a0004;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f0a0003;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0a0005;
        public static final int pull_to_refresh_pull_label=0x7f0a0000;
        public static final int string_photoview_dialog_indicator=0x7f0a0009;
        public static final int pull_to_refresh_refreshing_label=0x7f0a0002;
        public static final int string_loading=0x7f0a0007;
        public static final int pull_to_refresh_release_label=0x7f0a0001;
        public static final int app_name=0x7f0a0006;
        public static final int map_key=0x7f0a0008;
        public static final int umeng_common_action_cancel=0x7f0a000e;
        public static final int UMAppUpdate=0x7f0a0020;
        public static final int UMBreak_Network=0x7f0a0018;
        public static final int UMDialog_InstallAPK=0x7f0a0024;
        public static final int UMGprsCondition=0x7f0a001e;
        public static final int UMIgnore=0x7f0a0022;
        public static final int UMNewVersion=0x7f0a001a;
        public static final int UMNotNow=0x7f0a0021;
        public static final int UMTargetSize=0x7f0a001d;
        public static final int UMToast_IsUpdating=0x7f0a0023;
        public static final int UMUpdateContent=0x7f0a001b;
        public static final int UMUpdateNow=0x7f0a001f;
        public static final int UMUpdateSize=0x7f0a001c;
        public static final int UMUpdateTitle=0x7f0a0019;
        public static final int umeng_common_action_continue=0x7f0a000d;
        public static final int umeng_common_action_info_exist=0x7f0a000a;
        public static final int umeng_common_action_pause=0x7f0a000c;
        public static final int umeng_common_download_failed=0x7f0a0014;
        public static final int umeng_common_download_finish=0x7f0a0015;
        public static final int umeng_common_download_notification_prefix=0x7f0a000f;
        public static final int umeng_common_icon=0x7f0a0025;
        public static final int umeng_common_info_interrupt=0x7f0a000b;
        public static final int umeng_common_network_break_alert=0x7f0a0013;
        public static final int umeng_common_patch_finish=0x7f0a0016;
        public static final int umeng_common_pause_notification_prefix=0x7f0a0010;
        public static final int umeng_common_silent_download_finish=0x7f0a0017;
        public static final int umeng_common_start_download_notification=0x7f0a0011;
        public static final int umeng_common_start_patch_notification=0x7f0a0012;
    }
    public static final class id {
        public static final int id_tv_loadingmsg=0x7f0900a8;
        public static final int gridview=0x7f090000;
        public static final int webview=0x7f090001;
        public static final int pull_to_refresh_progress=0x7f09011b;
        public static final int image=0x7f090030;
        public static final int fl_inner=0x7f090119;
        public static final int disabled=0x7f09000d;
        public static final int rotate=0x7f090014;
        public static final int pullUpFromBottom=0x7f090012;
        public static final int pull_to_refresh_image=0x7f09011a;
        public static final int pullDownFromTop=0x7f09000f;
        public static final int pull_to_refresh_sub_text=0x7f09011d;
        public static final int pullFromEnd=0x7f090010;
        public static final int pull_to_refresh_text=0x7f09011c;
        public static final int btnGoForward=0x7f090094;
        public static final int btnGoBack=0x7f090093;
        public static final int back_btn=0x7f09008f;
        public static final int pullFromStart=0x7f090011;
        public static final int appTitle_txt=0x7f090090;
        public static final int webviewContent=0x7f090091;
        public static final int btnRefresh=0x7f090095;
        public static final int flip=0x7f090013;
        public static final int phote_indicator=0x7f0900ee;
        public static final int manualOnly=0x7f09000e;
        public static final int jlRingProgress=0x7f090092;
        public static final int scrollview=0x7f090002;
        public static final int btnClose=0x7f090096;
        public static final int loadingImage_View=0x7f0900a7;
        public static final int loadingImageView=0x7f0900a6;
        public static final int slidingmenumain=0x7f0900a4;
        public static final int photo_Viewpager=0x7f0900ed;
        public static final int loading=0x7f0900ef;
        public static final int both=0x7f09000c;
        public static final int dialog_frm=0x7f0900a5;
        public static final int umeng_common_icon_view=0x7f09013b;
        public static final int umeng_common_notification=0x7f09013f;
        public static final int umeng_common_notification_controller=0x7f09013c;
        public static final int umeng_common_progress_bar=0x7f090142;
        public static final int umeng_common_progress_text=0x7f090141;
        public static final int umeng_common_rich_notification_cancel=0x7f09013e;
        public static final int umeng_common_rich_notification_continue=0x7f09013d;
        public static final int umeng_common_title=0x7f090140;
        public static final int umeng_update_content=0x7f090146;
        public static final int umeng_update_id_cancel=0x7f090149;
        public static final int umeng_update_id_check=0x7f090147;
        public static final int umeng_update_id_close=0x7f090145;
        public static final int umeng_update_id_ignore=0x7f09014a;
        public static final int umeng_update_id_ok=0x7f090148;
        public static final int umeng_update_wifi_indicator=0x7f090144;
    }
    public static final class dimen {
        public static final int indicator_corner_radius=0x7f080001;
        public static final int indicator_internal_padding=0x7f080002;
        public static final int indicator_right_padding=0x7f080000;
        public static final int header_footer_left_right_padding=0x7f080003;
        public static final int header_footer_top_bottom_padding=0x7f080004;
    }
    public static final class drawable {
        public static final int ic_action_refresh=0x7f0200b0;
        public static final int toolbar_icon_background=0x7f020115;
        public static final int umeng_update_title_bg=0x7f020130;
        public static final int empty_photo=0x7f0200a3;
        public static final int actionbar_backbutton_selector=0x7f020036;
        public static final int ic_action_close=0x7f0200ac;
        public static final int header_bg=0x7f0200a8;
        public static final int umeng_common_gradient_red=0x7f02011c;
        public static final int indicator_arrow=0x7f0200d5;
        public static final int umeng_update_btn_check_on_holo_light=0x7f020121;
        public static final int shape_dialog=0x7f02010a;
        public static final int default_ptr_flip=0x7f020085;
        public static final int toolbar_icon_background_selector=0x7f020116;
        public static final int ic_action_foward_selector=0x7f0200af;
        public static final int umeng_common_gradient_green=0x7f02011a;
        public static final int actionbar=0x7f020033;
        public static final int indicator_bg_bottom=0x7f0200d6;
        public static final int umeng_update_btn_check_off_holo_light=0x7f02011e;
        public static final int umeng_common_gradient_orange=0x7f02011b;
        public static final int umeng_update_button_ok_bg_selector=0x7f02012b;
        public static final int umeng_update_button_close_bg_selector=0x7f020128;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f020120;
        public static final int default_ptr_rotate=0x7f020086;
        public static final int ic_action_foward_disable=0x7f0200ae;
        public static final int umeng_update_wifi_disable=0x7f020131;
        public static final int ic_action_back_disable=0x7f0200aa;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f02011d;
        public static final int umeng_update_button_cancel_bg_focused=0x7f020123;
        public static final int umeng_update_button_cancel_bg_tap=0x7f020126;
        public static final int actionbar_backbutton=0x7f020034;
        public static final int ic_action_back=0x7f0200a9;
        public static final int ic_launcher=0x7f0200be;
        public static final int umeng_update_button_cancel_bg_normal=0x7f020124;
        public static final int main_bottonbg=0x7f0200dc;
        public static final int ic_action_back_selector=0x7f0200ab;
        public static final int umeng_update_button_cancel_bg_selector=0x7f020125;
        public static final int loding01=0x7f0200da;
        public static final int umeng_update_close_bg_normal=0x7f02012d;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f020122;
        public static final int umeng_update_dialog_bg=0x7f02012f;
        public static final int actionbar_backbutton_pressed=0x7f020035;
        public static final int umeng_update_button_ok_bg_tap=0x7f02012c;
        public static final int ic_action_foward=0x7f0200ad;
        public static final int umeng_update_close_bg_tap=0x7f02012e;
        public static final int indicator_bg_top=0x7f0200d7;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f02011f;
        public static final int umeng_update_button_ok_bg_normal=0x7f02012a;
        public static final int umeng_update_button_ok_bg_focused=0x7f020129;
        public static final int umeng_update_button_check_selector=0x7f020127;
    }
    public static final class layout {
        public static final int layout_phoneview_image=0x7f03003f;
        public static final int layout_common_slidingmenu_main=0x7f030026;
        public static final int layout_dialog_bar=0x7f030027;
        public static final int layout_phoneview_dialog=0x7f03003e;
        public static final int layout_browser=0x7f030022;
        public static final int pull_to_refresh_header_horizontal=0x7f03004c;
        public static final int pull_to_refresh_header_vertical=0x7f03004d;
        public static final int umeng_common_download_notification=0x7f03005b;
        public static final int umeng_update_dialog=0x7f03005c;
    }
    public static final class style {
        public static final int dialogStyle=0x7f060011;
        public static final int MyProgressTheme=0x7f060010;
        public static final int AppTheme=0x7f06000a;
        public static final int ProgressRound=0x7f06000f;
        public static final int actionBar=0x7f060001;
        public static final int actionBar_appTitle=0x7f060003;
        public static final int actionBar_backBtn=0x7f060002;
        public static final int browserWrapper=0x7f060000;
        public static final int layoutMatchMatch=0x7f06000b;
        public static final int layoutMatchWrap=0x7f06000c;
        public static final int layoutWrapMatch=0x7f06000d;
        public static final int layoutWrapWrap=0x7f06000e;
        public static final int mainFrameLayout=0x7f060004;
        public static final int mainFrameLayout_jlRingProgress=0x7f060006;
        public static final int mainFrameLayout_webView=0x7f060005;
        public static final int toolBar=0x7f060007;
        public static final int toolBar_toolBarButton=0x7f060009;
        public static final int toolBar_toolBarFlexibleSpace=0x7f060008;
    }
    public static final class styleable {
        /**
         *Attributes that can used with the PullToRefresh styleable.
         */
        public static final int[] PullToRefresh={
        	0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        	0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
        	0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
        	0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
        	0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrAdapterViewBackground}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrAdapterViewBackground=16;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrAnimationStyle}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrAnimationStyle=12;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrDrawable}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrDrawable=6;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrDrawableBottom}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrDrawableBottom=18;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrDrawableEnd}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrDrawableEnd=8;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrDrawableStart}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrDrawableStart=7;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrDrawableTop}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrDrawableTop=17;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrHeaderBackground}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrHeaderBackground=1;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrHeaderSubTextColor}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrHeaderTextAppearance}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrHeaderTextColor}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrHeaderTextColor=2;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrListViewExtrasEnabled}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrMode}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrMode=4;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrOverScroll}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrOverScroll=9;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrRefreshableViewBackground}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrRotateDrawableWhilePulling}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrScrollingWhileRefreshingEnabled}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrShowIndicator}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrShowIndicator=5;

        /**
         *<p>This symbol is the offset where the {@link com.fendafen.lib.R.attr#ptrSubHeaderTextAppearance}
         *attribute's value can be found in the {@link #PullToRefresh} array.


         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;

    };
}
