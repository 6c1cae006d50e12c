/*
 * Edits the profile on PerfectInformationActivity's tabs and reads the result back twice: from the
 * server through users/my_information or Login.stored, and from a new screen built after the
 * session re-reads the profile. pick takes each picker's default with its OK button; a cancelled
 * picker, or one never opened, must leave its field unset.
 */
package com.ixnetor.xiangyuehui.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.PerfectInformationActivity;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.support.Login;
import com.ixnetor.xiangyuehui.support.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PerfectInformationActivity's tabs: picked values are saved by set_details and shown again from the re-read profile. */
@RunWith(RobolectricTestRunner.class)
public class BasicInformationTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the field, then the OK button in the newest dialog, so the value is the picker's
     * default.
     */
    static void pick(Activity a, int field, int ok) {
        a.findViewById(field).performClick();
        ShadowDialog.getLatestDialog().findViewById(ok).performClick();
    }

    @Test
    public void editReachesServerAndShowsAfterRereading() {
        // Login.as returns the token, used below to read the stored profile.
        String me = Login.as("1", "30"); // no birthday stored
        Activity a = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        pick(a, R.id.height, R.id.height_btn_ok);
        pick(a, R.id.xuexing, R.id.xuexing_btn_ok);
        pick(a, R.id.location, R.id.birthday_btn_ok); // the location dialog's OK sets only the location
        a.findViewById(R.id.weight).performClick();
        ShadowDialog.getLatestDialog().cancel(); // a cancelled picker saves nothing
        shadowOf(Looper.getMainLooper()).idle();
        String place = text(a, R.id.location);
        // The location dialog shares the birthday OK id but leaves the birthday unset.
        assertEquals("请选择", text(a, R.id.birthday));
        a.findViewById(R.id.btn_ok).performClick();
        Stub.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject stored = Stub.post("users/my_information", me).getAsJsonObject("users");
        assertEquals("180", stored.get("shengao").getAsString());
        assertEquals("AB", stored.get("xuexing").getAsString());
        assertNull(stored.get("tizhong")); // never picked, so never set
        // The stored place is the shown location plus two more dash-separated parts, none of them
        // "null".
        assertTrue(stored.get("wjuzhudi").getAsString().matches(place + "-[^-]+-[^-]+") && !stored.get("wjuzhudi").getAsString().contains("null"));

        // the screen re-reads the profile (guest_information) into the session; a new screen shows it
        Stub.until(() -> "180".equals(AppSession.getInstance().getUserInfo().shengao));
        Activity again = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        assertEquals("180cm", text(again, R.id.height));
        assertEquals("AB型", text(again, R.id.xuexing));
        assertEquals(place, text(again, R.id.location));
    }

    @Test
    public void newWomanHasNoDetailSetUntilOneIsSaved() {
        Login.as("2", "24");
        Activity a = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        // A new woman starts with 0 of the 16 details filled.
        assertEquals("详细资料\n0/16", text(a, R.id.rb_xiangxiziliao));
        a.findViewById(R.id.rb_xiangxiziliao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择", text(a, R.id.marriage));
        pick(a, R.id.marriage, R.id.hunyin_btn_ok); // the picker's middle choice, 离异
        // button_select saves the details tab; the wait then sees the value re-read into the
        // session.
        a.findViewById(R.id.button_select).performClick();
        Stub.until(() -> "离异".equals(AppSession.getInstance().getUserInfo().hunyin)); // saved, then re-read

        Activity again = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        // The saved marriage value raises the count to 1/16 on a new screen.
        assertEquals("详细资料\n1/16", text(again, R.id.rb_xiangxiziliao));
        again.findViewById(R.id.rb_xiangxiziliao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("离异", text(again, R.id.marriage));
        assertEquals("请选择", text(again, R.id.job));
    }

    @Test
    public void uncheckingEveryHobbyClearsIt() {
        // The hobby field starts as a comma-terminated list holding one entry.
        String me = Login.as("1", "30", "waihao", "旅游,");
        Activity a = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        a.findViewById(R.id.rb_xingquaihao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unchecks the only box, leaving no hobby selected.
        a.findViewById(R.id.lvyou).performClick(); // the only box checked
        a.findViewById(R.id.btn_ok).performClick();
        // Saving with every box unchecked stores an empty string.
        Stub.until(() -> "".equals(Login.stored(me).waihao));
    }
}
