/*
 * Processes the reply to a greeting sent from a BaseFragment, updating an optional ImageView
 * according to its TagHello tag and a source string. On 200 the button changes look, tag flags are
 * set, a toast may show and the shared loading flag can trigger a one-time private-letter fetch;
 * 509 opens a dialog, 508 shows a toast and locks the button, and other codes do nothing. Network
 * errors go to the fragment's netError.
 */
package com.ixnetor.xiangyuehui.base;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.doMain.TagHello;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;

class FragmentHelloCallback extends ResponseCallback {
    final BaseFragment fragment;
    final int requestType;
    final String source;
    final ImageView view;

    FragmentHelloCallback(BaseFragment baseFragment, ImageView imageView, String source, int requestType) {
        this.fragment = baseFragment;
        this.view = imageView;
        this.source = source;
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
                // The tag must be a TagHello or null, otherwise this cast throws.
                TagHello ht = (TagHello) this.view.getTag();
                // A TagHello tag or source "yuanfen" swaps the icon; for example a null tag with
                // source "yuanfen" changes the image but sets no flags and leaves the view
                // enabled.
                if (ht != null || "yuanfen".equals(this.source)) {
                    this.view.setImageResource(R.drawable.yf_say_hello_focused_icon);
                    if (ht != null) {
                        // Both flags are set so the TagHello and its userInfo agree; setTag stores
                        // the same object again.
                        ht.isHelloed = true;
                        ht.userInfo.isHelloed = true;
                        this.view.setTag(ht);
                    }
                } else {
                    // With no tag and any source other than "yuanfen", the background shows
                    // pressed and the view is disabled.
                    this.view.setBackgroundResource(R.drawable.list_item_user_btn_bg_press);
                    this.view.setEnabled(false);
                }
            }
            // type 9 sends no toast
            if (9 != this.requestType) {
                this.fragment.showToast("打招呼已发出!");
            }
            // Clearing the flag first means only the first success while loading is set calls
            // getPrivateLetter.
            if (AppSession.getInstance().isLoading()) {
                AppSession.getInstance().setLoading(false);
                if (BaseFragment.privateLetterListener != null) {
                    BaseFragment.privateLetterListener.getPrivateLetter("", "1");
                }
            }
        } else if (509 == result) {
            this.fragment.showYuYinDialog("温馨提示", "亲，您今天的招呼数已经用完咯~立即上传头像突破招呼限制~");
        } else if (508 == result) {
            this.fragment.showToast("已经打过招呼了");
            if (this.view != null) {
                // Here only the source picks the look, not the tag, and both branches disable the
                // view.
                if (!"yuanfen".equals(this.source)) {
                    this.view.setBackgroundResource(R.drawable.list_item_user_btn_bg_press);
                    this.view.setEnabled(false);
                } else {
                    this.view.setImageResource(R.drawable.yf_say_hello_focused_icon);
                    this.view.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected void onError(VolleyError error) {
        this.fragment.netError(error);
    }
}
