/*
 * Binds to a title bar built from the rl_titlebar and titlebar_* views and configures it through
 * setters that each return this for chaining. The setters change visibility as well as content,
 * and the click-listener setters read that visibility. Icons and texts must therefore be set
 * before the listeners, or the listeners may land on nothing. A builder made from a null View
 * leaves every view field null, and only setTitle checks for that.
 */
package com.ixnetor.xiangyuehui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;

public class TitleBarBuilder {
    private View titleBarView;
    private TextView titleText;
    private ImageView leftIcon, rightIcon;
    private TextView leftText, rightText;

    public TitleBarBuilder(Activity activity) {
        Log.d("title bar builder ", activity + "");
        // The activity's layout must contain rl_titlebar, since the child views are then searched
        // only inside it.
        titleBarView = activity.findViewById(R.id.rl_titlebar);
        titleText = (TextView) titleBarView.findViewById(R.id.titlebar_tv);
        leftIcon = (ImageView) titleBarView.findViewById(R.id.titlebar_iv_left);
        rightIcon = (ImageView) titleBarView.findViewById(R.id.titlebar_iv_right);
        leftText = (TextView) titleBarView.findViewById(R.id.titlebar_tv_left);
        rightText = (TextView) titleBarView.findViewById(R.id.titlebar_tv_right);
    }

    public TitleBarBuilder(View view) {
        Log.d("title bar builder ", view + "");
        if (view != null) {
            // Here the children are searched from the given view itself rather than from inside
            // rl_titlebar.
            titleBarView = view.findViewById(R.id.rl_titlebar);
            titleText = (TextView) view.findViewById(R.id.titlebar_tv);
            leftIcon = (ImageView) view.findViewById(R.id.titlebar_iv_left);
            rightIcon = (ImageView) view.findViewById(R.id.titlebar_iv_right);
            leftText = (TextView) view.findViewById(R.id.titlebar_tv_left);
            rightText = (TextView) view.findViewById(R.id.titlebar_tv_right);
        }
    }

    public View getTitleBarView() {
        return titleBarView;
    }

    // resId 1 shows an empty placeholder image
    public TitleBarBuilder setLeftIcon(int resId) {
        if (resId == 1) {
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.setImageDrawable(new BitmapDrawable());
        } else {
            // A positive id shows the image; 0 or a negative id hides the view and clears its
            // image.
            leftIcon.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
            leftIcon.setImageResource(resId);
        }
        return this;
    }

    public TitleBarBuilder setLeftClickListener(View.OnClickListener listener) {
        // Only one left view gets the listener: the icon when visible, otherwise the text if
        // visible. If neither is visible, no listener is set.
        if (leftIcon.getVisibility() == View.VISIBLE) {
            leftIcon.setOnClickListener(listener);
        } else {
            if (leftText.getVisibility() == View.VISIBLE) {
                leftText.setOnClickListener(listener);
            }
        }
        return this;
    }

    public TitleBarBuilder setTitle(String title) {
        if (titleText != null) {
            // A null or empty title hides the view. Otherwise the text is parsed as HTML, so
            // inline tags style it.
            titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleText.setText(Html.fromHtml(title));
        }
        return this;
    }

    // resId 1 shows an empty placeholder image
    public TitleBarBuilder setRightIcon(int resId) {
        if (resId == 1) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageDrawable(new BitmapDrawable());
        } else {
            // Same rules as setLeftIcon: 1 shows a blank image, a positive id shows it, and
            // anything else hides it.
            rightIcon.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
            rightIcon.setImageResource(resId);
        }
        return this;
    }

    public TitleBarBuilder setRightClickListener(View.OnClickListener listener) {
        // Unlike the left side, both right views get the listener when both are visible.
        if (rightIcon.getVisibility() == View.VISIBLE) {
            rightIcon.setOnClickListener(listener);
        }
        if (rightText.getVisibility() == View.VISIBLE) {
            rightText.setOnClickListener(listener);
        }
        return this;
    }

    public TitleBarBuilder setLeftText(String text) {
        leftText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        leftText.setText(text);
        // The left text is always recolored white; setRightText keeps the color from the layout.
        leftText.setTextColor(Color.WHITE);
        return this;
    }

    public TitleBarBuilder setRightText(String text) {
        rightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightText.setText(text);
        return this;
    }
}
