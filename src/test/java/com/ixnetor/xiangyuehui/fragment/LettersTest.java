/*
 * Robolectric tests for the mailbox lists, fed by rows written straight into the user's greenDAO
 * database rather than through the server. db opens the chat database for a user id and returns a
 * second session on the same file; letter, contact and notice insert rows; host puts a fragment on
 * page 0 of a two-page pager and idles so its view and first page exist. Row counts come from the
 * wrapped adapter, so pull header and footers are excluded, and pullToRefresh and loadMore drive
 * the list with synthetic touches and a footer click. Each test uses its own user id, so its rows
 * live in a separate database file.
 */
package com.ixnetor.xiangyuehui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Manager.PrivateletterNotificationManager;
import com.ixnetor.xiangyuehui.activity.MessageActivity;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.db.greendao.DaoMaster;
import com.ixnetor.xiangyuehui.db.greendao.DaoSession;
import com.ixnetor.xiangyuehui.entity.LastContactEntity;
import com.ixnetor.xiangyuehui.entity.NoticeContactEntity;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.im.ChatDeliveryTest;
import com.ixnetor.xiangyuehui.im.MessageEntity;
import com.ixnetor.xiangyuehui.im.task.ListenerQueue;
import com.ixnetor.xiangyuehui.support.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The mailbox lists (issue 23): letters, recent contacts, notices and VIP-recommended letters, each hosted in a pager. */
@RunWith(RobolectricTestRunner.class)
public class LettersTest {

    /** The user's database, opened as a login opens it, for rows written as the app's own code writes them. */
    static DaoSession db(long userId) {
        Context c = RuntimeEnvironment.getApplication();
        ChatDbManager.getInstance().open(c, userId);
        ChatDbManager.getInstance().getLastContacts(1, 0); // creates the tables
        PrivateletterNotificationManager.getInstance().setContext(c); // as IMService sets it
        // The test reads back rows inserted through this session, so the file name must match the
        // one ChatDbManager opened for the same id.
        return new DaoMaster(c.openOrCreateDatabase("jieshen_" + userId + "db.db", 0, null)).newDaoSession();
    }

    static PrivateLetterEntity letter(DaoSession db, long from, int type, Boolean read) {
        // read is stored as unReaded and may be null; time is 1000 plus the sender id, so a higher
        // id is newer, e.g. sender 12 at 1012 is the newest of 1 to 12.
        PrivateLetterEntity l = new PrivateLetterEntity();
        l.user_id = from;
        l.nickname = "u" + from;
        l.type = type;
        l.unReaded = read;
        l.isToLastContact = true;
        l.time = 1000 + from;
        l.local = "";
        db.getPrivateLetterDao().insert(l);
        return l;
    }

    static void contact(DaoSession db, long from) {
        // A null key lets the DAO assign one; time is 1000 plus the contact id, as for letters.
        db.getLastContactDao().insert(new LastContactEntity(null, from, "", "c" + from, "25", "", false, 1000 + from, 0, ""));
    }

    static NoticeContactEntity notice(DaoSession db, int type, String avatar) {
        NoticeContactEntity n = new NoticeContactEntity();
        n.type = type;
        n.avatar = avatar;
        n.nickname = "n" + type;
        n.unRead = false;
        // The time puts a higher type first when newest rows lead, e.g. type 12 at 1012 before
        // type 11 at 1011.
        n.time = 1000L + type;
        db.getNoticeContactDao().insert(n);
        return n;
    }

    /** Hosts the fragment as the first page of a pager (a blank second page beside it), as LetterFragment hosts its tabs. */
    static ViewPager host(Fragment first) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(a);
        // The pager needs a view id for the adapter to add its fragments into.
        pager.setId(R.id.id_pager);
        a.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(a.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // The blank second page gives tests a page to switch away to and back from.
                return i == 0 ? first : new Fragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Idling runs the pending fragment transaction, so the first page's view exists and its
        // first load has run.
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.listview);
    }

    /** Rows the list shows, without the pull header and footers. */
    static int rows(Fragment f) {
        return ((HeaderViewListAdapter) list(f).getAdapter()).getWrappedAdapter().getCount();
    }

    /** Pulls the list down past its header and lets go; answers whether the refresh header is still showing. */
    static boolean pullToRefresh(Fragment f) {
        ListView lv = list(f);
        lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A 1000-pixel move is far past the header's pull distance, so the release should start a
        // refresh.
        lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000, 0));
        lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
        View header = lv.getAdapter().getView(0, null, lv);
        // The header sits at adapter position 0; its first child's height is what the pull
        // changes, so any height left means the spinner still shows.
        return ((ViewGroup) header).getChildAt(0).getLayoutParams().height > 0;
    }

    /** Taps the list's "查看更多" footer. */
    static void loadMore(Fragment f) {
        ListView lv = list(f);
        ((ViewGroup) lv.getAdapter().getView(1 + rows(f), null, lv)).getChildAt(0).performClick();
    }

    @Test
    public void firstPagesLoadTheirRowsOnceTheirViewExists() {
        DaoSession db = db(9301);
        contact(db, 1);
        letter(db, 2, 0, false);
        notice(db, 11, "");
        LastContactsFragment contacts = new LastContactsFragment();
        host(contacts);
        assertEquals(1, rows(contacts));
        VipRecommendedFragment vip = new VipRecommendedFragment();
        host(vip);
        assertEquals(1, rows(vip));
        NoticeFragment notices = new NoticeFragment();
        host(notices);
        assertEquals(1, rows(notices));
        // With a row present the notice list hides its no-data view.
        assertEquals(View.GONE, notices.getView().findViewById(R.id.rl_noData).getVisibility());
    }

    @Test
    public void pullingDownStopsTheSpinnerAndAnEmptyListSaysSo() {
        DaoSession db = db(9302);
        LastContactsFragment contacts = new LastContactsFragment();
        host(contacts);
        // An empty list must still collapse its refresh header after release.
        assertFalse(pullToRefresh(contacts));
        letter(db, 2, 0, false);
        VipRecommendedFragment vip = new VipRecommendedFragment();
        host(vip);
        ChatDbManager.getInstance().setPrivateLetterToLastContact(false, 2L); // the letter was answered
        // The refresh reads the database again, so the letter moved out leaves the list empty with
        // the no-data text shown.
        assertFalse(pullToRefresh(vip));
        assertEquals(0, rows(vip));
        assertEquals(View.VISIBLE, vip.getView().findViewById(R.id.tv_noData).getVisibility());
    }

    @Test
    public void comingBackToATabShowsItsFirstPageAgain() {
        DaoSession db = db(9303);
        // Twelve contacts and twelve letters, from senders 101 to 112, exceed the ten-row first
        // page.
        for (long i = 1; i <= 12; i++) {
            contact(db, i);
            letter(db, 100 + i, 0, false);
        }
        for (Fragment f : new Fragment[]{new LastContactsFragment(), new VipRecommendedFragment()}) {
            ViewPager pager = host(f);
            loadMore(f);
            // After one load-more both pages show, 10 plus 2.
            assertEquals(12, rows(f));
            pager.setCurrentItem(1);
            pager.setCurrentItem(0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(10, rows(f)); // the first page again, as after a refresh
        }
    }

    @Test
    public void lettersKeepTheirLoadedPagesOnRefreshAndOnOpeningOne() {
        DaoSession db = db(9304);
        for (long i = 1; i <= 12; i++) letter(db, i, 0, false);
        PrivateLetterFragment f = new PrivateLetterFragment();
        host(f);
        loadMore(f);
        assertFalse(pullToRefresh(f));
        loadMore(f);
        Set<Long> shown = new HashSet<>();
        for (PrivateLetterEntity l : f.privateUsers) shown.add(l.user_id);
        // After load-more, refresh and load-more again, all twelve senders show exactly once, so
        // the refresh neither drops nor repeats loaded rows.
        assertEquals(12, shown.size());
        assertEquals(12, rows(f));

        ListView lv = list(f);
        lv.performItemClick(null, 1, 0); // the newest letter: it opens the chat and moves to recent contacts
        // The newest letter is sender 12, at position 1 after the header; once opened it leaves
        // this list.
        assertEquals(11, rows(f));
        assertFalse(f.privateUsers.stream().anyMatch(l -> l.user_id == 12));
    }

    @Test
    public void lettersWithoutAReadFlagOpen() {
        DaoSession db = db(9305);
        letter(db, 7, 11, null);
        letter(db, 8, 1, null); // a chat letter, listed first
        PrivateLetterFragment f = new PrivateLetterFragment();
        ViewPager pager = host(f);
        VipRecommendedFragment vip = new VipRecommendedFragment();
        host(vip);
        // The row is taken straight from the wrapped adapter, so position 0 is the first letter.
        View row = ((HeaderViewListAdapter) list(vip).getAdapter()).getWrappedAdapter().getView(0, null, list(vip));
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_look).getVisibility()); // shown as unread
        // Position 2 is the type 11 letter, since the chat letter comes first; opening it sets its
        // flag to TRUE.
        list(f).performItemClick(null, 2, 0);
        assertEquals(Boolean.TRUE, ChatDbManager.getInstance().getPrivateLetterByType(11).unReaded);
        list(f).performItemClick(null, 1, 0);
        assertEquals(Boolean.TRUE, ChatDbManager.getInstance().getPrivateLetter(8L).unReaded);
        // Opening the chat letter starts MessageActivity, read from the hosting activity's record
        // of started activities.
        assertEquals(MessageActivity.class.getName(),
                shadowOf((android.app.Activity) pager.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReusedNoticeRowWithoutAvatarShowsTheDefaultIcon() {
        DaoSession db = db(9306);
        // An android.resource address names a packaged drawable, so the loaded icon reports
        // man_title as its creating resource.
        notice(db, 12, "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.drawable.man_title);
        notice(db, 11, "");
        NoticeFragment f = new NoticeFragment();
        host(f);
        ListView lv = list(f);
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        View row = rows.getView(0, null, lv);
        ImageView icon = row.findViewById(R.id.user_icon);
        assertEquals(R.drawable.man_title, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Reusing the row for the type 11 notice, whose avatar is empty, must replace the first
        // icon with the default one.
        rows.getView(1, row, lv);
        assertEquals(R.drawable.user_qw_icon_default, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theStripsGreetButtonGreetsOnce() {
        JsonObject woman = Stub.register("2", "30");
        Stub.register("1", "30");
        // The woman is signed in through ChatDeliveryTest, so the strip can list the man
        // registered beside her.
        ChatDeliveryTest.signIn(woman);
        PrivateLetterFragment f = new PrivateLetterFragment();
        host(f);
        Stub.until(() -> f.mImageAdapter.getItemCount() > 0);
        ListView lv = list(f);
        View strip = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        // The first holder is created and bound by hand so the test holds its photo view directly.
        PrivateLetterFragment.ImageAdapter.MyViewHolder h = f.mImageAdapter.createViewHolder(strip.findViewById(R.id.recycler), 0);
        f.mImageAdapter.bindViewHolder(h, 0);
        h.iv_top_photo.performClick();
        // Two taps must store exactly one greeting message in the chat session with the strip's
        // first user.
        h.iv_top_photo.performClick();
        long to = f.mUserinfos.get(0).user_id;
        List<MessageEntity> sent = ChatDbManager.getInstance().getMessages(ChatDbManager.getInstance().getSession(to, 1).sessionId, 0, 20);
        assertEquals(1, sent.size());
        ListenerQueue.getInstance().takeCallback(sent.get(0).uuid); // no socket here: the ack can't come, and the wait must not outlive the test
    }
}
