/*
 * Handles the reply to a greeting or photo request sent from a BaseActivity for an optional
 * ImageView. onSuccess casts the reply to a JsonObject; on 200 handleResult restyles the view by
 * its tag, shows a toast chosen by requestType and may start a one-time private-letter fetch. 509
 * opens a dialog, 508 shows a toast and locks the view, other codes do nothing, and network errors
 * go to netError.
 */
package com.ixnetor.xiangyuehui.base;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.doMain.TagHello;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;

class ImageHelloCallback extends ResponseCallback {
    final BaseActivity activity;
    final int requestType;
    final ImageView view;

    ImageHelloCallback(BaseActivity activity, ImageView view, int requestType) {
        this.activity = activity;
        this.view = view;
        this.requestType = requestType;
    }

    @Override
    protected void onSuccess(Object json) {
        handleResult((JsonObject) json);
    }

    protected void handleResult(JsonObject retjson) {
        int result = retjson.get("result").getAsInt();
        if (result == 200) {
            if (this.view != null) {
                // The tag alone picks the look: with no TagHello the background turns pressed and
                // the view is disabled; with one, the icon changes, the view stays enabled and
                // both isHelloed flags are set.
                TagHello ht = (TagHello) this.view.getTag();
                if (ht == null) {
                    this.view.setBackgroundResource(R.drawable.list_item_user_btn_bg_press);
                    this.view.setEnabled(false);
                } else {
                    this.view.setImageResource(R.drawable.yf_say_hello_focused_icon);
                    ht.isHelloed = true;
                    ht.userInfo.isHelloed = true;
                    this.view.setTag(ht);
                }
            }

            // type 9 sends no toast, type 6 is a photo request
            if (9 != this.requestType) {
                if (6 == this.requestType) {
                    this.activity.showToast("索要照片请求已发送!");
                } else {
                    this.activity.showToast("打招呼已发出!");
                }
            }
            // The flag is cleared before the call, so only the first success while loading is set
            // reaches getPrivateLetter, and a null listener still clears it.
            if (AppSession.getInstance().isLoading()) {
                AppSession.getInstance().setLoading(false);
                if (BaseActivity.privateLetterListener != null) {
                    BaseActivity.privateLetterListener.getPrivateLetter("", "1");
                }
            }
        } else if (509 == result) {
            this.activity.showYuYinDialog("温馨提示", "亲，您今天的招呼数已经用完咯~立即上传头像突破招呼限制~");
        } else if (508 == result) {
            this.activity.showToast("已经打过招呼了");
            if (this.view != null) {
                // Unlike a 200 reply, 508 applies the pressed background and disables the view
                // whatever the tag holds.
                this.view.setBackgroundResource(R.drawable.list_item_user_btn_bg_press);
                this.view.setEnabled(false);
            }
        }
    }

    @Override
    protected void onError(VolleyError error) {
        this.activity.netError(error);
    }
}
