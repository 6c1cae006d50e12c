/*
 * Drives the daily-draw screen under Robolectric against the stub server. open registers a woman
 * to be matched and a man whose profile fields are all set to "1" except the one named. It makes
 * him the session user, through the token holder, self id and profile, resets the last-draw time,
 * and builds the activity; close destroys it after each test. Tests tap the draw button and wait
 * for mDialog to be replaced, then check the question, the match, the greeting, the three-a-day
 * limit and day rollover, range pickers, and an empty draw.
 */
package com.ixnetor.xiangyuehui.activity;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.doMain.Citys;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.support.Stub;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The daily draw (上上签) against the stub server: a question for an empty profile field, a match, the daily limit. */
@RunWith(RobolectricTestRunner.class)
public class BeenSwampedActivityTest {

    /**
     * These are the fields set_details fills in open. Leaving one out makes the draw ask about it,
     * and passing "" leaves none out.
     */
    static final String[] PROFILE = {"waihao", "wxingge", "jiguan", "tizhong", "xueli", "yuexin", "haizi", "yixingleixing",
            "fumutongzhu", "hunyin", "shengao", "zhiye", "zhufang", "yidilian", "hunqianxing", "meilibuwei", "ydiqu",
            "ynianling", "yshengao", "yshouru", "yxueli"};

    ActivityController<BeenSwampedActivity> controller;
    String token;

    /** A new male user, logged in as the login screen does, his profile filled but for the given field; the screen opened. */
    BeenSwampedActivity open(String emptyField) {
        // She is registered first, so there is at least one woman to draw.
        Stub.register("2", "28"); // someone to match
        JsonObject me = Stub.register("1", "30");
        // The token is kept here for this test's own posts and is also set on AccessTokenHolder
        // for the app's requests.
        token = AccessTokenHolder.accessToken = me.get("accesstoken").getAsString();
        AppSession.getInstance().setSelfId(me.get("user_id").getAsLong());
        // The pairs are flattened for Stub.post as key, "1", key, "1", and so on.
        List<String> kv = new ArrayList<>();
        for (String k : PROFILE) {
            if (!k.equals(emptyField)) {
                kv.add(k);
                kv.add("1");
            }
        }
        Stub.post("users/set_details", token, kv.toArray(new String[0]));
        // The session gets the profile as the server now stores it, so the screen sees the same
        // empty field.
        AppSession.getInstance().setUserInfo(AppUtils.fromJson(Stub.post("users/my_information", token).toString(), OtherInformation.class).users);
        PrefUtils.putLong(RuntimeEnvironment.getApplication(), "brrnswampedtime", 0L); // no draw yet today
        controller = Robolectric.buildActivity(BeenSwampedActivity.class).setup();
        return controller.get();
    }

    JsonObject stored(String path, String... kv) {
        return Stub.post(path, token, kv).getAsJsonObject("users");
    }

    @After
    public void close() {
        // The controller is null when open was never reached.
        if (controller != null) controller.destroy();
    }

    @Test
    public void emptyFieldIsAskedAndTheAnswerIsSaved() {
        final BeenSwampedActivity a = open("ydiqu");
        a.btn_been.performClick();
        Stub.until(() -> a.mDialog != null && a.mDialog.isShowing());
        assertEquals("请回答月老的问题，Ta的所在地是？", ((TextView) a.mDialog.findViewById(R.id.age_dialog_title)).getText().toString());

        // OK without moving the picker saves its default, the middle city of the list; with 34
        // cities that is index 17.
        a.mDialog.findViewById(R.id.ta_location_btn_ok).performClick();
        Citys places = AppSession.getInstance().getCitys(); // city/area.txt
        String middle = places.citys.get(places.citys.size() / 2).name;
        // The save is asynchronous, so the test waits on the server's value.
        Stub.until(() -> middle.equals(mine("ydiqu")));
    }

    @Test
    public void completeProfileDrawsAStoredUserAndGreetsThem() {
        final BeenSwampedActivity a = open("");
        a.btn_been.performClick();
        Stub.until(() -> a.mDialog != null && a.mDialog.isShowing()); // after the animation's fourth tick
        // The rate comes from the activity's own parsed result, so the expected text follows
        // whatever the server answered.
        String rate = a.shangShangQian.rate;
        assertEquals("月老为您寻得与您资料匹配度" + rate + "%", ((TextView) a.mDialog.findViewById(R.id.dialog_body_up)).getText().toString());

        a.mDialog.findViewById(R.id.btn_ok).performClick(); // 打招呼
        final String id = String.valueOf(a.shangShangQian.users.get(0).user_id);
        Stub.until(() -> stored("users/guest_information", "to_id", id).get("havehello").getAsInt() == 1);
    }

    @Test
    public void fourthDrawOfTheDayWithoutPhotosIsRefused() {
        final BeenSwampedActivity a = open("waihao");
        for (int i = 0; i < 3; i++) {
            final Dialog before = a.mDialog;
            a.btn_been.performClick();
            // A new dialog object means the server answered; the same one would mean nothing came
            // back yet.
            Stub.until(() -> a.mDialog != before); // the server's answer: the question
        }
        a.btn_been.performClick();
        // The fourth tap is refused at once without a request, so the dialog is checked with no
        // wait.
        assertEquals("没有头像一天只能使用三次哦！", ((TextView) a.mDialog.findViewById(R.id.dialog_body_up)).getText().toString());
        // The refused draw is not counted, so the count stays at 3.
        assertEquals(3, PrefUtils.getInt(a, "beenswamped", 0));
    }

    @Test
    public void aDayTurnedWithTheScreenOpenCountsTheDrawsAfresh() {
        open("waihao");
        // The first screen is destroyed so that a fresh one reads the prefs set below.
        controller.destroy();
        PrefUtils.putLong(RuntimeEnvironment.getApplication(), "brrnswampedtime", System.currentTimeMillis());
        PrefUtils.putInt(RuntimeEnvironment.getApplication(), "beenswamped", 3); // three draws today...
        controller = Robolectric.buildActivity(BeenSwampedActivity.class).setup();
        final BeenSwampedActivity a = controller.get();
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        PrefUtils.putLong(a, "brrnswampedtime", yesterday); // ...and then the day turns
        for (int i = 1; i <= 2; i++) {
            final Dialog before = a.mDialog;
            a.btn_been.performClick();
            Stub.until(() -> a.mDialog != before);
            // Counting restarts after the day turns: 1 and then 2, not 4 and 5.
            assertEquals(i, PrefUtils.getInt(a, "beenswamped", 0));
        }
        // The first draw of the new day stored the current time in place of yesterday's.
        assertNotEquals(yesterday, PrefUtils.getLong(a, "brrnswampedtime", 0L));
    }

    /** Drags the picker by the given number of entries (up to higher ones; negative: down) and lets it settle. */
    static void drag(View picker, int entries) {
        // Each entry is taken as 36dp; at density 1, dragging 6 entries moves the finger from y =
        // 400 to 400 - 216 = 184. A negative count moves it down.
        float y = 400, to = y - entries * 36 * picker.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, to, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, to, 0));
        // One second of simulated time on the main looper lets the picker settle on its entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The stored value of one of my profile fields, null while unset. */
    String mine(String key) {
        JsonElement v = stored("users/my_information").get(key);
        // An absent key gives null.
        return v == null ? null : v.getAsString();
    }

    @Test
    public void oneEndOfARangePickedPastTheOtherTakesItAlong() {
        final BeenSwampedActivity a = open("ynianling");
        // Height is cleared as well, so that age and height come up as questions on successive
        // draws.
        Stub.post("users/set_details", token, "yshengao", ""); // both of Ta's ranges unanswered
        a.btn_been.performClick();
        Stub.until(() -> a.mDialog != null && a.mDialog.findViewById(R.id.btn_ok_ta) != null);
        drag(a.mDialog.findViewById(R.id.number_picker_ta_age), 6); // 34 -> 40, upper still 34
        a.mDialog.findViewById(R.id.btn_ok_ta).performClick();
        // A lower end picked above the upper end pulls the upper end up with it, so the stored age
        // range is 40-40.
        Stub.until(() -> "40-40".equals(mine("ynianling")));
        Stub.until(() -> a.mDialog.isShowing() && a.mDialog.findViewById(R.id.btn_cancel) != null); // the match, after the animation
        // Cancelling the match closes the dialog so the next draw can be told apart.
        a.mDialog.findViewById(R.id.btn_cancel).performClick();

        final Dialog before = a.mDialog;
        a.btn_been.performClick();
        Stub.until(() -> a.mDialog != before && a.mDialog.findViewById(R.id.btn_ok_ta_height) != null);
        drag(a.mDialog.findViewById(R.id.number_picker_ta_height), 5); // 175 -> 180, upper still 175
        drag(a.mDialog.findViewById(R.id.number_picker_ta_height_1), -10); // upper (now 180) -> 170
        a.mDialog.findViewById(R.id.btn_ok_ta_height).performClick();
        // The upper end dragged below the lower end pulls the lower end down, so the stored height
        // range is 170-170.
        Stub.until(() -> "170-170".equals(mine("yshengao")));
    }

    @Test
    public void aDrawNamingNoOneShowsItsResult() {
        final BeenSwampedActivity a = open("");
        // The callback is called directly with a reply whose users list is empty, with no server
        // involved.
        new ShangShangQianCallback(a).onSuccess(JsonParser.parseString("{\"property\":\"\",\"rate\":\"80\",\"users\":[]}").getAsJsonObject());
        Stub.until(() -> a.mDialog != null && a.mDialog.isShowing()); // after the animation's fourth tick
        assertEquals("月老为您寻得与您资料匹配度80%", ((TextView) a.mDialog.findViewById(R.id.dialog_body_up)).getText().toString());
        a.mDialog.findViewById(R.id.btn_ok).performClick();
        // With no one to greet, OK only closes the dialog.
        assertFalse(a.mDialog.isShowing());
    }
}
