/*
 * Displays the saved account and password from preferences under a "用户信息" title bar whose back
 * icon finishes the activity. Tapping modify_button, the only view with this click listener,
 * switches the password field to HideReturnsTransformationMethod, which shows its text unmasked,
 * and hides the button.
 */
package com.ixnetor.xiangyuehui.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.utils.PrefUtils;
import com.ixnetor.xiangyuehui.utils.TitleBarBuilder;

public class UserInfoSettingActivity extends BaseActivity implements View.OnClickListener {
    protected TextView lookPsd;
    protected TextView password;
    protected TextView account;

    private void initData() {
        account.setText(PrefUtils.getString(this, "account", ""));
        password.setText(PrefUtils.getString(this, "password", ""));
    }

    private void initHead() {
        TitleBarBuilder builder = new TitleBarBuilder(getWindow().getDecorView());
        builder.setTitle("用户信息")
                .setLeftIcon(R.drawable.btn_back)
                .setRightText("")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoSettingActivity.this.finish();
                    }
                })
                .setRightIcon(0)
                .getTitleBarView();
    }

    /**
     * Views are found before initHead and initData, since initData writes into them.
     */
    public void initView() {
        lookPsd = (TextView) findViewById(R.id.modify_button);
        password = (TextView) findViewById(R.id.setting_userinfo_passwd);
        account = (TextView) findViewById(R.id.setting_userinfo_username);

        lookPsd.setOnClickListener(this);

        initHead();
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfosetting);
        initView();
    }

    /**
     * Runs for any click, but only modify_button is registered. The button turns invisible, so the
     * change is one-way on this screen.
     */
    @Override
    public void onClick(View v) {
        password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        lookPsd.setVisibility(View.INVISIBLE);
    }
}
