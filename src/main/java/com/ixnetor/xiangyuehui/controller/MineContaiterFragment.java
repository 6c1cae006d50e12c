/*
 * Hosts the personal-space tab. initialize registers this object on the event bus, places a
 * MineWomanFragment for a sex-2 user or a MineFragment otherwise into R.id.content, and builds the
 * main header. It also reports this fragment to the activity as the selected one. Event bus tags
 * let other screens swap the header, clear the stack back to the main page, open settings or the
 * visitor list, and finish a pushed flow. back() walks the fragment back stack and asks for an
 * exit dialog when the stack is empty.
 */
package com.ixnetor.xiangyuehui.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.base.SelectedFragmentListener;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.fragment.MineFragment;
import com.ixnetor.xiangyuehui.fragment.MineWomanFragment;
import com.ixnetor.xiangyuehui.fragment.SettingFragment;
import com.ixnetor.xiangyuehui.fragment.WhoSeeYourFragment;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class MineContaiterFragment extends BaseFragment {

    private View contentView;

    private List<UserInfo> userInfoList = new ArrayList<>();

    private MineFragment mineFragment;

    private MineWomanFragment mineWomanFragment;

    /**
     * A sex-2 user gets the woman page; any other sex, or no user info, gets MineFragment. Each
     * page is created once per object and committed on the inherited ft without beginning a new
     * transaction.
     */
    private void showDefaultFragment() {
        if (AppSession.getInstance().getUserInfo() != null) {
            if (AppSession.getInstance().getUserInfo().sex == 2) {
                if (mineWomanFragment == null) {
                    mineWomanFragment = new MineWomanFragment();
                    ft.replace(R.id.content, mineWomanFragment).commit();
                }

            } else {
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.replace(R.id.content, mineFragment).commit();
                }
            }
        } else {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
                ft.replace(R.id.content, mineFragment).commit();
            }
        }
    }

    /**
     * The order matters: showDefaultFragment must create the page fragments before
     * onChangeFragment(0) replaces the content with one of them. The cast requires the hosting
     * activity to implement SelectedFragmentListener; otherwise it throws ClassCastException.
     */
    public void initialize() {
        EventBus.getDefault().register(this);
        showDefaultFragment();
        setupHeader(0);
        onChangeFragment(0);
        ((SelectedFragmentListener) getActivity()).setSelectedFragment(this);
    }

    /**
     * Each case rebuilds the shared title bar: 0 is the main header with a settings icon, 1 is
     * settings, 2 is profile editing with a save action, 3 is the integrity level and 4 is the
     * visitor list. Only case 0 shows the bottom tabs again. Any other id just hides them.
     */
    @Subcriber(tag = "mine.tag.fragment.inithead")
    public void setupHeader(int fragmentId) {
        EventBus.getDefault().post("", "buttom.tag.invisiable");
        switch (fragmentId) {
            case 0:
                EventBus.getDefault().post("", "buttom.tag.visiable");
                new TitleBarBuilder(contentView)
                        .setTitle("我的空间")
                        .setLeftIcon(0)
                        .setLeftText("")
                        .setRightText("")
                        .setRightIcon(R.drawable.setting_btn)
                        .setRightClickListener(
                                new MineTabClickListener(this)
                        ).getTitleBarView();
                break;
            case 1:
                new TitleBarBuilder(contentView)
                        .setTitle("设置")
                        .setLeftIcon(R.drawable.btn_back)
                        .setRightText("")
                        .setLeftClickListener(
                                new MineBackClickListener(this))
                        .setRightIcon(0).getTitleBarView();
                break;
            case 2:
                new TitleBarBuilder(contentView)
                        .setTitle("完善资料")
                        .setLeftIcon(R.drawable.btn_back)
                        .setRightIcon(1)
                        .setRightText("保存")
                        .setRightClickListener(
                                new SaveClickListener(this))
                        .setLeftClickListener(
                                new ReturnClickListener(this)).getTitleBarView();
                break;
            case 3:
                new TitleBarBuilder(contentView)
                        .setTitle("诚信等级")
                        .setLeftIcon(R.drawable.btn_back)
                        .setRightText("")
                        .setLeftClickListener(
                                new CloseClickListener(this))
                        .setRightIcon(0).getTitleBarView();
                break;
            case 4:
                new TitleBarBuilder(contentView)
                        .setTitle("谁看过我")
                        .setLeftIcon(R.drawable.btn_back)
                        .setRightText("")
                        .setLeftClickListener(
                                new DismissClickListener(this))
                        .setRightIcon(0).getTitleBarView();
                break;
        }
    }

    /**
     * Pops one back stack entry and restores header 0. back() calls this when exactly one entry
     * remains, so leaving the last pushed screen also resets the title bar.
     */
    @Subcriber(tag = "mine.tag.fragment.finish")
    public void onFinishFlow(String empytmsg) {
        fm.popBackStack();
        setupHeader(0);
    }


    /**
     * popBackStack only enqueues the pop, so the count does not shrink during the loop and one pop
     * is queued per entry present at the start.
     */
    public void popAllBackStack() {
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    /**
     * Id 0 clears the back stack and shows the page picked by the same sex rule as
     * showDefaultFragment. Ids 1 and 4 push settings or the visitor list onto the back stack, and
     * only id 4 also switches the header here. Other ids do nothing.
     */
    @Subcriber(tag = "mine.tag.clear.change.fragment")
    public void onChangeFragment(int fragmentId) {
        switch (fragmentId) {
            case 0:
                popAllBackStack();
                AppLogger.error("-----", "完善资料");
                if (AppSession.getInstance().getUserInfo() != null) {
                    if (AppSession.getInstance().getUserInfo().sex != 2) {
                        ft = fm.beginTransaction();
                        ft.replace(R.id.content, mineFragment).commit();
                    } else {
                        ft = fm.beginTransaction();
                        ft.replace(R.id.content, mineWomanFragment).commit();
                    }
                } else {
                    ft = fm.beginTransaction();
                    ft.replace(R.id.content, mineFragment).commit();
                }
                break;
            case 1:
                ft = fm.beginTransaction();
                SettingFragment settingFragment = new SettingFragment();
                ft.addToBackStack("settingFragment");
                ft.replace(R.id.content, settingFragment).commit();
                break;
            case 4:
                ft = fm.beginTransaction();
                WhoSeeYourFragment whoSeeYourFragment = new WhoSeeYourFragment();
                ft.addToBackStack("whoSeeYourFragment");
                ft.replace(R.id.content, whoSeeYourFragment).commit();
                setupHeader(4);
                break;
        }
    }

    /**
     * Runs the base back() first. With one entry left it goes through onFinishFlow to reset the
     * header, and with more entries it only pops. With an empty stack it posts the tag that asks
     * for the exit dialog.
     */
    @Override
    public void back() {
        super.back();
        if (fm.getBackStackEntryCount() > 0) {
            if (fm.getBackStackEntryCount() == 1) {
                onFinishFlow("");
            } else {
                fm.popBackStack();
            }
        } else if (fm.getBackStackEntryCount() == 0) {
            EventBus.getDefault().post("", "buttom.tag.show.back.dialog");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_contaiter, null);
        initialize();
        return contentView;

    }

    /**
     * Unregisters before the base teardown, matching the registration that initialize performs on
     * each onCreateView.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
