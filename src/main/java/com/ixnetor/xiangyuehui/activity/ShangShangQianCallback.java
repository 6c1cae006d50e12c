/*
 * Parses the draw response into activity.shangShangQian and picks the activity's next step from
 * its property string. An empty property starts the draw through startQian(); otherwise property
 * is compared with a fixed set of keys, each wired to one show method on the activity. The checks
 * are separate ifs rather than else-ifs, but since a string equals at most one key, at most one
 * branch runs. A property matching no key leaves the activity unchanged.
 */
package com.ixnetor.xiangyuehui.activity;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.doMain.ShangShangQian;
import com.ixnetor.xiangyuehui.utils.AppUtils;

    class ShangShangQianCallback extends ResponseCallback<JsonObject> {
        final BeenSwampedActivity activity;

        ShangShangQianCallback(BeenSwampedActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(JsonObject response) {
            // The parsed result is stored on the activity before branching, so later steps such as
            // SignInHandler's result dialog read its rate and users from this same object.
            activity.shangShangQian = AppUtils.fromJson(response.toString(),ShangShangQian.class);
            // TextUtils.isEmpty is true for both null and "", so a missing property also leads to
            // startQian().
            if (TextUtils.isEmpty(activity.shangShangQian.property)) {
                activity.startQian();
            } else {
                // Example: property "jiguan" fails this and every other comparison except the one
                // that calls showJiguan().
                if ("waihao".equals(activity.shangShangQian.property)) {
                    activity.showXingqu();
                }
                if ("wxingge".equals(activity.shangShangQian.property)) {
                    activity.showGeXing();
                }
                if ("jiguan".equals(activity.shangShangQian.property)) {
                    activity.showJiguan();
                }
                if ("tizhong".equals(activity.shangShangQian.property)) {
                    activity.showWeight();
                }
                if ("xueli".equals(activity.shangShangQian.property)) {
                    activity.showXueli();
                }
                if ("yuexin".equals(activity.shangShangQian.property)) {
                    activity.showSalary();
                }
                if ("haizi".equals(activity.shangShangQian.property)) {
                    activity.showNeed_child();
                }
                if ("yixingleixing".equals(activity.shangShangQian.property)) {
                    activity.showLove();
                }
                if ("fumutongzhu".equals(activity.shangShangQian.property)) {
                    activity.showParent();
                }
                if ("hunyin".equals(activity.shangShangQian.property)) {
                    activity.showMarriage();
                }
                if ("shengao".equals(activity.shangShangQian.property)) {
                    activity.showHeight();
                }
                if ("zhiye".equals(activity.shangShangQian.property)) {
                    activity.showJob();
                }
                if ("zhufang".equals(activity.shangShangQian.property)) {
                    activity.showHousing();
                }
                if ("dubai".equals(activity.shangShangQian.property)) {
                }
                if ("yidilian".equals(activity.shangShangQian.property)) {
                    activity.showDistance_love();
                }
                if ("hunqianxing".equals(activity.shangShangQian.property)) {
                    activity.showIntimacy();
                }
                if ("meilibuwei".equals(activity.shangShangQian.property)) {
                    activity.showBody();
                }
                // The keys from ydiqu through yxueli route to the showTa_ methods instead of the
                // plain show methods.
                if ("ydiqu".equals(activity.shangShangQian.property)) {
                    activity.showTa_location();
                }
                if ("ynianling".equals(activity.shangShangQian.property)) {
                    activity.showTa_age();
                }
                if ("yshengao".equals(activity.shangShangQian.property)) {
                    activity.showTa_height();
                }
                if ("yshouru".equals(activity.shangShangQian.property)) {
                    activity.showTa_salary();
                }
                if ("yxueli".equals(activity.shangShangQian.property)) {
                    activity.showTa_xueli();
                }
            }
        }

        @Override
        protected void onError(VolleyError error) {
        }
    }
