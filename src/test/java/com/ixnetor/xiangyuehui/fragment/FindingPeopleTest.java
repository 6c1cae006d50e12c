/*
 * Robolectric tests that drive MainActivity and the screens it opens against a live stub server
 * reached through Stub, polling with Stub.until wherever the app loads data asynchronously. Each
 * test first calls login, which registers a man and fills the singletons the app reads, so login
 * must run before main builds the activity. Women are then created server-side with woman. Rows
 * are read through list adapters, picker dialogs are driven with synthetic taps, and loaded photos
 * are told from resource icons through the drawable's shadow. The token field links login to
 * greeted, and failedLoadMoreStops briefly points AppConfig.server elsewhere and restores it in a
 * finally block.
 */
package com.ixnetor.xiangyuehui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Receiver.NetGetDataReceiver;
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.activity.SelectSomeOneActivity;
import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.controller.MineContaiterFragment;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.ChoiceSomeOne;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.SearchCondition;
import com.ixnetor.xiangyuehui.doMain.TagHello;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.support.Login;
import com.ixnetor.xiangyuehui.support.Stub;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;
import com.ixnetor.xiangyuehui.view.PickerView;
import com.ixnetor.xiangyuehui.view.listview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Finding people (issue 8): grid, search, nearby, follow list, who viewed me, pick one of two. */
@RunWith(RobolectricTestRunner.class)
public class FindingPeopleTest {

    /**
     * Access token of the man registered by the latest login; greeted queries the server as him,
     * so greeted is only meaningful after login in the same test.
     */
    String token;

    /** Registers a man and sets what LoginFragment.parseData sets, with the profile my_information answers. */
    long login(String... details) {
        // The reply carries accesstoken and user_id; details go to users/set_details as
        // alternating field names and values, as every caller passes them.
        JsonObject reg = Stub.register("1", "30");
        token = reg.get("accesstoken").getAsString();
        long id = reg.get("user_id").getAsLong();
        if (details.length > 0) Stub.post("users/set_details", token, details);
        Context c = RuntimeEnvironment.getApplication();
        AccessTokenHolder.accessToken = token;
        PrefUtils.putLong(c, "self_id", id);
        AppSession.getInstance().setSelfId(id);
        ChatDbManager.getInstance().open(c, id);
        // AppSession is reached through getInstance and outlives a single test, so clearing
        // visitors, who-saw-me and the search condition keeps one test's leftovers out of the
        // next.
        AppSession.getInstance().setVisitors(null);
        AppSession.getInstance().setWhoSeeMe(null);
        AppSession.getInstance().setSearchCondition(null);
        // The profile is fetched back from the server rather than built locally, so the session
        // holds exactly the fields set_details stored, including wished age, height and area.
        AppSession.getInstance().setUserInfo(AppUtils.fromJson(Stub.post("users/my_information", token).toString(),
                OtherInformation.class).users);
        return id;
    }

    /** A stored woman with the given profile fields. */
    static long woman(String age, String... details) {
        JsonObject reg = Stub.register("2", age);
        if (details.length > 0) Stub.post("users/set_details", reg.get("accesstoken").getAsString(), details);
        return reg.get("user_id").getAsLong();
    }

    boolean greeted(long to) {
        // Asks guest_information as the logged-in man about user to; a havehello of 1 means the
        // server has a greeting from him to that user.
        return Stub.post("users/guest_information", token, "to_id", "" + to).getAsJsonObject("users").get("havehello").getAsInt() == 1;
    }

    static View row(ListView list, int i) {
        // Adapter positions count the list's headers first, so data row i is at i plus the header
        // count; with one pull header, row 0 is position 1. A null convertView makes getView
        // inflate a fresh row.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static String text(View v, int id) {
        return text(v.findViewById(id));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static MainActivity main(Intent intent) {
        // setup runs create, start and resume; a null intent is a plain launch.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Lets the picker settle on text, which fires its listener as a finger lifted there would. */
    static void pick(Dialog d, int picker, String text) {
        PickerView p = (PickerView) d.findViewById(picker);
        p.setSelected(text);
        long t = SystemClock.uptimeMillis();
        // A down and an up 300 ms apart at the origin form a tap with no drag, so the picker stays
        // on the text just selected.
        p.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        p.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 0, 0, 0));
        // The settle runs as queued work on the paused main looper; advancing a second lets it
        // finish before OK reads the choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        d.findViewById(R.id.btn_ok).performClick();
    }

    /** A picture loaded by ImageLoader, which is drawn from no resource. */
    static final String PHOTO = "drawable://" + R.drawable.yuanfen_a_default_item;

    static boolean photo(View v, int id) {
        ImageView iv = (ImageView) v.findViewById(id);
        // True only when a drawable is set and its shadow reports -1 for the creating resource,
        // which separates a loaded picture from a default icon set by resource id.
        return iv.getDrawable() != null && shadowOf(iv.getDrawable()).getCreatedFromResId() == -1;
    }

    static int resource(View v, int id) {
        // Returns the resource id the drawable was created from, so tests can assert a row fell
        // back to a specific default icon.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static UserInfo user(String avatar, String wxingge, String waihao) {
        // Only avatar, wxingge and waihao are set; every other field keeps its default of null or
        // zero, which the recycled-row tests rely on for missing location and name.
        UserInfo u = new UserInfo();
        u.avatar = avatar;
        u.wxingge = wxingge;
        u.waihao = waihao;
        return u;
    }

    /** With the server unreachable, the footer's load-more fails and its indicator still stops. */
    static void failedLoadMoreStops(XListView list) {
        // The last adapter position is the footer, after all headers and data rows.
        View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list); // the footer
        TextView footer = (TextView) Login.find(last, v -> v instanceof TextView && "查看更多".equals(text(v)));
        // The finally block restores Stub.HOST even when an assertion fails, so later tests still
        // reach the stub.
        AppConfig.server = "127.0.0.254"; // nothing listens there
        try {
            footer.performClick();
            // The loading label is asserted with no wait, so it must be set synchronously by the
            // click; until then waits for the failed request to put the original label back.
            assertEquals("正在加载...", text(footer));
            Stub.until(() -> "查看更多".equals(text(footer)));
        } finally {
            AppConfig.server = Stub.HOST;
        }
    }

    @Test
    public void gridShowsStoredUsersAndGreetsOnce() {
        String here = "T" + System.nanoTime(); // ranks this run's users first: same area, wished age and height
        // The wished age 91-92 and height 201-202 match the women below, and the area here is
        // unique to this run.
        login("userlocal", here, "ynianling", "91-92", "yshengao", "201-202");
        List<Long> mine = new ArrayList<>();
        // Eight women fill exactly one grid row, and the row is later checked to list them in
        // creation order.
        for (int i = 0; i < 8; i++) mine.add(woman("91", "userlocal", here, "shengao", "201"));
        MainActivity main = main(null);
        ListView list = (ListView) main.findViewById(R.id.listview);
        // The grid fills asynchronously; any adapter item beyond header and footer means the first
        // page arrived.
        Stub.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View row = row(list, 0);
        // The eight greet views of one row, in display order; the ids keep their spelling.
        int[] hellos = {R.id.iv_yuanfen_vip_hello_one, R.id.iv_yuanfen_vip_hello_tow, R.id.iv_yuanfen_vip_hello_three,
                R.id.iv_yuanfen_vip_hello_four, R.id.iv_yuanfen_vip_hello_five, R.id.iv_yuanfen_vip_hello_six,
                R.id.iv_yuanfen_vip_hello_sever, R.id.iv_yuanfen_vip_hello_eight};
        for (int i = 0; i < 8; i++)
            assertEquals((long) mine.get(i), ((TagHello) row.findViewById(hellos[i]).getTag()).userInfo.user_id);
        View hello = null;
        // After the loop, hello is the greet view of the second tile, whose user is mine.get(1).
        for (int picture : new int[]{R.id.iv_yuanfen_vip_one, R.id.iv_yuanfen_vip_tow}) { // a big tile: one user's picture, name, greet
            long shown = ((TagHello) row.findViewById(picture).getTag()).userInfo.user_id;
            View tile = (View) row.findViewById(picture).getParent();
            // The tile shows the name the server gives a new user, the prefix followed by its id.
            assertEquals("会员" + shown, text(Login.find(tile, v -> v instanceof TextView && text(v).startsWith("会员"))));
            // The greet view is the other view in the tile tagged with a TagHello, the picture
            // itself being excluded by id.
            hello = Login.find(tile, v -> v.getId() != picture && v.getTag() instanceof TagHello);
        }
        hello.performClick(); // the greet button under the right-hand picture
        Stub.until(() -> "打招呼已发出!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(greeted(mine.get(1)));
        hello.performClick();
        // Asserted without polling, so the refusal of a second greeting appears synchronously on
        // the tap.
        assertEquals("已经打招呼了", ShadowToast.getTextOfLatestToast());
        // Only the tapped tile's user was greeted, not the first one.
        assertFalse(greeted(mine.get(0)));
    }

    @Test
    public void shortPageSplitsIntoRowsOfEightInServerOrder() throws Exception {
        login();
        MainActivity main = main(null);
        // The grid fragment is the content child of tab 0's container.
        YuanFenFragment grid = (YuanFenFragment) child(main, 0);
        JsonArray users = new JsonArray();
        for (int i = 1; i <= 13; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("user_id", i);
            users.add(u);
        }
        // A hand-made server page, result 200 with users 1 to 13, parsed directly so no network is
        // involved.
        JsonObject page = new JsonObject();
        page.addProperty("result", "200");
        page.add("users", users);
        grid.parseData(page);
        // Thirteen users give a single row holding ids 1 to 8 in order; the five left over make no
        // row of their own.
        assertEquals(1, grid.lists.size());
        for (int i = 0; i < 8; i++) assertEquals(i + 1, grid.lists.get(0).get(i).user_id);
        // page is private, so reflection sets it to 2 to make the next parse count as a later
        // page, as a load-more would.
        Field next = YuanFenFragment.class.getDeclaredField("page"); // a later page with no users adds no row
        next.setAccessible(true);
        next.set(grid, 2);
        page.add("users", new JsonArray());
        grid.parseData(page);
        assertEquals(1, grid.lists.size());
    }

    @Test
    public void searchByProvinceAndAgeKeepsTheFilterOnLoadMore() throws Exception {
        login();
        for (int i = 0; i < 11; i++) woman("41", "userlocal", "GX"); // more than a page of 10
        // A 55-year-old in GX and a 41-year-old in YN must both be excluded by the filter.
        woman("55", "userlocal", "GX");
        woman("41", "userlocal", "YN");
        MainActivity main = main(null);
        main.findViewById(R.id.tab_search).performClick();
        // Idling runs the pending fragment transaction, so the search tab's fragment exists under
        // tag main.tab.1.
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentByTag("main.tab.1");
        search.rl_showSearch.performClick();
        // popw is private; reflection reaches the pop-up holding the condition controls.
        Field f = SearchFragment.class.getDeclaredField("popw");
        f.setAccessible(true);
        View pop = ((PopupWindow) f.get(search)).getContentView();
        pop.findViewById(R.id.search_condition_area).performClick();
        // The area dialog's picker carries the id number_picker_age; the test expects this choice
        // to filter on userlocal GX.
        pick(ShadowDialog.getLatestDialog(), R.id.number_picker_age, "广西");
        pop.findViewById(R.id.search_condition_age).performClick();
        pick(ShadowDialog.getLatestDialog(), R.id.number_picker_1, "41"); // the maximum follows: 41-42
        pop.findViewById(R.id.search_fragment_condition_save_btn).performClick();
        // Saving starts the search; the first page is ten users whose first row has age 41.
        Stub.until(() -> search.lists.size() == 10 && search.lists.get(0).nianling.equals("41"));
        // Loading more must send the same area and age filter, which the loop below checks across
        // both pages.
        search.onLoadMore();
        Stub.until(() -> search.lists.size() > 10);
        for (UserInfo u : search.lists) {
            assertEquals("GX", u.userlocal);
            assertTrue(u.nianling, u.nianling.equals("41") || u.nianling.equals("42"));
        }
        // The age label still shows the chosen range after the search and the second page.
        assertEquals("41-42岁", ((TextView) pop.findViewById(R.id.search_condition_age_select)).getText().toString());

        pop.findViewById(R.id.search_condition_height).performClick();
        pick(ShadowDialog.getLatestDialog(), R.id.number_picker_1, "170"); // the maximum follows: 170-171
        assertEquals("170-171厘米", text(pop, R.id.search_condition_height_select));
        // The height dialog does not remember 170: tapping OK without picking yields 150-151.
        pop.findViewById(R.id.search_condition_height).performClick(); // opens on 150 and 151 again
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("150-151厘米", text(pop, R.id.search_condition_height_select));
        pop.findViewById(R.id.search_condition_area).performClick(); // opens on the second area, not 广西
        Dialog area = ShadowDialog.getLatestDialog();
        area.findViewById(R.id.btn_ok).performClick();
        // Confirming untouched gives the name at index 1 of the session's city list.
        assertEquals(AppSession.getInstance().getCitys().citys.get(1).name, text(pop, R.id.search_condition_area_select));
    }

    @Test
    public void searchAndNearbyRowsShowTheirOwnUsersWhenRecycled() {
        login();
        MainActivity main = main(null);
        main.findViewById(R.id.tab_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentByTag("main.tab.1");
        // NearByFragment is started as an activity, so Robolectric builds it like one.
        NearByFragment nearby = Robolectric.buildActivity(NearByFragment.class).setup().get();
        // one character tag and two hobbies, as the profile screen stores them (a comma after each)
        List<UserInfo> users = Arrays.asList(user(PHOTO, null, null), user("", "宅,", "做运动,做园艺,"));
        users.get(0).userlocal = "BJ"; // the second user has no location
        search.searchCondition = new SearchCondition(); // the condition pop-up was opened, no area chosen
        // Lists are replaced directly, so both adapters show these two users and no server data.
        search.lists = new ArrayList<>(users);
        nearby.lists = new ArrayList<>(users);
        // Fresh rows for the first user, whose PHOTO avatar is loaded asynchronously into both
        // head images.
        View s = search.adapter.getView(0, null, search.listview), n = nearby.myAdapter.getView(0, null, nearby.listview);
        Stub.until(() -> photo(s, R.id.search_list_item_user_headphoto) && photo(n, R.id.iv_nearby_person_item_headphoto));
        search.lists = new ArrayList<>(users); // again, in case a first page came in meanwhile
        nearby.lists = new ArrayList<>(users);
        search.adapter.getView(1, s, search.listview); // the same row views, now for the second user
        nearby.myAdapter.getView(1, n, nearby.listview);
        // The second user's avatar is empty, so the reused image must drop the first user's loaded
        // photo and show the default icon resource.
        assertEquals(R.drawable.user_icon_default, resource(s, R.id.search_list_item_user_headphoto));
        assertEquals(R.drawable.user_icon_default, resource(n, R.id.iv_nearby_person_item_headphoto));
        // The reused area text is cleared, not left at the first user's BJ.
        assertEquals("", text(s, R.id.search_list_item_user_area));
        for (View hobby : new View[]{s.findViewById(R.id.search_list_item_user_hobby), n.findViewById(R.id.tv_nearby_person_item_hobby)}) {
            assertEquals(View.VISIBLE, hobby.getVisibility());
            // The stored trailing comma is dropped: "做运动,做园艺," is shown as "做运动,做园艺", and "宅,"
            // below as "宅", each view made visible again.
            assertEquals("做运动,做园艺", text(hobby));
        }
        for (View character : new View[]{s.findViewById(R.id.search_list_item_user_chracter), n.findViewById(R.id.tv_nearby_person_item_chracter)}) {
            assertEquals(View.VISIBLE, character.getVisibility());
            assertEquals("宅", text(character));
        }
        // Both list footers must recover after a failed load-more.
        failedLoadMoreStops(search.listview);
        failedLoadMoreStops(nearby.listview);
    }

    @Test
    public void nearbyListsByRealDistanceAndGreetsAll() {
        // Latitude is drawn from -50 to 49 and longitude from -150 to 149.
        double la = new Random().nextInt(100) - 50, lo = new Random().nextInt(300) - 150; // away from earlier runs
        login("lat", "" + la, "lon", "" + lo);
        // All three lie on the man's meridian, so distance depends only on latitude at about 111.2
        // km per degree: 0.3 gives 33.4, 0.09 gives 10.0, 0.02 gives 2.2.
        long far = woman("28", "lat", "" + (la + 0.3), "lon", "" + lo); // 33.4 km
        long near = woman("28", "lat", "" + (la + 0.02), "lon", "" + lo); // 2.2 km
        // Created far, near, mid, so the expected near-mid-far order can only come from sorting by
        // distance.
        long mid = woman("28", "lat", "" + (la + 0.09), "lon", "" + lo); // 10.0 km
        MainActivity main = main(null);
        main.findViewById(R.id.tab_found).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_nearbay).performClick();
        // Robolectric records started activities instead of launching them, so the nearby screen
        // is built from the recorded intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NearByFragment.class.getName(), started.getComponent().getClassName());
        NearByFragment nearby = Robolectric.buildActivity(NearByFragment.class, started).setup().get();
        // The random coordinates keep earlier runs' users far away, so these three are the first
        // rows.
        Stub.until(() -> nearby.lists.size() >= 3);
        // Name and distance pairs, nearest first, with distances shown to one decimal and a km
        // suffix.
        String[] expect = {"会员" + near, "2.2km", "会员" + mid, "10.0km", "会员" + far, "33.4km"};
        for (int i = 0; i < 3; i++) {
            View r = row(nearby.listview, i);
            assertEquals(expect[2 * i], text(r, R.id.tv_nearby_person_item_nickname));
            assertEquals(expect[2 * i + 1], text(r, R.id.tv_nearby_person_item_distance));
        }

        nearby.ll_group_greets.performClick();
        // The group-greet control is disabled once the greetings are done, after which all three
        // must show as greeted on the server.
        Stub.until(() -> !nearby.ll_group_greets.isEnabled());
        assertTrue(greeted(near) && greeted(mid) && greeted(far));
    }

    @Test
    public void followListShowsAFollowedUser() {
        login();
        long her = woman("33");
        // The follow is made on the server before the app starts, so the list has to fetch it.
        Stub.post("contact/follow", token, "followed_id", "" + her);
        MainActivity main = main(null);
        main.findViewById(R.id.tab_letter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.id_pager)).setCurrentItem(2);
        // attention returns null until the pager has made the follow fragment, hence both checks.
        Stub.until(() -> attention(main) != null && attention(main).attentionLists.size() == 1);
        assertEquals("会员" + her, text(row(attention(main).listview, 0), R.id.search_list_item_user_nickname));
        failedLoadMoreStops(attention(main).listview);
    }

    /** Tab 3's container holds LetterFragment, whose pager holds the follow list. */
    static AttentionFragment attention(MainActivity main) {
        Fragment letter = child(main, 3);
        // The follow fragment is found by type among LetterFragment's child fragments.
        for (Fragment f : letter.getChildFragmentManager().getFragments())
            if (f instanceof AttentionFragment) return (AttentionFragment) f;
        return null;
    }

    static Fragment child(MainActivity main, int tab) {
        // Tab containers are tagged main.tab.N, and each shows its current screen in R.id.content.
        return main.getSupportFragmentManager().findFragmentByTag("main.tab." + tab).getChildFragmentManager()
                .findFragmentById(R.id.content);
    }

    @Test
    public void whoViewedMeListsAVisitor() {
        long me = login();
        JsonObject visitor = Stub.register("2", "26");
        // The woman opening the man's profile through guest_information is the visit the badge
        // reports.
        Stub.post("users/guest_information", visitor.get("accesstoken").getAsString(), "to_id", "" + me);
        MainActivity main = main(null);
        // Calling the receiver directly with the app's action stands in for the broadcast that
        // starts fetching visit data.
        new NetGetDataReceiver().onReceive(main, new Intent("com.ixnetor.haorenbang.netGetData"));
        View badge = main.findViewById(R.id.tv_whosee_badge);
        // The badge appears once the visit is fetched; tapping it puts WhoSeeYourFragment into tab
        // 4.
        Stub.until(() -> badge.getVisibility() == View.VISIBLE);
        badge.performClick();
        Stub.until(() -> child(main, 4) instanceof WhoSeeYourFragment && ((WhoSeeYourFragment) child(main, 4)).lists.size() > 0);
        WhoSeeYourFragment who = (WhoSeeYourFragment) child(main, 4);
        assertEquals(visitor.get("user_id").getAsLong(), who.lists.get(0).user_id);
        int visitors = who.lists.size();
        MineContaiterFragment mine = (MineContaiterFragment) main.getSupportFragmentManager().findFragmentByTag("main.tab.4");
        mine.onChangeFragment(1); // settings over the list, then back: the list's view is made again
        shadowOf(Looper.getMainLooper()).idle();
        mine.back();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(who, child(main, 4));
        // Coming back to the same fragment must keep its list at the same length, neither reloaded
        // into duplicates nor emptied.
        assertEquals(visitors, who.lists.size());

        View r = who.myAdapter.getView(0, null, null);
        // The visitor's row shows the area the server stored for her.
        assertEquals("北京", text(r, R.id.search_list_item_user_area));
        who.lists.add(user("", null, null)); // no location
        // Reusing that row for a user with no location clears the area text.
        assertEquals("", text(who.myAdapter.getView(visitors, r, null), R.id.search_list_item_user_area));
    }

    @Test
    public void pickOneOfTwoGreetsTheChosenUser() {
        String here = "T" + System.nanoTime();
        // The wishes of age 24-24, height 160-169 and this run's area match all ten women, whose
        // heights are 160 to 169.
        login("userlocal", here, "ynianling", "24-24", "yshengao", "160-169");
        for (int i = 0; i < 10; i++) woman("24", "userlocal", here, "shengao", "16" + i);
        // The server's pick-one-of-two answer is parsed into ChoiceSomeOne; the test uses at least
        // five of its users.
        ChoiceSomeOne choice = AppUtils.fromJson(Stub.post("users/get_2_choose_1", token, "today_count", "1").toString(),
                ChoiceSomeOne.class);
        choice.user.get(0).avatar = choice.user.get(1).avatar = PHOTO; // round 1 has photos, round 2 none
        // These extras make MainActivity start SelectSomeOneActivity; the list is cast to
        // Serializable so putExtra takes it.
        Intent in = new Intent().putExtra("isBooblean", true).putExtra("users", (Serializable) choice.user);
        MainActivity main = main(in);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectSomeOneActivity.class.getName(), started.getComponent().getClassName());
        SelectSomeOneActivity pk = Robolectric.buildActivity(SelectSomeOneActivity.class, started).setup().get();
        UserInfo right = choice.user.get(1);
        View screen = pk.getWindow().getDecorView();
        // The right column's info line is age, the age suffix and a space, then height and area
        // joined with nothing between.
        assertEquals(right.age + "岁 " + right.shengao + right.userlocal, text(screen, R.id.pk_user_info_2));
        Stub.until(() -> photo(screen, R.id.pk_user_img_1) && photo(screen, R.id.pk_user_img_2));
        // Choosing the right picture greets that user and moves to the next round, whose users
        // have no photo, so both images fall back to the default icon.
        pk.findViewById(R.id.pk_user_img_2).performClick();
        assertEquals(R.drawable.user_icon_default, resource(screen, R.id.pk_user_img_1));
        assertEquals(R.drawable.user_icon_default, resource(screen, R.id.pk_user_img_2));
        Stub.until(() -> greeted(right.user_id));
        // Only the chosen user was greeted, not the one beside her.
        assertFalse(greeted(choice.user.get(0).user_id));
        for (int picture : new int[]{R.id.pk_user_img_1, R.id.pk_user_img_2}) { // page 2, then 3: the 打招呼 under each picture
            View column = (View) pk.findViewById(picture).getParent();
            long shown = -1;
            // The shown user is identified by which nickname appears in the column.
            for (UserInfo u : choice.user) if (Login.find(column, v -> v instanceof TextView && text(v).equals(u.nickname)) != null) shown = u.user_id;
            // The greet control is the clickable group under the picture.
            Login.find(column, v -> v instanceof ViewGroup && v.hasOnClickListeners()).performClick();
            // A final copy is needed because shown is reassigned and the lambda below can only
            // capture an effectively final variable.
            long greetedUser = shown;
            Stub.until(() -> greeted(greetedUser));
        }
        // Users 3 and 4 stay ungreeted, so each greet reached only the user named in its own
        // column.
        assertFalse(greeted(choice.user.get(3).user_id) || greeted(choice.user.get(4).user_id));
    }
}
