/*
 * Shows the list of users who viewed the current user's profile. onCreateView inflates the layout,
 * calls dismissWhoSeeYour on the host, builds the avatar image options and attaches MyAdapter. It
 * then calls getDatas, which fills lists either from the WhoSeeMe copy held in AppSession or by
 * fetching it through ApiService. A fetched result is stored back in the session, so a later view
 * reuses it instead of fetching again. MyAdapter renders each entry of lists, using mmmap to turn
 * a region code into a display name and options plus animateFirstListener to load avatars.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.doMain.WhoSeeMe;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WhoSeeYourFragment extends BaseFragment {
    private ListView mListView;
    private Dialog dialog;
    /**
     * Rows backing MyAdapter. The field belongs to the fragment, not the view, so its contents
     * outlive a rebuilt view. Both getDatas branches and their network callbacks write to it.
     */
    List<UserInfo> lists = new ArrayList<UserInfo>();
    /**
     * Region code to display name. It is rebuilt on every getDatas call and read by getView for
     * the area text.
     */
    HashMap<String, String> mmmap;
    MyAdapter myAdapter;
    private MainActivity mMainActivity;
    ImageLoader imageLoad = ImageLoader.getInstance();
    /**
     * One listener instance is shared by every row, so its record of shown URIs covers the whole
     * list.
     */
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Assigned in onCreateView before setAdapter, because getView passes it to displayImage.
     */
    DisplayImageOptions options;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws ClassCastException. onCreateView
        // calls dismissWhoSeeYour on it.
        mMainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whoseeyou, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        // Called on every view creation, not only the first.
        mMainActivity.dismissWhoSeeYour();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.user_icon_default) // resource or drawable 只在加载数据期间显示一张临时的图片
                .showImageForEmptyUri(R.drawable.user_icon_default) // resource or drawable 当uri为空的时候显示的图片
                .showImageOnFail(R.drawable.user_icon_default) // resource or drawable 不是png、jpg等图片、uri错误、解码错误等原因导致的加载失败显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片 (int roundPixels)
                .build();
        // The adapter must exist before getDatas, because both branches call
        // myAdapter.notifyDataSetChanged. Reversing these two calls would make those calls hit a
        // null adapter.
        setAdapter();
        getDatas();
        return view;
    }

    /**
     * Fades an avatar in only the first time its URI finishes loading during the fragment's life.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Grows by one entry for each distinct URI and is never cleared here. Re-binding a row
         * whose avatar was already shown therefore skips the fade.
         */
        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load passes a null bitmap, so nothing is animated or recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Example: the first completion for a URI fades it in over 500 ms and records it.
                // The next completion for the same URI, such as a scrolled-back row served from
                // cache, appears at once.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setAdapter() {
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
    }

    /**
     * Rebuilds mmmap, then chooses between the session copy and a network fetch.
     */
    public void getDatas() {
        mmmap = new HashMap<String, String>();
        mmmap.put("AH", "安徽");
        mmmap.put("BJ", "北京");
        mmmap.put("FJ", "福建");
        mmmap.put("GS", "甘肃");
        mmmap.put("GD", "广东");
        mmmap.put("GX", "广西");
        mmmap.put("GZ", "贵州");
        mmmap.put("HI", "海南");
        mmmap.put("HE", "河北");
        mmmap.put("HA", "河南");
        mmmap.put("HL", "黑龙江");
        mmmap.put("HN", "湖南");
        mmmap.put("HB", "湖北");
        mmmap.put("JL", "吉林");
        mmmap.put("JS", "江苏");
        mmmap.put("JX", "江西");
        mmmap.put("LN", "辽宁");
        mmmap.put("NM", "内蒙古");
        mmmap.put("NX", "宁夏");
        mmmap.put("QH", "青海");
        mmmap.put("SD", "山东");
        mmmap.put("SX", "山西");
        mmmap.put("SN", "陕西");
        mmmap.put("SH", "上海");
        mmmap.put("SC", "四川");
        mmmap.put("TJ", "天津");
        mmmap.put("XJ", "新疆");
        mmmap.put("YN", "云南");
        mmmap.put("ZJ", "浙江");
        mmmap.put("CQ", "重庆");
        // The cache branch needs a session WhoSeeMe whose users list is non-null and holds at
        // least one entry. Any other case falls to the fetch in the else branch.
        if (AppSession.getInstance().getWhoSeeMe() != null && AppSession.getInstance().getWhoSeeMe().users != null
                && AppSession.getInstance().getWhoSeeMe().users.size() > 0) {
            lists.clear(); // 视图重建时 lists 还留着上次的访客
            // Copies the session's entries, not the list object, so later changes to lists leave
            // the session copy untouched.
            lists.addAll(AppSession.getInstance().getWhoSeeMe().users);
            if (lists.size() == 0) {
                ApiService.fetchWhoLookAtMe(new ResponseCallback<JsonObject>() {
                    @Override
                    protected void onSuccess(JsonObject response) {
                        AppLogger.error("who see you ", response.toString());
                        WhoSeeMe whoSeeMe=new Gson().fromJson(response, WhoSeeMe.class);
                        AppSession.getInstance().setWhoSeeMe(whoSeeMe);
                        if("200".equals(whoSeeMe.getResult())&&whoSeeMe.users!=null){
                            lists.addAll(whoSeeMe.users);
                        }
                    }

                    @Override
                    protected void onError(VolleyError error) {

                    }
                });
            }
            // The data is already in place here, so the adapter is refreshed at once rather than
            // from a callback.
            myAdapter.notifyDataSetChanged();
        } else {
            ApiService.fetchWhoLookAtMe(new ResponseCallback<JsonObject>() {
                @Override
                protected void onSuccess(JsonObject response) {
                    AppLogger.error("who see you ", response.toString());
                    WhoSeeMe whoSeeMe=new Gson().fromJson(response, WhoSeeMe.class);
                    // The response is stored before its result is checked. Its users list decides
                    // the branch on the next call: if it is null or empty, getDatas fetches again.
                    AppSession.getInstance().setWhoSeeMe(whoSeeMe);
                    // Rows are added only when result is the string "200" and users is non-null.
                    // Any other response leaves lists and the display as they were.
                    if("200".equals(whoSeeMe.getResult())&&whoSeeMe.users!=null){
                        lists.addAll(whoSeeMe.users);
                        myAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                protected void onError(VolleyError error) {

                }
            });
        }
    }

    /**
     * Exposes lists to the ListView, with one row per entry.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int i) {
            return 1;
        }

        @Override
        public long getItemId(int i) {
            return 1;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            View view = null;
            UserInfo d = lists.get(i);

            ViewHolder holder = null;

            if (convertView == null) {
                view = View.inflate(mContext, R.layout.search_list, null);
                holder = new ViewHolder();
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            // The lookups run on every bind, not only when the row is created, so the holder
            // fields always point into the current view.
            holder.search_list_item_user_headphoto = (ImageView) view.findViewById(R.id.search_list_item_user_headphoto);
            holder.search_list_item_user_nickname = (TextView) view.findViewById(R.id.search_list_item_user_nickname);
            holder.search_list_item_user_age = (TextView) view.findViewById(R.id.search_list_item_user_age);
            holder.search_list_item_user_area = (TextView) view.findViewById(R.id.search_list_item_user_area);
            holder.search_list_item_user_height = (TextView) view.findViewById(R.id.search_list_item_user_height);
            holder.search_list_item_user_hobby = (TextView) view.findViewById(R.id.search_list_item_user_hobby);
            holder.search_list_item_user_chracter = (TextView) view.findViewById(R.id.search_list_item_user_chracter);
            holder.search_list_item_user_hello = (ImageView) view.findViewById(R.id.search_list_item_user_hello);
            // The hello button is hidden in every row of this list, although its state is still
            // set below.
            holder.search_list_item_user_hello.setVisibility(View.GONE);
            // A recycled row may still show another user's avatar, so an empty avatar sets the
            // default icon explicitly.
            if (!TextUtils.isEmpty(d.avatar)) {
                imageLoad.displayImage(d.avatar, holder.search_list_item_user_headphoto, options, animateFirstListener);
            } else {
                holder.search_list_item_user_headphoto.setImageResource(R.drawable.user_icon_default);
            }

            holder.search_list_item_user_nickname.setText(d.nickname);

            holder.search_list_item_user_age.setText(d.nianling);
            holder.search_list_item_user_height.setText(d.shengao);
            // A value counts as absent when it is null, empty or the literal text "null". Example:
            // "null" hides the hobby view instead of showing that word.
            if (d.waihao != null && !d.waihao.equals("") && !d.waihao.equals("null")) {
                holder.search_list_item_user_hobby.setVisibility(View.VISIBLE);
                holder.search_list_item_user_hobby.setText(d.waihao);
            } else {
                holder.search_list_item_user_hobby.setVisibility(View.GONE);
            }

            // An empty code shows no area. A code missing from mmmap gives null, which TextView
            // shows as empty text.
            if (!TextUtils.isEmpty(d.userlocal))
            holder.search_list_item_user_area.setText(mmmap.get(d.userlocal));
            else
            holder.search_list_item_user_area.setText("");

            // Uses the same absent test as the hobby field, applied to wxingge.
            if (d.wxingge != null && !d.wxingge.equals("") && !d.wxingge.equals("null")) {
                holder.search_list_item_user_chracter.setVisibility(View.VISIBLE);
                holder.search_list_item_user_chracter.setText(d.wxingge);
            } else {
                holder.search_list_item_user_chracter.setVisibility(View.GONE);
            }

            // Recomputed on every bind: a havehello of 1 sets isHelloed true, and any other value
            // sets it false. Whatever isHelloed held before is overwritten.
            if (1 == d.havehello) {
                d.isHelloed = true;
            } else {
                d.isHelloed = false;
            }

            // An already-greeted user gets the pressed background and a disabled button. Both
            // branches set both properties, so a recycled row carries nothing over.
            if (d.isHelloed == true) {
                holder.search_list_item_user_hello.setBackgroundResource(R.drawable.list_item_user_btn_bg_press);
                holder.search_list_item_user_hello.setEnabled(false);
            } else {
                holder.search_list_item_user_hello.setEnabled(true);
                holder.search_list_item_user_hello.setBackgroundResource(R.drawable.list_item_user_btn_bg_default);
            }


            return view;
        }
    }

    /**
     * Holds the row's child views and is stored as the row view's tag.
     */
    class ViewHolder {

        ImageView search_list_item_user_headphoto;
        TextView search_list_item_user_nickname;
        ImageView search_list_item_user_vip;

        ImageView search_list_item_user_hello;
        TextView search_list_item_user_age;
        TextView search_list_item_user_area;
        TextView search_list_item_user_height;
        TextView search_list_item_user_hobby;
        TextView search_list_item_user_chracter;

    }
}
