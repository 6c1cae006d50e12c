/*
 * Hosts the recommendation tab. Creating the view registers this object on the event bus, finds
 * the rl_other container, places one YuanFenFragment into R.id.content with this controller handed
 * to it, and builds a title-only header. As a ListRefreshListener it hides rl_other on refresh and
 * shows it on load-more.
 */
package com.ixnetor.xiangyuehui.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.callback.ListRefreshListener;
import com.ixnetor.xiangyuehui.fragment.YuanFenFragment;
import com.ixnetor.xiangyuehui.utils.TitleBarBuilder;

import org.simple.eventbus.EventBus;

public class RecommandFragmentController extends BaseFragment implements ListRefreshListener{

    private View contentView;
    private YuanFenFragment yuanFenFragment;
    private RelativeLayout otherContainer;

    /**
     * Hides the bottom tabs first, so only type 0 shows them again and sets the title. Other types
     * leave the tabs hidden.
     */
    private void setupToolbar(int fragmenType) {
        EventBus.getDefault().post("","buttom.tag.invisiable");
        switch (fragmenType) {
            case 0:
                EventBus.getDefault().post("","buttom.tag.visiable");
                new TitleBarBuilder(contentView)
                        .setTitle("缘分")
                        .getTitleBarView();
                break;
        }
    }

    private void showYuanFenFragment() {
        if (yuanFenFragment == null) {
            yuanFenFragment = new YuanFenFragment();
            // Hands this controller to the list fragment before the fragment is committed.
            yuanFenFragment.setIntent_close(this);
            ft.replace(R.id.content, yuanFenFragment).commit();
        }
    }


    public void initialize() {
        EventBus.getDefault().register(this);
        // Must run before any refresh or load-more callback arrives, since both callbacks
        // dereference otherContainer.
        otherContainer = (RelativeLayout) contentView.findViewById(R.id.rl_other);
        showYuanFenFragment();
        setupToolbar(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_contaiter, null);
        initialize();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        otherContainer.setVisibility(View.GONE);
    }


    @Override
    public void onLoadMore() {
        otherContainer.setVisibility(View.VISIBLE);
    }


}
