/*
 * Checks that tapping a user's tile on MainActivity's grid opens OtherInfoActivity, and that
 * follow and greet there reach both the server and the tile. Setup runs against the server: a
 * woman with a height of 199, a man whose partner filters are her age and height, blacklisting of
 * everyone ranked before her so she comes first, and fullGrid to fill the page again. tileOf
 * builds every grid row from the adapter to find her tile, and the TagHello on that tile is
 * checked after each action.
 */
package com.ixnetor.xiangyuehui.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.activity.OtherInfoActivity;
import com.ixnetor.xiangyuehui.doMain.TagHello;
import com.ixnetor.xiangyuehui.support.Login;
import com.ixnetor.xiangyuehui.support.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A grid tile opens OtherInfoActivity; follow reaches the server and the tile's user, the greet turns the tile's icon. */
@RunWith(RobolectricTestRunner.class)
public class OtherInfoActivityTest {

    @Test
    public void profileFromGridFollowsAndGreets() {
        String her = Stub.register("2", "58").get("accesstoken").getAsString();
        // A height of 199 lets the opened profile be recognised by "199cm".
        Stub.post("users/set_details", her, "shengao", "199", "nickname", "小红", "avatar", "http://" + Stub.HOST + ":8080/media/pic/none.png");
        long herId = Login.stored(her).user_id;
        // Partner age 58-58 and height 199-199 match her values.
        String me = Login.as("1", "30", "ynianling", "58-58", "yshengao", "199-199");
        // she heads the page (the first row shows its even places): those ranked before her are blacked
        for (JsonElement e : Stub.post("users/yuanfen", me, "page", "1", "count", "40").getAsJsonArray("users")) {
            // Stops at her, so only users ahead of her in the server's order are blacklisted.
            if (e.getAsJsonObject().get("user_id").getAsLong() == herId) break;
            Stub.post("contact/black", me, "blacked_id", e.getAsJsonObject().get("user_id").getAsString());
        }
        // Tops the page back up to 40 after the blacklisting.
        Login.fullGrid(me, "2");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View[] tile = new View[1];
        // The assignment inside the lambda keeps the found tile; an array is used because a lambda
        // cannot assign a local variable.
        Stub.until(() -> (tile[0] = tileOf(main, herId)) != null);
        tile[0].performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherInfoActivity.class.getName(), open.getComponent().getClassName());

        // Starts the profile with the very intent the tile click produced.
        OtherInfoActivity other = Robolectric.buildActivity(OtherInfoActivity.class, open).setup().get();
        Stub.until(() -> ((TextView) other.findViewById(R.id.tv_base)).getText().toString().contains("199cm"));
        other.findViewById(R.id.btn_follow).performClick();
        Stub.until(() -> "取消关注".equals(((TextView) other.findViewById(R.id.btn_follow)).getText().toString()));
        assertTrue(followed(me, herId));
        TagHello tag = (TagHello) tile[0].getTag();
        // havefollow on the tile's own user object turning 1 shows the follow reached the grid's
        // data, not only the server.
        assertEquals(1, tag.userInfo.havefollow);

        other.findViewById(R.id.btn_hello).performClick();
        // The greet must swap the tile's icon to the focused hello drawable.
        Stub.until(() -> shadowOf(tag.iv.getDrawable()).getCreatedFromResId() == R.drawable.yf_say_hello_focused_icon);
        assertFalse(other.findViewById(R.id.btn_hello).isEnabled());
    }

    /** The avatar tile of that user in the grid's rows (rows are made from the adapter, not only those on screen). */
    static View tileOf(MainActivity main, long userId) {
        ListView list = (ListView) Login.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.listview);
        ListAdapter a = list == null ? null : list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // getView with a null convertView builds each row afresh, so rows that are off screen
            // are searched too.
            View row = a.getView(i, null, list);
            // Only ImageViews whose TagHello has an icon and the wanted user_id count.
            View t = row == null ? null : Login.find(row, v -> v instanceof ImageView && v.getTag() instanceof TagHello
                    && ((TagHello) v.getTag()).iv != null && ((TagHello) v.getTag()).userInfo.user_id == userId);
            if (t != null) return t;
        }
        return null;
    }

    static boolean followed(String token, long id) {
        // Asks the server for the token owner's followed users and looks for the id.
        for (JsonElement e : Stub.post("contact/list_followeds", token).getAsJsonArray("users"))
            if (e.getAsJsonObject().get("user_id").getAsLong() == id) return true;
        return false;
    }
}
