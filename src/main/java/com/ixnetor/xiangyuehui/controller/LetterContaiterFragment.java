/*
 * Hosts the mailbox tab. Creating the view registers this object on the event bus, puts a
 * LetterFragment into R.id.content and builds a title bar whose buttons depend on the session
 * user's sex and letter count. An event carrying a PrivateLetterEntity pushes a NoticeMsgFragment
 * onto the back stack with a back-arrow title. A back event or the back listener pops it and
 * rebuilds the mailbox title bar. Each registration in initialize is paired with the unregister in
 * onDestroyView.
 */
package com.ixnetor.xiangyuehui.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.fragment.LetterFragment;
import com.ixnetor.xiangyuehui.fragment.NoticeMsgFragment;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.TitleBarBuilder;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class LetterContaiterFragment extends BaseFragment {

    private View contentView;
    private LetterFragment letterFragment;

    /**
     * Posts the hide tag first on every call, so only type 0 shows the bottom tabs again. Type 1
     * builds a settings header whose back arrow calls back(). Any other type leaves the tabs
     * hidden and the title unchanged.
     */
    private void setupToolbar(int fragmenType) {
        EventBus.getDefault().post("","buttom.tag.invisiable");
        switch (fragmenType) {
            case 0:
                EventBus.getDefault().post("","buttom.tag.visiable");
                // Sex 1 with no letters written opens the love screen. Sex 1 with letters written
                // uses the second listener and drops the right icon. Sex 2 gets a right text that
                // opens the attestation screen. Any other value, or no user info, leaves the title bar unchanged.
                if (AppSession.getInstance().getUserInfo() != null && AppSession.getInstance().getUserInfo().sex == 1 && AppSession.getInstance().getUserInfo().write_letter == 0) {
                    new TitleBarBuilder(contentView)
                            .setTitle("信箱")
                            .setLeftIcon(R.drawable.jiaoxuetubiao)
                            .setLeftText("恋爱教学")
                            .setLeftClickListener(
                                    new OpenLoveListener(this)).getTitleBarView();
                } else if (AppSession.getInstance().getUserInfo() != null && AppSession.getInstance().getUserInfo().write_letter > 0 && AppSession.getInstance().getUserInfo().sex == 1) {
                    new TitleBarBuilder(contentView)
                            .setTitle("信箱")
                            .setLeftIcon(R.drawable.jiaoxuetubiao)
                            .setLeftText("恋爱教学")
                            .setLeftClickListener(
                                    new OpenLoveSecondListener(this)).setRightIcon(0).getTitleBarView();
                } else if (AppSession.getInstance().getUserInfo() != null && AppSession.getInstance().getUserInfo().sex == 2) {
                    new TitleBarBuilder(contentView)
                            .setTitle("信箱")
                            .setLeftIcon(0)
                            .setRightIcon(0)
                            .setRightText("诚信等级")
                            .setRightClickListener(
                                    new OpenAttestationListener(this)).getTitleBarView();
                }
                break;
            case 1:
                EventBus.getDefault().post("","buttom.tag.close.popwindow");
                new TitleBarBuilder(contentView)
                        .setTitle("设置")
                        .setLeftIcon(R.drawable.btn_back)
                        .setRightText("")
                        .setLeftClickListener(
                                new BackClickListener(this))
								.setRightIcon(0).getTitleBarView();
                break;
        }
    }

    /**
     * Commits the inherited transaction ft as it stands instead of beginning a new one. The null
     * check means the LetterFragment is added at most once per object.
     */
    private void showLetterFragment() {
        if (letterFragment == null) {
            letterFragment = new LetterFragment();
            ft.replace(R.id.content, letterFragment).commit();
        }
    }

    /**
     * Always hides the bottom tabs and points the back arrow at BackToListListener, which returns
     * to the letter list through onNoticeBack.
     */
    private void setupTitleToolbar(String title) {
        EventBus.getDefault().post("","buttom.tag.invisiable");
            new TitleBarBuilder(contentView)
                    .setTitle(title)
                    .setLeftIcon(R.drawable.btn_back)
                    .setLeftText("")
                    .setRightText("")
                    .setLeftClickListener(
                            new BackToListListener(this))
                    .setRightIcon(0).getTitleBarView();
    }

    public void initialize() {
        EventBus.getDefault().register(this);
        openNoticeMessage(null);
        showLetterFragment();
        setupToolbar(0);
    }

    /**
     * Runs both from initialize and from any event bus post with this tag, and a null entity does
     * nothing. The entity reaches NoticeMsgFragment as a Serializable argument under "NoticeMsg".
     * The replace is recorded on the back stack, so one pop returns to the letters.
     */
    @Subcriber(tag = "noticeFragment.tag.changeFragment")
    public void openNoticeMessage(PrivateLetterEntity entity) {
        if (entity != null) {
            ft = fm.beginTransaction();
            NoticeMsgFragment noticeMsgFragment = new NoticeMsgFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("NoticeMsg", entity);
            noticeMsgFragment.setArguments(bundle);
            ft.addToBackStack("noticeMsgFragment");
            ft.replace(R.id.content, noticeMsgFragment).commit();
            setupTitleToolbar(entity.nickname);
        }
    }

    /**
     * The string payload is ignored; only the tag matters. One pop undoes the replace made in
     * openNoticeMessage, and setupToolbar(0) restores the mailbox header that setupTitleToolbar
     * replaced.
     */
    @Subcriber(tag = "noticeFragment.tag.changeFragment.back")
    public void onNoticeBack(String emptymsg) {
        fm.popBackStack();
        setupToolbar(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. initialize must run after this line because every title bar
        // builder works on contentView.
        contentView = inflater.inflate(R.layout.fragment_contaiter, null);
        initialize();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
