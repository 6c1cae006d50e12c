/*
 * Shows the signed-in user's photos in a horizontal list and uploads new ones taken with the
 * camera or picked from the gallery. getData fills mPhotos from the profile: plain entries are
 * album URLs, entries prefixed with "up" come from to_auth_pic, and a last bare "up" entry draws
 * the add button. A chosen image path is queued as an ImageUploadTask that reports back through
 * mHandler. onUploadSuccess then inserts the result before the add button and sends it to the
 * server, also as the avatar while the profile has none.
 */
package com.ixnetor.xiangyuehui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Manager.TaskScheduler;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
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
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 类描述: 我的相册 <br>
 */
public class MyPhotoAlbumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the '$'-joined path string built on the latest successful upload, which is what gets
     * sent to the server.
     */
    private StringBuffer sb;
    /**
     * 弹出dialog
     */
    private Dialog mDialog;

    /**
     * Profile from the latest successful getData; null until then, and onUploadSuccess sends
     * nothing to the server while it is null.
     */
    UserInfo mSear;

    /**
     * 上传
     */
    private Button btn_up_photo;
    private RecyclerView mRecyclerView;
    /**
     * Created in onCreate before any click can reach it; it starts the camera or gallery and later
     * turns the activity result back into a file path.
     */
    private ImagePicker mImagePicker;
    /**
     * 返回
     */
    private ImageView iv_titlebar_iv_left;
    /**
     * 标题
     */
    private TextView titlebar_tv;

    ImageAdapter mImageAdapter;
    DisplayImageOptions options;
    /**
     * Display list read by ImageAdapter: "up" alone is the add button and must stay last, "up"
     * plus a URL is a photo whose prefix is stripped when shown, anything else is a URL as is.
     */
    ArrayList<String> mPhotos = new ArrayList<String>();

    /**
     * Stays true until setAvatar succeeds once, so later uploads go only to the album.
     */
    Boolean sendAsAvatar = true;

    /**
     * 缓存
     */
    ImageLoader imageLoad = ImageLoader.getInstance();

    private ArrayList<String> mPhotoDatas = new ArrayList<String>();
    /**
     * 本地地址
     */
    private ArrayList<String> mImages = new ArrayList<String>();

    /**
     * ImageUploadTask is given this handler; what 1 passes msg.obj to onUploadSuccess, what 2 to
     * onUploadFailed, and other codes only reach super.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    onUploadSuccess(msg.obj);
                    break;
                case 2:
                    onUploadFailed(msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * function(用户查询个人信息包括相册照片 ) <br>
     */

    private void getData() {

        // The success callback calls mImageAdapter, which onCreate creates in initRecycleView
        // after this call, so the adapter must exist before the response is delivered.
        ApiService.fetchMyInformation("", new ResponseCallback<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject data) {
                OtherInformation getProfile = AppUtils.fromJson(data.toString(), OtherInformation.class);

                // result is compared as the string "200"; on any other value mPhotos and the
                // adapter are left as they were.
                if ("200".equals(getProfile.result)) {
                    mSear = getProfile.users;
                    PrefUtils.putLong(mContext, "user_id", getProfile.users.user_id);// 用户id
                    // Clearing first keeps a repeated fetch from appending the same photos twice.
                    mPhotos.clear();
                    if (!TextUtils.isEmpty(mSear.pic_list)) {
                        // 判断是否有多张
                        if (mSear.pic_list.contains("$")) {
                            // split takes a regex, so '$' is escaped; otherwise it would match the
                            // end of the string and not split.
                            String[] imgs = mSear.pic_list.split("\\$");
                            for (String s : imgs) {
                                mPhotos.add(s);

                            }
                        } else {
                            mPhotos.add(mSear.pic_list);
                        }
                    }

                    if (!TextUtils.isEmpty(mSear.to_auth_pic)){
                        //  多张认证照片
                        if (mSear.to_auth_pic.contains("$")) {
                            String[] imgs = mSear.to_auth_pic.split("\\$");
                            for (String s : imgs) {
                                // The "up" prefix marks these as authentication photos;
                                // onBindViewHolder strips its first two characters before loading
                                // the URL.
                                mPhotos.add("up" + s);

                            }
                        } else {
                            mPhotos.add("up" + mSear.to_auth_pic);
                        }
                    }
                    // Example: pic_list "a$b" and to_auth_pic "c" give [a, b, upc, up], and the
                    // final bare "up" becomes the add-photo tile.
                    mPhotos.add("up");
                    mImageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onError(VolleyError error) {
            }
        });
    }

    private void initRecycleView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        // Horizontal orientation makes the album scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mImageAdapter = new ImageAdapter();
        mRecyclerView.setAdapter(mImageAdapter);

    }

    private void initView() {
        btn_up_photo = (Button) findViewById(R.id.btn_up_photo);
        btn_up_photo.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
        titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);
        // 返回键
        iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
        iv_titlebar_iv_left.setVisibility(View.VISIBLE);
        // 标题
        titlebar_tv.setText("上传照片");
        // 点击事件
        iv_titlebar_iv_left.setOnClickListener(this);

        // The same default drawable covers loading, empty URI and failed load; images are cached
        // in memory and on disk and drawn with corners rounded by 20.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.yuanfen_a_default_item)
                .showImageForEmptyUri(R.drawable.yuanfen_a_default_item)
                .showImageOnFail(R.drawable.yuanfen_a_default_item).
                        cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(20)).build();
    }

    /**
     * 上传失败
     *
     * @param object
     */
    final void onUploadFailed(Object object) {
        // The message object is not read; every failure shows the same toast.
        Toast.makeText(MyPhotoAlbumActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 上传成功后添加图片，并刷新
     *
     * @param object
     */
    final void onUploadSuccess(Object object) {
        // The session flag is set before object is checked, so it changes even when nothing is
        // added to the list.
        AppSession.getInstance().getUserInfo().avatar_auth = 1;
        // Since mImages is cleared after each join below, it holds only this call's path, so sb
        // ends up equal to that path with no '$'.
        if (object != null && mImages.size() <= 9) {
            mImages.add(object.toString());
            // remove(Object) drops only the first entry equal to "up", which is the add tile,
            // since prefixed entries are longer; re-adding it after the new photo keeps it last,
            // e.g. [a, up] becomes [a, upX, up].
            mPhotos.remove("up");
            mPhotos.add("up" + object.toString());
            mPhotos.add("up");

            sb = new StringBuffer();
            for (int i = 0; i < mImages.size(); i++) {
                if (i == mImages.size() - 1) {
                    sb.append(mImages.get(i));
                } else {
                    sb.append(mImages.get(i) + "$");
                }
            }
            mImages.clear();
            // mPhotos has already changed locally, but the list is only redrawn after a server
            // reply of 200, and with no profile loaded no request is made.
            if (mSear != null) {
                // The album upload and the avatar call are sent one after the other without
                // waiting on each other.
                if (TextUtils.isEmpty(mSear.avatar) && sendAsAvatar) {
                    ApiService.uploadPics(sb.toString(), sb.toString(),"", new ResponseCallback<JsonObject>() {
                        @Override
                        protected void onSuccess(JsonObject data) {
                            // Here result is read as an int, unlike the string comparison in
                            // getData.
                            if (200 == data.get("result").getAsInt()) {
                                Toast.makeText(MyPhotoAlbumActivity.this, "照片上传成功", Toast.LENGTH_SHORT).show();
                                mImageAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        protected void onError(VolleyError error) {

                        }
                    });
                    ApiService.setAvatar(sb.toString(), "", "", new ResponseCallback<JsonObject>() {
                        @Override
                        protected void onSuccess(JsonObject data) {
                            Log.d("头像上传成功", "成功");
                            // Clearing the flag sends later uploads to the album-only branch even
                            // while mSear.avatar is still empty.
                            sendAsAvatar = false;
                            // A session sex value of 2 sends the user on to YuYinRecordingActivity
                            // and closes this screen.
                            if (2 == AppSession.getInstance().getUserInfo().sex) {// 如果是女性的话则跳到提交语音的界面
                                Intent i = new Intent(MyPhotoAlbumActivity.this, YuYinRecordingActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }

                        @Override
                        protected void onError(VolleyError error) {

                        }
                    });

                } else {

                    // The first argument is null here, while the avatar branch passes the path in
                    // both of the first two arguments.
                    ApiService.uploadPics(null,sb.toString(), "",new ResponseCallback<JsonObject>() {
                        @Override
                        protected void onSuccess(JsonObject data) {
                            if (200 == data.get("result").getAsInt()) {
                                Toast.makeText(MyPhotoAlbumActivity.this, "照片上传成功", Toast.LENGTH_SHORT).show();
                                mImageAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        protected void onError(VolleyError error) {

                        }
                    });
                }
            }
        }
    }

    /**
     * 点击按钮弹出对话框
     */
    final void showDialog() {

        // Both options in the dialog layout route to this activity's onClick, which tells them
        // apart by view id.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_upimage_choice, null);
        view.findViewById(R.id.take_picture).setOnClickListener(this);
        view.findViewById(R.id.local_picture).setOnClickListener(this);

        // Each call builds a fresh Dialog and replaces mDialog, so closeDialog only reaches the
        // newest one.
        mDialog = new Dialog(this, R.style.alert_dialog);
        mDialog.setContentView(view);
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * 关闭Dialog
     */
    public void closeDialog() {
        // The check makes closing a dialog that was never shown or is already dismissed a no-op.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty or null path means no usable image came back, and no upload is queued.
        String imagePath = mImagePicker.handleResult(requestCode, resultCode, data, this);
        AppLogger.debug("图片选择", imagePath);
        if (!TextUtils.isEmpty(imagePath)) {
            // The task is given mHandler, so its result returns to handleMessage on the thread
            // that created that Handler.
            ImageUploadTask uploadTask = new ImageUploadTask(mHandler, imagePath);
            TaskScheduler.getInstance().addTask(uploadTask);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_up_photo:
                // 上传照片
                showDialog();
                break;
            case R.id.titlebar_iv_left:
                // 返回
                finish();
                break;
            // take_picture and local_picture live in the dialog view, not the layout; the dialog
            // is closed after the picker is started.
            case R.id.take_picture:
                // 拍摄照片
                mImagePicker.takePhoto();
                closeDialog();
                break;
            case R.id.local_picture:
                // 本地相册
                mImagePicker.pickImage();
                closeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);
        // The picker must exist before initView wires clicks that can reach takePhoto or
        // pickImage.
        mImagePicker = new ImagePicker(this);
        initView();
        getData();
        initRecycleView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空照片
        mPhotos.clear();
        mImages.clear();
    }

    /**
     * 类描述: 显示图片 <br>
     */
    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

        /**
         * One listener is shared by every row; a URI fades in over 500 ms only the first time it
         * loads, and later loads such as rebinding show it directly.
         */
        private ImageLoadingListener animateFirstListener = new SimpleImageLoadingListener() {

            final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    ImageView imageView = (ImageView) view;
                    boolean firstDisplay = !displayedImages.contains(imageUri);
                    if (firstDisplay) {
                        FadeInBitmapDisplayer.animate(imageView, 500);
                        displayedImages.add(imageUri);
                    }
                }
            }
        };

        @Override
        public int getItemCount() {
            // The count includes the trailing add tile, so a profile with no photos still shows
            // one item.
            return mPhotos.size();
        }


        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
            // The tag records what a tap should do: "up" opens the source dialog, and an Integer
            // position opens the viewer.
            if ("up".equals(mPhotos.get(position))) {
                myViewHolder.sdv_icon.setImageResource(R.drawable.photo_up);
                myViewHolder.sdv_icon.setTag("up");
            } else if (mPhotos.get(position).length() > 3) {
                if ("up".equals(mPhotos.get(position).substring(0, 2))) {
                    myViewHolder.sdv_icon.setTag(position);
                    // substring(2) strips only the "up" marker, e.g. "upc.jpg" loads "c.jpg".
                    imageLoad.displayImage(mPhotos.get(position).substring(2, mPhotos.get(position).length()), myViewHolder.sdv_icon, options,
                            animateFirstListener);
                } else {
                    imageLoad.displayImage(mPhotos.get(position), myViewHolder.sdv_icon, options,
                            animateFirstListener);
                    myViewHolder.sdv_icon.setTag(position);
                }

            }

            myViewHolder.sdv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("up".equals(v.getTag())) {
                        showDialog();
                    } else {
                        Intent intent = new Intent(MyPhotoAlbumActivity.this, ImageActivity.class);
                        Bundle bundle = new Bundle();
                        if (v != null && v.getTag() != null) {
                            // The position is valid in the copied list because only the trailing
                            // add tile is removed from it; entries are passed as stored, so
                            // authentication photos keep their "up" prefix.
                            bundle.putInt("position", (Integer) v.getTag());
                            // 去掉末尾的上传项，使用副本以免改动列表数据
                            ArrayList<String> imageUrls = new ArrayList<String>(mPhotos);
                            // With a single entry nothing is removed, so the copy is never
                            // emptied.
                            if (imageUrls.size() > 1) {
                                imageUrls.remove(imageUrls.size() - 1);
                            }
                            bundle.putStringArrayList("ImageUrls", imageUrls);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    }

                }
            });

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflating with the parent but attach set to false gives the row the RecyclerView's
            // layout params without adding it twice.
            return new MyViewHolder(LayoutInflater.from(MyPhotoAlbumActivity.this).inflate(R.layout.image_list_item, viewGroup, false));
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView sdv_icon;
            ImageView iv_top_photo;

            public MyViewHolder(View itemView) {
                super(itemView);
                sdv_icon = (ImageView) itemView.findViewById(R.id.sdv_icon);
                iv_top_photo = (ImageView) itemView.findViewById(R.id.sdv_icon_defult);
            }

        }
    }
}
