package com.oblatia.spanish.utils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

/**
 * The signed-in user as the app keeps it: the login token, the user type and the membership's
 * end date, and a flag telling the screens to reload the user, raised whenever one of these
 * three changes. A VIP user has type "1" and an end date not yet passed.
 */
public class ResponseUtils {

    private static final String TOKEN = "user_token";
    private static final String USER_TYPE = "user_type";
    private static final String EXPIRES = "user_expires";
    private static final String DATA_UPDATE = "user_data_update";

    /** True when the server's answer has code "0". */
    public static boolean isSuccess(String json) {
        return ResponseBaseUtils.isSuccess(json);
    }

    public static String getUserToken() {
        return SPUtils.getInstance().getString(TOKEN, "");
    }

    public static void setUserToken(String token) {
        putUser(TOKEN, token);
    }

    public static boolean isLogin() {
        return !EmptyUtils.isEmpty(getUserToken());
    }

    public static void setUserType(String type) {
        putUser(USER_TYPE, type);
    }

    /** Stores a value of the user; a changed one raises the user-data-update flag. */
    private static void putUser(String key, String value) {
        if (!Objects.equals(value, SPUtils.getInstance().getString(key, ""))) {
            SPUtils.getInstance().put(key, value);
            setUserDataUpdate("1");
        }
    }

    /**
     * Keeps the membership's end date, "yyyy-MM-dd HH:mm:ss" as the server gives it, or
     * "yyyy-MM-dd", which lasts to the end of that day. None, or one that cannot be read, leaves
     * no end date.
     */
    public static void setExpiresDate(String endDate) {
        long time = 0;
        if (!EmptyUtils.isEmpty(endDate)) {
            String date = endDate.trim();
            try {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
            } catch (ParseException e) {
                try {
                    time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime()
                            + 24L * 60 * 60 * 1000 - 1;
                } catch (ParseException e2) {
                    time = 0;
                }
            }
        }
        if (time != SPUtils.getInstance().getLong(EXPIRES, 0)) {
            SPUtils.getInstance().put(EXPIRES, time);
            setUserDataUpdate("1");
        }
    }

    /** The end date in the given format, or "" when there is none. */
    public static String getExpiresDate(String format) {
        long time = SPUtils.getInstance().getLong(EXPIRES, 0);
        if (time <= 0) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    public static boolean isVipUser() {
        return "1".equals(SPUtils.getInstance().getString(USER_TYPE, ""))
                && SPUtils.getInstance().getLong(EXPIRES, 0) > System.currentTimeMillis();
    }

    public static boolean isUserDataUpdate() {
        return "1".equals(SPUtils.getInstance().getString(DATA_UPDATE, ""));
    }

    public static void setUserDataUpdate(String update) {
        SPUtils.getInstance().put(DATA_UPDATE, update);
    }

    public static void clearUserDataUpdate() {
        SPUtils.getInstance().remove(DATA_UPDATE);
    }

    /** Forgets the token, the user type and the end date. */
    public static void loginOut() {
        SPUtils.getInstance().remove(TOKEN);
        SPUtils.getInstance().remove(USER_TYPE);
        SPUtils.getInstance().remove(EXPIRES);
    }

    /**
     * Reloads the user type and end date from the server when logged in. A token the server
     * refuses ends the login; a network error keeps what is stored.
     */
    public static void updateLogin() {
        if (!isLogin()) {
            return;
        }
        ReqUser reqUser = new ReqUser();
        reqUser.setAppId("spanish");
        reqUser.setToken(getUserToken());
        RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                String json = ResponseBaseUtils.getRealResponse(response);
                if (isSuccess(json)) {
                    RespUserInfoBean.UserInfo userInfo = new Gson().fromJson(json, RespUserInfoBean.class).getData();
                    setUserType(userInfo.getUserType());
                    setExpiresDate(userInfo.getEndDate());
                } else {
                    loginOut();
                }
            }
        });
    }

    /**
     * The login request for a third-party sign-in: its profile ("uid"/"openid", "name",
     * "iconurl") and the login type ("2" WeChat, "3" QQ).
     */
    public static ReqLoginBean getUserInfo(Map<String, String> data, String type) {
        ReqLoginBean bean = new ReqLoginBean();
        bean.setLoginType(type);
        bean.setOpenId(data.get("openid") != null ? data.get("openid") : data.get("uid"));
        bean.setNickName(data.get("name"));
        bean.setAvatar(data.get("iconurl"));
        return bean;
    }
}
