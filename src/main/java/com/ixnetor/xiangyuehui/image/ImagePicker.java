/*
 * Launches either a gallery pick (request code 2) or a camera capture (request code 1) from an
 * Activity or a support Fragment, and turns the returned result into a local file path. takePhoto
 * chooses the output file and keeps it in photoFile, which handleResult later returns, so the same
 * ImagePicker instance must live from the launch until the result arrives. The caller forwards its
 * onActivityResult arguments to handleResult; for fragments the request is started from the
 * topmost parent fragment, which therefore receives the result.
 */
package com.ixnetor.xiangyuehui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.utils.AppUtils;

import java.io.File;
import java.util.UUID;

/**
 * 获取图片 in 相册,相机
 *
 */
public class ImagePicker {
    private Activity activity;
    private Fragment fragment;
    /**
     * Target file of the last camera launch; null when storage was unmounted at launch or the
     * launch failed.
     */
    private File photoFile;
    private Context context;
    private int pickCount = 0;
    private int captureCount = 0;
    int screenHeight;
    int screenWidth;

    public ImagePicker(Activity activity) {
        this.activity = activity;
        this.context = activity;
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    public ImagePicker(Fragment fragment) {
        this.fragment = fragment;
        // The fragment must already be attached, because getActivity() is dereferenced right after
        // this to get the window manager.
        this.context = this.fragment.getActivity();
        WindowManager wm = (WindowManager) fragment.getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    /**
     * Only MEDIA_MOUNTED counts; read-only or removed storage returns false.
     */
    private boolean isSdCardMounted() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * @return null if error
     */
    public String handleResult(int requestCode, int resultCode, Intent data,
                               Context context) {
        // The result is null for a cancelled pick or shot, for an unknown request code, for a pick
        // with no data, or for a capture without mounted storage.
        String result = null;
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        // 2: album pick, 1: camera capture
        if (requestCode == 2) {
            if (data != null) {
                Uri uri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor;
                // Queries through the hosting activity's resolver for the DATA column, which holds
                // the file path of a media-store image.
                if (fragment != null) {
                    cursor = fragment.getActivity().getContentResolver()
                            .query(uri, proj, null, null, null);
                } else {
                    cursor = activity.getContentResolver().query(uri, proj,
                            null, null, null);
                }
                if (cursor != null) {
                    int column_index = cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    // Only the first row is read, and the path is taken from its DATA column. An
                    // empty cursor or a missing column leaves the result null.
                    if (cursor.moveToFirst() && column_index != -1) {
                        result = cursor.getString(column_index);
                    }
                    cursor.close();
                } else {
                    Toast.makeText(context, "选择图片格式错误,请重新选择",
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 1) {
            // Returns the path chosen in takePhoto, for example a random-named .png under the
            // camera folder; if photoFile is null, as on a new instance, the result is an empty
            // string rather than null.
            if (isSdCardMounted()) {
                result = photoFile == null ? "" : photoFile
                        .getAbsolutePath();
            } else {
                if (fragment != null) {
                    AppUtils.showToast(fragment.getActivity(),
                            "未找到存储卡，无法存储照片！");
                } else {
                    AppUtils.showToast(activity,
                            "未找到存储卡，无法存储照片！");
                }
            }
        }
        return result;
    }

    /**
     * 获取相册照片
     */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        try {
            if (fragment != null) {
                // Climbs to the root fragment and keeps it in the field, so later calls also start
                // from it and the result arrives in that fragment's onActivityResult.
                while (fragment.getParentFragment() != null) {
                    fragment = fragment.getParentFragment();
                }
                fragment.startActivityForResult(intent, 2);
            } else {
                activity.startActivityForResult(intent, 2);
            }
        } catch (Exception e) {
            if (context != null) {
                Toast.makeText(context, "无法获取您的相册信息", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * 调用相机摄像
     */
    public void takePhoto() {
        // Cleared first so a path from an earlier capture is never reported for this one.
        photoFile = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (isSdCardMounted()) {
                String dir = AppConfig.storageDir + "/camera";
                File file = new File(dir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // A random UUID name keeps successive captures from overwriting each other.
                photoFile = new File(file, UUID.randomUUID().toString()
                        + ".png");

                // Asks the camera app to write the full image to photoFile; without mounted
                // storage no output is set and photoFile stays null.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            }
            if (fragment != null) {
                while (fragment.getParentFragment() != null) {
                    fragment = fragment.getParentFragment();
                }
                fragment.startActivityForResult(intent, 1);
            } else {
                activity.startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            if (context != null) {
                // The pending file is dropped because the camera never started.
                photoFile = null;
                Toast.makeText(context, "无法打开您的相机", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
