/*
 * Shows registration questions one at a time, each with an avatar and a list of answer choices,
 * and records the answer the user picks. Each time the fragment becomes visible it reads the
 * question list from the session, shows the first question and attaches the click listener. A
 * click passes the 1-based answer position to saveAnswer, then advances page. The fields page,
 * questionid and answers describe the question on screen and are shared by initData, the adapter
 * and saveAnswer. saveAnswer stores the answer on registerQuestion, calls sayHelloToSomeOne for
 * that question's user and submits the answer to the server; after the fifth question it opens
 * MainActivity.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.MainActivity;
import com.ixnetor.xiangyuehui.base.BaseFragment;
import com.ixnetor.xiangyuehui.config.AppConfig;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.doMain.Question;
import com.ixnetor.xiangyuehui.doMain.RegisterQuestion;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RegisterQuestionFragment extends BaseFragment {
    /**
     * Root inflated in onCreateView; initView finds every widget through it.
     */
    private View view;
    protected ListView male_ask_info_listview;
    protected TextView male_ask_info_say, male_ask_info_question_num_tv;
    protected ImageView sdv_icon;
    /**
     * Choices of the question on screen; the adapter reads this field on every getCount and
     * getView, so initData only needs to reassign it and reset the adapter.
     */
    List<String> answers;
    /**
     * Collects the q1 to q5 answers; recreated in initView, so each new view starts with no
     * answers.
     */
    private RegisterQuestion registerQuestion;
    private DisplayImageOptions options;
    /**
     * One listener instance is reused for every avatar load, so its displayedImages set covers all
     * questions.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * 首次显示图片时淡入
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * URIs that have already faded in once; a URI repeated on a later question shows without
         * the animation.
         */
        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load gives a null bitmap, and then nothing is animated or recorded.
            if (loadedImage != null)
            {
                ImageView imageView = (ImageView) view;
                // Linear search of the list, which grows by at most one entry per distinct avatar
                // URI.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay)
                {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }

            }

        }
    }

    private ImageLoader imageLoad = ImageLoader.getInstance();
    private MyQuestionAdapter myQuestionAdapter;
    /**
     * Empty until onHiddenChanged replaces it with the session's list.
     */
    private List<Question> questions = new ArrayList<Question>();
    /**
     * Parsed from the shown question's own id, not its position, and it picks the case in
     * saveAnswer.
     */
    private int questionid = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes from XML are not applied
        // against the container.
        view = inflater.inflate(R.layout.fragment_registerquestion, null);
        initView();
        return view;
    }

    public void initView() {
        male_ask_info_listview = (ListView) view.findViewById(R.id.male_ask_info_listview);
        male_ask_info_say = (TextView) view.findViewById(R.id.male_ask_info_say);
        male_ask_info_question_num_tv = (TextView) view.findViewById(R.id.male_ask_info_question_num_tv);
        sdv_icon = (ImageView) view.findViewById(R.id.sdv_icon);
        registerQuestion = new RegisterQuestion();
        // The default avatar covers the stub, an empty URI and a failed load, and the displayer
        // crops the image to a circle.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.user_icon_default)
                .showImageForEmptyUri(R.drawable.user_icon_default)
                .showImageOnFail(R.drawable.user_icon_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on each show, restarting at question 0 and setting the listener again; the session
        // list must be non-empty, because get(0) is called at once.
        if (!hidden) {
            questions = AppSession.getInstance().getRegisterInfo().questions;
            AppLogger.debug("问题个数", questions.size() + "==" + questions.get(0).toString());
            initData(0);
            itemLister();
        }
    }

    /**
     * 1-based number of the question on screen, which is also the index of the next one:
     * initData(0) sets it to 1, and a click then calls initData(1).
     */
    int page = 0;

    /**
     * i must be a valid index into questions, and that question's questionid must parse as an int.
     */
    final void initData(final int i) {
        page = i + 1;
        answers = questions.get(i).answers;
        questionid = Integer.parseInt(questions.get(i).questionid);
        male_ask_info_say.setText(questions.get(i).question);
        // With i = 0 and five questions the counter reads 1/5 followed by the prompt.
        male_ask_info_question_num_tv.setText((i + 1) + "/" + questions.size() + "选择如下选项");
        // The adapter is created once; calling setAdapter again makes the list rebuild from the
        // new answers.
        if (myQuestionAdapter == null) {
            myQuestionAdapter = new MyQuestionAdapter();
        }
        male_ask_info_listview.setAdapter(myQuestionAdapter);

        // Resets to the default first so the previous question's avatar does not stay while the
        // new one loads.
        sdv_icon.setImageResource(R.drawable.user_icon_default);
        imageLoad.displayImage(questions.get(i).avatar, sdv_icon, options, animateFirstListener);
    }

    /**
     * 当前问题的答案列表
     */
    private class MyQuestionAdapter extends BaseAdapter {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call without reusing convertView.
            View view = activity.getLayoutInflater().inflate(R.layout.question_male_list_item, null);
            TextView tv_item = (TextView) view.findViewById(R.id.male_ask_info_item_tv);
            tv_item.setText(answers.get(position));
            return view;
        }

        /**
         * The click handler uses only the position, so these id and item values are not read.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return answers.size();
        }
    }

    /**
     * setOnItemClickListener replaces any earlier listener, so repeated shows do not stack
     * handlers.
     */
    private void itemLister() {
        male_ask_info_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The answer must be saved before initData(page) runs. initData changes page and
                // questionid, so the page == 5 check and the switch in saveAnswer would otherwise
                // see the next question.
                saveAnswer((position + 1) + "");
                // Only the first five questions are ever shown, whatever the list size. After the
                // fifth answer, page stays 5 and saveAnswer navigates away.
                if (page < 5) {
                    initData(page);
                }

            }
        });
    }

    /**
     * 保存答案
     */
    final void saveAnswer(String answerid) {
        // Gives the subscriber ID that is sent with every submission.
        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
        // Each case reads a fixed list index, questionid minus one: id 3 uses questions.get(2). An
        // id outside 1 to 5 records nothing, but the page check below still runs.
        switch (questionid) {
            case 1:
                registerQuestion.q1answer = answerid;
                AppLogger.error("-----", "---" + questions.get(0).user_id);
                sayHelloToSomeOne(questions.get(0).user_id, "", "", 14, null,questions.get(0).isroot,"ty");
                // Sent under the field name matching the slot; both callbacks are empty, so the UI
                // moves on without waiting for or checking the reply.
                ApiService.submitAfterRegQuestion(AppConfig.channelCode, AppUtils.getDeviceId(getActivity()), telephonyManager.getSubscriberId(), "q1answer", answerid,new ResponseCallback<com.google.gson.JsonObject>() {
                    @Override
                    protected void onSuccess(com.google.gson.JsonObject data) {

                    }

                    @Override
                    protected void onError(VolleyError exception) {

                    }
                });
                break;
            case 2:
                registerQuestion.q2answer = answerid;
                sayHelloToSomeOne(questions.get(1).user_id, "", "", 14, null,questions.get(1).isroot,"ty");
                AppLogger.error("-----", "---" + questions.get(1).user_id);
                ApiService.submitAfterRegQuestion(AppConfig.channelCode, AppUtils.getDeviceId(getActivity()), telephonyManager.getSubscriberId(),"q2answer",answerid,new ResponseCallback<com.google.gson.JsonObject>() {
                    @Override
                    protected void onSuccess(com.google.gson.JsonObject data) {

                    }

                    @Override
                    protected void onError(VolleyError exception) {

                    }
                });
                break;
            case 3:
                registerQuestion.q3answer = answerid;
                sayHelloToSomeOne(questions.get(2).user_id, "", "", 14, null,questions.get(2).isroot,"ty");
                AppLogger.error("-----", "---" + questions.get(2).user_id);
                ApiService.submitAfterRegQuestion(AppConfig.channelCode, AppUtils.getDeviceId(getActivity()), telephonyManager.getSubscriberId(),"q3answer",answerid,new ResponseCallback<com.google.gson.JsonObject>() {
                    @Override
                    protected void onSuccess(com.google.gson.JsonObject data) {

                    }

                    @Override
                    protected void onError(VolleyError exception) {

                    }
                });
                break;
            case 4:
                registerQuestion.q4answer = answerid;
                sayHelloToSomeOne(questions.get(3).user_id, "", "", 14, null,questions.get(3).isroot,"ty");
                AppLogger.error("-----", "---" + questions.get(3).user_id);
                ApiService.submitAfterRegQuestion(AppConfig.channelCode, AppUtils.getDeviceId(getActivity()), telephonyManager.getSubscriberId(),"q4answer",answerid,new ResponseCallback<com.google.gson.JsonObject>() {
                    @Override
                    protected void onSuccess(com.google.gson.JsonObject data) {

                    }

                    @Override
                    protected void onError(VolleyError exception) {

                    }
                });
                break;
            case 5:
                registerQuestion.q5answer = answerid;
                // Differs from the other cases only in the fourth argument, 11 instead of 14.
                sayHelloToSomeOne(questions.get(4).user_id, "", "", 11, null,questions.get(4).isroot,"ty");
                AppLogger.error("-----", "---" + questions.get(4).user_id);
                ApiService.submitAfterRegQuestion(AppConfig.channelCode, AppUtils.getDeviceId(getActivity()), telephonyManager.getSubscriberId(),"q5answer",answerid,new ResponseCallback<com.google.gson.JsonObject>() {
                    @Override
                    protected void onSuccess(com.google.gson.JsonObject data) {

                    }

                    @Override
                    protected void onError(VolleyError exception) {

                    }
                });
                break;
            default:
                break;
        }
        // saveAnswer runs before initData, so page here is still the number of the question just
        // answered; it equals 5 only after the fifth answer.
        if (page == 5) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBooblean", false);
            intent2Activity(MainActivity.class, bundle, true);
        }

    }

}
