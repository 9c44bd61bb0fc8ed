/*
 * Integer codes used by the chat screens for activity request codes, result codes, chat types and
 * a time span. The values overlap across groups. For example, 2 is both CHATTYPE_GROUP and
 * REQUEST_CODE_EMPTY_HISTORY, and result codes 1-7 reuse request-code values. Compare a code only
 * against constants of its own group.
 */
package com.welderex.room7th.constants;

public class ChatConstant {

    /**
     * 拍照
     */
    public static final int REQUEST_CODE_CAMERA = 18;
    /**
     * 本地图片
     */
    public static final int REQUEST_CODE_LOCAL = 19;
    /**
     * 大图片点击事件
     */

    public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;

    /**
     * The request codes in this run skip 22.
     */
    public static final int REQUEST_CODE_GROUP_DETAIL = 21;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    public static final int REQUEST_CODE_SELECT_FILE = 24;

    // 添加到黑名单
    public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;

    // 群聊单聊
    public static final int CHATTYPE_SINGLE = 1;
    /**
     * Note that 2 is also REQUEST_CODE_EMPTY_HISTORY.
     */
    public static final int CHATTYPE_GROUP = 2;

    // 标记是否清空聊天记录
    public static final int REQUEST_CODE_EMPTY_HISTORY = 2;

    // 长按消息
    public static final int REQUEST_CODE_CONTEXT_MENU = 3;
    /**
     * Request codes 4 through 17 are listed in sequence here, separate from the 18-25 block above.
     */
    public static final int REQUEST_CODE_MAP = 4;
    public static final int REQUEST_CODE_TEXT = 5;
    public static final int REQUEST_CODE_VOICE = 6;
    public static final int REQUEST_CODE_PICTURE = 7;
    public static final int REQUEST_CODE_LOCATION = 8;
    public static final int REQUEST_CODE_NET_DISK = 9;
    public static final int REQUEST_CODE_FILE = 10;
    public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
    public static final int REQUEST_CODE_PICK_VIDEO = 12;
    public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
    public static final int REQUEST_CODE_VIDEO = 14;
    public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
    public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
    public static final int REQUEST_CODE_SEND_USER_CARD = 17;

    /**
     * Result codes occupy their own space. RESULT_CODE_DELETE is 2, just like
     * REQUEST_CODE_EMPTY_HISTORY.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_OPEN = 4;
    public static final int RESULT_CODE_DWONLOAD = 5;
    public static final int RESULT_CODE_TO_CLOUD = 6;
    public static final int RESULT_CODE_EXIT_GROUP = 7;

    /**
     * 1000 * 60 * 7 = 420000 ms, which is seven minutes and fits easily in an int.
     */
    public static final int CHAT_TIME = 1000 * 60 * 7;

}
