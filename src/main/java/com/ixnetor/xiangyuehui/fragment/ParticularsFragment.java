/*
 * Edits the user's detailed profile. Eleven fields describe the user and five describe the wanted
 * partner, and each is shown in a tappable text view. On creation the values are read from the
 * session's UserInfo, and the non-empty ones are counted into the host activity's tab label as a
 * count out of 16. Tapping a field opens a picker dialog that writes into a pending String field.
 * The dialog's OK button copies that value into the text view, and cancelling restores the
 * previous value. httpPost sends the pending values to the server and then refreshes the session
 * copy; it runs when the save button is pressed and again whenever the fragment's view is
 * destroyed.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.PerfectInformationActivity;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.Request;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.view.OnSelectListener;
import com.ixnetor.xiangyuehui.view.PickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParticularsFragment extends Fragment implements View.OnClickListener {
    /**
     * Holds the fragment's root view until the first picker opens; each picker then replaces it
     * with the dialog's inflated content, and the init*View helpers look their views up in that
     * content.
     */
    private View mView;
    /**
     * Only one picker dialog is tracked at a time. The OK cases in onClick dismiss whatever dialog
     * is stored here, and restoreOnCancel attaches its listener to it.
     */
    private Dialog mDialog;
    private PerfectInformationActivity mActivity;
    /**
     * Tab button owned by the host activity, not by this fragment's layout; its label shows
     * filledCount out of 16.
     */
    private RadioButton button;
    private TextView xueli, job, boby, marriage, housing, distance_love, love, intimacy,
            prarent, salary, need_child,
            ta_age, ta_height, ta_location, ta_salary, ta_xueli;
    private PickerView xueli_picker, job_picker, body_picker, marriage_picker, housing_picker, distance_love_picker,
            love_picker, intimacy_picker, parents_picker, child_picker, salary_picker,
            ta_age_picker, ta_height_picker, ta_location_picker, ta_salary_picker, ta_xueli_picker;
    /**
     * Second wheels of the two range pickers (age and height); they hold the upper bound of the
     * range.
     */
    PickerView ta_age_picker_one, ta_height_picker_one;
    private Button btn_xueli, button_select, btn_job, btn_body, btn_marriage, btn_housing, btn_distance_love,
            btn_love, btn_intimacy, btn_parents, btn_child, btn_salary,
            btn_ta_age, btn_ta_height, btn_ta_location, btn_ta_salary, btn_ta_xueli;
    private UserInfo mSear;
    /**
     * Incremented once for each shown field that setTextValue treats as filled; nothing in this
     * fragment lowers it.
     */
    private int filledCount = 0;
    /**
     * Pending values that httpPost sends. A null value means nothing has been chosen or loaded,
     * and setMap then leaves the key out of the request.
     */
    String mXueli, mJob, mBody, mMarriage, mHousing, mDistance_love, mLove, mIntimacy, mParent, mChild, mSalary,
            mTaAge, mTaAgeOne, mTaHeight, mTaHeightOne, mTaLocation, mTaSalary, mTaXueli;
    /**
     * Request parameters, created on first use in setMap. Entries stay until a save reports
     * success while the fragment is attached, so a failed save sends them again on the next call.
     */
    HashMap<String, String> mStringMap;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        httpPost("");
    }

    /** A picker dialog closed without its OK leaves the values as they were before it opened. */
    private void restoreOnCancel() {
        // The array copies the eighteen field references at the moment of the call. Callers create
        // the dialog, call this method, and only then assign the picker's default value, so the
        // snapshot holds the value from before the dialog. Index order here must match the
        // assignments below.
        final String[] was = {mXueli, mJob, mBody, mMarriage, mHousing, mDistance_love, mLove, mIntimacy, mParent, mChild, mSalary, mTaAge, mTaAgeOne, mTaHeight, mTaHeightOne, mTaLocation, mTaSalary, mTaXueli};
        // Dialog cancel events come from the back key or an outside touch; the OK buttons call
        // dismiss(), which does not run this listener, so a confirmed choice is kept.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Every field is restored, not only the one the dialog edits, because the snapshot
                // cannot tell which one changed.
                mXueli = was[0];
                mJob = was[1];
                mBody = was[2];
                mMarriage = was[3];
                mHousing = was[4];
                mDistance_love = was[5];
                mLove = was[6];
                mIntimacy = was[7];
                mParent = was[8];
                mChild = was[9];
                mSalary = was[10];
                mTaAge = was[11];
                mTaAgeOne = was[12];
                mTaHeight = was[13];
                mTaHeightOne = was[14];
                mTaLocation = was[15];
                mTaSalary = was[16];
                mTaXueli = was[17];
            }
        });
    }

    private void initXueliView() {
        // Looks inside mView, which at this point is the dialog's content. The helper must
        // therefore run after setContentView, or the picker and the OK button will not be found.
        // The same holds for every init*View helper below.
        xueli_picker = (PickerView) mView.findViewById(R.id.number_picker_xueli);
        btn_xueli = (Button) mView.findViewById(R.id.xueli_btn_ok);
        // The OK button shares this fragment's onClick; its id picks the case that copies the
        // value into the text view.
        btn_xueli.setOnClickListener(this);
    }

    private void initJobView() {
        job_picker = (PickerView) mView.findViewById(R.id.number_picker_job);
        btn_job = (Button) mView.findViewById(R.id.job_btn_ok);
        btn_job.setOnClickListener(this);
    }

    private void initBodyView() {
        body_picker = (PickerView) mView.findViewById(R.id.number_picker_meili);
        btn_body = (Button) mView.findViewById(R.id.meili_btn_ok);
        btn_body.setOnClickListener(this);
    }

    private void initMarriageView() {
        marriage_picker = (PickerView) mView.findViewById(R.id.number_picker_hunyin);
        btn_marriage = (Button) mView.findViewById(R.id.hunyin_btn_ok);
        btn_marriage.setOnClickListener(this);
    }

    private void initHousingView() {
        housing_picker = (PickerView) mView.findViewById(R.id.number_picker_zhufang);
        btn_housing = (Button) mView.findViewById(R.id.zhufang_btn_ok);
        btn_housing.setOnClickListener(this);
    }

    private void initDistance_loveView() {
        distance_love_picker = (PickerView) mView.findViewById(R.id.number_picker_yidilove);
        btn_distance_love = (Button) mView.findViewById(R.id.yidilove_btn_ok);
        btn_distance_love.setOnClickListener(this);
    }

    private void initLoveView() {
        love_picker = (PickerView) mView.findViewById(R.id.number_picker_love);
        btn_love = (Button) mView.findViewById(R.id.love_btn_ok);
        btn_love.setOnClickListener(this);
    }

    private void initIntimacyView() {
        intimacy_picker = (PickerView) mView.findViewById(R.id.number_picker_xingwei);
        btn_intimacy = (Button) mView.findViewById(R.id.xingwei_btn_ok);
        btn_intimacy.setOnClickListener(this);
    }

    private void initParentsView() {
        parents_picker = (PickerView) mView.findViewById(R.id.number_picker_parent);
        btn_parents = (Button) mView.findViewById(R.id.parent_btn_ok);
        btn_parents.setOnClickListener(this);
    }

    private void initChildView() {
        child_picker = (PickerView) mView.findViewById(R.id.child_picker_parent);
        btn_child = (Button) mView.findViewById(R.id.child_btn_ok);
        btn_child.setOnClickListener(this);
    }

    private void initSalaryView() {
        salary_picker = (PickerView) mView.findViewById(R.id.number_picker_shouru);
        btn_salary = (Button) mView.findViewById(R.id.shouru_btn_ok);
        btn_salary.setOnClickListener(this);
    }

    private void initTaAgeView() {
        // Range pickers have two wheels; both are found in the same dialog layout, and only the
        // lower one is wired back to the upper one in onClick.
        ta_age_picker = (PickerView) mView.findViewById(R.id.number_picker_ta_age);
        ta_age_picker_one = (PickerView) mView.findViewById(R.id.number_picker_ta_age_1);
        btn_ta_age = (Button) mView.findViewById(R.id.btn_ok_ta);
        btn_ta_age.setOnClickListener(this);
    }

    private void initTaHeightView() {
        ta_height_picker = (PickerView) mView.findViewById(R.id.number_picker_ta_height);
        ta_height_picker_one = (PickerView) mView.findViewById(R.id.number_picker_ta_height_1);
        btn_ta_height = (Button) mView.findViewById(R.id.btn_ok_ta_height);
        btn_ta_height.setOnClickListener(this);
    }

    private void initTaLocationView() {
        ta_location_picker = (PickerView) mView.findViewById(R.id.number_picker_ta_location);
        btn_ta_location = (Button) mView.findViewById(R.id.ta_location_btn_ok);
        btn_ta_location.setOnClickListener(this);
    }

    private void initTaSalaryView() {
        ta_salary_picker = (PickerView) mView.findViewById(R.id.number_picker_ta_shouru);
        btn_ta_salary = (Button) mView.findViewById(R.id.ta_shouru_btn_ok);
        btn_ta_salary.setOnClickListener(this);
    }

    private void initTaXueliView() {
        ta_xueli_picker = (PickerView) mView.findViewById(R.id.number_picker_ta_xueli);
        btn_ta_xueli = (Button) mView.findViewById(R.id.ta_xueli_btn_ok);
        btn_ta_xueli.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to PerfectInformationActivity; attaching it to any other
        // activity throws ClassCastException.
        mActivity = (PerfectInformationActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        mView = inflater.inflate(R.layout.fragment_particulars, null);
        initView();
        return mView;
    }


    private void initView() {
        button_select = (Button) mView.findViewById(R.id.button_select);
        xueli = (TextView) mView.findViewById(R.id.xueli);
        job = (TextView) mView.findViewById(R.id.job);
        boby = (TextView) mView.findViewById(R.id.boby);
        marriage = (TextView) mView.findViewById(R.id.marriage);
        housing = (TextView) mView.findViewById(R.id.housing);
        distance_love = (TextView) mView.findViewById(R.id.distance_love);
        love = (TextView) mView.findViewById(R.id.love);
        intimacy = (TextView) mView.findViewById(R.id.intimacy);
        ta_location = (TextView) mView.findViewById(R.id.ta_location);
        ta_age = (TextView) mView.findViewById(R.id.ta_age);
        ta_height = (TextView) mView.findViewById(R.id.ta_height);
        ta_xueli = (TextView) mView.findViewById(R.id.ta_xueli);
        ta_salary = (TextView) mView.findViewById(R.id.ta_salary);
        ta_location.setOnClickListener(this);
        ta_age.setOnClickListener(this);
        ta_height.setOnClickListener(this);
        ta_xueli.setOnClickListener(this);
        ta_salary.setOnClickListener(this);
        prarent = (TextView) mView.findViewById(R.id.prarent);
        need_child = (TextView) mView.findViewById(R.id.need_child);
        salary = (TextView) mView.findViewById(R.id.salary);
        xueli.setOnClickListener(this);
        job.setOnClickListener(this);
        salary.setOnClickListener(this);
        button_select.setOnClickListener(this);
        boby.setOnClickListener(this);
        marriage.setOnClickListener(this);
        housing.setOnClickListener(this);
        distance_love.setOnClickListener(this);
        love.setOnClickListener(this);
        intimacy.setOnClickListener(this);
        prarent.setOnClickListener(this);
        need_child.setOnClickListener(this);
        // Looked up in the activity's hierarchy, not in mView, because the tab bar belongs to the
        // host.
        button = (RadioButton) mActivity.findViewById(R.id.rb_xiangxiziliao);

        // setInitData must run before the label is built, because the label reads the filledCount
        // that it computes.
        setInitData();
        button.setText("详细资料\n" + filledCount + "/16");
    }

    private void setInitData() {
        // Requires a UserInfo in the session; a null one would fail on the first field access.
        mSear = AppSession.getInstance().getUserInfo();
        mIntimacy = mSear.hunqianxing;
        mParent = mSear.fumutongzhu;
        mChild = mSear.haizi;
        mJob = mSear.zhiye;
        mSalary = mSear.yuexin;
        mBody = mSear.meilibuwei;
        mMarriage = mSear.hunyin;
        mHousing = mSear.zhufang;
        mLove = mSear.yixingleixing;
        mDistance_love = mSear.yidilian;
        mTaLocation = mSear.ydiqu;
        mTaXueli = mSear.yxueli;
        mTaSalary = mSear.yshouru;
        // Age is stored as "low-high". For "25-30" the split gives two parts, so mTaAge becomes
        // "25" and mTaAgeOne becomes "30". A value with no dash gives one part and leaves both
        // fields untouched.
        if (mSear.ynianling != null) {
            if (mSear.ynianling.split("-").length <= 1) {
                ta_age.setText("请选择");
            } else if (mSear.ynianling.split("-").length == 2) {
                mTaAgeOne = mSear.ynianling.split("-")[1];
                mTaAge = mSear.ynianling.split("-")[0];
            }
        }
        // Height follows the same "low-high" format; for "160-175", mTaHeight is "160" and
        // mTaHeightOne is "175".
        if (mSear.yshengao != null) {
            if (mSear.yshengao.split("-").length <= 1) {
                ta_height.setText("请选择");
            } else if (mSear.yshengao.split("-").length == 2) {
                mTaHeight = mSear.yshengao.split("-")[0];
                mTaHeightOne = mSear.yshengao.split("-")[1];
            }
        }
        // Each call may add one to filledCount, so these sixteen calls set the numerator of the
        // tab label, from 0 to 16.
        setTextValue(ta_location, mSear.ydiqu);
        setTextValue(ta_age, mSear.ynianling);
        setTextValue(ta_height, mSear.yshengao);
        setTextValue(ta_xueli, mSear.yxueli);
        setTextValue(ta_salary, mSear.yshouru);
        setTextValue(xueli, mSear.xueli);
        setTextValue(job, mSear.zhiye);
        setTextValue(salary, mSear.yuexin);
        setTextValue(boby, mSear.meilibuwei);
        setTextValue(marriage, mSear.hunyin);
        setTextValue(housing, mSear.zhufang);
        setTextValue(distance_love, mSear.yidilian);
        setTextValue(love, mSear.yixingleixing);
        setTextValue(intimacy, mSear.hunqianxing);
        setTextValue(prarent, mSear.fumutongzhu);
        setTextValue(need_child, mSear.haizi);
    }

    private void setMap(String key, String value) {
        // Lazy creation lets httpPost run even if no map exists yet.
        if (mStringMap == null) {
            mStringMap = new HashMap<String, String>();
        }
        // Null and empty values are skipped rather than stored, so an unset field is left out of
        // the request. A key already in the map from an earlier, unsaved call keeps its old value.
        if (value != null && !value.equals("")) {
            mStringMap.put(key, value);
        }
    }

    // Shows the value or a placeholder; each filled value counts towards the tab label
    private void setTextValue(TextView object, String value) {
        if (value == null || value.equals("北京-null-null")) {
            object.setText("请选择");
        }
        // A field counts as filled unless it is null or one of the literal strings "null",
        // "null-null" or "null-null-null", which are what joined range values look like when their
        // parts are missing. For example, an age range stored as "null-null" shows the placeholder
        // and is not counted. An empty string passes this test and is counted.
        if (((value != null
                && !value.equals("null-null"))
                && (!value.equals("null-null-null")))
                && (!value.equals("null"))) {
            filledCount += 1;
            object.setText(value);
        } else {
            object.setText("请选择");
        }
    }

    public void httpPost(String str) {
        // Own-profile fields go through setMap's null and empty check only.
        setMap("xueli", mXueli);
        setMap("yuexin", mSalary);
        setMap("haizi", mChild);
        setMap("yixingleixing", mLove);
        setMap("fumutongzhu", mParent);
        setMap("hunyin", mMarriage);
        setMap("zhiye", mJob);
        setMap("zhufang", mHousing);
        setMap("yidilian", mDistance_love);
        setMap("hunqianxing", mIntimacy);
        setMap("meilibuwei", mBody);
        // Partner fields also skip the literal text "null", which session values may carry in
        // place of a real choice.
        if (mTaLocation != null && !"null".equals(mTaLocation))
            setMap("ydiqu", mTaLocation);
        // Joined as "low-high" to match the format that setInitData splits. For example, "25" and
        // "30" become "25-30".
        if (mTaAge != null && !"null".equals(mTaAge))
            setMap("ynianling", mTaAge + "-" + mTaAgeOne);
        // The height pair is guarded by its upper bound, mTaHeightOne, but the joined string uses
        // both parts.
        if (mTaHeightOne != null && !"null".equals(mTaHeightOne))
            setMap("yshengao", mTaHeight + "-" + mTaHeightOne);
        if (mTaSalary != null && !"null".equals(mTaSalary))
            setMap("yshouru", mTaSalary);
        if (mTaXueli != null && !"null".equals(mTaXueli))
            setMap("yxueli", mTaXueli);

        // The map object itself is handed to setDetails, and the success path below clears that
        // same map.
        ApiService.setDetails(mStringMap, "", new ResponseCallback<JsonObject>() {
            @Override
            protected void onSuccess(JsonObject jsonObject) {
                Request bean = new Gson().fromJson(jsonObject, Request.class);
                // The save response is parsed into Request, and only a result of 200 shows the
                // toast and clears the map.
                if (bean.getResult() == 200) {
                    // Without an attached activity the toast and the clear are both skipped, so
                    // the sent entries stay in the map.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                        mStringMap.clear();
                    }
                }
                // This fetch starts once setDetails is answered, so it reads the saved values. On
                // result "200" the session's UserInfo is replaced with the server copy.
                ApiService.fetchGuestInformation(AppSession.getInstance().getSelfId(), "", new ResponseCallback<JsonObject>() {
                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        // The response is parsed through its string form into OtherInformation,
                        // whose users field replaces the session's UserInfo.
                        OtherInformation info = AppUtils.fromJson(jsonObject.toString(), OtherInformation.class);
                        // This response's result is compared as a string, whereas the save response
                        // above is compared as an int.
                        if ("200".equals(info.result)) {
                            AppSession.getInstance().setUserInfo(info.users);
                        }
                    }

                    @Override
                    protected void onError(VolleyError error) {
                    }
                });
            }

            @Override
            protected void onError(VolleyError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Two kinds of ids reach this switch. Field views open a picker dialog, and the dialogs'
        // OK buttons copy the pending value into the field view and close the dialog.
        switch (v.getId()) {
            case R.id.xueli:
                // A new dialog is built on every tap; the old reference in mDialog is simply
                // replaced.
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                // Called before the default assignment below, so cancelling restores the value
                // from before the tap rather than the picker's middle entry.
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Window features must be requested before content is set on the dialog, so this
                // call comes before setContentView.
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Reassigning mView is what points initXueliView at the dialog's views instead of
                // the fragment layout.
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_xueli, null);
                mDialog.setContentView(mView);
                initXueliView();
                List<String> data1 = new ArrayList<String>();
                data1.add("高中及中专");
                data1.add("大专");
                data1.add("本科");
                data1.add("硕士及以上");
                data1.add("初中及以下");
                xueli_picker.setData(data1);
                // The default is the middle entry: five items give index 5 / 2 = 2, the third
                // entry. Pressing OK without scrolling keeps this value.
                mXueli = data1.get(data1.size() / 2);
                xueli_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        // Every wheel change overwrites the pending value; only the OK button
                        // shows it in the field view.
                        mXueli = text;
                    }
                });
                mDialog.show();
                break;
            case R.id.job:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_job, null);
                mDialog.setContentView(mView);
                initJobView();
                List<String> data2 = new ArrayList<String>();
                data2.add("在校学生");
                data2.add("军人");
                data2.add("私营业主");
                data2.add("企业职工");
                data2.add("农业劳动者");
                data2.add("政府机关、事业单位工作者");
                data2.add("自由职业者");
                job_picker.setData(data2);
                // Seven jobs give a default index of 7 / 2 = 3, the fourth entry.
                mJob = data2.get(data2.size() / 2);
                job_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mJob = text;
                    }
                });
                mDialog.show();
                break;
            case R.id.boby:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_meili, null);
                mDialog.setContentView(mView);
                initBodyView();
                List<String> data3 = new ArrayList<String>();
                data3.add("笑容");
                data3.add("眉毛");
                data3.add("眼睛");
                data3.add("头发");
                data3.add("鼻梁");
                data3.add("嘴唇");
                data3.add("牙齿");
                data3.add("颈部");
                data3.add("耳朵");
                data3.add("手");
                data3.add("胳膊");
                data3.add("胸部");
                data3.add("腰部");
                data3.add("脚");
                data3.add("腿");
                data3.add("臀部");
                body_picker.setData(data3);
                // Sixteen entries give a default index of 16 / 2 = 8, the ninth entry.
                mBody = data3.get(data3.size() / 2);
                body_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mBody = text;

                    }
                });
                mDialog.show();
                break;
            case R.id.marriage:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_hunyin, null);
                mDialog.setContentView(mView);
                initMarriageView();
                List<String> data4 = new ArrayList<String>();
                data4.add("未婚");
                data4.add("离异");
                data4.add("丧偶");
                marriage_picker.setData(data4);
                // Three entries give a default index of 3 / 2 = 1, the middle one.
                mMarriage = data4.get(data4.size() / 2);
                marriage_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mMarriage = text;

                    }
                });
                mDialog.show();
                break;
            case R.id.housing:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_zhufang, null);
                mDialog.setContentView(mView);
                initHousingView();
                List<String> data5 = new ArrayList<String>();
                data5.add("已购房");
                data5.add("与父母同住");
                data5.add("租房");
                data5.add("其他");
                housing_picker.setData(data5);
                // Four entries give a default index of 4 / 2 = 2, the third entry.
                mHousing = data5.get(data5.size() / 2);
                housing_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mHousing = text;

                    }
                });
                mDialog.show();
                break;
            case R.id.distance_love:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_yidilove, null);
                mDialog.setContentView(mView);
                initDistance_loveView();
                List<String> data6 = new ArrayList<String>();
                data6.add("能");
                data6.add("看情况");
                data6.add("不能");
                distance_love_picker.setData(data6);
                // Three entries give a default index of 1, the middle one.
                mDistance_love = data6.get(data6.size() / 2);
                distance_love_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mDistance_love = text;

                    }
                });
                mDialog.show();
                break;
            case R.id.love:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_love, null);
                mDialog.setContentView(mView);
                initLoveView();
                List<String> data7 = new ArrayList<String>();
                // Sex 2 selects the first list and any other value selects the second. Both lists
                // hold nine items, so the default is index 4.
                if (AppSession.getInstance().getUserInfo().sex == 2) {
                    data7.add("温柔体贴");
                    data7.add("落落大方");
                    data7.add("稳重内敛");
                    data7.add("外表帅气");
                    data7.add("活泼开朗");
                    data7.add("幽默风趣");
                    data7.add("性感可爱");
                    data7.add("成熟魅力");
                    data7.add("运动阳光");
                } else {
                    data7.add("成熟魅力");
                    data7.add("落落大方");
                    data7.add("眉清目秀");
                    data7.add("性感妩媚");
                    data7.add("善解人意");
                    data7.add("雍容华贵");
                    data7.add("活泼开朗");
                    data7.add("娇小可爱");
                    data7.add("温柔体贴");
                }
                love_picker.setData(data7);
                mLove = data7.get(data7.size() / 2);
                love_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mLove = text;

                    }
                });
                mDialog.show();
                break;
            case R.id.intimacy:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_xingwei, null);
                mDialog.setContentView(mView);
                initIntimacyView();
                List<String> data8 = new ArrayList<String>();
                data8.add("能");
                data8.add("看情况");
                data8.add("不能");
                intimacy_picker.setData(data8);
                // Three entries give a default index of 1, the middle one.
                mIntimacy = data8.get(data8.size() / 2);
                intimacy_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mIntimacy = text;

                    }
                });
                mDialog.show();
                break;
            case R.id.prarent:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_parents, null);
                mDialog.setContentView(mView);
                initParentsView();
                List<String> data9 = new ArrayList<String>();
                data9.add("愿意");
                data9.add("看情况");
                data9.add("不愿意");
                parents_picker.setData(data9);
                // Three entries give a default index of 1, the middle one.
                mParent = data9.get(data9.size() / 2);
                parents_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mParent = text;
                    }
                });
                mDialog.show();
                break;
            case R.id.need_child:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_child, null);
                mDialog.setContentView(mView);
                initChildView();
                List<String> data10 = new ArrayList<String>();
                data10.add("愿意");
                data10.add("看情况");
                data10.add("不愿意");
                child_picker.setData(data10);
                // Three entries give a default index of 1, the middle one.
                mChild = data10.get(data10.size() / 2);
                child_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mChild = text;
                    }
                });
                mDialog.show();
                break;
            case R.id.salary:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_shouru, null);
                mDialog.setContentView(mView);
                initSalaryView();
                List<String> data11 = new ArrayList<String>();
                data11.add("小于2000");
                data11.add("2000-5000");
                data11.add("5000-10000");
                data11.add("10000-15000");
                data11.add("15000-20000");
                data11.add("20000以上");
                salary_picker.setData(data11);
                // Six salary bands give a default index of 6 / 2 = 3, the fourth band.
                mSalary = data11.get(data11.size() / 2);
                salary_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mSalary = text;

                    }
                });
                mDialog.show();
                break;
            case R.id.button_select:
                // Manual save; it sends the same pending values that onDestroyView sends.
                httpPost("");
                break;
            case R.id.ta_age:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_ta_age, null);
                mDialog.setContentView(mView);
                initTaAgeView();
                final List<String> data12 = new ArrayList<String>();
                // Ages 18 to 60 inclusive make 43 entries, and the second wheel gets an identical
                // list.
                for (int i = 18; i <= 60; i++) {
                    data12.add("" + i);
                }
                ta_age_picker.setData(data12);
                final List<String> data17 = new ArrayList<String>();
                for (int i = 18; i <= 60; i++) {
                    data17.add("" + i);
                }
                ta_age_picker_one.setData(data17);
                // The default is index 43 / 2 = 21, so both wheels start at "39".
                mTaAge = data12.get(data12.size() / 2);
                mTaAgeOne = data17.get(data17.size() / 2);
                // Moving the lower wheel also moves the upper wheel to the same age. For example,
                // picking "30" finds index 12 in data17, sets the upper wheel to it, and makes the
                // range "30-30" until the upper wheel is moved.
                ta_age_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mTaAge = text;
                        // If no entry matched, where would stay 0 and the upper wheel would jump
                        // to "18". Both lists come from the same loop, so every lower value has a
                        // match.
                        int where = 0;
                        for (int i = 0; i < data17.size(); i++) {
                            if (data17.get(i).equals(text)){
                                where = i;
                            }
                        }
                        ta_age_picker_one.setSelected(where);
                        mTaAgeOne = data17.get(where);
                    }
                });
                ta_age_picker_one.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        // The upper wheel changes only its own bound; it does not move the lower
                        // wheel.
                        mTaAgeOne = text;
                    }
                });
                mDialog.show();
                break;
            case R.id.ta_height:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_ta_height, null);
                mDialog.setContentView(mView);
                initTaHeightView();
                final List<String> data13 = new ArrayList<String>();
                // Heights 150 to 199 inclusive make 50 entries on each wheel.
                for (int i = 150; i <= 199; i++) {
                    data13.add("" + i);
                }
                ta_height_picker.setData(data13);
                final List<String> data18 = new ArrayList<String>();
                for (int i = 150; i <= 199; i++) {
                    data18.add("" + i);
                }
                ta_height_picker_one.setData(data18);
                // The default is index 50 / 2 = 25, so both wheels start at "175".
                mTaHeight = data13.get(data13.size() / 2);
                mTaHeightOne = data18.get(data18.size() / 2);
                ta_height_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        // As with age, choosing a lower height moves the upper wheel to the same
                        // height.
                        mTaHeight = text;
                        int where = 0;
                        for (int i = 0; i < data18.size(); i++) {
                            if (data18.get(i).equals(text)){
                                where = i;
                            }
                        }
                        ta_height_picker_one.setSelected(where);
                        mTaHeightOne = data18.get(where);
                    }
                });
                ta_height_picker_one.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mTaHeightOne = text;
                    }
                });
                mDialog.show();
                break;
            case R.id.ta_location:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_ta_location, null);
                mDialog.setContentView(mView);
                initTaLocationView();
                final List<String> data14 = new ArrayList<String>();
                // City names come from the session's city list, in its order; that list must be
                // loaded before this dialog opens.
                for (int i = 0; i < AppSession.getInstance().getCitys().citys.size(); i++) {
                    data14.add(AppSession.getInstance().getCitys().citys.get(i).name);
                }
                ta_location_picker.setData(data14);
                // The list must hold at least one city, because get on an empty list throws. With
                // n cities the default is index n / 2.
                mTaLocation = data14.get(data14.size() / 2);
                ta_location_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mTaLocation = text;
                    }
                });
                mDialog.show();
                break;
            case R.id.ta_salary:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_ta_shouru, null);
                mDialog.setContentView(mView);
                initTaSalaryView();
                // Same six bands as the user's own salary, so the default is again index 3.
                List<String> data15 = new ArrayList<String>();
                data15.add("小于2000");
                data15.add("2000-5000");
                data15.add("5000-10000");
                data15.add("10000-15000");
                data15.add("15000-20000");
                data15.add("20000以上");
                ta_salary_picker.setData(data15);
                mTaSalary = data15.get(data15.size() / 2);
                ta_salary_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mTaSalary = text;
                    }
                });
                mDialog.show();
                break;
            case R.id.ta_xueli:
                mDialog = new Dialog(getActivity(), R.style.alert_dialog);
                restoreOnCancel();
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_ta_xueli, null);
                mDialog.setContentView(mView);
                initTaXueliView();
                // Same five entries as the user's own education, so the default is again index 2.
                List<String> data16 = new ArrayList<String>();
                data16.add("高中及中专");
                data16.add("大专");
                data16.add("本科");
                data16.add("硕士及以上");
                data16.add("初中及以下");
                ta_xueli_picker.setData(data16);
                mTaXueli = data16.get(data16.size() / 2);
                ta_xueli_picker.setOnSelectListener(new OnSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        mTaXueli = text;
                    }
                });
                mDialog.show();
                break;
            case R.id.xueli_btn_ok:
                // The OK handlers only update the display. The pending field already holds the
                // choice that httpPost will send, and dismiss() leaves it in place because the
                // cancel listener does not run.
                xueli.setText(mXueli);
                mDialog.dismiss();
                break;
            case R.id.job_btn_ok:
                job.setText(mJob);
                mDialog.dismiss();
                break;
            case R.id.meili_btn_ok:
                boby.setText(mBody);
                mDialog.dismiss();
                break;
            case R.id.hunyin_btn_ok:
                marriage.setText(mMarriage);
                mDialog.dismiss();
                break;
            case R.id.zhufang_btn_ok:
                housing.setText(mHousing);
                mDialog.dismiss();
                break;
            case R.id.yidilove_btn_ok:
                distance_love.setText(mDistance_love);
                mDialog.dismiss();
                break;
            case R.id.love_btn_ok:
                love.setText(mLove);
                mDialog.dismiss();
                break;
            case R.id.xingwei_btn_ok:
                intimacy.setText(mIntimacy);
                mDialog.dismiss();
                break;
            case R.id.parent_btn_ok:
                prarent.setText(mParent);
                mDialog.dismiss();
                break;
            case R.id.child_btn_ok:
                need_child.setText(mChild);
                mDialog.dismiss();
                break;
            case R.id.shouru_btn_ok:
                salary.setText(mSalary);
                mDialog.dismiss();
                break;
            case R.id.btn_ok_ta:
                // The shown text adds an age suffix, while the pending fields stay as bare
                // numbers, so the request carries "low-high" without the suffix.
                ta_age.setText(mTaAge + "-" + mTaAgeOne + "岁");
                mDialog.dismiss();
                break;
            case R.id.btn_ok_ta_height:
                // The same applies to height: the suffix is shown only, and httpPost joins the
                // bare numbers.
                ta_height.setText(mTaHeight + "-" + mTaHeightOne + "cm");
                mDialog.dismiss();
                break;
            case R.id.ta_location_btn_ok:
                // The chosen city name is shown as it is and is sent under ydiqu.
                ta_location.setText(mTaLocation);
                mDialog.dismiss();
                break;
            case R.id.ta_shouru_btn_ok:
                ta_salary.setText(mTaSalary);
                mDialog.dismiss();
                break;
            case R.id.ta_xueli_btn_ok:
                ta_xueli.setText(mTaXueli);
                mDialog.dismiss();
                break;
        }
    }
}
