/*
 * Drives YuYinRecordingActivity's record button with synthetic touch events, and reaches private
 * fields by reflection. hold reads the screen's recorder after a press and writes bytes at its
 * file path so the upload has a file. Moving startTime back simulates elapsed time, and replacing
 * voiceRecorder with one whose start throws simulates a missing microphone. Outcomes are checked
 * on the server through Login.stored, where audio_list must end in a name carrying the length in
 * seconds. The last tests check that the player field is replaced across two plays, and that a
 * man's press shows a dialog and leaves the send directory empty.
 */
package com.ixnetor.xiangyuehui.activity;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.im.ChatDeliveryTest;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.support.Login;
import com.ixnetor.xiangyuehui.support.Stub;
import com.ixnetor.xiangyuehui.task.RepeatTimer;
import com.ixnetor.xiangyuehui.utils.VoiceRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The voice greeting: a 3 s recording is uploaded and stored as the user's audio_list, a hold stops at 10 s, a start that fails leaves no timer running, a new play releases the last player; men need VIP to record. */
@RunWith(RobolectricTestRunner.class)
public class YuYinRecordingActivityTest {

    static void touch(View v, int action) {
        // Builds one MotionEvent at (10,10), with down time and event time both now and no meta
        // state, and dispatches it straight to the view so the button's touch handling sees a
        // press or release.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    String token;
    YuYinRecordingActivity screen;
    View button;

    /** A signed-in woman (no VIP needed) on the recording screen. */
    void openAsWoman() {
        JsonObject woman = Stub.register("2", "30");
        // Signs the woman in through ChatDeliveryTest; her token is kept for reading the stored
        // profile.
        ChatDeliveryTest.signIn(woman);
        token = woman.get("accesstoken").getAsString();
        screen = Robolectric.buildActivity(YuYinRecordingActivity.class).setup().get();
        button = screen.findViewById(R.id.azsh);
    }

    /** Presses the record button and writes what the microphone would; answers the screen's recorder. */
    VoiceRecorder hold() throws Exception {
        touch(button, MotionEvent.ACTION_DOWN);
        // The field is read after ACTION_DOWN, so the file path is the one this press records to.
        Field recorder = YuYinRecordingActivity.class.getDeclaredField("voiceRecorder");
        recorder.setAccessible(true);
        VoiceRecorder r = (VoiceRecorder) recorder.get(screen);
        Files.write(Paths.get(r.getFilePath()), "#!AMR\n".getBytes());
        return r;
    }

    @Test
    public void recordedGreetingEndsInTheStoredAudioList() throws Exception {
        openAsWoman();
        hold();
        // startTime is wall-clock time, as the later test's use of currentTimeMillis shows, so a
        // real 3.1 s sleep is needed for the stored name to carry length 3.
        Thread.sleep(3100);
        touch(button, MotionEvent.ACTION_UP);
        Stub.until(() -> String.valueOf(Login.stored(token).audio_list).matches(".*/media/audio/.*_length3\\.amr"));
    }

    @Test
    public void holdStopsByItselfOnlyAfterTenSecondsAndUnderThreeIsTooShort() throws Exception {
        openAsWoman();
        touch(button, MotionEvent.ACTION_DOWN);
        // Releasing at once, far under three seconds, must give the too-short toast and no upload.
        touch(button, MotionEvent.ACTION_UP);
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());

        VoiceRecorder recorder = hold();
        // Ten ticks run within a few milliseconds. The recorder still running afterwards shows the
        // stop depends on elapsed time, not on how many ticks arrived.
        for (int i = 0; i < 10; i++) screen.msgHandler.sendEmptyMessage(YuYinRecordingActivity.MSG_UPDATE_TIME); // ten ticks, well under 10 s
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.isRecording());

        Field start = YuYinRecordingActivity.class.getDeclaredField("startTime");
        start.setAccessible(true);
        // With startTime 10,000 ms in the past, the next tick sees 10 s elapsed, stops the
        // recorder and uploads with length 10.
        start.setLong(screen, System.currentTimeMillis() - 10_000); // the hold has now lasted 10 s
        screen.msgHandler.sendEmptyMessage(YuYinRecordingActivity.MSG_UPDATE_TIME);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recorder.isRecording());
        Stub.until(() -> String.valueOf(Login.stored(token).audio_list).endsWith("_length10.amr"));
    }

    @Test
    public void aRecorderThatCannotStartStopsTheTimerAndOverlay() throws Exception {
        openAsWoman();
        Field recorder = YuYinRecordingActivity.class.getDeclaredField("voiceRecorder");
        recorder.setAccessible(true);
        // Only startRecording is overridden. It throws on every press, so the test sees the
        // screen's failure path.
        recorder.set(screen, new VoiceRecorder() { // no microphone
            @Override
            public void startRecording(String fileName, Context context) throws IOException {
                throw new IOException("start failed");
            }
        });
        touch(button, MotionEvent.ACTION_DOWN);
        // After the failed start, the overlay must be hidden and the timer must not be running.
        assertEquals(View.GONE, screen.findViewById(R.id.ly_rel).getVisibility());
        Field timer = YuYinRecordingActivity.class.getDeclaredField("timerHelper");
        timer.setAccessible(true);
        assertFalse(((RepeatTimer) timer.get(screen)).isRunning());
    }

    @Test
    public void playingAgainReleasesThePreviousPlayer() throws Exception {
        JsonObject woman = Stub.register("2", "30");
        // With an audio_list already stored, the same button is clicked to play, not held to
        // record.
        Stub.post("users/set_details", woman.get("accesstoken").getAsString(), "audio_list", "http://" + Stub.HOST + ":8080/media/audio/1_length3.amr");
        ChatDeliveryTest.signIn(woman);
        // Every source reports a 3000 ms duration and no preparation delay, so the shadow player
        // prepares and starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        screen = Robolectric.buildActivity(YuYinRecordingActivity.class).setup().get();
        Field player = YuYinRecordingActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        View play = screen.findViewById(R.id.azsh);
        play.performClick();
        MediaPlayer first = (MediaPlayer) player.get(screen);
        play.performClick();
        // The first player must reach END, meaning it was released, while the one now in the field
        // has started.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) player.get(screen)).getState());
    }

    @Test
    public void aManWithoutVipCannotRecord() {
        ChatDeliveryTest.signIn(Stub.register("1", "30"));
        View button = Robolectric.buildActivity(YuYinRecordingActivity.class).setup().get().findViewById(R.id.azsh);
        touch(button, MotionEvent.ACTION_DOWN);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A null listing (no directory) or an empty one both mean no recording was written.
        String[] recorded = AppSession.getAudioSendDir(RuntimeEnvironment.getApplication()).list();
        assertTrue(recorded == null || recorded.length == 0);
    }
}
