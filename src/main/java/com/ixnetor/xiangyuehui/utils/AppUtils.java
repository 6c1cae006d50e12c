/*
 * Static helpers for unit conversion, screen and device queries, keyboard control, asset and date
 * text, URL-list parsing and image loading. loadCompressedImage first decodes only the image
 * bounds, picks a sample size from the screen size, then passes the bitmap to compressBitmap to
 * shrink the JPEG. getDeviceId persists its generated value through PrefUtils, so later calls read
 * it back instead of regenerating it. hashCacheKey chains formatCacheKey and hashString into an
 * int key. The date helpers build a new SimpleDateFormat on every call and use the device's
 * default time zone.
 */
package com.ixnetor.xiangyuehui.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixnetor.xiangyuehui.utils.codec.NumberEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class AppUtils {

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. At density 1.5,
     * 1.5 dp gives 2.25 + 0.5 = 2.75, which truncates to 2; at density 2.0 it gives 3.5, which
     * truncates to 3.
     */
    public static int dp2px(Context context, float dpValue) {
        float density =
                context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int hashCacheKey(String classPath, int id) {

        String cacheKey = formatCacheKey(classPath, id);

        // The cast keeps only the low 32 bits of the long hash, so distinct keys can map to the
        // same int.
        return (int) hashString(cacheKey);
    }

    // Re-encodes as JPEG, lowering quality until the result is at most 200 KB
    private static InputStream compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Size is compared in whole kilobytes by integer division, so 200.9 KB already ends the
        // loop. Each pass clears the stream and recompresses at a quality 10 lower than the pass
        // before.
        while (baos.toByteArray().length / 1024 > 200) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return new ByteArrayInputStream(baos.toByteArray());
    }

    public static <T> T fromJson(String json, Class<T> value_type) {
        return new Gson().fromJson(json, value_type);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String formatDate(long milliseconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date(milliseconds));
    }

    /**
     * Returns an empty string when the package manager cannot find this app's own package.
     */
    public static String getAppVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String name = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public static void showToast(Context context, String tip) {
        ToastUtils.showToast(context, tip, Toast.LENGTH_SHORT);
    }

    /**
     * Reads the whole asset into a single buffer sized by available() and decodes it as UTF-8. Any
     * failure, such as a missing asset or an I/O error, is printed and yields "".
     */
    public static String readAssetText(String fileName, Context context) {
        String res = "";
        try {
            InputStream in = context.getResources().getAssets().open(fileName);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            res = EncodingUtils.getString(buffer, "utf-8");
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;

    }

    /**
     * Only the most recent task is examined. If its top activity belongs to another package, the
     * app counts as in the background; an empty task list counts as foreground.
     */
    public static boolean isAppInBackground(Context context) {
        boolean isInBackground;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            isInBackground = !topActivity.getPackageName().equals(context.getPackageName());
        } else {
            isInBackground = false;
        }
        return isInBackground;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void showKeyboard(EditText editText, Context context) {
        ((InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    /**
     * Resolves an explicit intent for className inside this app's package. Returns true when the
     * package manager finds at least one matching activity.
     */
    public static boolean isActivityExists(Context context, String className) {
        boolean res;
        Intent intent = new Intent();
        intent.setClassName(context, className);
        List<ResolveInfo> resolveInfoList =
                context.getPackageManager().queryIntentActivities(intent, 0);
        res = resolveInfoList.size() != 0;
        return res;
    }

    /**
     * The id is generated only while the stored "device_id" is empty, and it is saved before
     * returning. Every later call therefore returns the same string.
     */
    public static String getDeviceId(Context context) {
        String id = PrefUtils.getString(context, "device_id", "");
        if ("".equals(id)) {
            byte[] did = com.a.a.c.c.a(context);
            id = "02" + NumberEncoder.encode(did, 16);
            PrefUtils.putString(context, "device_id", id);
        }
        return id;
    }

    /**
     * TelephonyManager requires the phone-state permission for this call and throws
     * SecurityException without it.
     */
    public static String getSubscriberId(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    private static String formatCacheKey(String classPath, int id) {
        return String.format("%s_%d", classPath, id);
    }

    /**
     * Polynomial hash with multiplier 131 over the UTF-16 chars; overflow wraps silently. Example
     * "a_1": 97, then 97*131 + 95 = 12802, then 12802*131 + 49 = 1677111, which is what
     * hashCacheKey("a", 1) returns.
     */
    private static long hashString(String string) {
        long hash = 0;
        for (int i = 0; i < string.length(); i++) {
            hash = hash * 131 + string.charAt(i);
        }
        return hash;
    }

    public static void hideKeyboard(EditText editText, Context context) {
        ((InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The empty string returns true, because [0-9]* allows zero digits. Signs, decimal points and
     * spaces make it return false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    // True for strings of at least 20 chars starting with "http", "$http" or "$$http"
    public static boolean isNetworkUrl(String str) {
        boolean res = false;
        // The length check runs before the substring calls, which is what keeps substring(0, 6) in
        // range. Anything containing "*" or "$$$" is rejected outright.
        if (!(TextUtils.isEmpty(str) || str.contains("*") || str.contains("$$$") || TextUtils.isEmpty(
                str) || str.length() < 20)) {

            if (str.substring(0, 6).equals("$$http")) {
                res = true;
            } else if (str.substring(0, 4).equals("http")) {
                res = true;
            } else if (str.substring(0, 5).equals("$http")) {
                res = true;
            } else if (str.contains("$/storage")) {
                res = false;
            }
        }

        return res;
    }

    public static String getCurrentDateTime() {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = format.format(now);
        return dateStr;
    }

    public static String getCurrentDate() {
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = format.format(now);
        return dateStr;
    }


    // Splits a "$"-separated URL list, dropping the leading empty parts of "$http" / "$$http" forms
    public static String[] splitUrls(String urlsStr) {
        String[] urls = new String[1];
        if (urlsStr.substring(0, 4).equals("http")) {
            if (urlsStr.contains("$")) {
                urls = urlsStr.split("\\$");
            } else {
                urls[0] = urlsStr;
            }
        } else if (urlsStr.substring(0, 5).equals("$http")) {
            String[] str = urlsStr.split("\\$");
            urls = new String[str.length - 1];
            for (int i = 1; i < str.length; i++) {
                urls[i - 1] = str[i];
            }
        } else if (urlsStr.substring(0, 6).equals("$$http")) {
            String[] str = urlsStr.split("\\$");
            urls = new String[str.length - 2];
            for (int i = 2; i < str.length; i++) {
                urls[i - 2] = str[i];
            }
        } else {
            urls = null;
        }
        return urls;
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone. Text that doesn't match returns 0
     * instead of throwing.
     */
    public static long parseDateTime(String msgCreateTime) {
        long time = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            time = simpleDateFormat.parse(msgCreateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;

    }


    public static InputStream loadCompressedImage(String filePath, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the width and height into options and allocates no pixels.
        // The second decode below uses the sample size computed from them.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        float hh = getScreenHeight(context);
        float ww = getScreenWidth(context);
        int be = 1;
        // Only the longer side is compared with the matching screen side. A 4000x3000 photo on a
        // 1080-wide screen gives 4000 / 1080 = 3 after truncation. Square images, and images that
        // already fit, keep a sample size of 1.
        if (w > h && w > ww) {
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (options.outHeight / hh);
        }
        be = be > 0 ? be : 1;
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // An unreadable or non-image file decodes to null, and null is returned instead of a
        // stream.
        if (bitmap == null) {
            return null;
        }
        return compressBitmap(bitmap);
    }


}
