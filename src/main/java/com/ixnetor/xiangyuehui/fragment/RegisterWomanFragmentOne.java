/*
 * Lets the user take or pick a photo, previews it, uploads it in the background and then sets it
 * as the avatar on the server, showing the host's next button when that succeeds. onClick starts
 * the ImagePicker. onActivityResult gets the file path, decodes a preview and queues an
 * ImageUploadTask that is given mHandler. Handler messages with what 1 or 2 carry the path to
 * onUploadSuccess or onUploadFailed. The host activity must be a RegisterWoman, since onAttach
 * casts it.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Manager.TaskScheduler;
import com.ixnetor.xiangyuehui.activity.RegisterWoman;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.image.ImagePicker;
import com.ixnetor.xiangyuehui.task.ImageUploadTask;
import com.ixnetor.xiangyuehui.utils.AppUtils;

import java.io.InputStream;
import java.util.ArrayList;

public class RegisterWomanFragmentOne extends Fragment implements View.OnClickListener {
    private View view;
    private Button btn_upload, btn_upload_photo;
    private ImagePicker imagePicker;
    /**
     * Path from the last picker result; empty when nothing was chosen.
     */
    private String picPath;// 图片的保存地址
    private ImageView iv_photo;
    /**
     * Host set in onAttach; onUploadSuccess uses it to find tv_next.
     */
    RegisterWoman mMainActivity;
    /**
     * Only onUploadSuccess changes this list, and it clears it after each join, so it is empty
     * each time that method starts.
     */
    private ArrayList<String> mImages = new ArrayList<String>();

    private void initView() {
        btn_upload = (Button) view.findViewById(R.id.btn_upload);
        btn_upload_photo = (Button) view.findViewById(R.id.btn_upload_photo);
        iv_photo = (ImageView) view.findViewById(R.id.iv_head_register);
    }

    final void onUploadFailed(Object path) {
        Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
    }

    final void onUploadSuccess(Object path) {
        if (path != null) {

            // The list is empty on entry, so this limit check passes.
            if (mImages.size() <= 9) {
                mImages.add(path.toString());

                // Joins the entries with $ and no trailing separator: ["a", "b"] gives "a$b", a
                // single entry gives just "a".
                StringBuffer imageStringParams = new StringBuffer();
                for (int i = 0; i < mImages.size() ; i++) {
                    if (i == mImages.size() - 1) {
                        imageStringParams.append(mImages.get(i));
                    } else {
                        imageStringParams.append(mImages.get(i) + "$");
                    }

                }
                mImages.clear();

                // The joined string is passed as both of the first two arguments, with an empty
                // third.
                ApiService.setAvatar(imageStringParams.toString(), imageStringParams.toString(), "", new ResponseCallback<com.google.gson.JsonObject>() {
                    @Override
                    protected void onSuccess(com.google.gson.JsonObject data) {
                        // The next button appears only when the reply's result field is 200; other
                        // replies and errors leave it hidden.
                        if (200 == data.get("result").getAsInt()) {
                            mMainActivity.findViewById(R.id.tv_next).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onError(VolleyError exception) {

                    }
                });
            }
        }
    }


    private void setOnclickListener() {
        btn_upload.setOnClickListener(this);
        btn_upload_photo.setOnClickListener(this);
    }

    /**
     * Built during field initialisation, so it uses the looper of the thread that constructs the
     * fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 means the upload succeeded and what 2 means it failed; other values are
            // ignored.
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
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照回调
        picPath = imagePicker.handleResult(requestCode, resultCode, data, getActivity());
        // The preview is shown only if decoding succeeds. The upload needs a non-empty picPath and
        // an accepted result (a cancelled shot is not uploaded), even without a preview.
        InputStream is = AppUtils.loadCompressedImage(picPath, getActivity());
        // decodeStream returns null if the stream cannot be decoded, and then the preview stays
        // unchanged.
        Bitmap bitMap = BitmapFactory.decodeStream(is);
        if (bitMap != null) {
            iv_photo.setImageBitmap(bitMap);
        }
        if (!TextUtils.isEmpty(picPath) && resultCode == Activity.RESULT_OK) {
            ImageUploadTask imageTask = new ImageUploadTask(mHandler, picPath);
            // Runs on the shared TaskScheduler; the outcome comes back through mHandler.
            TaskScheduler.getInstance().addTask(imageTask);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a RegisterWoman.
        mMainActivity = (RegisterWoman) activity;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_upload:
                imagePicker.takePhoto();
                break;
            case R.id.btn_upload_photo:
                imagePicker.pickImage();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.resgister_fragment_one, null);
        initView();
        // Must exist before setOnclickListener enables the buttons that call it.
        imagePicker = new ImagePicker(this);
        setOnclickListener();
        return view;
    }
}
