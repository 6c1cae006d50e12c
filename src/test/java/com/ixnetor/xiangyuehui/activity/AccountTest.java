/*
 * Account flows driven through real activities under Robolectric against the stub server: a
 * woman's sign-up with a camera photo and voice clip, starting from a stored login, wrong
 * passwords, feedback, the update check, logout, and back navigation. MainActivity comes either
 * from startStored, which seeds the prefs the splash logs in with, or from next, which waits for
 * whatever an activity starts. Before each test, MediaScanner is registered as the "media"
 * provider, so camera intents can be answered through shoot. Tests that point the static
 * AppConfig.server at an unused address put Stub.HOST back in finally, because the field outlives
 * the test.
 */
package com.ixnetor.xiangyuehui.activity;

import static com.ixnetor.xiangyuehui.activity.FirstStartTest.fragment;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.fragment.LoginFragment;
import com.ixnetor.xiangyuehui.fragment.RegisterFragment;
import com.ixnetor.xiangyuehui.fragment.RegisterWomanFragmentTwo;
import com.ixnetor.xiangyuehui.fragment.SettingFragment;
import com.ixnetor.xiangyuehui.im.IMService;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.support.Login;
import com.ixnetor.xiangyuehui.support.Stub;
import com.ixnetor.xiangyuehui.utils.DateUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;
import com.ixnetor.xiangyuehui.utils.VoiceRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Account jobs from the launcher against the stub server: woman sign-up, auto-login, login, feedback, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Stands in for the device's media scanner, which a camera intent hands its file Uri to (targetSdk < 30): answers the file Uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers any call with a Bundle whose EXTRA_STREAM is a file Uri for the path passed
            // as arg.
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }

        /**
         * No other provider operation is used, so these return null, 0 or true.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Answers the camera intent the activity started: a photo at its EXTRA_OUTPUT file. */
    static void shoot(Activity a) throws Exception {
        // This takes the most recent startActivityForResult, so it must be called right after the
        // tap that opened the camera.
        Intent shot = shadowOf(a).getNextStartedActivityForResult().intent;
        // The PNG is written where the activity asked the camera to save, so the activity finds a
        // real image there.
        try (FileOutputStream out = new FileOutputStream(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK comes with an empty data Intent, because the photo is at EXTRA_OUTPUT rather
        // than in the result.
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, new Intent());
    }

    @Before
    public void camera() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(MediaScanner.class).create("media");
        // AppSession is a singleton, so state from earlier tests would otherwise carry over.
        AppSession.getInstance().setWhoSeeMe(null); // a session of another test may have kept one
    }

    static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        // The one-element array lets the lambda store the intent, and the null check stops polling
        // once one is found, so a later started activity is not consumed.
        Stub.until(() -> i[0] != null || (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** A stored account (as login stores it) started from the launcher: answers the MainActivity it opens. */
    static MainActivity startStored(String sex) {
        JsonObject reg = Stub.register(sex, "30");
        Application app = RuntimeEnvironment.getApplication();
        // These three prefs are the stored login that the splash uses to go to MainActivity
        // without the login screen.
        PrefUtils.putString(app, "auto_login", reg.get("accesstoken").getAsString());
        PrefUtils.putString(app, "account", reg.get("account").getAsString());
        PrefUtils.putString(app, "password", reg.get("password").getAsString());
        // The splash's started intent, with its extras, is the one MainActivity is then built
        // with.
        Intent main = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    static SettingFragment settings(MainActivity main) {
        main.findViewById(R.id.tab_mine).performClick();
        // The mine tab's fragment is added later than the click, so the test waits for its tag.
        Stub.until(() -> main.getSupportFragmentManager().findFragmentByTag("main.tab.4") != null);
        main.getSupportFragmentManager().findFragmentByTag("main.tab.4").getView().findViewById(R.id.titlebar_iv_right).performClick();
        Stub.until(() -> true);
        return fragment(main.getSupportFragmentManager().findFragmentByTag("main.tab.4").getChildFragmentManager(), SettingFragment.class);
    }

    @Test
    public void storedAccountStartsIntoMainActivityWithTheProfileAndTheDaysPicks() {
        // Exactly ten women are registered, so the picks list carried on the intent must hold ten.
        for (int i = 0; i < 10; i++) Stub.register("2", "25");
        MainActivity main = startStored("1");
        assertEquals(AppSession.getInstance().getSelfId(), AppSession.getInstance().getUserInfo().user_id);
        assertEquals(1, AppSession.getInstance().getUserInfo().sex);
        assertEquals(10, ((java.util.List<?>) main.getIntent().getSerializableExtra("users")).size());
        assertEquals(SelectSomeOneActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(DateUtils.isToday(PrefUtils.getLong(main, "pk_time", 0L))); // the daily reset has a day to compare
        // After login, the IM service has been started and an alarm has been scheduled.
        assertEquals(IMService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        assertNotNull(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void fourthStartOfTheDaySkipsThePicksAndMainActivityLoadsTheProfile() {
        // A count of 4 already stored for the day is what makes this start skip the picks.
        PrefUtils.putInt(RuntimeEnvironment.getApplication(), "pk_count", 4);
        // The user info is cleared so that the wait below can pass only when MainActivity loads
        // the profile itself.
        AppSession.getInstance().setUserInfo(null);
        MainActivity main = startStored("2");
        assertFalse(main.getIntent().hasExtra("isBooblean"));
        Stub.until(() -> AppSession.getInstance().getUserInfo() != null && AppSession.getInstance().getUserInfo().sex == 2);
    }

    @Test
    public void wrongPasswordIsRefused() {
        JsonObject reg = Stub.register("1", "30");
        LoginContaiterActivity login = Robolectric.buildActivity(LoginContaiterActivity.class).setup().get();
        View v = fragment(login.getSupportFragmentManager(), LoginFragment.class).getView();
        ((EditText) v.findViewById(R.id.input_account)).setText(reg.get("account").getAsString());
        ((EditText) v.findViewById(R.id.input_password)).setText("");
        v.findViewById(R.id.btn_login).performClick();
        // An empty password is refused locally with a toast, before any request.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.input_password)).setText("123456");
        // Nothing listens at this address, so the login fails with the network-error toast.
        AppConfig.server = "127.0.0.254"; // no server there
        try {
            v.findViewById(R.id.btn_login).performClick();
            Stub.until(() -> "网络不佳或超时!请重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppConfig.server = Stub.HOST;
        }
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the progress dialog closes on errors
        ((EditText) v.findViewById(R.id.input_password)).setText(reg.get("password").getAsString() + "9");
        v.findViewById(R.id.btn_login).performClick();
        Stub.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        v.findViewById(R.id.btn_login).performClick();
        // Two taps go out before any reply; the wait passes only once no dialog from either
        // request is still showing.
        v.findViewById(R.id.btn_login).performClick(); // tapped again before the first reply
        Stub.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void womanSignUpStoresHerAvatarAndVoiceIntro() throws Exception {
        LoginContaiterActivity login = Robolectric.buildActivity(LoginContaiterActivity.class,
                new Intent().putExtra("page", 1)).setup().get();
        fragment(login.getSupportFragmentManager(), RegisterFragment.class).getView().findViewById(R.id.btn_women_layout).performClick();
        RegisterWoman woman = Robolectric.buildActivity(RegisterWoman.class, next(login)).setup().get();
        // Next stays invisible until an avatar has been uploaded.
        assertEquals(View.INVISIBLE, woman.tv_next.getVisibility());

        woman.findViewById(R.id.btn_upload).performClick();
        // The first camera request is cancelled with null data, and the activity must cope without
        // uploading.
        shadowOf(woman).receiveResult(shadowOf(woman).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        woman.findViewById(R.id.btn_upload).performClick();
        shoot(woman);
        Stub.until(() -> woman.tv_next.getVisibility() == View.VISIBLE);
        // No toast has been shown, so the cancelled shot started no upload.
        assertNull(ShadowToast.getTextOfLatestToast()); // the cancelled shot was not uploaded
        woman.tv_next.performClick();
        woman.getSupportFragmentManager().executePendingTransactions();
        RegisterWomanFragmentTwo tow = fragment(woman.getSupportFragmentManager(), RegisterWomanFragmentTwo.class);
        View mic = tow.getView().findViewById(R.id.iv_vadio);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Reflection reaches the private recorder to write an AMR header into its output file, so
        // the stop on release finds a non-empty clip.
        Field f = RegisterWomanFragmentTwo.class.getDeclaredField("voiceRecorder");
        f.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream(((VoiceRecorder) f.get(tow)).getFilePath())) {
            out.write("#!AMR\n".getBytes());
        }
        Thread.sleep(3100);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Stub.until(() -> "语音保存成功,正在审核中...".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject me = Stub.post("users/my_information", AccessTokenHolder.accessToken).getAsJsonObject("users");
        // Both stored URLs must point at the stub server's 8080 port, which shows the avatar and
        // the clip were uploaded.
        assertTrue(me.get("avatar").getAsString().contains(":8080/"));
        assertTrue(me.get("audio_list").getAsString().contains(":8080/"));
        // Every clip reports 5000 ms, so the first one is still playing at the second tap.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Field player = RegisterWomanFragmentTwo.class.getDeclaredField("player");
        player.setAccessible(true);
        mic.performClick(); // plays her clip
        MediaPlayer first = (MediaPlayer) player.get(tow);
        mic.performClick(); // and again while it plays: one player at a time
        // The second tap must release the first player, ending it, and put a new one in the field.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNotSame(first, player.get(tow));
        woman.tv_next.performClick();
        // After both uploads, Next leads to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(woman).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhotoShotFromTheMineTabReachesItsNestedFragment() throws Exception {
        MainActivity main = startStored("1");
        main.findViewById(R.id.tab_mine).performClick();
        Stub.until(() -> main.findViewById(R.id.member_space_user_image) != null);
        main.findViewById(R.id.member_space_user_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
        shoot(main); // asked by MineContaiterFragment for its child MineFragment, which uploads it as the avatar
        // The avatar stored for my token becomes non-empty only after the nested MineFragment
        // received the shot and uploaded it.
        Stub.until(() -> !TextUtils.isEmpty(Login.stored(AccessTokenHolder.accessToken).avatar));
    }

    @Test
    public void backFromTheRegisterPageOpensMainActivityWithoutAUser() {
        AppSession.getInstance().setUserInfo(null);
        // With no user and no token, this is the state of someone who has never logged in.
        AccessTokenHolder.accessToken = null;
        LoginContaiterActivity login = Robolectric.buildActivity(LoginContaiterActivity.class,
                new Intent().putExtra("page", 1)).setup().get();
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(login)).setup().get();
        // Each tab is opened in turn without a user, and none of them may finish the activity.
        for (int id : new int[]{R.id.tab_search, R.id.tab_found, R.id.tab_letter, R.id.tab_mine, R.id.tab_yuanfen}) {
            main.findViewById(id).performClick();
            Stub.until(() -> true);
        }
        assertFalse(main.isFinishing());
    }

    @Test
    public void feedbackReachesTheServer() {
        MainActivity main = startStored("2");
        ((ListView) settings(main).getView().findViewById(R.id.setting_listview)).performItemClick(null, 5, 0);
        FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class, next(main)).setup().get();
        ((EditText) fb.findViewById(R.id.et_feedback_neirong)).setText("注册后收不到任何消息，请帮忙看一下");
        ((EditText) fb.findViewById(R.id.et_feedback_phone)).setText("1380013800");
        fb.findViewById(R.id.btn_ok).performClick();
        // Ten digits are refused locally; the eleven-digit number below is accepted.
        assertEquals("温馨提示：请填写正确的手机号，手机号只能是11位数字哦！", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.et_feedback_phone)).setText("13800138000");
        fb.findViewById(R.id.btn_ok).performClick();
        Stub.until(() -> "您已成功提交反馈，感谢您对本产品的支持。".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutTheServerCheckUpdateSaysSoAndLogOutStillClearsTheLogin() {
        MainActivity main = startStored("2");
        SettingFragment s = settings(main);
        AppConfig.server = "127.0.0.254"; // no server there
        try {
            ((ListView) s.getView().findViewById(R.id.setting_listview)).performItemClick(null, 3, 0);
            Stub.until(() -> "网络不佳或超时!请重试".equals(ShadowToast.getTextOfLatestToast()));
            // Logout works while offline too: the token is cleared and auto_login is emptied.
            s.getView().findViewById(R.id.setting_change_user_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            Stub.until(() -> AccessTokenHolder.accessToken == null);
        } finally {
            AppConfig.server = Stub.HOST;
        }
        assertEquals("", PrefUtils.getString(main, "auto_login", ""));
        assertEquals(IMService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backRightAfterPerfectInformationOpensHasNoPageToPop() {
        Login.as("1", "30");
        PerfectInformationActivity info = Robolectric.buildActivity(PerfectInformationActivity.class).setup().get();
        // Activity.onBackPressed pops this back stack first and closes the screen only when there is
        // nothing to pop (Robolectric's shadow of it only finishes)
        assertFalse(info.getFragmentManager().popBackStackImmediate());
        // Nothing was popped, so the fragment in fl_ziliao is still in place.
        assertNotNull(info.getFragmentManager().findFragmentById(R.id.fl_ziliao));
    }

    @Test
    public void logOutReturnsToLoginAndStopsImAndThePoll() {
        MainActivity main = startStored("1");
        // The token is kept to ask the server, after logout, whether it still accepts it.
        String token = AccessTokenHolder.accessToken;
        settings(main).getView().findViewById(R.id.setting_change_user_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent login = next(main);
        assertEquals(LoginContaiterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("page", 0));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Stub.until(() -> AccessTokenHolder.accessToken == null);
        assertEquals(IMService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        // No receiver for the poll action remains, and no alarm is scheduled.
        assertFalse(app.hasReceiverForIntent(new Intent("com.ixnetor.haorenbang.netGetData")));
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(12032, Stub.post("users/my_information", token).get("result").getAsInt());
        // The stored auto-login is emptied, so the next start no longer logs in by itself.
        assertEquals("", PrefUtils.getString(main, "auto_login", ""));
    }
}
