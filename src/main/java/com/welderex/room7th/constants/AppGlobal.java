/*
 * Static fields that act as app-wide mutable state: screen metrics, a preferences file name,
 * location, storage directory and a movie list.
 */
package com.welderex.room7th.constants;

import com.welderex.room7th.entity.MovieBean;

import java.util.List;

public class AppGlobal {
    // 测试用的手机号码
    public static final String TEST_PHONE = "13800000000";
    // 应用图标大小
    public static final int APPICON_SIZE = 38;
    // 数字 - 黄金比例（0.58）
    public static final float GODEN_RADIO = (float) 0.58;
    /***
     * 屏幕宽度
     */
    public static int screenWidth = 480;
    /***
     * 屏幕高度
     */
    public static int screenHeight = 800;
    /***
     * 屏幕像素
     */
    public static int screenDensityDpi = 160;
    /***
     * 屏幕像素比例
     */
    public static float screenDensityDpiRadio = 1;

    /**
     * Starts at 1 together with the other screen fields. Until someone overwrites them, the
     * defaults describe a 480x800 screen at 160 dpi.
     */
    public static float scaledDensity = 1;
    // 数据的本地缓存键名
    public static String share_xml = "room7th_data";
    /***
     * 经度
     */
    public static String longitude = "";
    /***
     * 纬度
     */
    public static String latitude = "";
    // app 外部存储的默认目录
    public static String externalFileDir;

    // 电影列表
    public static List<MovieBean> movieList = null;
}
