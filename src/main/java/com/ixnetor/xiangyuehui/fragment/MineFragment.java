/*
 * Runs the profile tab. It inflates the layout, wires views and click targets, then fetches the
 * user's profile and who-viewed-me list and renders them into text, badges, tags and two
 * horizontal strips. An upload starts from the picker dialog and goes through onActivityResult
 * into an ImageUploadTask; the result returns on mHandler, and onUploadSuccess sends it to the
 * server. The uploadAsAvatar flag, which ImageAdapter also writes, decides whether that upload
 * also replaces the avatar. myPhotos and whoSeeMe back the two adapters, which read them at bind
 * time.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Manager.TaskScheduler;
import com.ixnetor.xiangyuehui.activity.LimitActivity;
import com.ixnetor.xiangyuehui.activity.MyPhotoAlbumActivity;
import com.ixnetor.xiangyuehui.activity.MyPrivilegeActivity;
import com.ixnetor.xiangyuehui.activity.PerfectInformationActivity;
import com.ixnetor.xiangyuehui.activity.PersonalsActivity;
import com.ixnetor.xiangyuehui.activity.TeHuiActivity;
import com.ixnetor.xiangyuehui.activity.TelephoneChargesActivity;
import com.ixnetor.xiangyuehui.activity.VIPActivity;
import com.ixnetor.xiangyuehui.activity.YuYinRecordingActivity;
import com.ixnetor.xiangyuehui.activity.letterMonthActivity;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.doMain.WhoSeeMe;
import com.ixnetor.xiangyuehui.image.ImagePicker;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.task.ImageUploadTask;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    ImageAdapter imageAdapter;
    ImageAdapter_whoseeyou whoseeyou;
    /**
     * One listener serves the avatar and both strips; its fade history is static, so it would be
     * shared across instances anyway.
     */
    ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoad = ImageLoader.getInstance();
    List<UserInfo> whoSeeMe = new ArrayList<UserInfo>();
    TextView btn_gexing_2, btn_gexing_3, btn_gexing_4, btn_gexing_5;
    /**
     * True by default and after each successful uploadPics; the album tile clears it and the
     * avatar tap sets it. onUploadSuccess reads it to decide whether to call setAvatar.
     */
    boolean uploadAsAvatar = true;
    /**
     * Built as approved URLs, then "up"-prefixed pending URLs, then a final "up" tile; e.g.
     * pic_list "a$b" with to_auth_pic "c" gives [a, b, upc, up].
     */
    ArrayList<String> myPhotos = new ArrayList<String>();
    private View view;
    protected LinearLayout user_write_letters_layout;// 写信权限

    protected LinearLayout user_level_layout;// 用户等级
    protected LinearLayout user_vip_layout;// VIP会员
    protected LinearLayout user_jiben_ziliao;// 填写基本资料
    protected LinearLayout ll_lingquhuafei;// 领取话费
    protected LinearLayout ll_wodetequan;// 我的特权
    protected LinearLayout ll_wodexiangce;// 我的相册
    protected LinearLayout ll_zhaohushezhi;// 招呼设置
    protected LinearLayout ll_zhengyoutiaojian;// 征友条件
    protected LinearLayout ll_liwucanghu;// 礼物仓库
    private RelativeLayout ll_zunxiangtehui;// 尊享特惠

    protected TextView member_space_user_name, member_space_user_age, member_space_user_area;// 姓名、年龄、地域
    protected ImageView member_space_user_image;// 用户头像
    protected TextView user_info_progress;
    protected ImageView Image_shenhe;

    private RelativeLayout user_info_perfect;

    private List<String> imageLists = new ArrayList<String>();

    private Dialog mDialog;
    protected RecyclerView recycler;
    protected RecyclerView who_see_you_recycler;

    private ImagePicker imagePicker;

    UserInfo mSear;
    ImageButton vip_user, mail_user, star_user;
    DisplayImageOptions options;
    DisplayImageOptions options_one;
    private String picPath;
    private ArrayList<String> mImages = new ArrayList<String>();
    HashMap<String, String> mmmap;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment, so upload
     * results posted from the task are handled there and may touch views. what 1 carries the
     * uploaded value in obj, what 2 reports failure, and any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 上传成功
                    // The review-status image switches to check_head_g before the result is
                    // forwarded, whatever uploadAsAvatar holds.
                    Image_shenhe.setImageResource(R.drawable.check_head_g);
                    onUploadSuccess(msg.obj);
                    break;
                case 2:// 上传失败
                    onUploadFailed(msg.obj);
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mine, null);
        // Registered before initView, which posts events; the matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    private void initRecycleView() {
        recycler.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(mLayoutManager);
        imageAdapter = new ImageAdapter(this);
        // Adds the tile before any data arrives, so the strip offers an upload cell at once.
        // setInitData later clears and rebuilds the list, appending the tile again.
        myPhotos.add("up");
        recycler.setAdapter(imageAdapter);

    }

    private void initwhoRecycleView() {
        who_see_you_recycler = (RecyclerView) view.findViewById(R.id.who_see_you_recycler);
        who_see_you_recycler.setVisibility(View.VISIBLE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        who_see_you_recycler.setLayoutManager(mLayoutManager);
        whoseeyou = new ImageAdapter_whoseeyou(this);
        who_see_you_recycler.setAdapter(whoseeyou);

    }

    /**
     * obj is not used; failure only shows a toast.
     */
    final void onUploadFailed(Object obj) {
        Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();

    }

    final void onUploadSuccess(Object obj) {
        // mImages is emptied at the end of every pass, so it holds just the new value when joined.
        // The "$" join therefore yields obj.toString() unchanged, e.g. "x.jpg" stays "x.jpg".
        if (obj != null && mImages.size() <= 9) {
            mImages.add(obj.toString());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mImages.size(); i++) {
                if (i == mImages.size() - 1) {
                    sb.append(mImages.get(i));
                } else {
                    sb.append(mImages.get(i) + "$");
                }
            }
            mImages.clear();
            // Sets the session user's avatar_auth to 1 locally, before either server call replies.
            AppSession.getInstance().getUserInfo().setAvatar_auth(1);
            // setAvatar runs only while uploadAsAvatar is set; uploadPics below runs on every upload.
            if (uploadAsAvatar) {
                // On result 200, a session user whose sex is 2 is sent to YuYinRecordingActivity
                // before the toast; errors are dropped without notice.
                ApiService.setAvatar(sb.toString(), sb.toString(), "", new ResponseCallback<JsonObject>() {

                    @Override
                    protected void onError(VolleyError e) {

                    }

                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        if (200 == jsonObject.get("result").getAsInt()) {
                            if (AppSession.getInstance().getUserInfo().sex == 2) {
                                // 进入录音界面
                                Intent i = new Intent(getActivity(), YuYinRecordingActivity.class);
                                startActivity(i);
                            }
                            Toast.makeText(getActivity(), "图片上传成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

            // Sends the same joined string as the picture list. Only a 200 result shows the toast
            // and sets uploadAsAvatar back to true.
            ApiService.uploadPics("", sb.toString(), "", new ResponseCallback<JsonObject>() {
                @Override
                protected void onError(VolleyError e) {

                }

                @Override
                protected void onSuccess(JsonObject jsonObject) {
                    if (200 == jsonObject.get("result").getAsInt()) {
                        Toast.makeText(getActivity(), "图片上传成功", Toast.LENGTH_SHORT).show();
                        uploadAsAvatar = true;
                    }
                }
            });
        }

    }

    /**
     * 初始化数据
     */
    private void setInitData() {

        // Posts "true" under this tag before the profile request goes out.
        EventBus.getDefault().post("true", "buttom.tag.close.popwindow");

        ApiService.fetchMyInformation("", new ResponseCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError e) {
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
                // Here result is compared as the string "200", while the upload callbacks read
                // result as an int.
                OtherInformation mRegister = AppUtils.fromJson(jsonObject.toString(), OtherInformation.class);
                if ("200".equals(mRegister.result)) {
                    mSear = mRegister.users;
                    // Stores user_id in preferences and replaces the session user, so code that
                    // reads AppSession afterwards sees this profile.
                    PrefUtils.putLong(mContext, "user_id", mRegister.users.user_id);
                    AppSession.getInstance().setUserInfo(mRegister.users);
                    // Cleared before the rebuild so a repeated fetch does not duplicate photos;
                    // the adapter is notified once the tile is appended at the end.
                    myPhotos.clear();
                    AppLogger.debug("我的个人信息", mSear.toString());
                    member_space_user_name.setText(mSear.nickname);
                    // An empty age leaves the age view's current text.
                    if (TextUtils.isEmpty(mSear.wnianling)) {

                    } else {
                        member_space_user_age.setText(mSear.wnianling + "岁");
                    }

                    if (mSear.userlocal != null) {
                        // This exact value is shown as 北京. Any other value is looked up whole as a
                        // key in mmmap, whose keys are two-letter codes, so a value outside them
                        // maps to null and shows no text.
                        if (mSear.userlocal.equals("北京-null-null")) {
                            member_space_user_area.setText("北京");
                        } else {
                            member_space_user_area.setText(mmmap.get(mSear.userlocal));
                        }

                    }

                    // Badges are only switched on here; when a field does not qualify, the button
                    // keeps its layout background.
                    if (mSear.vip_level > 0) {
                        vip_user.setBackgroundResource(R.drawable.medal_icons_vip);
                    }
                    if (mSear.write_letter > 0) {
                        mail_user.setBackgroundResource(R.drawable.medal_icons_mail);
                    }
                    if (mSear.complete == 100) {
                        star_user.setBackgroundResource(R.drawable.medal_icons_star);
                    }
                    List<String> mTag = new ArrayList<String>();
                    // Tags come from wxingge, then waihao, each comma-split, skipping pieces that
                    // are exactly " " or "null"; e.g. "a,null,b" gives [a, b].
                    if (!TextUtils.isEmpty(mSear.wxingge)) {
                        String[] tempTag = mSear.wxingge.split(",");
                        for (int i = 0; i < tempTag.length; i++) {
                            String mTagId = tempTag[i];
                            if (!" ".equals(mTagId) && !"null".equals(mTagId)) {
                                mTag.add(tempTag[i]);

                            }
                        }
                    }

                    if (!TextUtils.isEmpty(mSear.waihao)) {
                        String[] tempTag = mSear.waihao.split(",");
                        for (int i = 0; i < tempTag.length; i++) {
                            String mTagId = tempTag[i];
                            if (!" ".equals(mTagId) && !"null".equals(mTagId)) {
                                mTag.add(tempTag[i]);
                            }
                        }
                    }

                    // The four blocks run from largest to smallest, each rewriting the lower
                    // buttons with the same values. The net effect is min(size, 4) visible tags in
                    // order. With 2 tags only the last two blocks run, showing btn_gexing_2 and
                    // btn_gexing_3. Buttons past the count keep their layout state.
                    if (mTag.size() > 3) {
                        btn_gexing_2.setText(mTag.get(0));
                        btn_gexing_3.setText(mTag.get(1));
                        btn_gexing_4.setText(mTag.get(2));
                        btn_gexing_5.setText(mTag.get(3));
                        btn_gexing_2.setVisibility(View.VISIBLE);
                        btn_gexing_3.setVisibility(View.VISIBLE);
                        btn_gexing_4.setVisibility(View.VISIBLE);
                        btn_gexing_5.setVisibility(View.VISIBLE);

                    }
                    if (mTag.size() > 2) {
                        btn_gexing_2.setText(mTag.get(0));
                        btn_gexing_3.setText(mTag.get(1));
                        btn_gexing_4.setText(mTag.get(2));
                        btn_gexing_2.setVisibility(View.VISIBLE);
                        btn_gexing_3.setVisibility(View.VISIBLE);
                        btn_gexing_4.setVisibility(View.VISIBLE);

                    }

                    if (mTag.size() > 1) {
                        btn_gexing_2.setText(mTag.get(0));
                        btn_gexing_3.setText(mTag.get(1));

                        btn_gexing_2.setVisibility(View.VISIBLE);
                        btn_gexing_3.setVisibility(View.VISIBLE);
                    }
                    if (mTag.size() > 0) {
                        btn_gexing_2.setText(mTag.get(0));
                        btn_gexing_2.setVisibility(View.VISIBLE);
                    }

                    // complete is shown as a percentage; exactly 100 also switches on the star
                    // badge above.
                    user_info_progress.setText(mSear.complete + "%");
                    Log.e("--------", "-----" + mSear.toString());
                    // The status image starts as check_head_g, and avatar_auth 1 or 2 overrides it
                    // with touxiang or shenheweitongguo. With no avatar, neither image is touched.
                    if (!TextUtils.isEmpty(mSear.avatar)) {
                        imageLoad.displayImage(mSear.avatar, member_space_user_image, options_one, animateFirstListener);
                        Image_shenhe.setImageResource(R.drawable.check_head_g);
                        if (mSear.avatar_auth == 1) {
                            Image_shenhe.setImageResource(R.drawable.touxiang);
                        }
                        if (mSear.avatar_auth == 2) {
                            Image_shenhe.setImageResource(R.drawable.shenheweitongguo);
                        }
                    }

                    if (!TextUtils.isEmpty(mSear.pic_list)) {
                        if (mSear.pic_list.contains("$")) {
                            // split takes a regex, hence the escaped "$". Empty pieces from
                            // leading or doubled separators are skipped; e.g. "$a$$b" adds a and
                            // b.
                            String tempTag[] = mSear.pic_list.split("\\$");
                            for (String user : tempTag) {
                                if (!"".equals(user)) {
                                    myPhotos.add(user);

                                }
                            }
                        } else {
                            myPhotos.add(mSear.pic_list);
                        }
                    }

                    // 待审核的照片以 "up" 为前缀
                    if (!TextUtils.isEmpty(mSear.to_auth_pic)) {
                        // Same splitting as pic_list, but each piece is prefixed with "up".
                        // ImageAdapter strips that prefix to load the image and uses it to add the
                        // review overlay.
                        if (mSear.to_auth_pic.contains("$")) {
                            String tempTag[] = mSear.to_auth_pic.split("\\$");
                            for (String user : tempTag) {
                                if (!"".equals(user)) {
                                    myPhotos.add("up" + user);
                                }
                            }
                        } else {
                            myPhotos.add("up" + mSear.to_auth_pic);
                        }

                    }

                    // The tile goes last, which ImageAdapter's click handler relies on when it
                    // removes the final entry.
                    myPhotos.add("up");
                    imageAdapter.notifyDataSetChanged();

                }
            }
        });
        // Emptied before refilling. The refill comes from a fetch callback, or from the session's
        // stored list.
        whoSeeMe.clear();
        // The session keeps the last WhoSeeMe response; a missing response, null users or an empty
        // list starts a fresh fetch.
        if (AppSession.getInstance().getWhoSeeMe() == null || AppSession.getInstance().getWhoSeeMe().users == null || AppSession.getInstance().getWhoSeeMe().users.size() <= 0) {
            ApiService.fetchWhoLookAtMe(new ResponseCallback<JsonObject>() {
                @Override
                protected void onError(VolleyError e) {
                }

                @Override
                protected void onSuccess(JsonObject jsonObject) {
                    AppLogger.error("who see you ", jsonObject.toString());
                    // The parsed response is stored in the session even when result is not "200".
                    WhoSeeMe mWhoSeeMe = new Gson().fromJson(jsonObject, WhoSeeMe.class);
                    AppSession.getInstance().setWhoSeeMe(mWhoSeeMe);

                    if ("200".equals(mWhoSeeMe.getResult())) {
                        List<UserInfo> mList = mWhoSeeMe.users;
                        if (mList != null) {
                            // Iterates backwards, so the strip shows users in reverse server
                            // order; [A, B, C] becomes [C, B, A].
                            for (int i = mList.size() - 1; i >= 0; i--) {
                                whoSeeMe.add(mWhoSeeMe.users.get(i));
                            }
                            whoseeyou.notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            if (whoSeeMe.size() == 0) {
                ApiService.fetchWhoLookAtMe(new ResponseCallback<JsonObject>() {
                    @Override
                    protected void onError(VolleyError e) {
                    }

                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        AppLogger.error("who see you ", jsonObject.toString());
                        WhoSeeMe mWhoSeeMe = new Gson().fromJson(jsonObject, WhoSeeMe.class);
                        AppSession.getInstance().setWhoSeeMe(mWhoSeeMe);
                        if ("200".equals(mWhoSeeMe.getResult())) {
                            List<UserInfo> mList = mWhoSeeMe.users;
                            if (mList != null) {
                                for (int i = mList.size() - 1; i >= 0; i--) {
                                    whoSeeMe.add(mWhoSeeMe.users.get(i));
                                }
                                whoseeyou.notifyDataSetChanged();
                            }
                        }
                    }
                });
            } else {
                for (int i = AppSession.getInstance().getWhoSeeMe().users.size() - 1; i >= 0; i--) {
                    whoSeeMe.add(AppSession.getInstance().getWhoSeeMe().users.get(i));
                }

            }

        }

    }

    private void setOnClickListener() {
        user_write_letters_layout.setOnClickListener(this);
        user_vip_layout.setOnClickListener(this);
        user_level_layout.setOnClickListener(this);
        ll_lingquhuafei.setOnClickListener(this);
        ll_wodetequan.setOnClickListener(this);
        user_info_perfect.setOnClickListener(this);
        ll_wodexiangce.setOnClickListener(this);
        ll_zhaohushezhi.setOnClickListener(this);
        ll_zhengyoutiaojian.setOnClickListener(this);
        ll_liwucanghu.setOnClickListener(this);
        ll_zunxiangtehui.setOnClickListener(this);
        user_jiben_ziliao.setOnClickListener(this);

        member_space_user_image.setOnClickListener(this);
    }

    /**
     * Each call builds a new dialog and keeps it in mDialog, the same field the phone-credit
     * dialog uses, so closeDialog and btn_cancel dismiss whichever dialog was built last. Both of
     * its buttons route to onClick.
     */
    final void showDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upimage_choice, null);
        View btn_take_photo = dialogView.findViewById(R.id.take_picture);
        btn_take_photo.setOnClickListener(this);

        View btn_local_photo = dialogView.findViewById(R.id.local_picture);
        btn_local_photo.setOnClickListener(this);
        mDialog = new Dialog(getActivity(), R.style.alert_dialog);
        mDialog.setContentView(dialogView);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();

    }

    /**
     * Leaves uploadAsAvatar as the avatar tap or the album tile set it.
     */
    @Override
    public void closeDialog() {
        // The isShowing check makes a call with no dialog, or with one already dismissed, do
        // nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void initView() {
        // Album cells: corners rounded with radius 20, and the default item image for the stub, an
        // empty URI and a failure. Cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.yuanfen_a_default_item)
                .showImageForEmptyUri(R.drawable.yuanfen_a_default_item).showImageOnFail(R.drawable.yuanfen_a_default_item).cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(20)).build();
        // Avatar and viewer images: drawn as circles, with the default user icon for the stub, an
        // empty URI and a failure.
        options_one = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_icon_default).showImageForEmptyUri(R.drawable.user_icon_default)
                .showImageOnFail(R.drawable.user_icon_default).cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer()).build();

        user_write_letters_layout = (LinearLayout) view.findViewById(R.id.user_write_letters_layout);// 写信权限

        ll_wodetequan = (LinearLayout) view.findViewById(R.id.wodetequan);// 我的特权
        ll_zhaohushezhi = (LinearLayout) view.findViewById(R.id.ll_zhaohushezhi);// 招呼设置
        ll_wodexiangce = (LinearLayout) view.findViewById(R.id.ll_wodexiangce);// 我的相册
        ll_lingquhuafei = (LinearLayout) view.findViewById(R.id.ll_lingquhuafei);// 领取话费
        user_info_progress = (TextView) view.findViewById(R.id.user_info_progress);// 资料完成度

        ll_liwucanghu = (LinearLayout) view.findViewById(R.id.ll_liwucanghu);// 礼物仓库
        ll_zhengyoutiaojian = (LinearLayout) view.findViewById(R.id.ll_zhengyoutiaojian);// 征友条件

        user_level_layout = (LinearLayout) view.findViewById(R.id.user_level_layout);// 用户等级
        user_vip_layout = (LinearLayout) view.findViewById(R.id.user_vip_layout);// VIP会员

        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        ll_zunxiangtehui = (RelativeLayout) view.findViewById(R.id.ll_zunxiangtehui);// 尊享特惠
        user_jiben_ziliao = (LinearLayout) view.findViewById(R.id.user_jiben_ziliao);// 基本资料

        member_space_user_name = (TextView) view.findViewById(R.id.member_space_user_name);// 姓名
        member_space_user_age = (TextView) view.findViewById(R.id.member_space_user_age);// 年龄
        member_space_user_area = (TextView) view.findViewById(R.id.member_space_user_area);// 地域
        member_space_user_image = (ImageView) view.findViewById(R.id.member_space_user_image);// 用户
        Image_shenhe = (ImageView) view.findViewById(R.id.member_space_user_head_shadow);// 头像审核状态
        user_info_perfect = (RelativeLayout) view.findViewById(R.id.user_info_perfect);// 用户

        // The picker holds this fragment; onActivityResult passes its results back through
        // handleResult.
        imagePicker = new ImagePicker(this);

        btn_gexing_2 = (TextView) view.findViewById(R.id.btn_gexing_2);
        btn_gexing_3 = (TextView) view.findViewById(R.id.btn_gexing_3);
        btn_gexing_4 = (TextView) view.findViewById(R.id.btn_gexing_4);
        btn_gexing_5 = (TextView) view.findViewById(R.id.btn_gexing_5);

        star_user = (ImageButton) view.findViewById(R.id.star_user);
        vip_user = (ImageButton) view.findViewById(R.id.vip_user);
        mail_user = (ImageButton) view.findViewById(R.id.mail_user);

        // Uses the session user present when the view is created; the profile fetched later does
        // not change this visibility.
        if (AppSession.getInstance().getUserInfo() != null && AppSession.getInstance().getUserInfo().write_letter > 0) {
            ll_zunxiangtehui.setVisibility(View.VISIBLE);
        }
        // Both adapters must exist before setInitData, whose callbacks call notifyDataSetChanged
        // on them.
        initRecycleView();
        initwhoRecycleView();

        // Filled before setInitData runs, so the profile callback can map userlocal; it holds 30
        // code-to-name entries.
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

        imageLists.clear();
        imageLists.add("up");
        setOnClickListener();
        setInitData();
        // Both callbacks ignore the response.
        ApiService.fetchMySpace(new ResponseCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError e) {
            }

            @Override
            protected void onSuccess(JsonObject jsonObject) {
            }
        });
        // Posts the sum of the two unread counts from ChatDbManager under the push-message tag.
        EventBus.getDefault().post(ChatDbManager.getInstance().getUnreadPrivateLetterCount() + ChatDbManager.getInstance().getUnreadLastContactCount(),
                "buttom.tag.show.push.msg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Turns the picker's activity result into a file path; a null or empty path starts no
        // upload.
        picPath = imagePicker.handleResult(requestCode, resultCode, data, getActivity());
        if (!TextUtils.isEmpty(picPath)) {
            // The task runs through TaskScheduler and reports back on mHandler with what 1 or 2.
            ImageUploadTask task = new ImageUploadTask(mHandler, picPath);
            TaskScheduler.getInstance().addTask(task);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.take_picture:// 拍照
                imagePicker.takePhoto();
                // The dialog is closed once the picker starts; the chosen image arrives later in
                // onActivityResult.
                closeDialog();
                break;

            case R.id.local_picture:// 从相册中选择
                imagePicker.pickImage();
                closeDialog();
                break;

            case R.id.member_space_user_image:// 个人头像
                // The avatar tap sets uploadAsAvatar, which makes onUploadSuccess also call setAvatar.
                uploadAsAvatar = true;
                showDialog();
                break;
            case R.id.user_info_perfect:
                Intent perfectintent = new Intent(getActivity(), PerfectInformationActivity.class);
                getActivity().startActivity(perfectintent);
                break;
            case R.id.user_write_letters_layout:// 写信权限
                Intent intent = new Intent(getActivity(), letterMonthActivity.class);
                intent.putExtra("type", "1");
                getActivity().startActivity(intent);

                break;

            case R.id.user_vip_layout:// VIP
                Intent intent2 = new Intent(getActivity(), VIPActivity.class);
                intent2.putExtra("type", "2");
                getActivity().startActivity(intent2);
                break;

            case R.id.user_level_layout:// 用户等级
                Intent intent3 = new Intent(getActivity(), AttestationFragment.class);
                startActivity(intent3);
                break;

            case R.id.user_jiben_ziliao:// 填写基本资料
                Intent intent4 = new Intent(getActivity(), PerfectInformationActivity.class);
                startActivity(intent4);

                break;

            case R.id.wodetequan:// 我的特权
                Intent intentPrivilege = new Intent(getActivity(), MyPrivilegeActivity.class);
                getActivity().startActivity(intentPrivilege);
                break;
            case R.id.ll_wodexiangce:// 我的相册
                Intent intent_photo_list = new Intent(getActivity(), MyPhotoAlbumActivity.class);
                getActivity().startActivity(intent_photo_list);
                break;

            case R.id.ll_zhaohushezhi:// 招呼设置
                Intent intent_lz = new Intent(getActivity(), YuYinRecordingActivity.class);
                getActivity().startActivity(intent_lz);
                break;

            case R.id.ll_lingquhuafei:// 领取话费
                // Does nothing until setInitData's profile callback has filled mSear.
                if (mSear == null) {// 资料还没加载到
                    break;
                }
                LayoutInflater mInflater1 = LayoutInflater.from(getActivity());
                View dialogView1 = mInflater1.inflate(R.layout.dialog_item_changeaccount, null);
                // 改变提示框内容
                ((TextView) dialogView1.findViewById(R.id.age_dialog_title)).setText("温馨提示");
                ((TextView) dialogView1.findViewById(R.id.dialog_body_up)).setText("您尚未参与领取话费活动！");
                ((TextView) dialogView1.findViewById(R.id.dialog_body_bottom)).setText("");
                ((Button) dialogView1.findViewById(R.id.btn_cancel)).setText("暂无参与");
                ((Button) dialogView1.findViewById(R.id.btn_ok)).setText("立即参加");
                // 设置取消、查看按钮的点击监听器
                ((Button) dialogView1.findViewById(R.id.btn_cancel)).setOnClickListener(this);
                ((Button) dialogView1.findViewById(R.id.btn_ok)).setOnClickListener(this);
                // The dialog is always built. For users with vip_level or write_letter above 0 it
                // is dismissed without being shown and TelephoneChargesActivity opens; otherwise
                // it is shown, and its buttons come back here as btn_cancel or btn_ok.
                mDialog = new Dialog(mContext, R.style.alert_dialog);
                mDialog.setContentView(dialogView1);
                mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                if (mSear.vip_level > 0 || mSear.write_letter > 0) {
                    mDialog.dismiss();
                    Intent mVipIntent = new Intent(getActivity(), TelephoneChargesActivity.class);
                    getActivity().startActivity(mVipIntent);
                } else {
                    // 弹出对话框
                    mDialog.show();
                }

                break;

            case R.id.ll_liwucanghu:// 礼物仓库
                Intent intent_lwch = new Intent(getActivity(), LimitActivity.class);
                getActivity().startActivity(intent_lwch);
                break;

            case R.id.ll_zhengyoutiaojian:// 征友条件
                Intent ts = new Intent(getActivity(), PersonalsActivity.class);
                getActivity().startActivity(ts);
                break;

            case R.id.ll_zunxiangtehui:// 尊享特惠
                Intent tehuiIntent = new Intent(getActivity(), TeHuiActivity.class);
                getActivity().startActivity(tehuiIntent);
                break;

            case R.id.btn_cancel:
                // Dismisses whichever dialog mDialog last held.
                mDialog.dismiss();
                // 关闭弹出框
                break;

            case R.id.btn_ok:
                Intent mVipIntent = new Intent(getActivity(), LimitActivity.class);
                // Opens LimitActivity with type "7", then closes the dialog.
                mVipIntent.putExtra("type", "7");
                getActivity().startActivity(mVipIntent);
                mDialog.dismiss();

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so this fragment stops receiving events
        // once its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
