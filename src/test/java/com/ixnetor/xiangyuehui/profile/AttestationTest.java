/*
 * AttestationTest signs in users through Login.as and opens the screens. With all 25 profile
 * fields stored, the rating reaches five stars and the claim button grants the red packet once,
 * then refuses the second claim. For a woman, the letter tab's right title opens
 * AttestationFragment.
 */
package com.ixnetor.xiangyuehui.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RatingBar;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.fragment.AttestationFragment;
import com.ixnetor.xiangyuehui.support.Login;
import com.ixnetor.xiangyuehui.support.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The stars come from the stored profile; with all five the red packet is granted once. */
@RunWith(RobolectricTestRunner.class)
public class AttestationTest {

    @Test
    public void fiveStarsClaimRedPacketOnce() {
        // Alternating key and value pairs, each field set to "1", as Login.as takes them.
        List<String> kv = new ArrayList<>();
        for (String k : new String[]{"waihao", "wxingge", "jiguan", "tizhong", "xueli", "yuexin", "haizi", "yixingleixing", "fumutongzhu",
                "hunyin", "shengao", "zhiye", "zhufang", "yidilian", "hunqianxing", "meilibuwei", "ydiqu", "ynianling", "yshengao",
                "yshouru", "yxueli", "dubai", "audio_list", "avatar", "wechat_no"}) {
            kv.add(k);
            kv.add("1");
        }
        Login.as("2", "24", kv.toArray(new String[0]));
        // AttestationFragment is an activity despite its name, so it is built as one.
        AttestationFragment a = Robolectric.buildActivity(AttestationFragment.class).setup().get();
        RatingBar all = (RatingBar) a.findViewById(R.id.rb_all);
        // The rating is filled in after the profile is read, hence the wait.
        Stub.until(() -> all.getRating() == 5);

        a.findViewById(R.id.btn_ok).performClick();
        Stub.until(() -> "恭喜您领取红包成功，请到礼物仓库查询！".equals(ShadowToast.getTextOfLatestToast()));
        // The second click must get the already-claimed toast, so the grant happens only once.
        a.findViewById(R.id.btn_ok).performClick();
        Stub.until(() -> "您已经领取红包，请忽重复领取！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void womanLetterTabTitleOpensAttestation() {
        Login.as("2", "24");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_letter).performClick();
        // Polls the whole view tree for a shown right title, since the tab's title bar appears
        // after the click.
        Stub.until(() -> Login.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.titlebar_tv_right && v.isShown()) != null);
        Login.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.titlebar_tv_right && v.isShown()).performClick();
        assertEquals(AttestationFragment.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
