/*
 * Builds and queues HTTP requests to the backend on port 9001 of AppConfig.apiHost(). Each public
 * method fills a string parameter map and passes it to sendRequest, which wraps it in a
 * GsonRequest and hands it to VolleyHelper; the reply reaches the caller's ResponseCallback. Many
 * calls add the channel code, device id and subscriber id, which are read through the static
 * appContext, so setContext must run before any of them. handleResultCode turns a server error
 * code into either a login event or a toast. sendHelloMessage is the one path that may skip the
 * network: it can write a canned greeting into the local chat store and answer the callback
 * itself.
 */
package com.ixnetor.xiangyuehui.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.ixnetor.xiangyuehui.Manager.MessageManager;
import com.ixnetor.xiangyuehui.base.BaseApplication;
import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.config.LoginEvent;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.SearchCondition;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.entity.SessionEntity;
import com.ixnetor.xiangyuehui.im.MessageEntity;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.MessageUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.simple.eventbus.EventBus;

public class ApiService {
    /**
     * Shared by every static method in the class and passed to AppUtils and PrefUtils. It stays
     * null until setContext is called, so the device-id, subscriber-id and preference lookups
     * below all depend on that call happening first.
     */
    private static Context appContext;
    private static String messageText = "版本号发现变更！！！！！！";

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * The comparison is written as constant.equals(errorCode), so a null code does not throw and
     * falls through to the toast. Only the exact string 12032 posts LoginEvent.TOKENINVALID on the
     * default EventBus; every other value, including an empty string, shows the generic failure
     * toast through appContext.
     */
    public static void handleResultCode(String errorCode) {
        if ("12032".equals(errorCode)) {
            EventBus.getDefault().post(LoginEvent.TOKENINVALID);
        } else {
            AppUtils.showToast(appContext, "操作失败");
        }
    }

    /**
     * Single funnel for every request in this class. The same callback is passed in both the
     * success-listener and error-listener slots of GsonRequest, so one object receives both
     * outcomes. rootNode becomes the request's data key, and every caller here passes an empty
     * string. A tag is attached only when it is non-null, so callers that pass null get an
     * untagged request.
     */
    private static void sendRequest(String url, Map<String, String> params, String rootNode, Object tag, ResponseCallback<JsonObject> callback) {
        GsonRequest request = new GsonRequest(url, params, callback, callback, false);
        request.setDataKey(rootNode);
        if (tag != null) {
            request.setTag(tag);
        }
        VolleyHelper.addRequest(request);
    }

    /**
     * Passes the caller's raw HashMap straight through, so it sends exactly the keys the caller
     * put in and adds no identity fields.
     */
    public static void activateUser(HashMap params, ResponseCallback<JsonObject> callback) {
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/activate", params, "", null, callback);
    }

    public static void setDetails(HashMap<String, String> params, String tag, ResponseCallback<JsonObject> callback) {
        // The set_details endpoint is shared with setAudioList, setAvatar and setLocation. Those
        // three send only their own fields (plus identity fields for the first two), so a server
        // update here is driven entirely by which keys are present.
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/set_details", params, "", tag, callback);
    }

    public static void fetchFemaleRegDetails(ResponseCallback<JsonObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/female_reg_details", params, "", null, callback);
    }

    public static void checkLastVersion(String version, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        // The version string is parsed and re-stringified, which normalises its form: "2" is sent
        // as "2.0" and "1.50" as "1.5". A non-numeric version throws NumberFormatException and a
        // null version throws NullPointerException, both before any request is queued. The
        // platform value is fixed at "1".
        params.put("number", Float.parseFloat(version) + "");
        params.put("platform", "1");
        sendRequest("http://" + AppConfig.apiHost() + ":9001/version/last_version", params, "", tag, callback);
    }

    public static void submitAfterRegQuestion(String channelCode, String deviceid, String imsi, String questionKey, String answer,
                                              ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("paracode", channelCode);
        params.put("deviceid", deviceid);
        params.put("imsi", imsi);
        // questionKey becomes the parameter name itself. Because it is put after the three
        // identity keys, a questionKey equal to paracode, deviceid or imsi would overwrite that
        // value.
        params.put(questionKey, answer);
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/after_reg_question", params, "", null, callback);
    }

    public static void searchUsers(SearchCondition searchCondition, int page,
                                   Object tag, ResponseCallback<JsonObject> callback) {
        // This province table is rebuilt on every call, and registerUser builds an identical copy.
        // It maps a bare Chinese province or municipality name to a two-letter code.
        Map<String, String> cityCode = new HashMap<>();
        cityCode.put("安徽", "AH");
        cityCode.put("北京", "BJ");
        cityCode.put("福建", "FJ");
        cityCode.put("甘肃", "GS");
        cityCode.put("广东", "GD");
        cityCode.put("广西", "GX");
        cityCode.put("贵州", "GZ");
        cityCode.put("海南", "HI");
        cityCode.put("河北", "HE");
        cityCode.put("河南", "HA");
        cityCode.put("黑龙江", "HL");
        cityCode.put("湖南", "HN");
        cityCode.put("湖北", "HB");
        cityCode.put("吉林", "JL");
        cityCode.put("江苏", "JS");
        cityCode.put("江西", "JX");
        cityCode.put("辽宁", "LN");
        cityCode.put("内蒙古", "NM");
        cityCode.put("宁夏", "NX");
        cityCode.put("青海", "QH");
        cityCode.put("山东", "SD");
        cityCode.put("山西", "SX");
        cityCode.put("陕西", "SN");
        cityCode.put("上海", "SH");
        cityCode.put("四川", "SC");
        cityCode.put("天津", "TJ");
        cityCode.put("新疆", "XJ");
        cityCode.put("云南", "YN");
        cityCode.put("浙江", "ZJ");
        cityCode.put("重庆", "CQ");
        cityCode.put("澳门", "MO");
        cityCode.put("香港", "HK");
        cityCode.put("台湾", "TW");

        Map<String, String> params = new HashMap<>();
        if (searchCondition != null) {
            if (!TextUtils.isEmpty(searchCondition.local)) {
                // The lookup uses searchCondition.local exactly as given, with no suffix
                // stripping. A value that is not a bare table key therefore maps to null, and that
                // null is what gets stored under "local".
                params.put("local", cityCode.get(searchCondition.local));
            }
            // Each range bound is sent only when it is non-empty, so the server sees only the
            // filters the user actually set. A null searchCondition skips all filters and sends
            // just page and count.
            if (!TextUtils.isEmpty(searchCondition.age_min)) {
                params.put("age_min", searchCondition.age_min);
            }
            if (!TextUtils.isEmpty(searchCondition.age_max)) {
                params.put("age_max", searchCondition.age_max);
            }
            if (!TextUtils.isEmpty(searchCondition.height_min)) {
                params.put("height_min", searchCondition.height_min);
            }
            if (!TextUtils.isEmpty(searchCondition.height_max)) {
                params.put("height_max", searchCondition.height_max);
            }
        }

        params.put("page", page + "");
        // The page size is fixed at 10. The page number is converted to a string as given, with no
        // bounds check.
        params.put("count", "10");
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/search", params, "", tag, callback);
    }

    public static void logout(ResponseCallback<JsonObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/logout", params, "", null, callback);
    }

    /**
     * Unlike most identity-carrying calls in this class, this one sends paracode and deviceid but
     * no imsi.
     */
    public static void getRedEnvelope(ResponseCallback<JsonObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/get_red_envelop", params, "", null, callback);
    }

    /**
     * Both page and count come from the caller here, unlike searchUsers, which fixes count at 10.
     */
    public static void fetchMatchList(int page, int count, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("count", count + "");
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/yuanfen", params, "", tag, callback);
    }

    public static void userLogin(String account, String password, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("paracode", AppConfig.channelCode);
        params.put("question_version", AppConfig.platformId);
        // Logs the account and the channel code at error level on every login attempt; the
        // password is not included in the log line.
        AppLogger.error("-----userLogin", account + "---------" + AppConfig.channelCode);
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/login", params, "", tag, callback);
    }

    /**
     * type is forwarded unchanged and also logged at error level before the request is queued.
     */
    public static void intoRecharge(String type, ResponseCallback<JsonObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        AppLogger.error("进入页面", type);
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/into_recharge", params, "", null, callback);
    }

    /**
     * Same shape as intoRecharge: the caller's messageType is sent as type and logged before the
     * request goes out.
     */
    public static void intoBuy(String messageType, ResponseCallback<JsonObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", messageType);
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        AppLogger.error("进入界面 写信", messageType);
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/into_buy", params, "", null, callback);
    }

    public static void fetchGuestInformation(long uid, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        // The numeric id is sent as its decimal string under to_id.
        params.put("to_id", uid + "");
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/guest_information", params, "", tag, callback);
    }

    public static void fetchRecentGuests(ResponseCallback<JsonObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/recent_guest_list", params, "", null, callback);
    }

    /**
     * follow and unfollow send the same followed_id key and differ only in endpoint path.
     */
    public static void followUser(long uid, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("followed_id", uid + "");
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/follow", params, "", tag, callback);
    }

    public static void unfollowUser(long uid, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("followed_id", uid + "");
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/unfollow", params, "", tag, callback);
    }

    /**
     * uids must already be a single pre-joined string, since it is sent as one value. The type is
     * fixed at "8", and question_version carries AppConfig.platformId.
     */
    public static void batchSayHello(String uids, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("to_id_list", uids);
        params.put("type", "8");
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        params.put("question_version", AppConfig.platformId);
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/batch_hello", params, "", tag, callback);
    }

    public static void fetchInterestedList(Object tag, ResponseCallback<JsonObject> callback) {
        // Endpoints that take no arguments pass null instead of a parameter map, and it is left to
        // GsonRequest to build a body from that.
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/list_interested", null, "", tag, callback);
    }

    public static void fetchFollowedList(Object tag, ResponseCallback<JsonObject> callback) {
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/list_followeds", null, "", tag, callback);
    }

    public static void fetchNearby(Object tag, int page, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // Only the page is sent; location is not added here and is expected to have been set
        // earlier through setLocation.
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/nearby", params, "", tag, callback);
    }

    public static void fetchNextOne(Object tag, ResponseCallback<JsonObject> callback) {
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/next_one", null, "", tag, callback);
    }

    public static void fetchMatchmaker(ResponseCallback<JsonObject> callback) {
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/get_matchmaker", null, "", null, callback);
    }

    /**
     * block and unblock mirror follow and unfollow, both using the blacked_id key.
     */
    public static void blackUser(long uid, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("blacked_id", uid + "");
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/black", params, "", tag, callback);
    }

    public static void unblackUser(long uid, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("blacked_id", uid + "");
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/unblack", params, "", tag, callback);
    }

    public static void fetchTelFare(String phoneNum, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNum);
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/receive_tel_fare", params, "", null, callback);
    }

    public static void fetchAliPayTradeNo(ResponseCallback<JsonObject> callback) {
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/get_ali_pay_trade_no", null, "", null, callback);
    }

    public static void fetchReceiveNameList(ResponseCallback<JsonObject> callback) {
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/receive_name_list", null, "", null, callback);
    }

    /**
     * The caller's count is sent under today_count.
     */
    public static void fetchTodayChoices(int count, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("today_count", count + "");
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/get_2_choose_1", params, "", tag, callback);
    }

    public static void fetchMySpace(ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        // This call passes an empty string as the tag rather than null. Because it is non-null,
        // the request does get tagged, with the empty string as its tag.
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/my_space", params, "", "", callback);
    }

    public static void fetchMyInformation(Object tag, ResponseCallback<JsonObject> callback) {
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/my_information", null, "", tag, callback);
    }

    public static void fetchPrivateMsgs(Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("paracode", AppConfig.channelCode);
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/get_private_msg", params, "", tag, callback);
    }

    public static void fetchPrivateMsgDetail(long toId, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("to_id", toId + "");
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/get_private_msg_detail", params, "", tag, callback);
    }

    public static void registerUser(String sex, String age, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> cityCode = new HashMap<>();
        cityCode.put("安徽", "AH");
        cityCode.put("北京", "BJ");
        cityCode.put("福建", "FJ");
        cityCode.put("甘肃", "GS");
        cityCode.put("广东", "GD");
        cityCode.put("广西", "GX");
        cityCode.put("贵州", "GZ");
        cityCode.put("海南", "HI");
        cityCode.put("河北", "HE");
        cityCode.put("河南", "HA");
        cityCode.put("黑龙江", "HL");
        cityCode.put("湖南", "HN");
        cityCode.put("湖北", "HB");
        cityCode.put("吉林", "JL");
        cityCode.put("江苏", "JS");
        cityCode.put("江西", "JX");
        cityCode.put("辽宁", "LN");
        cityCode.put("内蒙古", "NM");
        cityCode.put("宁夏", "NX");
        cityCode.put("青海", "QH");
        cityCode.put("山东", "SD");
        cityCode.put("山西", "SX");
        cityCode.put("陕西", "SN");
        cityCode.put("上海", "SH");
        cityCode.put("四川", "SC");
        cityCode.put("天津", "TJ");
        cityCode.put("新疆", "XJ");
        cityCode.put("云南", "YN");
        cityCode.put("浙江", "ZJ");
        cityCode.put("重庆", "CQ");
        cityCode.put("澳门", "MO");
        cityCode.put("香港", "HK");
        cityCode.put("台湾", "TW");
        params.put("sex", sex);
        params.put("age", age);
        // The stored "local" preference is mapped to a province code. An empty value sends an
        // empty code. A value containing 市 is checked before 省, and the text before the first
        // match is looked up. For example, 上海市 gives 上海 and then SH, 广东省 gives 广东 and then GD, 深圳市
        // gives 深圳, which is not in the table, and so falls back to BJ. 广东省深圳市 also falls back to
        // BJ, because splitting on 市 gives 广东省深圳. Any value with neither suffix also falls back to
        // BJ.
        if (TextUtils.isEmpty(PrefUtils.getString(appContext, "local", ""))) {
            params.put("local", "");
        } else if (PrefUtils.getString(appContext, "local", "").contains("市")) {
            String cityName = PrefUtils.getString(appContext, "local", "北京").split("市")[0];
            String cityVal = cityCode.get(cityName);
            if (TextUtils.isEmpty(cityVal)) {
                params.put("local", "BJ");
            } else {
                params.put("local", cityVal);
            }
        } else if (PrefUtils.getString(appContext, "local", "").contains("省")) {
            String cityName = PrefUtils.getString(appContext, "local", "北京").split("省")[0];
            String cityVal = cityCode.get(cityName);
            if (TextUtils.isEmpty(cityVal)) {
                params.put("local", "BJ");
            } else {
                params.put("local", cityVal);
            }
        } else {
            params.put("local", "BJ");
        }
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("paracode", AppConfig.channelCode);
        params.put("imsi", AppUtils.getSubscriberId(appContext));

        // Device model and OS version are sent alongside the identity triple so the server gets
        // the device description at registration time.
        params.put("user_agent", AppUtils.getDeviceModel());
        params.put("device_param", AppUtils.getOsVersion());
        params.put("question_version", AppConfig.platformId);
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/register", params, "", tag, callback);
    }

    public static void answerChatQuestion(String sex, ResponseCallback<JsonObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/answer_chat_question", params, "", null, callback);
    }

    public static void setAudioList(String audioList, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("audio_list", audioList);
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/set_details", params, "", tag, callback);
    }

    public static void setAvatar(String avatar, String imageKey, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("avatar", avatar);
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/set_details", params, "", tag, callback);
    }

    public static void setLocation(String lat, String lon, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lon", lon);
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/set_details", params, "", tag, callback);
    }

    /**
     * The answer is sent under info and is also written to the log at error level.
     */
    public static void replyQuestion(String answer, ResponseCallback<JsonObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        params.put("info", answer);
        AppLogger.error("回复", answer);
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/reply_question", params, "", null, callback);
    }

    public static void fetchPushMsgs(Object tag, ResponseCallback<JsonObject> callback) {
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/get_push_msg", null, "", tag, callback);
    }

    /**
     * Another identity-only request; the server works out the result from paracode, deviceid and
     * imsi alone.
     */
    public static void fetchFreePointDetails(ResponseCallback<JsonObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/get_draw", params, "", null, callback);
    }

    public static void askGirls(ResponseCallback<JsonObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/push_ask_pic", params, "", null, callback);
    }

    public static void feedback(String content, String phone, ResponseCallback<JsonObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        params.put("phone", phone);
        params.put("feedback_info", content);
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/feedback", params, "", null, callback);
    }

    /**
     * Looks up the existing session of type 1 for toId. If there is none, it creates one with a
     * random UUID, the given name and avatar, and zero unread messages, and saves it at once so
     * the next call finds it. An existing session is returned untouched, so a changed name or
     * avatar is not applied to it.
     */
    private static SessionEntity getOrCreateSession(long toId, String fromName, String fromAvatar) {
        SessionEntity session = ChatDbManager.getInstance().getSession(toId, 1);
        if (session == null) {
            session = new SessionEntity();
            session.sessionId = UUID.randomUUID().toString();
            session.targetId = toId;
            session.name = fromName;
            session.avatar = fromAvatar;
            session.sessionType = 1;
            session.deleteFlag = 1;
            session.isBlocked = 0;
            session.recentMsg = "";
            session.status = 2;
            session.unReadCount = 0;
            session.updateTime = System.currentTimeMillis();
            ChatDbManager.getInstance().saveSession(session);

        }
        return session;
    }

    /**
     * BaseApplication.sessionCount is incremented on every call, even when no user info is
     * present; in that case nothing else happens and the callback is never invoked. Because &&
     * binds tighter than ||, the first branch is taken when isRoot is 0 and either write_letter >
     * 0 or sex == 2. That branch composes a greeting locally instead of calling the server.
     */
    public static void sendHelloMessage(long toId, String fromName, String fromAvatar, int markLetType, Object tag, int isRoot, ResponseCallback<JsonObject> callback) {
        ++BaseApplication.sessionCount;
        UserInfo userInfo = AppSession.getInstance().getUserInfo();
        if (userInfo != null) {
            if (isRoot == 0 && AppSession.getInstance().getUserInfo().write_letter > 0
                    || isRoot == 0 && AppSession.getInstance().getUserInfo().sex == 2) {
                String[] arrays = new String[]{"相遇就是缘分，单身的我在等一个真诚的ta，会是你么？",
                        "在这里，我希望遇到那个心仪的ta，可以聊聊天吗？",
                        "哈喽~可以聊聊吗？",
                        "你好，很高兴认识你！",
                        "哈喽，请问怎么称呼呢？",
                        "嗨~请问你是什么星座呢？",
                        "在这里遇到你，真是缘分，可以和我聊聊天吗？",
                        "介不介意咱们谈谈人生谈谈理想呢？嘿嘿",
                        "单身久了，想不想找一个心仪的ta呢？如果你觉得我合适，咱们可以聊聊啊~",
                        "很想认识你一下，可以吗？",
                        "很想认识你一下，可以吗？",
                        "我不停的遇见然后错过，遇见你希望就不会在分离了。和我做个朋友好么？",
                        "嗨，你也是单身吗？",
                        "你在干什么呀？很高兴认识你！",
                        "寻找一份相识、相知、到老的爱情，可以和你聊聊吗？",
                        "单身久了，觉得自己需要一份刻骨铭心的爱情。哈喽~可以和我聊聊天嘛",
                        "单身久了，觉得自己需要一份刻骨铭心的爱情。哈喽~可以和我聊聊天嘛",
                        "单身久了，觉得自己需要一份刻骨铭心的爱情。哈喽~可以和我聊聊天嘛",
                        "不知你是否相信星座，如果不介意的话，能说说你是什么星座吗？",
                        "在干啥？可以和我聊聊天嘛"
                };
                AppLogger.error("----isRoot", isRoot + "" + "-------");
                // The greeting is built as an outgoing message from the current user to toId, with
                // status 1, an empty ext and saveDir, and the sender's own avatar and nickname.
                MessageEntity message = new MessageEntity();
                message.uuid = UUID.randomUUID().toString();
                message.fromId = AppSession.getInstance().getSelfId();
                message.toId = toId;
                message.msgType = 1;
                message.type = 0;
                message.displayType = MessageUtils.getMessageTypeCode(message);
                message.avatar = userInfo.avatar;
                message.fromName = userInfo.nickname;
                message.createTime = System.currentTimeMillis();
                message.status = 1;
                message.ext = "";
                message.saveDir = "";
                //随机选一个
                int index = new Random().nextInt(19);
                message.content = arrays[index];
                // expand carries the JSON {"sec":0} produced by toSecJson.
                message.expand = toSecJson(0L);
                // The session is fetched or created before sending, because MessageManager sends
                // the message together with its session.
                SessionEntity session = getOrCreateSession(toId, fromName, fromAvatar);
                MessageManager.getInstance().sendMessageWithSession(session, message);
                // No server call is made on this path. A map with result set to "200" is turned
                // into a JsonObject, which is a valid cast because Gson serialises a Map as an
                // object, and onSuccess is called synchronously with it so the caller sees a
                // normal success.
                Gson gson = new Gson();
                Map<String, String> params = new HashMap<>();
                params.put("result", "200");
                callback.onSuccess((JsonObject) gson.toJsonTree(params));

            } else {
                // This branch is reached with write_letter > 0 only when isRoot is non-zero. When
                // the next page number would be 7 and write_letter > 0, the event is posted but 7
                // is never stored, so the counter stays at 6 and every later call posts the event
                // again. Otherwise the incremented number is saved.
                int newPageNo = AppSession.getInstance().getPageNo() + 1;
                if (newPageNo == 7 && AppSession.getInstance().getUserInfo().write_letter > 0) {
                    EventBus.getDefault().post("","buttom.tag.show.yuyin.dialog");
                } else {
                    AppSession.getInstance().setPageNo(newPageNo);
                }
                Map<String, String> params = new HashMap<>();
                params.put("to_id", toId + "");
                // markLetType is sent as the hello type. This server path also queues the request
                // with the caller's tag, unlike the local path.
                params.put("type", markLetType + "");
                params.put("paracode", AppConfig.channelCode);
                params.put("imsi", AppUtils.getSubscriberId(appContext));
                params.put("deviceid", AppUtils.getDeviceId(appContext));
                params.put("question_version", AppConfig.platformId);
                sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/hello", params, "", tag, callback);
            }
        }
    }

    /**
     * Serialises a single-entry map; toSecJson(0L) yields {"sec":0}. With String keys, complex-key
     * serialisation has no visible effect on the output.
     */
    private static String toSecJson(long sec) {
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, Long> secMsg = new HashMap<>();
        secMsg.put("sec", sec);
        return gson.toJson(secMsg);
    }

    /**
     * The picture list is sent under add_pic_list together with the identity triple, and the
     * endpoint host is always AppConfig.apiHost().
     */
    public static void uploadPics(String url, String picUrls, Object tag, ResponseCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("add_pic_list", picUrls);
        params.put("paracode", AppConfig.channelCode);
        params.put("deviceid", AppUtils.getDeviceId(appContext));
        params.put("imsi", AppUtils.getSubscriberId(appContext));
        sendRequest("http://" + AppConfig.apiHost() + ":9001/users/upload_pic", params, "", tag, callback);
    }

    /**
     * Untagged and without parameters, so this request cannot be told apart from other untagged
     * requests by tag.
     */
    public static void fetchWhoLookAtMe(ResponseCallback<JsonObject> callback) {
        sendRequest("http://" + AppConfig.apiHost() + ":9001/contact/list_who_look_at_me", null, "", null, callback);
    }
}
