/*
 * Hold-to-talk voice recording. Pressing the mike starts VoiceRecorder, the mike animation and a
 * one-second timer that writes the elapsed time into the label. Releasing stops the recording and
 * passes the file to onRecordComplete, which renames it and posts a what=10 Message to the
 * activity's recordHandler. Moving the finger into or out of the rectangle x..xl, y..yl switches
 * the cancel state, and releasing inside it discards the recording. All of this shares fields:
 * isSend stops ACTION_UP from sending a recording that the timer already sent when the count
 * reached 60.
 */
package com.ixnetor.xiangyuehui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.activity.MessageActivity;
import com.ixnetor.xiangyuehui.im.MessageEntity;
import com.ixnetor.xiangyuehui.utils.VoiceRecorder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ChatVoiceMenuFragment extends Fragment implements OnTouchListener{
	
	MessageActivity activity;
	
	ImageView iv;
	AnimationDrawable anim;
	TextView talkView;
	long startTime;
	long endTime;
	String talkInit;
	TimerTask timeTask;
	boolean isTimerTaskOver;
	VoiceRecorder voiceRecorder;
	boolean isSend = false;
	
	/**
	 * isTimerTaskOver makes any tick already posted to the handler do nothing. A cancelled Timer
	 * cannot schedule again, so a new one is made for the next press.
	 */
	final void endUpdataTalkView(){
		isTimerTaskOver = true;
		timer.cancel();
		timer=new Timer();
		if (isDeleting) {
			talkView.setText("已取消");
		}else {
			talkView.setText(talkInit);
		}
	}
	
	final void zoomRoundView(float scale){
	}
	
	int mike_x, mike_y;
	int[] loc = new int[2];
	int x,y,xl,yl,xp,yp;
	int[] voice_loc = new int[2];
	boolean lastState = false;
	boolean isDeleting = false;
	
	/**
	 * Saves the mike centre in window coordinates for getZoomSize, and copies loc into x and y for
	 * the rectangle test.
	 */
	private void updateViewPosition(MotionEvent event) {
		iv.getLocationInWindow(voice_loc);
		final int width = iv.getWidth();
		final int height = iv.getHeight();
		mike_x = voice_loc[0]+width/2;
		mike_y = voice_loc[1]+height/2;
		x = loc[0];
		y = loc[1];
		System.out.println("x:"+x+",xl:"+xl+",y:"+y+",yl:"+yl+",event_x:"+event.getRawX()+",event_y:"+event.getRawY());
	}

	/**
	 * On leaving the area only isDeleting is cleared. The next timer tick rewrites the label
	 * because it skips updates only while isDeleting is set.
	 */
	private void onMotionEventInDel(boolean stateChange) {
		System.out.println("stateChange:"+stateChange);
		if (stateChange) {
			talkView.setText("松开取消");
			isDeleting = true;
		}else {
			isDeleting = false;
		}
	}
	
	/**
	 * Bounds are inclusive: with x=0 and xl=100, rawX=100 counts as inside.
	 */
	private boolean isPointInTheRec(float rawX, float rawY, int x,
			int xl, int y, int yl) {
		return rawX>=x&&rawX<=xl&&rawY>=y&&rawY<=yl;
	}
	
	Timer timer = new Timer();
	int talkTime=0;
	Handler handler=new Handler(Looper.getMainLooper());
	
	/**
	 * The first tick comes after 1000 ms and then one every 1000 ms. TimerTask runs on the Timer
	 * thread, so each tick is posted to the main-looper handler before it touches views. Example:
	 * talkTime 7 gives tmp 7, which is padded to "07", and the label shows "0:07".
	 */
	private void startUpdataTalkView(){
		isTimerTaskOver = false;
		talkView.setText("0:00");
		talkTime = 0;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (!isTimerTaskOver) {
							talkTime++;
							int talkm = talkTime/60;
							int tmp = talkTime % 61;
							String talks;
							if (tmp<10) {
								talks = "0"+tmp;
							}else {
								talks = ""+tmp;
							}
							// While the cancel state is on, talkTime still counts up but the label
							// keeps its prompt.
							if (!isDeleting) {
								// recording is stopped and sent automatically after 60 seconds
								if(tmp==60){
									endTime = System.currentTimeMillis();
									anim.stop();
									anim.setAlpha(0);
									if(voiceRecorder !=null)
										voiceRecorder.stopRecording();
									// Tells the later ACTION_UP not to stop and send this
									// recording a second time.
									isSend = true;
									onRecordComplete(voiceRecorder.getFilePath());
									lastState = false;
									endUpdataTalkView();
									zoomRoundView(1f);
									talkView.setText("0:00");
								}else {
									talkView.setText("0:"+talks);
								}
							}
						}
					}
				});
			}
		}, 1000,1000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (MessageActivity)getActivity();
		View view= inflater.inflate(R.layout.fragment_voice_menu,null, false);
		iv = (ImageView)view.findViewById(R.id.mike_button);
		// Assumes the mike view's background is an AnimationDrawable; start and stop drive it, and
		// alpha 0 or 255 hides or shows it.
		anim = (AnimationDrawable) iv.getBackground();
		
		
		iv.setOnTouchListener(this);
		talkView = (TextView)view.findViewById(R.id.textView1);
		talkInit = getString(R.string.voice_hint);
		
		voiceRecorder = new VoiceRecorder();
		
		AppSession.getInstance().getSelfId();
		voiceRecorder.init(getActivity().getApplicationContext());
		return view;
	}
	
	/**
	 * Writes one "sec" key holding whole seconds, truncated: 5800 ms becomes {"sec":5}.
	 */
	private String initVoiceSec(long trueTime){
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
		Map<String, Long> mess = new HashMap<String, Long>();
		mess.put("sec", trueTime/1000);
		return gson.toJson(mess);
	}
	
	/**
	 * An empty path means no recording and nothing is sent. The length is capped at 60 s. Under 1
	 * s, a toast is shown and no message is sent. Otherwise, for example with 12500 ms, the file
	 * becomes <recordDir>/<uuid>_length12.amr and is sent as saveDir.
	 */
	public void onRecordComplete(String amrFilePath){
		if (!"".equals(amrFilePath)) {
			MessageEntity message = activity.genCommonMessage(2);
			
			long timeSec = (endTime-startTime)/1000;
			if (timeSec>60) {
				timeSec=60;
			}
			if (timeSec<1) {
				Toast.makeText(getActivity(),"录音时间太短", Toast.LENGTH_SHORT).show();
			}else {
				String voiceFilePath=voiceRecorder.getRecordDir()+"/"+message.uuid+"_length"+timeSec+".amr";
				File amrFile = new File(amrFilePath);
				amrFile.renameTo(new File(voiceFilePath));
				
				Message msg = new Message();
				msg.what = 10;
				message.saveDir=voiceFilePath;
				message.expand=initVoiceSec(endTime-startTime);
				msg.obj = message;
				activity.recordHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes the gesture, so MOVE and UP events reach this listener after
		// DOWN.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isSend = false;
			startTime = System.currentTimeMillis();
			updateViewPosition(event);
			talkView.setText("正在录音");
			isDeleting = false;
			anim.setAlpha(255);
			anim.start();
			if (activity != null) {
				try {
					// Returning false on failure skips startUpdataTalkView, and Android then stops
					// sending this gesture's later events to the listener.
					voiceRecorder.startRecording(fileName,getActivity().getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
					if (voiceRecorder != null) {
						voiceRecorder.release();
					}
					talkView.setText("录音失败");
					return false;
				}
			}
			startUpdataTalkView();
			break;
		case MotionEvent.ACTION_UP:
			// Skipped when the 60-second tick has already stopped and sent the recording.
			if (!isSend) {
				endTime = System.currentTimeMillis();
				anim.stop();
				anim.setAlpha(0);
				System.out.println("state:"+lastState);
				// lastState true means the finger was released inside the cancel area: the
				// recorder is released and nothing is sent.
				if (lastState) {
					talkView.setText("已取消");
					if(voiceRecorder != null)
						voiceRecorder.release();
				}else {
					if(voiceRecorder != null&&voiceRecorder.isRecording()){
						voiceRecorder.stopRecording();
					}
					onRecordComplete(voiceRecorder.getFilePath());
				}
				lastState = false;
				endUpdataTalkView();
				zoomRoundView(1f);
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			boolean state = isPointInTheRec(event.getRawX(), event.getRawY(), x, xl, y, yl);
			zoomRoundView(getZoomSize(getDis(event.getRawX(), event.getRawY())));
			// onMotionEventInDel runs only when the finger crosses the area boundary, not on every
			// move.
			if (lastState != state) {
				lastState = state;
				onMotionEventInDel(lastState);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private float getDis(float x, float y){
		float fx = x-xp;
		float fy = y-yp;
		return (float) Math.sqrt(fx*fx+fy*fy);
	}

	private float getDis(float x, float y, float xp2, float yp2){
		float fx = x-xp2;
		float fy = y-yp2;
		return (float) Math.sqrt(fx*fx+fy*fy);
	}
	
	/**
	 * Returns 1 at or beyond miniDis, the mike centre's distance from (xp, yp), and 1.8 within 100
	 * px. Between the two it scales linearly. Example: miniDis=300 and dis=200 give k=-0.004 and a
	 * zoom of 1+1.2-0.8=1.4. When miniDis is 100 or less, the first two checks cover every dis, so
	 * the division is never reached.
	 */
	private float getZoomSize(float dis ){
		float zoomSize = 1;
		final float MAX = 100, miniDis = getDis(mike_x, mike_y);
		
		if (dis>=miniDis)
			return zoomSize;		
		if (dis<=MAX) {
			zoomSize=1.8f;
			return zoomSize;
		}
		float k=(1.8f-1)/(MAX-miniDis);
		zoomSize=(1-miniDis*k)+k*dis;
		return zoomSize;
		
	}
	
	
	private MediaRecorder recorder;

	private String fileName = "record_";

	private boolean recording = false;


}
