/*
 * Exercises the Mine tab of MainActivity: the man's profile view, an album upload from the photo
 * strip, the visitor list, taps before data arrives, and the woman's page with its voice sample.
 * mineTab builds MainActivity, taps the Mine tab and waits until find, which searches nested child
 * fragment managers, yields a MineFragment with a view. Each test creates its user through
 * Login.as; where a visit is needed, a second user from Stub.register calls guest_information to
 * record one. Some tests seed AppSession with a failed WhoSeeMe reply, so the page has to fetch
 * the visitors itself.
 */
package com.ixnetor.xiangyuehui.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.AccountTest;
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.activity.MyPhotoAlbumActivity;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.doMain.WhoSeeMe;
import com.ixnetor.xiangyuehui.fragment.MineFragment;
import com.ixnetor.xiangyuehui.fragment.MineWomanFragment;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.support.Login;
import com.ixnetor.xiangyuehui.support.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

/** The Mine tab (MineContaiterFragment → MineFragment or MineWomanFragment): the stored profile, an album photo from its strip, who saw me, and taps before the data arrives. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** MainActivity on its Mine tab: the view of the MineFragment shown there. */
    static View mineTab(MainActivity[] main) {
        // The activity is handed back through the array slot so callers can reach its fragment
        // manager and shadow.
        main[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        main[0].findViewById(R.id.tab_mine).performClick();
        // The fragment may be added later and inside a child manager, so the wait checks both that
        // it exists and that its view is created.
        Stub.until(() -> find(main[0].getSupportFragmentManager(), MineFragment.class) != null && find(main[0].getSupportFragmentManager(), MineFragment.class).getView() != null);
        return find(main[0].getSupportFragmentManager(), MineFragment.class).getView();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredProfile() {
        String visitor = Stub.register("2", "26").get("accesstoken").getAsString();
        String me = Login.as("1", "33", "nickname", "阿明", "wxingge", "幽默,", "avatar", "http://" + Stub.HOST + ":8080/media/pic/a.png");
        // One album photo, which the strip should show beside its add tile.
        Stub.post("users/upload_pic", me, "add_pic_list", "http://" + Stub.HOST + ":8080/media/pic/p.png");
        // The visitor opening my profile gives the who-saw-me list its one entry.
        Stub.post("users/guest_information", visitor, "to_id", String.valueOf(Login.stored(me).user_id));

        View main = mineTab(new MainActivity[1]);
        Stub.until(() -> "阿明".equals(text(main, R.id.member_space_user_name)));
        assertEquals("33岁", text(main, R.id.member_space_user_age));
        assertEquals("北京", text(main, R.id.member_space_user_area));
        // wxingge was stored as "幽默," with a trailing comma; the label must show the tag without
        // it.
        assertEquals("幽默", text(main, R.id.btn_gexing_2));
        // The completion percentage is whatever the server computed for the stored profile.
        assertEquals(Login.stored(me).complete + "%", text(main, R.id.user_info_progress));
        // Even with an avatar URL stored, the head shadow view shows the touxiang drawable
        // resource.
        assertEquals(R.drawable.touxiang, shadowOf(((android.widget.ImageView) main.findViewById(R.id.member_space_user_head_shadow)).getDrawable()).getCreatedFromResId());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recycler)).getAdapter().getItemCount()); // the photo and the add tile
        // Visitors arrive through a separate request, so this count is waited for instead of
        // asserted at once.
        Stub.until(() -> ((RecyclerView) main.findViewById(R.id.who_see_you_recycler)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void albumTileUploadsWithoutChangingAvatar() throws Exception {
        String avatar = "http://" + Stub.HOST + ":8080/media/pic/mine.png";
        String me = Login.as("1", "30", "avatar", avatar);
        // Camera capture needs mounted external storage, and AccountTest.MediaScanner is
        // registered as the MediaStore provider so the app's MediaStore calls reach it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(AccountTest.MediaScanner.class, MediaStore.AUTHORITY);
        MainActivity[] host = new MainActivity[1];
        View main = mineTab(host);
        RecyclerView strip = (RecyclerView) main.findViewById(R.id.recycler);
        // With no album photos the strip has a single child, the add tile, whose icon is tagged
        // "up".
        Stub.until(() -> strip.getChildCount() == 1 && "up".equals(strip.getChildAt(0).findViewById(R.id.sdv_icon).getTag()));
        // Kept so the camera result can be delivered straight to this fragment.
        MineFragment mine = find(host[0].getSupportFragmentManager(), MineFragment.class);

        // First the shot is cancelled, then taken; both rounds write a real 40x30 PNG to the
        // requested file, so only the result code tells them apart.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            strip.getChildAt(0).findViewById(R.id.sdv_icon).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
            // The output URI the fragment asked the camera to write, read from the intent it
            // started for a result.
            Uri out = shadowOf(host[0]).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
            // the camera's answer, as the host activity hands it on to the fragment
            mine.onActivityResult(1, result, null);
        }
        // to_auth_pic fills once the upload is stored at the server.
        Stub.until(() -> !Login.stored(me).to_auth_pic.isEmpty());
        UserInfo stored = Login.stored(me);
        // The album upload must leave the stored avatar as it was.
        assertEquals(avatar, stored.avatar);
        assertFalse(stored.to_auth_pic.contains("$")); // the cancelled shot was not uploaded
        HttpURLConnection c = (HttpURLConnection) new URL(stored.to_auth_pic).openConnection();
        // A 200 from the stored URL proves the file itself reached the server, not just its name.
        assertEquals(200, c.getResponseCode());

        // the album screen lists it, first
        MyPhotoAlbumActivity album = Robolectric.buildActivity(MyPhotoAlbumActivity.class).setup().get();
        RecyclerView list = (RecyclerView) album.findViewById(R.id.recycler);
        // Two items are expected; the first row's icon carries tag 0, which the test takes as the
        // new photo leading the list.
        Stub.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(0, list.getChildAt(0).findViewById(R.id.sdv_icon).getTag());
    }

    @Test
    public void mineTabWithoutItsDataYet() {
        Stub.register("2", "26");
        Login.as("0", "30"); // sex unset: the man's page
        AppSession.getInstance().setWhoSeeMe(new Gson().fromJson("{\"result\":\"404\"}", WhoSeeMe.class)); // a failed reply, cached
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Attaches the fragment at once without idling the looper, so no network reply has been
        // handled yet.
        main.getSupportFragmentManager().executePendingTransactions(); // the profile reply is not delivered yet
        View mine = find(main.getSupportFragmentManager(), MineFragment.class).getView();
        // A tap on ll_lingquhuafei before the profile arrives must start no activity.
        mine.findViewById(R.id.ll_lingquhuafei).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // The age label filling in shows the profile reply has been handled.
        Stub.until(() -> !text(mine, R.id.member_space_user_age).isEmpty());
        mine.findViewById(R.id.ll_lingquhuafei).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // unpaid: the prompt
    }

    @Test
    public void womanTabListsEachVisitorOnceAndReleasesItsVoiceSample() throws Exception {
        String visitor = Stub.register("1", "26").get("accesstoken").getAsString();
        String me = Login.as("2", "30");
        Stub.post("users/guest_information", visitor, "to_id", String.valueOf(Login.stored(me).user_id));
        // A failed reply is cached again, as in mineTabWithoutItsDataYet, so the first pass must
        // fetch the visitors itself.
        AppSession.getInstance().setWhoSeeMe(new Gson().fromJson("{\"result\":\"404\"}", WhoSeeMe.class));
        ActivityController<MainActivity> host = null;
        for (int i = 0; i < 2; i++) { // then again with the reply that the first visit cached
            host = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = host.get();
            main.findViewById(R.id.tab_mine).performClick();
            Stub.until(() -> find(main.getSupportFragmentManager(), MineWomanFragment.class) != null && find(main.getSupportFragmentManager(), MineWomanFragment.class).getView() != null);
            RecyclerView seen = (RecyclerView) find(main.getSupportFragmentManager(), MineWomanFragment.class).getView().findViewById(R.id.who_see_you_recycler);
            // The second condition shows the first pass replaced the cached failed reply with one
            // that has users, which the second pass then starts from.
            Stub.until(() -> seen.getAdapter().getItemCount() == 1 && AppSession.getInstance().getWhoSeeMe().users != null);
        }

        // the voice sample, played, then played again after coming back to the tab
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MineWomanFragment woman = find(host.get().getSupportFragmentManager(), MineWomanFragment.class);
        // The private player field is read by reflection to keep hold of the first MediaPlayer.
        Field player = MineWomanFragment.class.getDeclaredField("player");
        player.setAccessible(true);
        woman.getView().findViewById(R.id.ll_bofangyuyin).performClick();
        MediaPlayer first = (MediaPlayer) player.get(woman);
        // Pausing and resuming the host stands for leaving the tab and coming back before the
        // second tap.
        host.pause().resume();
        woman.getView().findViewById(R.id.ll_bofangyuyin).performClick();
        // END is the state a MediaPlayer enters on release(), so the first player was released and
        // not left open.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    /** The first fragment of the given class, looked for in the manager and the child managers below it. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // getFragments may hold null entries; isInstance(null) is false and the null check below
        // skips the recursion.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T m = f == null ? null : find(f.getChildFragmentManager(), type);
            if (m != null) return m;
        }
        return null;
    }
}
