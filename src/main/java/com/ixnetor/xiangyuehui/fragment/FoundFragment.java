/*
 * Discovery tab: inflates its layout, sends the banner and three buttons to one click handler that
 * opens other screens through intent2Activity, and at creation asks the server for the nearby
 * list. The banner image and where it leads both depend on the session user's sex and
 * write_letter. onCreateView must set view before initView and setOnClickListener, because both
 * look up child views in it.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.activity.BeenSwampedActivity;
import com.ixnetor.xiangyuehui.activity.LimitActivity;
import com.ixnetor.xiangyuehui.activity.LoveShowActivity;
import com.ixnetor.xiangyuehui.activity.VIPActivity;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.doMain.NearByListItem;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.TitleBarBuilder;

public class FoundFragment extends BaseFragment implements OnClickListener {
	private RelativeLayout btn_qiuqian,btn_near,btn_love;
	private ImageView iv_found_bunner;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view  = inflater.inflate(R.layout.fragment_found, null);
		initView();
		setOnClickListener();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Without user info the banner does nothing. sex 2 opens AttestationFragment. Otherwise
		// write_letter above 0 opens VIPActivity and anything else opens LimitActivity.
		case R.id.iv_found_bunder:
			if(AppSession.getInstance().getUserInfo()!=null){
				if (AppSession.getInstance().getUserInfo().sex == 2) {
					intent2Activity(AttestationFragment.class,false);
				} else {
					if(AppSession.getInstance().getUserInfo()!=null&&AppSession.getInstance().getUserInfo().write_letter>0){
						intent2Activity(VIPActivity.class, false);
					}else{
						intent2Activity(LimitActivity.class,false);
					}
				}
			}
			break;
		case R.id.btn_nearbay:
			intent2Activity(NearByFragment.class, false);
			break;
		case R.id.btn_qiuqian:
			intent2Activity(BeenSwampedActivity.class, false);
			break;
		case R.id.btn_love:
			intent2Activity(LoveShowActivity.class,false);
			break;
		default:
			break;
		}
	}

	private void initHead() {
		new TitleBarBuilder(view)
				.setTitle("发现")
				.getTitleBarView();
	}

	private void initView() {
		btn_love = (RelativeLayout) view.findViewById(R.id.btn_love);
		btn_near = (RelativeLayout) view.findViewById(R.id.btn_nearbay);
		btn_qiuqian = (RelativeLayout) view.findViewById(R.id.btn_qiuqian);
		iv_found_bunner = (ImageView) view.findViewById(R.id.iv_found_bunder);
		// The reply arrives asynchronously. Errors go to BaseFragment's netError, and only a "200"
		// result replaces the session favorites with the returned users.
		ApiService.fetchNearby("",1, new ResponseCallback<JsonObject>() {
			@Override
			protected void onError(VolleyError error) {
				netError(error);
			}

			@Override
			protected void onSuccess(JsonObject jsonObject) {
				NearByListItem nearByListItem = AppUtils.fromJson(jsonObject.toString(),NearByListItem.class);
				if("200".equals(nearByListItem.result)){
					AppSession.getInstance().setFavorites(nearByListItem.users);
				}
			}
		});
		initHead();
		// write_letter 0 is checked before sex, so a sex-2 user with write_letter 0 gets the first
		// image. The last image is also used when there is no user info.
		if(AppSession.getInstance().getUserInfo()!=null&& AppSession.getInstance().getUserInfo().write_letter==0){
			iv_found_bunner.setImageResource(R.drawable.webwxgetmsgimg);
		}else if(AppSession.getInstance().getUserInfo()!=null&&AppSession.getInstance().getUserInfo().sex==2){
				iv_found_bunner.setImageResource(R.drawable.woman_yuanfen);
		}else{
			iv_found_bunner.setImageResource(R.drawable.webwxgetmsgimgvip);
		}
	}

	private void setOnClickListener() {
		btn_qiuqian.setOnClickListener(this);
		btn_near.setOnClickListener(this);
		iv_found_bunner.setOnClickListener(this);
		btn_love.setOnClickListener(this);

	}

}
