/*
 * Exercises the purchase screens against the stub server. login registers a fresh user and fills
 * the token and session the way the app does; openBank waits until BankActivity has its order
 * number; next polls for the activity a screen starts. The pay tests send PayManager's results
 * through a listener into an AtomicReference and wait on it, then check that neither the server
 * nor the session shows VIP or letter credit. Other tests point AppConfig.server at an unreachable
 * host, end the server session so a save fails, and set a paid user against an unpaid one at the
 * phone-credit gate. The token, session and PayManager listener are process-wide, so each test
 * sets them again.
 */
package com.ixnetor.xiangyuehui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.net.AccessTokenHolder;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.pay.PayManager;
import com.ixnetor.xiangyuehui.pay.PayRequestThread;
import com.ixnetor.xiangyuehui.pay.PayResult;
import com.ixnetor.xiangyuehui.pay.PayResultListener;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.support.Stub;
import com.ixnetor.xiangyuehui.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Packages, the pay screen's methods (stand-ins that never pay) and the phone-credit gate, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /** A new man at the server, paid only if this test says so there; token and profile taken in as LoginFragment does. */
    static String login(String... writeLetter) {
        // Every call registers a new user, so credit granted in an earlier test cannot carry over.
        JsonObject reg = Stub.register("1", "30");
        // Only when an argument is passed does the test endpoint mark the user paid, with the
        // first argument as write_letter. Any further arguments are ignored.
        if (writeLetter.length > 0) Stub.post("test/set_paid", null, "user_id", reg.get("user_id").getAsString(), "write_letter", writeLetter[0]);
        AccessTokenHolder.accessToken = reg.get("accesstoken").getAsString();
        AppSession.getInstance().setSelfId(reg.get("user_id").getAsLong());
        // Clearing the user first means the wait below can only end once this user's profile has
        // arrived.
        AppSession.getInstance().setUserInfo(null);
        // On success the reply is parsed as OtherInformation and its users object stored in the
        // session. onError does nothing, so a failed fetch leaves the session user null and the
        // wait unsatisfied.
        ApiService.fetchMyInformation("", new ResponseCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError e) {
            }

            @Override
            protected void onSuccess(JsonObject r) {
                AppSession.getInstance().setUserInfo(AppUtils.fromJson(r.toString(), OtherInformation.class).users);
            }
        });
        Stub.until(() -> AppSession.getInstance().getUserInfo() != null);
        return AccessTokenHolder.accessToken;
    }

    static BankActivity openBank(Intent fromPackage) {
        BankActivity bank = Robolectric.buildActivity(BankActivity.class, fromPackage).setup().get();
        // The order number arrives after setup. Waiting for it keeps pay clicks from running
        // before an order exists.
        Stub.until(() -> bank.orderNumer != null);
        return bank;
    }

    static Intent next(Activity a, Class<?> expected) {
        Intent[] next = new Intent[1];
        // The one-element array keeps the first intent found. The short-circuit stops a later read
        // from overwriting it, since getNextStartedActivity removes the intent it returns.
        Stub.until(() -> next[0] != null || (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void packageRowOpensBankWithItsAmount() {
        login();
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        // This package row must open BankActivity with an amount of 200 and the VIP title.
        vip.findViewById(R.id.ll_vip_erbai).performClick();
        BankActivity bank = openBank(next(vip, BankActivity.class));
        assertEquals("200元", ((TextView) bank.findViewById(R.id.srvice_type_money)).getText().toString());
        assertEquals("购买vip会员", ((TextView) bank.findViewById(R.id.titlebar_tv)).getText().toString());
    }

    @Test
    public void everyPayMethodEndsUnpaid() {
        String token = login();
        BankActivity bank = openBank(new Intent().putExtra("money", "100元").putExtra("type", "写信包月").putExtra("body", "写信包月90天"));
        AtomicReference<PayResult> ali = new AtomicReference<>();
        // Each failure is both recorded, to end the wait, and passed on to the bank screen, so the
        // screen's own failure handling also runs. Any success fails the test at once.
        PayManager.getInstance().setListener(new PayResultListener() {
            public void onFailResult(PayResult r) {
                ali.set(r);
                bank.onFailResult(r);
            }

            public void onSuccessResult(PayResult r) {
                fail("paid");
            }

            public void onNetworkAvailable(boolean available) {
            }

            public void onDataParser(Exception e) {
            }
        });
        // Alipay: the order from pay_order.do (blank key, so unsigned) goes to the SDK, which answers cancelled
        bank.findViewById(R.id.rl_zhifubao).performClick();
        Stub.until(() -> ali.get() != null);
        assertEquals("6001", ali.get().getResultStatus());
        // WeChat: no client, the not-installed toast
        bank.findViewById(R.id.rl_weixin).performClick();
        // The WeChat check is done only by waiting for that exact text in the latest toast.
        Stub.until(() -> "您尚未安装微信客户端，请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // Payeco: ecopay_order.do answers; its reply keys stay blank in the code, so it ends on the data-error toast
        bank.findViewById(R.id.ll_yibao).performClick();
        Stub.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("返回数据有误"));
        // The latest dialog is the one the Payeco request showed, and it must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // its loading dialog closed
        // UnionPay voice and the prepaid card: their screens get the order
        bank.findViewById(R.id.rl_yuyin).performClick();
        // next takes started intents in order. Each payment screen's intent must carry the amount
        // and body the bank screen was opened with.
        assertEquals("100元", next(bank, YinLianVoicepay.class).getStringExtra("money"));
        bank.findViewById(R.id.rl_oufeika).performClick();
        assertEquals("写信包月90天", next(bank, OuFei_carActivity.class).getStringExtra("body"));

        // The sum is checked both at the server record and at the session copy, so credit granted
        // in either place fails the test.
        JsonObject stored = Stub.post("users/my_information", token).getAsJsonObject("users");
        assertEquals(0, stored.get("vip_level").getAsInt() + stored.get("write_letter").getAsInt());
        assertEquals(0, AppSession.getInstance().getUserInfo().vip_level + AppSession.getInstance().getUserInfo().write_letter);
    }

    /** A listener that keeps the first pay result it is told of (a PayResult, or the data/network failure). */
    static PayResultListener keep(AtomicReference<Object> first) {
        return new PayResultListener() {
            public void onFailResult(PayResult r) {
                // compareAndSet keeps only the first callback. A later failure, such as a network
                // notice after a parse error, does not replace it.
                first.compareAndSet(null, r);
            }

            public void onSuccessResult(PayResult r) {
                fail("paid");
            }

            public void onNetworkAvailable(boolean available) {
                first.compareAndSet(null, available);
            }

            public void onDataParser(Exception e) {
                first.compareAndSet(null, e);
            }
        };
    }

    @Test
    public void withoutAnAmountThePayMethodsStillEndUnpaid() {
        login();
        // An empty amount must still produce an order and reach the same unpaid endings.
        BankActivity bank = openBank(new Intent().putExtra("money", "").putExtra("type", "写信包月").putExtra("body", "写信包月90天"));
        AtomicReference<Object> ali = new AtomicReference<>();
        PayManager.getInstance().setListener(keep(ali));
        bank.findViewById(R.id.rl_zhifubao).performClick();
        Stub.until(() -> ali.get() != null);
        assertEquals("6001", ((PayResult) ali.get()).getResultStatus());
        bank.findViewById(R.id.ll_yibao).performClick();
        Stub.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("返回数据有误"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anOrderRequestThatFailsEndsAsBadData() {
        String server = AppConfig.server;
        AppConfig.server = "127.0.0.254"; // no server there: the order request fails
        try {
            // Each pay type gets a new reference and listener, so a result left over from one type
            // cannot end the next type's wait.
            for (int payType : new int[]{PayRequestThread.WECHAT, PayRequestThread.ALIPAY, PayRequestThread.ECOPAY}) {
                AtomicReference<Object> end = new AtomicReference<>();
                PayManager.getInstance().setListener(keep(end));
                PayManager.getInstance().pay("1", AppConfig.channelCode, "1", "100", "写信包月90天", "写信包月", "d", "i",
                        Robolectric.buildActivity(Activity.class).setup().get(), "6", payType, "103");
                Stub.until(() -> end.get() != null);
                // The message names the pay type for diagnosis. A PayResult or a network Boolean
                // arriving first also fails, because only an Exception counts.
                assertTrue("pay type " + payType, end.get() instanceof Exception);
            }
        } finally {
            // Restoring the address in finally keeps later tests on the stub server even when an
            // assertion here throws.
            AppConfig.server = server;
        }
    }

    @Test
    public void contactDetailsAreReportedSavedOnlyWhenSaved() {
        String token = login();
        WomanVipActivity vip = Robolectric.buildActivity(WomanVipActivity.class).setup().get();
        ((EditText) vip.findViewById(R.id.et_phone)).setText("13800138000");
        // Resetting the toasts means the wait can only be met by a toast from this click.
        ShadowToast.reset();
        vip.findViewById(R.id.btn_ok).performClick();
        Stub.until(() -> "资料已经成功完善！".equals(ShadowToast.getTextOfLatestToast()));
        // The phone number is read back from the server, so the success toast is checked against a
        // change that was actually stored.
        assertEquals("13800138000", Stub.post("users/my_information", token).getAsJsonObject("users").get("phone").getAsString());

        Stub.post("users/logout", token); // the session ends: the server refuses the next save
        ShadowToast.reset();
        vip.findViewById(R.id.btn_ok).performClick();
        Stub.until(() -> ShadowToast.getTextOfLatestToast() != null);
        // After logout the same click must show the failure text, not the success text.
        assertEquals("资料保存失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the phone-credit screen from the given intent, types a number, presses OK and returns
     * the first toast shown after the reset.
     */
    static String claimPhoneCredit(Intent intent) {
        TelephoneChargesActivity tel = Robolectric.buildActivity(TelephoneChargesActivity.class, intent).setup().get();
        ((EditText) tel.findViewById(R.id.telephone_number)).setText("13800138000");
        ShadowToast.reset();
        tel.findViewById(R.id.btn_ok).performClick();
        Stub.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneCreditForAPaidUserOnly() {
        // This user is marked paid, with write_letter set to 1, so the claim button is visible.
        login("1");
        BankActivity bank = openBank(new Intent().putExtra("money", "100元"));
        View claim = bank.findViewById(R.id.btn_ok);
        assertEquals(View.VISIBLE, claim.getVisibility());
        claim.performClick();
        assertEquals("话费领取成功，请您关注充值短信", claimPhoneCredit(next(bank, TelephoneChargesActivity.class)));
        // The nickname is kept because the limited offer's ticker must later list this claimant.
        String claimant = AppSession.getInstance().getUserInfo().nickname;

        // Logging in again replaces the token and session with a new, unpaid user.
        login();
        bank = openBank(new Intent().putExtra("money", "100元"));
        claim = bank.findViewById(R.id.btn_ok);
        assertEquals(View.GONE, claim.getVisibility());
        claim.performClick(); // the prompt: Cancel closes it, OK leads to the limited offer
        // Cancel on the prompt only closes it. The second click opens a new prompt for the OK
        // path.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        claim.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.btn_ok).performClick();
        assertFalse(prompt.isShowing());
        Intent offer = next(bank, LimitActivity.class);
        assertEquals("7", offer.getStringExtra("type"));
        TextView ticker = Robolectric.buildActivity(LimitActivity.class, offer).setup().get().findViewById(R.id.lv_letter_view);
        Stub.until(() -> ticker.getText().toString().contains("[" + claimant + "]"));
        // An unpaid user claiming with an empty intent must get the failure toast.
        assertEquals("话费领取失败，请您稍后再试", claimPhoneCredit(new Intent()));
    }
}
