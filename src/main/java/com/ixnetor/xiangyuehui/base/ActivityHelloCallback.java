/*
 * Handles the server reply to a greeting or request sent from a BaseActivity: onSuccess casts the
 * reply to a JsonObject and handleResult branches on its integer result code. On 200 it restyles
 * the tapped view, posts two EventBus events, shows a toast chosen by requestType and may start a
 * one-time private-letter fetch; 508 shows a toast, 509 opens a dialog, and any other code does
 * nothing. Network failures go to the activity's netError.
 */
package com.ixnetor.xiangyuehui.base;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.view.DrawableCenterTextView;

import org.simple.eventbus.EventBus;

class ActivityHelloCallback extends ResponseCallback {
    final BaseActivity activity;
    final int requestType;
    final View view;

    ActivityHelloCallback(BaseActivity activity, View view, int requestType) {
        this.activity = activity;
        this.view = view;
        this.requestType = requestType;
    }

    @Override
    protected void onSuccess(Object json) {
        handleResult((JsonObject) json);
    }

    /**
     * Expects an integer result member; Gson's get returns null for a missing member, so getAsInt
     * would then throw.
     */
    protected void handleResult(JsonObject retjson) {
        int result = retjson.get("result").getAsInt();
        if (result == 200) {
            if (this.view != null) {
                this.view.setBackgroundResource(R.drawable.hi_space_button_press);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.hi_space_button_p);
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its minimum size first; the next line's cast requires the view to be a
                // DrawableCenterTextView.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((DrawableCenterTextView) this.view).setCompoundDrawables(drawable, null, null, null);
                // A disabled view receives no clicks, so the same request cannot be sent again
                // from this button.
                this.view.setEnabled(false);
            }
            // Both events carry an empty string payload, so subscribers react only to the tag.
            EventBus.getDefault().post("", "yuanfenfragment.tag.sethello");
            EventBus.getDefault().post("", "fragment.tag,sethellopress");
            // type 3 is a photo request rather than a plain greeting
            if (3 == requestType) {
                activity.showToast("已向Ta发出图片索取请求");
                // The dialog appears after the toast only when the session user's sex value is 2
                // and the avatar is empty.
                if (AppSession.getInstance().getUserInfo().sex == 2 && TextUtils.isEmpty(AppSession.getInstance().getUserInfo().avatar)) {
                    activity.showYuYinDialog("温馨提示", "向他人索要照片您需先上传您的头像");
                }
            } else {
                activity.showToast("打招呼已发出!");
            }
            // The flag is cleared before the listener call, so only the first success while it is
            // set triggers getPrivateLetter; a null static listener still clears the flag.
            if (AppSession.getInstance().isLoading()) {
                AppSession.getInstance().setLoading(false);
                if (BaseActivity.privateLetterListener != null) {
                    BaseActivity.privateLetterListener.getPrivateLetter("", "1");
                }
            }
        } else if (result == 508) {
            activity.showToast("已经请求过了!");
        } else if (509 == result) {
            activity.showYuYinDialog("温馨提示", "亲，您今天的招呼数已经用完咯~立即上传头像突破招呼限制~");
        }
    }

    @Override
    protected void onError(VolleyError error) {
        activity.netError(error);
    }
}
