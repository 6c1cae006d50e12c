/*
 * Runs the screen where a user records a voice greeting by holding down an image, then plays it
 * back and saves it. ACTION_DOWN starts the VoiceRecorder and a RepeatTimer whose ticks go to
 * msgHandler to update the elapsed-time label. Releasing the press, cancelling it, or passing 10
 * seconds stops recording. onRecordComplete then rejects clips under 3 seconds or renames the file
 * with its length, and upAudio queues an AudioUploadTask. That task reports back to msgHandler,
 * and on success upAudioInfo registers the returned path with ApiService and stores it in the
 * session's user info, which is also where audioPath starts from.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Manager.TaskScheduler;
import com.ixnetor.xiangyuehui.base.BaseActivity;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.task.AudioUploadTask;
import com.ixnetor.xiangyuehui.task.Processor;
import com.ixnetor.xiangyuehui.task.RepeatTimer;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.TitleBarBuilder;
import com.ixnetor.xiangyuehui.utils.VoiceRecorder;

import java.io.File;

public class YuYinRecordingActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
	
	/**
	 * Message code for a timer tick; msgHandler counts one displayed second per message.
	 */
	public static final int MSG_UPDATE_TIME = 0X1;
	private VoiceRecorder voiceRecorder;
	private long selfId;
	/**
	 * Base name handed to VoiceRecorder.startRecording; the finished file is later renamed by
	 * onRecordComplete.
	 */
	private  String fileName = "record_";
	
	private  ImageView recording;
	protected RelativeLayout ly_rel;
	protected TextView ly_time;
	protected ImageView lying_iv;
	private Button btn_recording;
	/**
	 * Copied from the session's vip_level in initView; 0 makes ACTION_DOWN show the VIP prompt
	 * instead of recording, unless sex is 2.
	 */
	private int isVip=0;
	private long startTime;
	private long endTime;
	private RepeatTimer timerHelper;
	private MediaPlayer player;//音频播放
	/**
	 * True from a successful onRecordComplete until btn_recording is clicked; while true, onTouch
	 * ignores touches.
	 */
	private Boolean clipRecorded=false;
	/**
	 * Playback source for the recording view's click; replaced by the uploaded path when
	 * msgHandler receives what 3.
	 */
	String  audioPath;
	private TextView tv_yuyin_one, tv_yuyin_tow;//提示内容
	/**提示Dialog*/
	private Dialog dialog;
	
	private void initData() {
		tv_yuyin_one.setText("文字看起来太单调了，不如录制自己的交友宣言吧，每次打招呼可以默认发送啦！用心的声音更容易打动对方，尽情发挥你的声线吧。");
		tv_yuyin_tow.setText("1.嗨！你是哪里人？我是来找朋友的，可以交个朋友聊聊么？\n2.唱首动听的歌曲或讲个冷笑话吧！");
	}

	/**
	 * 初始化标题布局
	 */
	private void initHead() {
		TitleBarBuilder builder = new TitleBarBuilder(
				getWindow().getDecorView());
		builder.setTitle("自定义招呼").setLeftIcon(R.drawable.btn_back)
				.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	public void initView() {
		recording=(ImageView) findViewById(R.id.azsh);
		ly_rel=(RelativeLayout) findViewById(R.id.ly_rel);
		ly_time=(TextView) findViewById(R.id.ly_time);
		lying_iv=(ImageView) findViewById(R.id.lying_iv);
		btn_recording=(Button) findViewById(R.id.btn_recording);
		initHead();
		recording.setOnTouchListener(this);
		tv_yuyin_one = (TextView) findViewById(R.id.tv_yuyin_one);
		tv_yuyin_tow = (TextView) findViewById(R.id.tv_yuyin_tow);
		btn_recording.setOnClickListener(this);
		recording.setOnClickListener(this);
		voiceRecorder = new VoiceRecorder();
		// initView needs a session with user info, since audioPath and isVip are read from it here
		// without a null check.
		selfId = AppSession.getInstance().getSelfId();
		//初始化录音
		voiceRecorder.init(getApplicationContext());
		audioPath=AppSession.getInstance().getUserInfo().audio_list;
		isVip=AppSession.getInstance().getUserInfo().vip_level;
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyinrecording);
		initView();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While a finished recording is waiting (clipRecorded), returning false leaves the event to the
		// view's own click handling, so a tap reaches onClick and plays audioPath instead of
		// starting a new recording. Only the btn_recording click clears this flag.
		if(clipRecorded){
			return false;
		}
		switch (event.getAction()) {
			// 当手指按下的时候讲话
			case MotionEvent.ACTION_DOWN:
				// The empty branch lets users whose sex is 2 record regardless of VIP level;
				// everyone else needs a nonzero isVip.
				if(2== AppSession.getInstance().getUserInfo().sex){
					
				}else if(isVip==0){
					showTishiDialog();
					return false;
				}
				ly_rel.setVisibility(View.VISIBLE);
				// The timer and its tick counter are reset before startTime is taken, so the label
				// and the 10-second check both count from this press.
				updateTime();
				startTime = System.currentTimeMillis();
				try {
					voiceRecorder.startRecording(fileName,getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
					if (voiceRecorder != null) {
						voiceRecorder.release();
					}
					// 返回false后收不到抬起事件, 在这里停掉计时和录音提示
					timerHelper.cancel();
					ly_rel.setVisibility(View.GONE);
					return false;
				}
				break;
			// 当手指抬起的时候
			case MotionEvent.ACTION_UP:
				if (voiceRecorder != null && voiceRecorder.isRecording()) {
					voiceRecorder.stopRecording();
					endTime = System.currentTimeMillis();
					upAudio(onRecordComplete(voiceRecorder.getFilePath()));
				}
				if (timerHelper != null) {
					timerHelper.cancel();
				}
				ly_rel.setVisibility(View.GONE);
				break;
			// A cancelled gesture is handled like a release, so whatever was recorded is still
			// checked and uploaded.
			case MotionEvent.ACTION_CANCEL:
				if (voiceRecorder != null && voiceRecorder.isRecording()) {
					voiceRecorder.stopRecording();
					endTime = System.currentTimeMillis();
					upAudio(onRecordComplete(voiceRecorder.getFilePath()));
				}
				if (timerHelper != null) {
					timerHelper.cancel();
				}
				ly_rel.setVisibility(View.GONE);
				break;
		}
		return true;
	}
	/**
	 * Releases any earlier player, then builds a new one from the URI. MediaPlayer.create returns
	 * null when it cannot prepare the source, and in that case the listener is called at once with
	 * null so the caller's icon is reset, followed by a network toast. Exceptions from starting
	 * playback are only printed.
	 */
	private void playAudio(String uri, MediaPlayer.OnCompletionListener listener) {
		if (player != null) {// 释放上一次的播放器
			player.release();
		}
		try {
			if (!TextUtils.isEmpty(uri)) {
				player = MediaPlayer.create(getApplicationContext(), Uri.parse(uri));
			}
		} catch (IllegalStateException e) {
			player = null;
			if (!TextUtils.isEmpty(uri)) {
				player = MediaPlayer.create(getApplicationContext(), Uri.parse(uri));
				player.stop();
			}
		}
		try {
			if (player != null) {
				player.setOnCompletionListener(listener);
				player.seekTo(0);
				player.start();
			} else {
				listener.onCompletion(player);
				AppUtils.showToast(getApplicationContext(), "请检查您的网络");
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
	 * Builds a fresh dialog on each call and keeps it in the dialog field, so closeDialog only
	 * reaches the most recent one. Confirming opens VIPActivity with extra type "8"; neither
	 * button starts recording.
	 */
	private void showTishiDialog() {
		View view = LayoutInflater.from(YuYinRecordingActivity.this).inflate(R.layout.dialog_item_changeaccount, null);
			TextView age_dialog_title = (TextView) view.findViewById(R.id.age_dialog_title);
			TextView dialog_body_up = (TextView)  view.findViewById(R.id.dialog_body_up);
			TextView dialog_body_bottom = (TextView) view.findViewById(R.id.dialog_body_bottom);
			final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			final Button btn_cancel = (Button)  view.findViewById(R.id.btn_cancel);
			age_dialog_title.setText("温馨提示");
		                            dialog_body_up.setText("您还不是Vip会员,语音招呼是为Vip会员个性化设计的!");
               dialog_body_bottom.setText("充值Vip会员");
               btn_cancel.setOnClickListener(new View.OnClickListener() {
                       @Override
                      public void onClick(View v) {
                               closeDialog();
                       }
                    });
               btn_ok.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                               closeDialog();
                              Intent intent = new Intent(YuYinRecordingActivity.this,VIPActivity.class);
                              intent.putExtra("type", "8");
                               startActivity(intent);
                      }
              });
                                
              dialog = new Dialog(YuYinRecordingActivity.this,R.style.alert_dialog);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//设置宽高
            dialog.show();
	}
    public void closeDialog(){
        if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
        }
}

	/**
	 * Stops the current player if there is one. If stop throws IllegalStateException, the player
	 * is rebuilt from the URI without starting, so later calls act on a fresh instance.
	 */
	public void stopPlay(String uri) {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				player = null;
				if (!TextUtils.isEmpty(uri)) {
					player = MediaPlayer.create(getApplicationContext(), Uri.parse(uri));
				}
			}
		}
	}
	private void updateTime() {
		lying_iv.setImageResource(R.drawable.anim_yuyin);
		count = 0;
		// Each run of the processor only posts MSG_UPDATE_TIME, so label updates and the auto-stop
		// check happen in msgHandler rather than inside the timer callback.
		timerHelper = new RepeatTimer(1000, new Processor() {
			@Override
			public void process() {
				Message msg = Message.obtain();
				msg.what = MSG_UPDATE_TIME;
				msgHandler.sendMessage(msg);
			}
		});
		timerHelper.start(true, 1);

	}
	
	/**
	 * 完成录音后的回调方法
	 */
	public String onRecordComplete(String recordPath) {
		String path = "";
		if (!"".equals(recordPath)) {
			long recordTime = (endTime-startTime)/1000;
			if (recordTime > 10) {
				recordTime =10;
			}
			if (recordTime < 3) {//时间太短
				Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
			} else {
				path = voiceRecorder.getRecordDir() + "/" + selfId + "_length" + recordTime + ".amr";
				File srcFile = new File(recordPath);
				File desFile = new File(path);
				srcFile.renameTo(desFile);
				// From here the recording view acts as a play button, and btn_recording is shown
				// so the user can re-enable recording.
				clipRecorded=true;
				recording.setBackgroundResource(R.drawable.play_audio_icon_click_defualt);
				btn_recording.setVisibility(View.VISIBLE);
			}
		}
		return path;
	}

	@Override
	protected void onDestroy() {
		// Frees the MediaPlayer, which holds resources until released.
		if(null!=player){
			player.release();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Clearing clipRecorded lets the next press on the recording view start a new take instead
		// of playing.
		if(v.getId() == R.id.btn_recording){
			clipRecorded=false;
			recording.setBackgroundResource(R.drawable.setting_reply_audio_icon_click);
		}else{
			AppLogger.debug("招呼语音的url",audioPath);
			if(TextUtils.isEmpty(audioPath)){
					showToast("你还没有录制录音呢");
			}else{
				recording.setBackgroundResource(R.drawable.stop_audio_icon_click_default);
				// The completion listener also runs when no player could be created, restoring the
				// play icon in both cases.
				playAudio(audioPath, new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						stopPlay(audioPath);
						recording.setBackgroundResource(R.drawable.play_audio_icon_click_defualt);
					}
				});
			}
		}
			
	}
	
	/** 上传语音到服务器*/
	private void upAudio(String path){
			if(!TextUtils.isEmpty(path)){
				AudioUploadTask uploadTask = new AudioUploadTask(msgHandler, path);
				TaskScheduler.getInstance().addTask(uploadTask);
			}
	}
		/**
		 * Seconds shown on the label, reset to 0 by updateTime and raised by one per
		 * MSG_UPDATE_TIME.
		 */
		int count = 0;
		private int counter=1;
		/** 消息的分发 */
		Handler msgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_UPDATE_TIME: //更新时间
						count++;
						// Pads single digits: count 7 shows "00:07", count 12 shows "00:12".
						if(count<10){
							ly_time.setText("00:0"+count);
						}else{
							ly_time.setText("00:"+count);
						}
						//如果到了10秒则停止并上传
						if ((System.currentTimeMillis() - startTime) / 1000 >= 10 && voiceRecorder.isRecording()) {
							voiceRecorder.stopRecording();
							endTime = System.currentTimeMillis();
							upAudio(onRecordComplete(voiceRecorder.getFilePath()));
							timerHelper.cancel();
							ly_rel.setVisibility(View.GONE);
						}
						 break;
					// A completed upload carries the server path in obj; it becomes the playback
					// source and is then registered through upAudioInfo.
					case 3://录音上传完成
						    audioPath = (String) msg.obj;
							upAudioInfo(audioPath);
						break;
					case 4:{//上传失败
						showToast("录音记录失败");
					}
				}
				super.handleMessage(msg);
	}};

	
	/**上传语音信息*/
    final void upAudioInfo(final String path){
    	ApiService.setAudioList(path, "", new ResponseCallback<JsonObject>() {
			@Override
			protected void onError(VolleyError error) {
				netError(error);
			}

			@Override
			protected void onSuccess(JsonObject data) {
				AppSession.getInstance().getUserInfo().audio_list = path;
				AppLogger.debug("上传语音",data.toString());
				showToast("语音保存成功,正在审核中...");
			}
		});
	}

}
