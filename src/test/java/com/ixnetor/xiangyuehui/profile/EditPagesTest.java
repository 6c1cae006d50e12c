/*
 * Drives the partner-conditions page (PersonalsActivity) and the PerfectInformationActivity tabs
 * under Robolectric, then reads back through Stub.post what the server stored. scroll fakes a
 * finger drag on a picker and idles the main looper so the picker settles before its OK button is
 * pressed. inFlight looks into the Volley queue; together with Stub.until it lets a test wait
 * until every request has been answered, or count what is pending right after a click. Each test
 * starts with Login.as, which registers a new user with the given fields, so no test depends on
 * another's stored profile.
 */
package com.ixnetor.xiangyuehui.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.PerfectInformationActivity;
import com.ixnetor.xiangyuehui.activity.PersonalsActivity;
import com.ixnetor.xiangyuehui.doMain.Citys;
import com.ixnetor.xiangyuehui.net.VolleyHelper;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.support.Login;
import com.ixnetor.xiangyuehui.support.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The profile edit pages: 征友条件 (PersonalsActivity) and the tabs of PerfectInformationActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditPagesTest {

    /** Drags a picker up by the given number of rows and lets it settle. */
    static void scroll(View picker, int rows) {
        // The finger ends rows×36dp above its start at y=100, so each row is taken as 36dp tall;
        // at density 1 and one row that is y=64.
        float y = 100 - rows * 36 * picker.getResources().getDisplayMetrics().density;
        // All three events share one down time, as one gesture must, and their event times step by
        // 500 ms.
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y, 0));
        // Idling one second of looper time lets any scroll or settle animation the picker posted
        // run to its end before the caller confirms the value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** URLs of the requests the app has sent and not yet had answered. */
    static List<String> inFlight() {
        List<String> urls = new ArrayList<>();
        // cancelAll with a filter visits every queued request; the filter records the URL and then
        // answers false, because add(...) && false is always false, so nothing is actually
        // cancelled.
        VolleyHelper.getRequestQueue().cancelAll(r -> urls.add(r.getUrl()) && false);
        return urls;
    }

    @Test
    public void partnerSalaryAndCancelledLocation() {
        // Stores 北京 as the partner location (ydiqu) before the page opens, so the page has a value
        // to keep.
        String me = Login.as("1", "30", "ydiqu", "北京");
        Activity a = Robolectric.buildActivity(PersonalsActivity.class).setup().get();
        // The page loads its values asynchronously, so the test waits until the stored place is
        // shown.
        Stub.until(() -> "北京".equals(BasicInformationTest.text(a, R.id.ta_location)));
        a.findViewById(R.id.ta_location).performClick();
        ShadowDialog.getLatestDialog().cancel(); // backed out: the stored place stays
        // Runs the cancel's callbacks before the salary dialog is opened.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.ta_salary).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        scroll(d.findViewById(R.id.number_picker_ta_shouru), 1); // the range after 10000-15000
        d.findViewById(R.id.ta_shouru_btn_ok).performClick();
        assertEquals("15000-20000", BasicInformationTest.text(a, R.id.ta_salary));
        a.findViewById(R.id.save).performClick();
        // Saving is asynchronous; yshouru changing at the server shows the save arrived, and only
        // then is ydiqu compared, proving the cancelled location dialog wrote nothing over it.
        Stub.until(() -> "15000-20000".equals(Login.stored(me).yshouru));
        assertEquals("北京", Login.stored(me).ydiqu);
    }

    @Test
    public void storedBirthdayWithoutDateOpensAndSavesNoResidence() {
        // Both the text "null" and an empty string are stored as birthdays that hold no date; each
        // pass logs in a new user.
        for (String birthday : new String[]{"null", ""}) {
            String me = Login.as("1", "30", "birthday", birthday);
            Activity a = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
            a.findViewById(R.id.btn_ok).performClick(); // location dialog never opened
            // Waits until the save request and anything it triggers have been answered before
            // reading the server.
            Stub.until(() -> inFlight().isEmpty());
            JsonObject stored = Stub.post("users/my_information", me).getAsJsonObject("users");
            assertEquals(birthday, stored.get("birthday").getAsString());
            // No wjuzhudi field means the save sent no residence, since the location dialog was
            // never used.
            assertNull(stored.get("wjuzhudi"));
        }
    }

    @Test
    public void rereadIsSentOnlyOnceTheSaveIsAnswered() {
        Login.as("2", "24");
        Activity a = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        // Each pair is a tab's radio button and the button that saves that tab; the third tab
        // saves through button_select.
        int[][] tabs = {{R.id.rb_jibenziliao, R.id.btn_ok}, {R.id.rb_xingquaihao, R.id.btn_ok}, {R.id.rb_xiangxiziliao, R.id.button_select}};
        for (int[] tab : tabs) {
            a.findViewById(tab[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Switching tabs may fetch data; draining the queue first keeps those reads out of the
            // count below.
            Stub.until(() -> inFlight().isEmpty());
            a.findViewById(tab[1]).performClick();
            // Right after the click only the set_details save may be pending; a profile re-read
            // sent at the same moment would make this list longer than one.
            List<String> sent = inFlight();
            assertTrue(sent.toString(), sent.size() == 1 && sent.get(0).endsWith("users/set_details"));
            Stub.until(() -> inFlight().isEmpty()); // answered, then the re-read answered too
        }
    }

    @Test
    public void reopenedLocationWithAnotherProvinceSavesOnePlace() {
        String me = Login.as("1", "30");
        Activity a = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        a.findViewById(R.id.location).performClick();
        // Opening and cancelling once first makes the second open a reopened dialog, the case
        // under test.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.location).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        scroll(d.findViewById(R.id.number_picker_data), 1); // the next province; city and district left as shown
        d.findViewById(R.id.birthday_btn_ok).performClick();
        a.findViewById(R.id.btn_ok).performClick();
        // wjuzhudi appears only once the save carrying the location has reached the server.
        Stub.until(() -> Stub.post("users/my_information", me).getAsJsonObject("users").has("wjuzhudi"));
        // The stored place is province, city and district joined by hyphens, so split gives the
        // three names.
        String[] place = Stub.post("users/my_information", me).getAsJsonObject("users").get("wjuzhudi").getAsString().split("-");
        assertEquals(place[0], BasicInformationTest.text(a, R.id.location));
        // Looks the names up in the app's own city table: get() fails if the province is unknown,
        // and the city and district must belong to that province, which fails if the reopened
        // dialog kept a city of the first province.
        Citys.City province = AppSession.getInstance().getCitys().citys.stream().filter(c -> c.name.equals(place[0])).findFirst().get();
        Citys.City.CityItem city = province.cityList.stream().filter(c -> c.name.equals(place[1])).findFirst().orElse(null);
        assertNotNull(place[1] + " in " + place[0], city);
        assertTrue(city.areaList.stream().anyMatch(i -> i.name.equals(place[2])));
    }
}
