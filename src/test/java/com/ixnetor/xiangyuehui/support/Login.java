/*
 * Puts the app into a logged-in state for a newly registered user and offers helpers to read that
 * user back and to search view trees. as registers through Stub, stores optional fields, fills the
 * other sex's grid, then sets the token, preferences, AppSession and chat database, and blocks
 * until the app's own fetchMyInformation has filled AppSession's user info. stored reads the
 * profile straight from the server, so tests can compare it with what the app sent.
 */
package com.ixnetor.xiangyuehui.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

/** Test helper: a logged-in app state (what LoginFragment's login sets) for a new user stored at the stub server. */
public final class Login {

    /** Registers, stores the given profile fields (k, v, ...) through set_details, then logs in; answers the token. */
    public static String as(String sex, String age, String... details) {
        JsonObject reg = Stub.register(sex, age);
        String token = reg.get("accesstoken").getAsString();
        // Fields are stored before login, so the app's first fetch already sees them.
        if (details.length > 0) Stub.post("users/set_details", token, details);
        // Sex "1" gets women ("2") in the grid; any other value, such as "0" or "2", gets men
        // ("1").
        fullGrid(token, "1".equals(sex) ? "2" : "1");
        long id = reg.get("user_id").getAsLong();
        Context c = RuntimeEnvironment.getApplication();
        AccessTokenHolder.accessToken = token;
        PrefUtils.putLong(c, "self_id", id);
        PrefUtils.putString(c, "auto_login", token);
        AppSession.getInstance().setSelfId(id);
        // Clearing the cached profile and visitor data drops anything an earlier test left in the
        // AppSession singleton.
        AppSession.getInstance().setUserInfo(null);
        AppSession.getInstance().setWhoSeeMe(null);
        AppSession.getInstance().setVisitors(null);
        // The chat database is opened for this user's id.
        ChatDbManager.getInstance().open(c, id);
        // onError is empty, so a failed fetch shows only as the wait below failing after its 10
        // seconds.
        ApiService.fetchMyInformation("", new ResponseCallback<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject response) {
                AppSession.getInstance().setUserInfo(AppUtils.fromJson(response.toString(), OtherInformation.class).users);
            }

            @Override
            protected void onError(VolleyError error) {
            }
        });
        Stub.until(() -> AppSession.getInstance().getUserInfo() != null);
        return token;
    }

    /** Stores users of the other sex until MainActivity's grid gets a whole page of 40 (users/yuanfen). */
    public static void fullGrid(String token, String otherSex) {
        // Each round registers one 25-year-old and asks the server again, so a page already
        // holding 30 users takes 10 registrations.
        while (Stub.post("users/yuanfen", token, "page", "1", "count", "40").getAsJsonArray("users").size() < 40) {
            Stub.register(otherSex, "25");
        }
    }

    /** The stored profile as the server answers it to its owner. */
    public static UserInfo stored(String token) {
        // Parsed with the app's OtherInformation type, so fields come out as the app itself would
        // read them.
        return AppUtils.fromJson(Stub.post("users/my_information", token).toString(), OtherInformation.class).users;
    }

    /** First view under root (depth first) that matches. */
    public static View find(View root, Predicate<View> p) {
        // The root is tested before its children, so a matching root is returned even if a child
        // also matches.
        if (p.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), p);
                if (v != null) return v;
            }
        }
        return null;
    }

    private Login() {
    }
}
