/*
 * Builds endpoint URLs by joining a base URL, a module directory and a page name. The base comes
 * from the system property room7th.baseurl when it is set, and from a built-in default otherwise.
 * The property is read once, when AppUrl is initialized, so setting it later has no effect on any
 * URL. Each nested class groups one module's endpoints.
 */
package com.welderex.room7th.constants;

public class AppUrl {

    public static final String BASEURL = System.getProperty("room7th.baseurl", "http://203.0.113.10:8080/noseven/");

    public static String getImageUrl(String url) {
        // url must not be null. Example: "img/a.jpg" becomes BASEURL followed by "img/a.jpg",
        // while a string that already contains BASEURL is returned unchanged.
        if (!url.contains(BASEURL)) {
            url = BASEURL + url;
        }
        return url;
    }

    /**
     * 用户
     */
    public static final class User {
        public static final String USER = "user/";
        /**
         * Example: USER_REG is BASEURL followed by "user/register.html".
         */
        public static final String USER_REG = BASEURL + USER + "register.html";
        public static final String USER_LOGIN = BASEURL + USER + "login.html";
        public static final String USER_PHONE_EXIST = BASEURL + USER + "phoneExist.html";
        public static final String USER_RESETPWD = BASEURL + USER + "resetPwd.html";
        public static final String USER_MODIFYINFO = BASEURL + USER + "modifyInfo.html";
        public static final String USER_DETAIL = BASEURL + USER + "userDetail.html";
        public static final String USER_UPDATETPWD = BASEURL + USER + "modifyPwd.html";
        public static final String USER_PHOTO = BASEURL + USER + "photo.html";
        public static final String USER_FRIENDS_LIST = BASEURL + USER + "queryFriends.html";
        public static final String USER_DELETE_FRIEND = BASEURL + USER + "delFriend.html";
        public static final String USER_UPDATEPHOTO = BASEURL + USER + "updatePhoto.html";
    }

    /**
     * 验证码
     */
    public static final class Code {
        public static final String CODE = "code/";
        public static final String CODE_SEND = BASEURL + CODE + "sendCode.html";
        public static final String CODE_VALID = BASEURL + CODE + "validCode.html";
    }

    /**
     * 匹配
     */
    public static final class Match {
        public static final String MATHCH = "match/";
        /**
         * Every Match endpoint is built on the MATHCH directory, "match/".
         */
        public static final String MATHCH_SET = BASEURL + MATHCH + "setMatch.html";
        public static final String MATCH_QUERY = BASEURL + MATHCH + "queryMatchs.html";
        public static final String MATCH_DETAIL = BASEURL + MATHCH + "matchUserDetail.html";
    }

    /**
     * 邀约
     */
    public static final class Invite {
        public static final String INVITE = "invite/";
        public static final String INVITE_SEND = BASEURL + INVITE + "sendInvite.html";
        public static final String INVITE_ANSWER = BASEURL + INVITE + "answerInvite.html";
        public static final String INVITE_ADMIRE = BASEURL + INVITE + "admire.html";
        /**
         * This endpoint points at canIm.html, not at an answer page.
         */
        public static final String ANSWER_INVITE = BASEURL + INVITE + "canIm.html";
    }


    /**
     * 电影
     */
    public static final class Movie {
        public static final String MOVIE = "movie/";
        /**
         * There is exactly one movie endpoint.
         */
        public static final String MOVIE_list = BASEURL + MOVIE + "movieList.html";
    }


    /**
     * 聊天
     */
    public static final class Chat {
    }
}
