/*
 * Drives one voice-intro recording from press to stored clip. initView picks a random prompt and
 * prepares the VoiceRecorder, and onTouch on iv_vadio starts recording on press, with updateTime
 * posting one-second ticks to msgHandler. On release, or at the tenth tick, recording stops,
 * onRecordComplete renames the file by its length, and upAudio queues an AudioUploadTask. That
 * task's result returns through msgHandler as what=3, which stores the path through upAudioInfo
 * and sets hasClip. From then on, taps go to onClick and play the clip through playAudio and
 * stopPlay. Shared state between these steps: hasClip, audioPath, count, startTime and endTime,
 * and the single MediaPlayer.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Manager.TaskScheduler;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.task.AudioUploadTask;
import com.ixnetor.xiangyuehui.task.Processor;
import com.ixnetor.xiangyuehui.task.RepeatTimer;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.VoiceRecorder;

import java.io.File;
import java.util.Random;

/**
 * Registration step where the user records a short voice intro while reading one of 13 prompts.
 * Pressing and holding iv_vadio records, releasing stops and uploads, and a tap plays back the
 * stored clip.
 */
public class RegisterWomanFragmentTwo extends Fragment implements View.OnClickListener, View.OnTouchListener{

    /**
     * Recording animation taken from lying_iv in updateTime; the press handlers and the playback
     * completion listener stop it.
     */
    AnimationDrawable animationDrawable;
    protected RelativeLayout ly_rel;//语音弹出的动画布局
    protected TextView ly_time;//录制时间
    protected ImageView lying_iv;//录音动画
    protected TextView tv_huan;//换一条
    Button btn_ok;//按钮
    private TextView tv_yuyin_tow;//语音提示

    /**
     * Path reported by the upload through msgHandler; it is empty until the first upload finishes,
     * and onClick plays a clip only when it is set.
     */
    String audioPath;
    /**
     * Created and initialised in initView; onTouch starts and stops it and reads the recorded file
     * path from it.
     */
    private VoiceRecorder voiceRecorder;
    /**
     * At most one player at a time: playAudio releases the previous one before creating another,
     * and onDestroyView releases the last.
     */
    private MediaPlayer player;
    private View view;
    /**
     * Millisecond timestamps around a recording; onRecordComplete turns their difference into
     * whole seconds.
     */
    private long startTime;
    private long endTime;

    /**
     * Seconds elapsed in the current recording. It goes up once per timer tick and is reset in
     * updateTime.
     */
    int count = 0;//录制秒数
    /**
     * Created without a looper, so it runs on the thread that builds the fragment. A what of 1 is
     * a one-second timer tick, 3 carries the uploaded clip path in msg.obj, and 4 reports a
     * recording failure.
     */
    Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    count++;
                    // Pads the seconds to two digits: a count of 7 shows "00:07" and 12 shows
                    // "00:12".
                    if (count < 10) {
                        ly_time.setText("00:0" + count);
                    } else {
                        ly_time.setText("00:" + count);
                    }
                    // 录满10秒自动停止并上传, 与松手相同
                    if (count >= 10) {
                        // The synthesized UP goes through the same branch as a real release: it
                        // stops the recorder, uploads the clip, cancels the timer and hides the
                        // overlay, so no further tick arrives and the display stays at "00:10".
                        onTouch(iv_vadio, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                    }
                    break;
                case 3:
                    audioPath = (String) msg.obj;
                    // Registers the uploaded path on the server and in the cached user before the
                    // UI switches to playback.
                    upAudioInfo(audioPath);
                    // Once a clip is stored, onTouch ignores presses, so it cannot be overwritten
                    // until "重新录制" clears hasClip.
                    hasClip = true;
                    // Play icon plus a visible "重新录制" button mark the stored-clip state.
                    iv_vadio.setBackgroundResource(R.drawable.play_audio_icon_click_defualt);
                    btn_ok.setText("重新录制");
                    btn_ok.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    Toast.makeText(getActivity(), "录音失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * False lets a press on iv_vadio start a new recording. True means a clip is already stored.
     */
    boolean hasClip=false;
    /**
     * Base name handed to VoiceRecorder. The finished file is renamed in onRecordComplete.
     */
    private String fileName = "record_";
    /**
     * Current user's id from AppSession, used to build the renamed file name.
     */
    private long selfId;
    /**
     * Replaced on every press by updateTime; the UP and CANCEL branches cancel the current one.
     */
    private RepeatTimer timerHelper;

    /**
     * Current prompt number, always kept between 1 and 13 by initView and the tv_huan click.
     */
    private int textIndex = 1;
    /**
     * Doubles as the record button (touch) and the play button (click), depending on hasClip.
     */
    ImageView iv_vadio;
    private void initView(){
        tv_yuyin_tow = (TextView) view.findViewById(R.id.textView6);
        tv_huan = (TextView) view.findViewById(R.id.tv_huan);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        ly_rel = (RelativeLayout) view.findViewById(R.id.ly_rel);
        ly_time = (TextView) view.findViewById(R.id.ly_time);
        lying_iv = (ImageView) view.findViewById(R.id.lying_iv);
        // The recorder is initialised with the application context rather than the activity.
        voiceRecorder=new VoiceRecorder();
        iv_vadio = (ImageView) view.findViewById(R.id.iv_vadio);
        voiceRecorder.init(getActivity().getApplicationContext());
        Random random = new Random();
        // nextInt(13) yields 0..12, so the first prompt index is 1..13, matching the cases in
        // setText.
        textIndex = random.nextInt(13) + 1;
        setText(textIndex);
        // Read here so that onRecordComplete can name files without going back to the session.
        selfId = AppSession.getInstance().getSelfId();
    }

    /** 播放指定的声音文件 */
    private void playAudio(String fileName, MediaPlayer.OnCompletionListener onCompletionListener) {
        // 再次播放前释放上一个播放器
        if (player != null) {
            player.release();
            player = null;
        }
        // MediaPlayer.create returns null when it cannot prepare the source, which leads to the
        // else branch below.
        try {
            if (!TextUtils.isEmpty(fileName)) {
                // Uri.parse turns the stored path string into the source that MediaPlayer.create
                // opens.
                player = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(fileName));
            }
        } catch (IllegalStateException e) {
            player = null;
            if (!TextUtils.isEmpty(fileName)) {
                player = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(fileName));
                player.stop();
            }
        }
        // An exception while starting is only printed, so the completion listener does not run and
        // the stop icon set in onClick stays.
        try {
            if (player != null) {
                player.setOnCompletionListener(onCompletionListener);
                // Rewinds to the start so every tap plays the clip from the beginning.
                player.seekTo(0);
                player.start();
            } else {
                // With no player, the completion callback still runs so the icon is reset.
                onCompletionListener.onCompletion(player);
                AppUtils.showToast(getActivity().getApplicationContext(), "请检查您的网络");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * iv_vadio gets both a touch and a click listener; onTouch's return value decides which of
     * them acts.
     */
    private void setOnListener(){
        tv_huan.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        iv_vadio.setOnTouchListener(this);
        iv_vadio.setOnClickListener(this);
    }
     @Override
    public void onDestroyView() {
        // MediaPlayer holds native resources, so it is released together with the view.
        if (player != null) {
            player.release();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params of the layout's root are not applied.
        view=inflater.inflate(R.layout.fragment_register_tow, null);
        // initView must run first, because setOnListener registers on the views it looks up.
        initView();
        setOnListener();
        return view;
    }

     /**
      * Starts the recording animation and a one-second RepeatTimer that posts what=1 ticks. count
      * restarts at 0, so the first tick shows "00:01". The timer is cancelled on UP or CANCEL in
      * onTouch.
      */
     private void updateTime() {
        lying_iv.setImageResource(R.drawable.anim_yuyin);
        animationDrawable = (AnimationDrawable)lying_iv.getDrawable();
        animationDrawable.start();
        // Count is reset here rather than on release, so each new press starts the clock at zero.
        count = 0;
        // Each tick only posts a message, so count and ly_time change on msgHandler's thread, not
        // the timer's.
        timerHelper = new RepeatTimer(1000, new Processor() {
            @Override
            public void process() {
                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one every second.
                Message msg = Message.obtain();
                msg.what = 1;
                msgHandler.sendMessage(msg);
            }
        });
        timerHelper.start(true, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //换一句
            case R.id.tv_huan:
                // Cycles through prompts 1..13, wrapping 13 back to 1.
                textIndex++;
                if (textIndex > 13) {
                    textIndex=1;
                }
                // Shows the new prompt at once; the prompt has no effect on recording or upload.
                setText(textIndex);
                break;
            //重新录制按钮
            case R.id.btn_ok:
                // Clearing hasClip re-enables press-to-record. audioPath keeps the previous clip
                // until a new upload replaces it.
                hasClip=false;
                // Restores the record icon; the stored clip stays on the server until a new upload
                // replaces audioPath.
                iv_vadio.setBackgroundResource(R.drawable.setting_reply_audio_icon_click);
                break;
            //播放音频
            case R.id.iv_vadio:
                // Playback is available only after an uploaded path has arrived through
                // msgHandler.
                if( !TextUtils.isEmpty(audioPath)){
                    // Shows the stop icon while playing; the completion listener below switches it
                    // back.
                    iv_vadio.setBackgroundResource(R.drawable.stop_audio_icon_click_default);
            playAudio(audioPath, new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Stops the player before the icon is reset, so a finished or failed playback
                    // leaves the play state behind.
                    stopPlay(audioPath);
                    iv_vadio.setBackgroundResource(R.drawable.play_audio_icon_click_defualt);
                    animationDrawable.stop();
                }
            });
                }
                break;
        }
    }

    //录音结束，按时长重命名录音文件并返回新路径
    public String onRecordComplete(String fileName) {
        long recordLength = 0L;
        String recordPath = "";
        if (!"".equals(fileName)) {
            // Integer division truncates, so 2999 ms counts as 2 seconds and is rejected as too
            // short.
            recordLength = (endTime - startTime) / 1000;
            recordLength = recordLength > 10 ? 10 : recordLength;
            if (recordLength < 3) {
                Toast.makeText(getActivity(), "录音时间太短", Toast.LENGTH_SHORT).show();
                // Only the local parameter is cleared; recordPath stays "", which makes upAudio
                // skip the upload.
                fileName = "";
            } else {
                // The length is part of the file name, so it travels with the uploaded clip.
                recordPath = voiceRecorder.getRecordDir() + "/" + selfId + "_length"
                        + recordLength + ".amr";
                File soundFileAbsolutePath = new File(fileName);
                soundFileAbsolutePath.renameTo(new File(recordPath));
            }
        }
        return recordPath;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean handled = false;
        // While a clip is stored (hasClip), touches return false, so the click listener still gets
        // the tap and plays it. Otherwise every event is consumed and onClick never fires for
        // iv_vadio.
        if(!hasClip){
            int action = motionEvent.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The timer and animation start before the recorder does, so the overlay appears
                // even if startRecording fails.
                updateTime();
                ly_rel.setVisibility(View.VISIBLE);
                // startTime is taken before startRecording and endTime after stopRecording, so the
                // measured length includes recorder start and stop time.
                startTime = System.currentTimeMillis();
                try {
                    // Passes the base name record_; the actual file location is read back
                    // afterwards with getFilePath.
                    voiceRecorder.startRecording(fileName,
                            getActivity().getApplicationContext());

                } catch (Exception e) {
                    e.printStackTrace();
                    if (voiceRecorder != null) {
                        voiceRecorder.release();
                    }
                    // Returns false when the recorder fails to start. The timer and overlay
                    // started above are still cancelled and hidden on UP or CANCEL.
                    return handled;
                }
                // True only when startRecording itself took more than 10 seconds. The file is then
                // stopped and renamed here, but upAudio is not called on this path.
                if ((System.currentTimeMillis()-startTime)/1000>10) {
                    if (voiceRecorder != null && voiceRecorder.isRecording()) {
                        voiceRecorder.stopRecording();

                    }
                    endTime = System.currentTimeMillis();
                    onRecordComplete(voiceRecorder.getFilePath());
                }
                 break;
            case MotionEvent.ACTION_UP:
                // Only a recording that is still running is stopped and uploaded, so an UP after a
                // failed start uploads nothing.
                if (voiceRecorder != null && voiceRecorder.isRecording()) {
                    voiceRecorder.stopRecording();
                     endTime = System.currentTimeMillis();
                    // A recording shorter than 3 seconds comes back as "", which upAudio ignores.
                    upAudio(onRecordComplete(voiceRecorder.getFilePath()));
                }
                timerHelper.cancel();//定时器取消；
                ly_rel.setVisibility(View.GONE);//隐藏动画

                animationDrawable.stop();
                break;
            // CANCEL, for example when a parent takes over the gesture, is handled like a release:
            // the clip is kept and uploaded.
            case MotionEvent.ACTION_CANCEL:
                if (voiceRecorder != null && voiceRecorder.isRecording()) {
                    voiceRecorder.stopRecording();
                    endTime = System.currentTimeMillis();
                    upAudio(onRecordComplete(voiceRecorder.getFilePath()));
                }
                timerHelper.cancel();//定时器取消；
                ly_rel.setVisibility(View.GONE);//隐藏动画

                animationDrawable.stop();
                break;
            default:
                break;
            }
            // Every action is consumed while no clip is stored, so the click listener does not
            // fire during recording.
            handled = true;
        }
        return handled;
    }

    /**
     * The upload runs through TaskScheduler and reports back to msgHandler, which then registers
     * the path.
     */
    private void upAudio(String path) {//上传录音文件
        // An empty path, from a short or failed recording, queues nothing.
        if (!TextUtils.isEmpty(path)) {
            // The task gets msgHandler so that its result reaches the what=3 branch; each call
            // queues a separate task.
            AudioUploadTask audioUploadTask = new AudioUploadTask(msgHandler, path);
            TaskScheduler.getInstance().addTask(audioUploadTask);
        }
    }

    /**
     * Stores the uploaded path on the server and, on success, in the cached user info. Errors from
     * both requests are dropped.
     */
    final void upAudioInfo(final String path){
        // Sends the uploaded path; the second argument is passed as "" in this call.
        ApiService.setAudioList(path, "", new
                ResponseCallback<JsonObject>() {
                    @Override
            protected void onError(VolleyError error) {
            }

            @Override
            protected void onSuccess(JsonObject response) {

                // Updates the cached user so that code reading AppSession sees the new audio_list
                // without refetching.
                AppSession.getInstance().getUserInfo().audio_list = path;
                AppLogger.debug("上传语音", response.toString());

                Toast.makeText(getActivity(), "语音保存成功,正在审核中...", Toast.LENGTH_SHORT).show();
            }
        });
        // Sent right away, without waiting for setAudioList to answer, and both its success and
        // error results are ignored.
        ApiService.fetchFemaleRegDetails(new ResponseCallback<JsonObject>() {
            @Override
            protected void onError(VolleyError error) {
            }

            @Override
            protected void onSuccess(JsonObject response) {
            }
        });
    }
    /**
     * If stop throws because the player is in the wrong state, the player is replaced with a fresh
     * one for the same file.
     */
    public void stopPlay(String fileName) {
        // Does nothing when no player exists; the player is not released here, only stopped or
        // replaced.
        if (player != null) {
            try {
                player.stop();
            }catch(IllegalStateException e){
                player = null;
                if (!TextUtils.isEmpty(fileName)) {
                    player = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(fileName));
                 }
            }
        }
    }

    /**
     * Shows prompt 1..13. The wording depends on the cached user's sex: 2 gets one set and any
     * other value gets the other. With no cached user, or an index outside 1..13, the text is left
     * unchanged.
     */
    public void setText(int index) {
        // Example: index 3 for a cached user with sex 2 shows the first 宣言 line, while any other
        // sex value gets the alternative line.
        switch (index) {
            case 1:
                if(AppSession.getInstance().getUserInfo()!=null){
                if(AppSession.getInstance().getUserInfo().sex==2){
                    tv_yuyin_tow.setText("我在xx市，想在这座城市找到一个温暖的依靠，可能是你么。");
                }else{
                    tv_yuyin_tow.setText("我在xx市，想保护一个值得我去爱的女孩子，我会对她好的。");
                }
                }
                break;
            case 2:
                if(AppSession.getInstance().getUserInfo()!=null){
                    if(AppSession.getInstance().getUserInfo().sex==2){
                        tv_yuyin_tow.setText("我叫（外号），我是一个（什么样）的人，想找一个（什么样）的人。");
                    }else{
                        tv_yuyin_tow.setText("我是一个（什么样）的人，想找一个（什么样）的人，谈一场轰轰烈烈的恋爱。");
                    }
                }
                break;
            case 3:
                if(AppSession.getInstance().getUserInfo()!=null){
                    if(AppSession.getInstance().getUserInfo().sex==2){
                        tv_yuyin_tow.setText("我的爱情宣言是:只愿得一人心，白首不分离，希望在这里找到一个温暖的依靠。");
                    }else{
                        tv_yuyin_tow.setText("我想找到一个女生，一辈子对她好，不离不弃，白头偕老。");
                    }
                }
                break;
            case 4:
                if(AppSession.getInstance().getUserInfo()!=null){
                    if(AppSession.getInstance().getUserInfo().sex==2){
                        tv_yuyin_tow.setText("我想和一个人从相识到相知最后白头偕老，一起走过春夏秋冬。");
                    }else{
                        tv_yuyin_tow.setText("如果你受到过别人的伤害，那我就是那个为你疗伤的人，带你找回所失去的。");
                    }
                }
                break;
            case 5:
                if(AppSession.getInstance().getUserInfo()!=null){
                    if(AppSession.getInstance().getUserInfo().sex==2){
                        tv_yuyin_tow.setText("我是个简简单单的姑娘，想遇到简简单单的你，谈一场轰轰烈烈的恋爱。");
                    }else{
                        tv_yuyin_tow.setText("如果你是我的女朋友，我会紧紧的抱住你，给你温暖和依靠。");
                    }
                }
                break;

            case 6:
                if(AppSession.getInstance().getUserInfo()!=null){
                    if(AppSession.getInstance().getUserInfo().sex==2){
                        tv_yuyin_tow.setText("我怀着热切的期望，期盼遇到那个真诚的你，相爱到永远。");
                    }else{
                        tv_yuyin_tow.setText("我不是什么白马王子，但会踏踏实实的对一个好，尽我所有的能力。");
                    }
                }
                break;
            case 7:
                if(AppSession.getInstance().getUserInfo()!=null){
                    if(AppSession.getInstance().getUserInfo().sex==2){
                        tv_yuyin_tow.setText("我现在是单身状态，让我们在这里相遇，一起度过最美好的时光。");
                    }else{
                        tv_yuyin_tow.setText("我不喜欢随便的女生，只想找一个人简简单单的恋爱，过踏实的生活。");
                    }

                }
                break;
            case 8:
                if(AppSession.getInstance().getUserInfo()!=null){
                    if(AppSession.getInstance().getUserInfo().sex==2){
                        tv_yuyin_tow.setText("想找一个人能永远牵着我的手向前，永远不离开我，不离不弃。");
                    }else{
                        tv_yuyin_tow.setText("我是一个有情调的人，想带你去吃好吃的，然后我们去看傍晚的星星。");
                    }
                }
                break;
            case 9:
                if(AppSession.getInstance().getUserInfo()!=null){
                    if(AppSession.getInstance().getUserInfo().sex==2){
                        tv_yuyin_tow.setText("我想找回初恋的那种感觉，真心的喜欢一个人，不考虑别的，你呢？");
                    }else{
                        tv_yuyin_tow.setText("我是一个有情调的人，想带你去吃好吃的，然后我们去看傍晚的星星。");
                    }
                }
                break;
            case 10:
                if(AppSession.getInstance().getUserInfo()!=null){
                    if(AppSession.getInstance().getUserInfo().sex==2){
                        tv_yuyin_tow.setText("时常在想，有个人牵着我走在晚秋的落叶中，好像整个世界只有两个人。");
                    }else{
                        tv_yuyin_tow.setText("我是一个有责任心的人，如果爱了便不后悔，如果在一起了就要一生一世。");
                    }
                }
                break;

            case 11:
                if(AppSession.getInstance().getUserInfo()!=null){
                    if(AppSession.getInstance().getUserInfo().sex==2){
                        tv_yuyin_tow.setText("在这个快速的时代，想要遇见那个属于我的白马王子，就像童话里。");
                    }else{
                        tv_yuyin_tow.setText("我想要遇到属于我的小公主，珍惜疼爱她，快快乐乐的陪她度过每一天。");
                    }
                }

                break;
            case 12:
                if(AppSession.getInstance().getUserInfo()!=null){
                    if(AppSession.getInstance().getUserInfo().sex==2){
                        tv_yuyin_tow.setText("我受到过伤害，如果刚好你也是，那我们就在一起吧，让我们为彼此疗伤。");
                    }else{
                        tv_yuyin_tow.setText("我现在是单身状态，让我们在这里相遇，一起度过最美好的时光。");
                    }

                }
                break;
            case 13:
                if(AppSession.getInstance().getUserInfo()!=null){
                    if(AppSession.getInstance().getUserInfo().sex==2){
                        tv_yuyin_tow.setText("我希望遇到那个他和我度过最美好的青春，一起走过每一个春夏秋冬。");
                    }else{
                        tv_yuyin_tow.setText("我会用生命去保护我心爱的女生，如果你喜欢这样的我就快回应吧。");
                    }
                }
                break;
            }
    }
}
