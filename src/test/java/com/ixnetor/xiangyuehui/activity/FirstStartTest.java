/*
 * Drives the app's first start end to end against the stub server. It clears the kept login and
 * session user, builds the splash screen, and follows each started intent into the login
 * container, where the register fragment's man button creates an account. Every background step is
 * awaited with Stub.until before the next started activity is checked. The credentials saved to
 * preferences are replayed against users/login, and the questionnaire must lead to MainActivity.
 * Afterwards the server-side profile and greeting state are polled. The session singleton and
 * preferences outlive a single test, so the resets at the top must run before the splash screen is
 * built.
 */
package com.ixnetor.xiangyuehui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.fragment.RegisterFragment;
import com.ixnetor.xiangyuehui.fragment.RegisterQuestionFragment;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.support.Login;
import com.ixnetor.xiangyuehui.support.Stub;
import com.ixnetor.xiangyuehui.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start from its launcher: a first start lands on the register page; a man registers and answers the questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    /**
     * Returns the first fragment of the given class that the manager holds, already cast, so
     * callers reach its view directly. When none is attached, the test fails with the class's
     * simple name.
     */
    static <T extends Fragment> T fragment(android.support.v4.app.FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError(c.getSimpleName());
    }

    @Test
    public void firstStartRegistersAManThroughTheQuestionnaireToMainActivity() {
        Stub.register("2", "24"); // the questions come from stored women
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "auto_login", ""); // a first start: no login or user kept by an earlier test
        AppSession.getInstance().setUserInfo(null);
        // setup() runs create, start and resume, so the splash screen's routing decision has been
        // made before the next started intent is read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginContaiterActivity.class.getName(), toLogin.getComponent().getClassName());
        // The default of 0 makes a missing "page" extra fail this check as well as a wrong one.
        assertEquals(1, toLogin.getIntExtra("page", 0));

        LoginContaiterActivity login = Robolectric.buildActivity(LoginContaiterActivity.class, toLogin).setup().get();
        RegisterFragment register = fragment(login.getSupportFragmentManager(), RegisterFragment.class);
        assertTrue(register.isVisible());
        register.getView().findViewById(R.id.btn_men_layout).performClick();
        // Registration runs in the background. The wait ends only when the session user exists and
        // its id equals the self id, meaning both the registration reply and the profile fetch
        // have landed.
        Stub.until(() -> AppSession.getInstance().getUserInfo() != null
                && AppSession.getInstance().getUserInfo().user_id == AppSession.getInstance().getSelfId());
        assertEquals(Registered_true.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The account and password are read back from preferences and sent to the server again. A
        // result of 200 shows that what the app kept is what the server accepts.
        String account = PrefUtils.getString(login, "account", "");
        assertEquals(200, Stub.post("users/login", null, "account", account, "password",
                PrefUtils.getString(login, "password", "")).get("result").getAsInt());

        RegisterQuestionFragment questions = fragment(login.getSupportFragmentManager(), RegisterQuestionFragment.class);
        assertTrue(questions.isVisible());
        ListView list = (ListView) questions.getView().findViewById(R.id.male_ask_info_listview);
        // Each click answers the question currently shown with the item at position 1, five times
        // for five questions. After the last one the fragment must start MainActivity and finish
        // the container.
        for (int i = 0; i < 5; i++) list.performItemClick(null, 1, 0);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // MainActivity is built from the captured intent, so its start-up runs with the session
        // the registration left behind.
        Robolectric.buildActivity(MainActivity.class, main).setup();

        Stub.until(() -> { // answer 2 of questions 1, 3 and 5, stored by the server
            UserInfo me = Login.stored(AccessTokenHolder.accessToken);
            return "离异".equals(me.hunyin) && "看情况".equals(me.fumutongzhu) && "与父母同住".equals(me.zhufang);
        });
        // The fifth question's user_id is the one the finished questionnaire must have greeted.
        String asked = String.valueOf(AppSession.getInstance().getRegisterInfo().questions.get(4).user_id);
        Stub.until(() -> Stub.post("users/guest_information", AccessTokenHolder.accessToken, "to_id", asked)
                .getAsJsonObject("users").get("havehello").getAsInt() == 1); // the questionnaire greets who asked
    }
}
