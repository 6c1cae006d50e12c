/*
 * Hosts the login, registration and registration-question fragments in one screen, and picks the
 * starting fragment from the launching intent's "page" extra. initFragments builds the fragment
 * list once and hands it to FragmentSwitcher, then initHead redraws the title bar over the
 * window's decor view. Once initView registers with EventBus, the tagged Login and changeFragment
 * methods react to posted events: a login event leaves for another activity, and a change event
 * swaps fragments. The isReturn flag decides whether Back only finishes or first opens
 * MainActivity.
 */
package com.ixnetor.xiangyuehui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseFragmentActivity;
import com.ixnetor.xiangyuehui.controller.FragmentSwitcher;
import com.ixnetor.xiangyuehui.fragment.LoginFragment;
import com.ixnetor.xiangyuehui.fragment.RegisterFragment;
import com.ixnetor.xiangyuehui.fragment.RegisterQuestionFragment;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.PrefUtils;
import com.ixnetor.xiangyuehui.utils.TitleBarBuilder;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * 承载登录、注册相关Fragment的页面
 */
public class LoginContaiterActivity extends BaseFragmentActivity {

    private FragmentSwitcher fragmentSwitcher;// 管理Fragment切换的控制器
    private ArrayList<Fragment> fragments;// Fragment集合
    protected LinearLayout ll_shouye_ads;
    private int mIndex;
    private int page;
    private View view;
    private boolean isReturn;

    /**
     * 初始化主界面显示的Fragment
     *
     * @param mIndex：Fragment索引
     */
    private void initFragments(int mIndex) {
        this.mIndex = mIndex;
        AppLogger.error("page","mIndex"+mIndex);
        // The list and switcher are built on the first call only, so list order fixes the indexes:
        // 0 login, 1 register, 2 registration question.
        if (fragmentSwitcher == null) {
            if (fragments == null) {
                fragments = new ArrayList<Fragment>();
                fragments.add(new LoginFragment()); // 登录界面
                fragments.add(new RegisterFragment());// 注册界面
                fragments.add(new RegisterQuestionFragment());// 注册问题界面
            }

            fragmentSwitcher = new FragmentSwitcher(this, R.id.fl_content,
                    fragments);
        }
        fragmentSwitcher.showFragment(mIndex);
        // The title bar is drawn over view, which initView assigns before calling here; that
        // assignment must come first.
        initHead(mIndex);
    }

    /**
     * 初始化头部
     */
    private void initHead(int index) {
        // An index with no case leaves the title bar unchanged. isReturn is set true only for
        // index 0, so starting on page 1 or 2 keeps it false and Back then opens MainActivity.
        switch (index) {
            case 0:
                isReturn = true;
                new TitleBarBuilder(view).setTitle("登录").setLeftIcon(0)
                        .setLeftText("").setRightText("")
                        .getTitleBarView();
                break;
            case 1:
                new TitleBarBuilder(view).setTitle("注册")
                        .setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeFragment(0);
                            }
                        }).getTitleBarView();
                break;
            case 2:

                new TitleBarBuilder(view).setTitle("她们关心的问题").setRightText("").getTitleBarView();
                break;
            case 3://找回密码
                new TitleBarBuilder(view).setTitle("找回密码").setLeftIcon(R.drawable.btn_back).setLeftText("取消").setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeFragment(0);
                    }
                }).getTitleBarView();
                break;

        }
    }

    /**
     * 切换到主页面
     */
    @Subcriber(tag = "login.tag.login")
    public void Login(String value) {
        // An empty string opens MainActivity. Any other value, including null, opens
        // RegisterWoman.
        if ("".equals(value)) {
            intent2Activity(MainActivity.class, true);
        }else {
            intent2Activity(RegisterWoman.class, true);
        }
        // Logs the stored pk_count value, with 1 used when no value has been saved.
        AppLogger.debug("PK页面显示的次数", PrefUtils.getIntValue(mContext, "pk_count", 1) + "");

    }

    /**
     * 切换 Fragment
     *
     * @param fragment
     */
    @Subcriber(tag = "login.tag.change.fragment")
    public void changeFragment(int fragment) {
        // Here 3 is a command, not a list index. It opens Registered_true, shows the question
        // fragment (index 2) and clears isReturn, so Back afterwards goes to MainActivity.
        if (fragment == 3) {
            intent2Activity(Registered_true.class, false);
            fragmentSwitcher.showFragment(2);
            isReturn = false;
        }else {
            fragmentSwitcher.showFragment(fragment);
        }
    }



    public void initView() {
        ll_shouye_ads = (LinearLayout) findViewById(R.id.shouye_ads);
        ll_shouye_ads.setVisibility(View.GONE);
        view = getWindow().getDecorView();
        // Missing extras and a missing key both give page 0, the login fragment.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            page = b.getInt("page", 0);
        } else {
            page = 0;
        }
        initFragments(page);
        // The tagged methods receive bus events only from this point until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logincontaiter);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeats while the key is held. The true returned below
        // consumes every key-down, Back or not.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 点击了返回按钮
            if (isReturn) {
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }

        }

        return true;
    }


}
