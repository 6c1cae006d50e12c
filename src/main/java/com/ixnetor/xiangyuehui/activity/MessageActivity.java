/*
 * Runs a one-to-one chat screen. It resolves the other user and a SessionEntity from intent extras
 * or the local ChatDbManager, shows paged history through ChatMessageAdapter, and hands outgoing
 * text, image, voice, location and name-card messages to MessageManager. When the stored history
 * is short, it instead replays a MsgQuestionEntity: stored opening lines, three choice buttons,
 * and replies from the other side that RepeatTimer persists after a delay. EventBus handlers patch
 * delivery status and append incoming messages of this session. The session id is published to
 * MessageCache while the screen is resumed and cleared on pause, finish and destroy.
 */
package com.ixnetor.xiangyuehui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.Adapter.ChatMessageAdapter;
import com.ixnetor.xiangyuehui.Manager.MessageManager;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.session.MessageCache;
import com.ixnetor.xiangyuehui.base.BaseFragmentActivity;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ShangHttpListener;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.task.RepeatTimer;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.entity.ContactsEntity;
import com.ixnetor.xiangyuehui.entity.LastContactEntity;
import com.ixnetor.xiangyuehui.entity.MsgQuestionEntity;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.entity.SessionEntity;
import com.ixnetor.xiangyuehui.event.MessageEvent;
import com.ixnetor.xiangyuehui.event.MessageEvent.Event;
import com.ixnetor.xiangyuehui.fragment.ChatFaceMenuFragment;
import com.ixnetor.xiangyuehui.fragment.ChatVoiceMenuFragment;
import com.ixnetor.xiangyuehui.im.MessageEntity;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.ContentUriUtils;
import com.ixnetor.xiangyuehui.utils.MessageUtils;
import com.ixnetor.xiangyuehui.utils.PrefUtils;
import com.ixnetor.xiangyuehui.utils.TitleBarBuilder;
import com.ixnetor.xiangyuehui.view.listview.XListView;
import com.ixnetor.xiangyuehui.callback.ListRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Implements SensorEventListener for the proximity sensor, OnClickListener for the panel and
 * choice buttons, OnTouchListener for the edit box and the choices, and ListRefreshListener so
 * pulling the list down loads older pages.
 */
public class MessageActivity extends BaseFragmentActivity implements SensorEventListener, OnClickListener,
        OnTouchListener, ListRefreshListener {

    private static final String TAG = MessageActivity.class.getSimpleName();

    /**
     * Request code matched in onActivityResult; REQUEST_CODE_MAP together with RESULT_CODE_MAP
     * sends a location message built from the returned extras.
     */
    private static final int REQUEST_CODE_MAP = 2;
    private static final int REQUEST_CODE_NAMECARD = 3;

    /**
     * Result codes a called screen returns. For REQUEST_CODE_CONTEXT_MENU, RESULT_CODE_COPY copies
     * the message at the returned position and RESULT_CODE_DELETE removes it from the database and
     * from the list.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_MAP = 3;
    public static final int RESULT_CODE_NAMECARD = 4;

    /**
     * Request codes of the gallery picker and the camera started from the "+" dialog; on RESULT_OK
     * onActivityResult sends the resulting file as an image message.
     */
    public static final int REQUEST_PIC_CAMERA = 1002;
    public static final int REQUEST_PIC = 1001;

    public static final int REQUEST_CODE_CONTEXT_MENU = 1;
    /**
     * Keys for setData. getMsgHistory picks PRIMSG_NORMAL when the stored question has a non-empty
     * firstmsg and PRIMSG_STRATEGY when it is empty.
     */
    public static final int PRIMSG_STRATEGY = 7;
    public static final int PRIMSG_NORMAL = 6;

    /**
     * Set to true at the start of every onClick. The panel and choice cases clear it so
     * refreshState is skipped for them, and showVoice clears it as well.
     */
    boolean isNeedFresh = true;
    /**
     * Loaded in getMsgHistory from the PrefUtils key "isChatMsg" plus targetId. When true, the
     * question flow is skipped and the stored history is shown directly.
     */
    private boolean isChatMsg = false;

    private RadioGroup ll_choice;

    private LinearLayout ll_buttons;

    /**
     * Index of the adapter's last row taken before a history page is added; it is read only for
     * the non-pull selection offset in getMsgHistory.
     */
    private int mPosition;

    /**
     * Reply delay in seconds. updateChoiceBtn sets it from robot_resulttime or question2time, with
     * 15 when the text is not a number. saveLastMsg multiplies it by 1000 for its timer, while
     * getOtherMsg with type 2 adds it unscaled to the millisecond clock and replaces 0 with 15.
     */
    private int time = 0;

    public XListView lv;

    private TextView chatSend;

    private SensorManager mSensorManager;
    private Sensor mSensor;

    public long selfId;
    private String selfName;
    public long targetId;
    private String targetName;
    private String targetAvatar;
    EditText textedit;

    ChatVoiceMenuFragment voiceMenu;
    public EditText et;

    MediaPlayer player;
    File picTempFile;
    ImageView add;
    ImageView face;
    FragmentManager fragmentManager;
    ChatFaceMenuFragment faceMenu;

    InputMethodManager inputMethodManager;

    ImageView imageMore;
    public int number;
    /**
     * Conversation record for targetId, taken from the intent or loaded or created by genSession.
     * Its sessionId keys every history query, the MessageCache current session and the filter in
     * handleMsgReceive.
     */
    SessionEntity session;

    private UserInfo userInfo;

    private ContactsEntity contacts;

    ImageView voice;
    public AudioManager audioManager;
    public boolean isPlayVoice;

    /**
     * Flags for the open bottom panel: the voice fragment, the "+" picture dialog or the face
     * fragment. refreshState shows the keyboard only when all three are false, and touching the
     * edit box removes the fragments and clears all three.
     */
    boolean isShowingVoice = false;
    boolean isShowingButtomMenu = false;
    boolean isShowingFaceMenu = false;
    boolean isEditOpen = true;

    /**
     * Main-thread handler used by freshListView to post the delayed scroll.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set by setVipResponse on entry, so sendImageMessage triggers the delayed VIP reply at most
     * once per activity instance, even when setVipResponse returns early.
     */
    boolean isAddVIPResult = false;

    ArrayList<View> buttons = new ArrayList<>();

    LinearLayout buttomlayout;
    /**
     * Mirrors whether the edit box holds text. The TextWatcher flips it, and updateSendButton
     * swaps the "+" button and the send button to match.
     */
    boolean canSend = false;

    /**
     * Messages built by the choice buttons and updateChoiceBtn. myMsg is shown at once; otherMsg
     * is only persisted later, by saveLastMsg.
     */
    private MessageEntity otherMsg, myMsg;
    private Button choice1, choice2, choice3;

    private int userId;
    /**
     * Both default to 1. genCommonMessage copies msgType into each new message, and msgType
     * becomes 2 only when the intent session has sessionType 2. sessionType is used to look up or
     * create the session in genSession and is only ever assigned 1 here.
     */
    private int msgType = 1;
    private int sessionType = 1;

    /**
     * Created without a looper argument, so it runs on the thread that constructs the activity.
     * what 10 carries a finished voice MessageEntity, which is queued for upload with the session,
     * appended to the list and scrolled into view; other codes are ignored.
     */
    public Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) { // 录音完成: 先上传再发送
                MessageEntity voiceMsg = (MessageEntity) msg.obj;
                MessageManager.getInstance().enqueueAudioUpload(session, voiceMsg);
                adapter.addMessage(voiceMsg);
                adapter.notifyDataSetChanged();
                freshListView();
            }
        }
    };
    /**
     * pageNo starts at 0, and onRefresh increments it before loading the next page of pageSize
     * rows. setData also re-queries with the current pageNo to count the stored messages.
     */
    private int pageNo = 0;
    private int pageSize = 20;
    /**
     * Newest message shown by the history or question flow. getMsgHistory writes it back through
     * saveMessage, which updates the row when its id is positive.
     */
    MessageEntity mMessageEntity;

    /**
     * Starts true and becomes false once getMsgHistory gets a non-null history list. setMyMsg
     * persists the user's own message only while it is false. setData's PRIMSG_STRATEGY branch
     * uses it to choose between showing the choice buttons and re-adding the stored second
     * message.
     */
    private boolean isSave = true;
    /**
     * Comes from the "app_run_background" extra; when it is true, finish starts MainActivity
     * before closing.
     */
    private boolean appInBackground = false;

    private ClipboardManager clipboard;

    /**
     * Touching the message list hides the keyboard. Returning false leaves the touch to the list,
     * so it still scrolls.
     */
    private OnTouchListener listViewOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            closeEditText(true);
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to run before any content is set, so it precedes super.onCreate
        // and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        number = 0;
        et = (EditText) findViewById(R.id.activity_message_edit);
        lv = (XListView) findViewById(R.id.listView1);
        ll_choice = (RadioGroup) findViewById(R.id.ll_choice);
        ll_buttons = (LinearLayout) findViewById(R.id.ll_buttons);
        chatSend = (TextView) findViewById(R.id.chat_send);
        choice1 = (Button) findViewById(R.id.choice1);
        choice2 = (Button) findViewById(R.id.choice2);
        choice3 = (Button) findViewById(R.id.choice3);
        buttomlayout = (LinearLayout) findViewById(R.id.buttomlayout);
        choice1.setOnClickListener(this);
        choice2.setOnClickListener(this);
        choice3.setOnClickListener(this);
        // The choice buttons get both listeners. onTouch clears the pressed state of the other
        // two, and onClick sends the chosen answer.
        choice1.setOnTouchListener(this);
        choice2.setOnTouchListener(this);
        choice3.setOnTouchListener(this);
        // The send button stays hidden until the TextWatcher sees text and updateSendButton shows
        // it.
        chatSend.setVisibility(View.INVISIBLE);
        fragmentManager = getSupportFragmentManager();
        voiceMenu = new ChatVoiceMenuFragment();
        faceMenu = new ChatFaceMenuFragment();

        imageMore = (ImageView) findViewById(R.id.activity_message_cancel);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Proximity sensor. It is listened to between onResume and onPause, and onSensorChanged
        // uses it to switch the audio mode.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        selfId = AppSession.getInstance().getSelfId();
        if (AppSession.getInstance().getUserInfo() != null)
            selfName = AppSession.getInstance().getUserInfo().nickname;
        // Set to false here and back to true in onDestroy.
        AppSession.getInstance().setConnected(false);
        // Order matters here. checkIntent fills userInfo, contacts and session; checkMsgType
        // derives targetId, the name, the avatar and msgType from them; initView needs targetName
        // and targetAvatar to build the adapter.
        checkIntent();
        checkMsgType();
        initView();

        findbuttons();

        // genSession must run before the next two lines, which read session.sessionId.
        genSession();

        MessageCache.getInstance().setCurrentSessionId(session.sessionId);
        // History is loaded with isPull true, so the list jumps to the newest row. Footer loading
        // is disabled, and older pages come from onRefresh on pull-down.
        getMsgHistory(true);
        lv.setPullLoadEnable(false);
        lv.setXListViewListener(this);
        lv.setOnTouchListener(listViewOnTouchListener);
        // Registers the @Subcriber handlers for MessageEvent; onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    /**
     * textedit and add are looked up by the same ids as et and imageMore, so they are the same
     * views under other names.
     */
    private void findbuttons() {
        voice = (ImageView) findViewById(R.id.show_voice);
        buttons.add(voice);
        textedit = (EditText) findViewById(R.id.activity_message_edit);
        buttons.add(textedit);
        face = (ImageView) findViewById(R.id.activity_message_face);
        buttons.add(face);
        add = (ImageView) findViewById(R.id.activity_message_cancel);
        buttons.add(add);
    }

    /**
     * 读取Intent传入的参数
     */
    private void checkIntent() {

        Intent intent = getIntent();
        // Any of the three extras may be missing; checkMsgType picks the chat target from
        // whichever are present.
        userInfo = (UserInfo) intent.getExtras().getSerializable("userInfo");
        contacts = (ContactsEntity) intent.getSerializableExtra("contacts_info");
        session = (SessionEntity) intent.getSerializableExtra("session_info");
        appInBackground = intent.getBooleanExtra("app_run_background", false);
    }

    /**
     * The target is taken from userInfo first, then session, then contacts: contacts is applied
     * first and the later branches overwrite it. Example: with contacts and session but no
     * userInfo, the target id, name and avatar come from the session.
     */
    private void checkMsgType() {
        if (contacts != null) {
            targetId = contacts.userId;
            msgType = 1;
            sessionType = 1;
            targetName = contacts.nickname;
            targetAvatar = getAvatar(contacts.avatar);
        }
        if (userInfo != null) {
            targetId = userInfo.user_id;
            msgType = 1;
            sessionType = 1;
            targetName = userInfo.nickname;
            targetAvatar = userInfo.avatar;
        } else if (session != null) {
            targetId = session.targetId;
            targetAvatar = session.avatar;
            targetName = session.name;
            // Only msgType follows the session type. sessionType 2 gives msgType 2; other values
            // keep the current msgType.
            if (session.sessionType == 2) {
                msgType = 2;
            } else if (session.sessionType == 1) {
                msgType = 1;
            }
        }
        // A missing name becomes "", so the title and a newly created session get "" rather than
        // null.
        if (!TextUtils.isEmpty(targetName)) {
            initHead(targetName);
        } else {
            targetName = "";
            initHead(targetName);
        }
    }

    /**
     * Contacts avatars pass through here both for display and for name cards. The first entry of
     * splitUrls is used when isNetworkUrl accepts the value, otherwise "".
     */
    private String getAvatar(String avatar) {
        return AppUtils.isNetworkUrl(avatar) ? AppUtils.splitUrls(avatar)[0] : "";
    }

    /**
     * Runs only when no session came with the intent. The database is searched by targetId and
     * sessionType. When nothing is found, a new session with a random UUID id, deleteFlag 1,
     * status 2 and no unread messages is stored at once. updateSession later sets deleteFlag to 0
     * when the first message goes through saveMsg.
     */
    private void genSession() {
        if (session == null) {
            session = ChatDbManager.getInstance().getSession(targetId, sessionType);
            if (session == null) {
                // The contact card goes into the adapter only and is not stored; it appears only
                // for a brand new session opened from contacts.
                if (contacts != null)
                    showContactsInfo();

                session = new SessionEntity();
                session.sessionId = UUID.randomUUID().toString();
                session.targetId = targetId;
                session.name = targetName;
                session.avatar = targetAvatar;
                session.sessionType = sessionType;
                session.deleteFlag = 1;
                session.isBlocked = 0;
                session.recentMsg = "";
                session.status = 2;
                session.unReadCount = 0;
                session.updateTime = System.currentTimeMillis();
                ChatDbManager.getInstance().saveSession(session);
            }
        }
    }

    /**
     * The adapter, the edit-box touch listener and the TextWatcher are set up only when AppSession
     * has user info.
     */
    private void initView() {
        if (AppSession.getInstance().getUserInfo() != null) {
            adapter = new ChatMessageAdapter(this, selfId, targetName, AppSession.getInstance().getUserInfo().avatar,
                    targetAvatar, userInfo);
            lv.setAdapter(adapter);
            et.setOnTouchListener(this);
            // 根据输入内容切换发送按钮
            et.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // canSend flips only when the text goes between empty and non-empty, so
                    // updateSendButton runs once per change.
                    if (!canSend) {
                        if (et.getText().toString().equals("")) {
                        } else {
                            canSend = true;
                            updateSendButton();
                        }
                    } else {
                        if (et.getText().toString().equals("")) {
                            canSend = false;
                            updateSendButton();
                        }
                    }
                }
            });
        }

    }

    /**
     * Builds the title bar with the target name. Its back icon calls the overridden finish, which
     * may start another screen first.
     */
    private void initHead(String title) {
        new TitleBarBuilder(getWindow().getDecorView()).setLeftIcon(R.drawable.btn_back)
                .setLeftClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).setTitle(title).getTitleBarView();
    }

    public ChatMessageAdapter adapter;

    /**
     * Orders messages by createTime, oldest first; equal times compare as 0.
     */
    Comparator<MessageEntity> comparator = new Comparator<MessageEntity>() {
        @Override
        public int compare(MessageEntity lhs, MessageEntity rhs) {
            long left = lhs.createTime;
            long right = rhs.createTime;
            if (left < right)
                return -1;
            else if (left > right)
                return 1;
            else
                return 0;
        }
    };

    /**
     * Question entity for the target, loaded from ChatDbManager or fetched by getPrivateDetail. It
     * feeds setData, setMyMsg, updateChoiceBtn, the choice clicks and setVipResponse.
     */
    MsgQuestionEntity privateMessage;

    /**
     * A new intent with no session_id, or with a different one, replaces this screen: finish runs
     * first, then the activity is started again with the new intent. The same session_id leaves
     * the screen as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "chat#onNewIntent");
        if (intent != null) {
            String sessionId = intent.getStringExtra("session_id");
            if (sessionId == null) {
                finish();
                startActivity(intent);
            } else {
                if (!sessionId.equals(session.sessionId)) {
                    finish();
                    startActivity(intent);
                    Log.d(TAG, "chat#onNewIntent open a new chat window");
                }
            }
        }
    }

    /**
     * Clearing the current session id tells MessageCache this chat is no longer open. If
     * MainActivity is not running, the splash screen is started. Otherwise MainActivity is started
     * only when the chat was opened with app_run_background.
     */
    @Override
    public void finish() {
        Intent intent = null;
        MessageCache.getInstance().setCurrentSessionId(null);
        if (!AppUtils.isActivityExists(getApplicationContext(), MainActivity.class.getName())) {
            intent = new Intent(this, SplashActivity.class);
        } else if (appInBackground) {
            intent = new Intent(this, MainActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * Loads page pageNo of stored messages and decides whether to show them or to run the question
     * flow instead. Example: a user whose sex is not 2, with 1 stored message and a local question
     * whose firstmsg is "hi", gets setData(PRIMSG_NORMAL, 1), and the method returns without
     * adding the stored row.
     */
    private void getMsgHistory(boolean isPull) {

        isChatMsg = PrefUtils.getBoolean(mContext, "isChatMsg" + targetId, false);

        AppLogger.debug("是否聊天", isChatMsg + "");
        List<MessageEntity> msgList = ChatDbManager.getInstance().getMessages(session.sessionId, pageNo, pageSize);
        // A non-null list, even an empty one, marks the history as loaded, so setMyMsg stops
        // saving.
        if (msgList != null) {
            isSave = false;
            AppLogger.debug("历史消息", msgList.size() + "");
        }
        if (msgList != null) {
            // saveLastContactInfo runs first, so getLastContact returns a record that can be
            // marked unread.
            if (isChatMsg) {
                saveLastContactInfo();
                // 获取占位表的数据
                LastContactEntity entity = ChatDbManager.getInstance().getLastContact(targetId);
                entity.setUnReaded(true);
                ChatDbManager.getInstance().saveLastContact(entity);

                buttomlayout.setVisibility(View.VISIBLE);
            } else {
                // This branch covers no user info or sex 2. Fewer than 2 messages start the
                // question flow and return. 3 or more show the bottom bar. Exactly 2 falls through
                // to plain display.
                if (AppSession.getInstance().getUserInfo() == null
                        || AppSession.getInstance().getUserInfo().sex == 2) {
                    if (msgList.size() < 2) {

                        privateMessage = ChatDbManager.getInstance().getMsgQuestion(targetId);
                        AppLogger.error("-----", privateMessage + "---------");
                        if (privateMessage != null) {
                            if (!TextUtils.isEmpty(privateMessage.firstmsg)
                                    && !privateMessage.firstmsg.equals("")) {
                                setData(PRIMSG_NORMAL, 1);
                                buttomlayout.setVisibility(View.VISIBLE);
                            } else {
                                setData(PRIMSG_STRATEGY, 1);
                                buttomlayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // 本地没有数据时通过id获取
                            getPrivateDetail(targetId);
                        }
                        return;
                    } else if (msgList.size() >= 3) {
                        buttomlayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Users whose sex is not 2. Exactly 2 messages rebuild from the question; when
                    // firstmsg is empty, isSave is set to true and needsaveMsg is 2. In that case
                    // getOtherMsg does not save the reply and setData re-adds the second stored
                    // message.
                    if (msgList.size() == 2) {
                        privateMessage = ChatDbManager.getInstance().getMsgQuestion(targetId);
                        if (privateMessage != null) {
                            if (!TextUtils.isEmpty(privateMessage.firstmsg)
                                    && !privateMessage.firstmsg.equals("")) {
                                setData(PRIMSG_NORMAL, 1);
                                buttomlayout.setVisibility(View.VISIBLE);
                            } else {
                                isSave = true;
                                setData(PRIMSG_STRATEGY, 2);
                                buttomlayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            getPrivateDetail(targetId);
                        }
                        return;
                    } else if (msgList.size() < 3 && msgList.size() != 2) {

                        privateMessage = ChatDbManager.getInstance().getMsgQuestion(targetId);

                        if (privateMessage != null) {
                            if (!TextUtils.isEmpty(privateMessage.firstmsg)
                                    && !privateMessage.firstmsg.equals("")) {
                                setData(PRIMSG_NORMAL, 1);
                            } else {
                                setData(PRIMSG_STRATEGY, 1);
                            }
                        } else {
                            getPrivateDetail(targetId);
                        }
                        return;
                    } else if (msgList.size() >= 3) {
                        buttomlayout.setVisibility(View.VISIBLE);
                    }
                }

            }
            // mPosition is taken before the page is added. When isPull is false, the selection is
            // count − mPosition − 1: with 21 rows before and 20 added, that is 41 − 20 − 1 = 20.
            mPosition = adapter.getCount() - 1;
            adapter.addMessages(true, msgList);
            if (msgList.size() >= 1) {
                // The newest loaded message is written back through saveMessage, which updates it
                // when its id is positive and inserts it otherwise.
                mMessageEntity = msgList.get(msgList.size() - 1);
                saveMessage(mMessageEntity);
                buttomlayout.setVisibility(View.VISIBLE);
                if (isPull) {
                    adapter.notifyDataSetChanged();
                    lv.setSelection(adapter.getCount() - 1);
                } else {
                    adapter.notifyDataSetChanged();
                    lv.setSelection(adapter.getCount() - mPosition - 1);
                }
            }
        }
    }

    /**
     * Fetches the question for targetId from the server when none is stored. The progress dialog
     * is dismissed first in both success and failure. Only the first element of the "data" array
     * is read, and it replaces the stored question for targetId; a JSONException is only printed.
     * Sex 2 passes needsaveMsg 2 and shows the bottom bar, while other users pass 1.
     */
    private void getPrivateDetail(long targetId) {
        showLoadingProgressDialog();
        ApiService.fetchPrivateMsgDetail(targetId, "", new ShangHttpListener() {
            @Override
            public void requestSuccess(JSONObject response) {
                dismissProgressDialog();
                try {
                    privateMessage = new Gson().fromJson(response.getJSONArray("data").getJSONObject(0).toString(),
                            MsgQuestionEntity.class);
                    ChatDbManager.getInstance().deleteQuestion(targetId);
                    ChatDbManager.getInstance().saveMsgQuestion(targetId, privateMessage);
                    // Unlike getMsgHistory, only a null firstmsg picks PRIMSG_STRATEGY here; an
                    // empty string still takes PRIMSG_NORMAL.
                    if (AppSession.getInstance().getUserInfo().sex == 2) {
                        if (privateMessage != null) {
                            if (privateMessage.firstmsg != null) {
                                setData(PRIMSG_NORMAL, 2);
                                buttomlayout.setVisibility(View.VISIBLE);
                            } else {
                                setData(PRIMSG_STRATEGY, 2);
                                buttomlayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (privateMessage != null) {
                            if (privateMessage.firstmsg != null) {
                                setData(PRIMSG_NORMAL, 1);
                            } else {
                                setData(PRIMSG_STRATEGY, 1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailed(String errorMsg) {
                dismissProgressDialog();
            }
        });

    }

    /**
     * Makes sure a LastContactEntity exists for targetId. It copies age, avatar, user_id, shengao,
     * local, nickname and time from the stored private letter, or uses the chat target and the
     * current time when there is no letter. An existing record is not overwritten here, so callers
     * run this before getLastContact to be sure a record is there.
     */
    final void saveLastContactInfo() {

        PrivateLetterEntity data = ChatDbManager.getInstance().getPrivateLetter(Long.valueOf(targetId));
        if (data == null) { // 对方没来过信: 用聊天对象的资料
            data = new PrivateLetterEntity();
            data.user_id = targetId;
            data.nickname = targetName;
            data.avatar = targetAvatar;
            data.time = System.currentTimeMillis();
        }
        LastContactEntity entity = new LastContactEntity();
        entity.age = data.age;
        entity.avatar = data.avatar;
        entity.user_id = data.user_id;
        entity.shengao = data.shengao;
        entity.local = data.local;
        entity.nickname = data.nickname;
        entity.time = data.time;
        if (ChatDbManager.getInstance().getLastContact(targetId) == null) {
            ChatDbManager.getInstance().saveLastContact(entity);
        }
    }

    /**
     * On an ack success or failure event, copies the new status onto the first adapter item with
     * the same uuid, skipping rows that are not MessageEntity. The list is refreshed even when no
     * row matches. Messages start with status 1 from genCommonMessage, so this is where sent rows
     * change state.
     */
    @Subcriber
    private void handleMsgAckStatus(MessageEvent event) {
        if (event.getEvent() == Event.ACK_MESSAGE_FAIL || event.getEvent() == Event.ACK_MESSAGE_SUCCESS) {
            List<Object> msgList = adapter.getItems();
            MessageEntity m = event.getMessage();
            for (Object o : msgList) {
                if (o instanceof MessageEntity) {
                    MessageEntity old = (MessageEntity) o;
                    if (old.uuid.equals(m.uuid)) {
                        old.status = m.status;
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a received message only when the event's session id matches this chat's, or when
     * this activity has no session yet. The local session shadows the field, which is why the
     * check uses this.session. Events without a session or a message are ignored.
     */
    @Subcriber
    private void handleMsgReceive(MessageEvent event) {
        if (event.getEvent() == Event.CHAT_MESSAGE_RECV) {
            SessionEntity session = event.getSession();
            if (session != null) {
                String myId = session.getSessionId();
                if (this.session == null || myId.equals(this.session.sessionId)) {
                    MessageEntity message = event.getMessage();
                    if (message != null) {
                        adapter.addMessage(message);
                        adapter.notifyDataSetChanged();
                        freshListView();
                    }
                }
            }
        }
    }

    /**
     * key is PRIMSG_NORMAL or PRIMSG_STRATEGY; needsaveMsg 2 stops getOtherMsg from saving the
     * target's type-1 reply, any other value lets it save.
     */
    final void setData(int key, int needsaveMsg) {
        // PRIMSG_NORMAL rebuilds the opening exchange: the user's firstmsg as an own message, then
        // the target's chose_question reply and the choice buttons. For users whose sex is not 2,
        // exactly 2 stored messages are deleted first, because setMyMsg and getOtherMsg can save
        // the rebuilt pair again.
        if (key == PRIMSG_NORMAL) {
            if (AppSession.getInstance().getUserInfo().sex != 2) {
                if (ChatDbManager.getInstance().getMessages(session.sessionId, pageNo, pageSize).size() == 2) {
                    ChatDbManager.getInstance().deleteMessages(session.sessionId);
                }
                if (privateMessage != null) {
                    if (privateMessage.firstmsg != null) {
                        mMessageEntity = setMyMsg(privateMessage.firstmsg, 1);
                        adapter.addMessage(mMessageEntity);
                        if (privateMessage.secondmsg != null) {
                            // A non-empty vip_result is copied onto the stored private letter,
                            // where setVipResponse later reads it.
                            if (!TextUtils.isEmpty(privateMessage.secondmsg.vip_result)) {
                                PrivateLetterEntity data = ChatDbManager.getInstance()
                                        .getPrivateLetter(Long.valueOf(targetId));
                                if (data != null) { // no letter when the other user never wrote first
                                    data.vipResult = privateMessage.secondmsg.vip_result;
                                    ChatDbManager.getInstance().updatePrivateLetter(data);
                                }
                            }
                            // In this branch needsaveMsg is not forwarded. The reply is built with
                            // type 1 and needsaveMsg 1, so getOtherMsg saves it with createTime
                            // userInfo.time.
                            MessageEntity resultMsg = getOtherMsg(privateMessage.secondmsg.chose_question, 1, 1);

                            if (resultMsg != null) {
                                mMessageEntity = resultMsg;
                                adapter.addMessage(resultMsg);
                                updateChoiceBtn(privateMessage);
                            }
                        }
                    } else {
                        MessageEntity resultMsg = getOtherMsg(privateMessage.firstmsg, 1, needsaveMsg);

                        if (resultMsg != null) {
                            mMessageEntity = resultMsg;
                            adapter.addMessage(resultMsg);
                            saveLastContactInfo();
                            buttomlayout.setVisibility(View.VISIBLE);
                            ChatDbManager.getInstance().setLastContactUnread(true, targetId);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // Clears any draft and scrolls to the newest row after the rebuilt messages
                    // are added.
                    et.setText("");
                    freshListView();
                }

            } else {
                // Users whose sex is 2: no stored messages are deleted, needsaveMsg is passed
                // through, and the bottom bar is shown whenever privateMessage exists.
                if (privateMessage != null) {
                    if (privateMessage.firstmsg != null) {
                        mMessageEntity = setMyMsg(privateMessage.firstmsg, 1);
                        adapter.addMessage(mMessageEntity);
                        if (privateMessage.secondmsg != null) {
                            MessageEntity resultMsg = getOtherMsg(privateMessage.secondmsg.chose_question, 1,
                                    needsaveMsg);
                            if (resultMsg != null) {
                                mMessageEntity = resultMsg;
                                adapter.addMessage(resultMsg);
                                updateChoiceBtn(privateMessage);
                            }
                        }
                    } else {
                        MessageEntity resultMsg = getOtherMsg(privateMessage.firstmsg, 1, needsaveMsg);

                        if (resultMsg != null) {
                            mMessageEntity = resultMsg;
                            adapter.addMessage(resultMsg);
                            saveLastContactInfo();
                            ChatDbManager.getInstance().setLastContactUnread(true, targetId);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    buttomlayout.setVisibility(View.VISIBLE);

                    et.setText("");
                    freshListView();

                }

            }

        } else if (key == PRIMSG_STRATEGY) {
            // PRIMSG_STRATEGY shows only the target's chose_question reply, and callers pass this
            // key only after checking that privateMessage is non-null. A single stored message is
            // deleted first. With isSave true, stored row get(1) is appended after the reply,
            // which needs at least two stored rows. Example: from getMsgHistory with 2 stored
            // rows, nothing is deleted, needsaveMsg 2 keeps the reply unsaved, and row 1 is
            // re-added.
            List<MessageEntity> msgList = ChatDbManager.getInstance().getMessages(session.sessionId, pageNo, pageSize);

            if (msgList.size() == 1) {
                ChatDbManager.getInstance().deleteMessages(session.sessionId);
            }
            if (privateMessage.secondmsg != null) {
                if (!TextUtils.isEmpty(privateMessage.secondmsg.vip_result)) {
                    PrivateLetterEntity data = ChatDbManager.getInstance().getPrivateLetter(Long.valueOf(targetId));
                    if (data != null) { // no letter when the other user never wrote first
                        data.vipResult = privateMessage.secondmsg.vip_result;
                        ChatDbManager.getInstance().updatePrivateLetter(data);
                    }
                }
                MessageEntity resultMsg = getOtherMsg(privateMessage.secondmsg.chose_question, 1, needsaveMsg);
                if (resultMsg != null) {
                    mMessageEntity = resultMsg;
                    adapter.addMessage(resultMsg);
                    if (!isSave) {
                        updateChoiceBtn(privateMessage);
                    } else {
                        adapter.addMessage(
                                ChatDbManager.getInstance().getMessages(session.sessionId, pageNo, pageSize).get(1));
                    }
                    adapter.notifyDataSetChanged();
                    freshListView();
                }
            }

        }

    }

    /**
     * 构造一条自己发出的文本消息
     */
    private MessageEntity setMyMsg(String content, int type) {
        // Builds a type 0 message from the user. type 1 dates it from the question's msg_time, or
        // 3 minutes (180 000 ms) before userInfo.time when msg_time is empty; for example 1 000
        // 000 gives 820 000. type 2 dates it now. Each call invokes updateLastQuestion with
        // "firstmsg", and the message is saved only while isSave is false.
        MessageEntity entity = genCommonMessage(0);
        if (type == 1) {
            if (AppSession.getInstance().getUserInfo().sex == 2) {
                if (!TextUtils.isEmpty(privateMessage.msg_time)) {
                    entity.createTime = AppUtils.parseDateTime(privateMessage.msg_time);
                } else {
                    entity.createTime = userInfo.time - 3 * 60 * 1000;
                }
            } else {
                if (!TextUtils.isEmpty(privateMessage.msg_time)) {
                    entity.createTime = AppUtils.parseDateTime(privateMessage.msg_time);
                    AppLogger.error("打招呼的时间", privateMessage.msg_time);
                } else {
                    entity.createTime = userInfo.time - 3 * 60 * 1000;
                }
            }
        } else if (type == 2) {
            entity.createTime = System.currentTimeMillis();
        }
        entity.content = content;
        entity.status = 2;
        ChatDbManager.getInstance().updateLastQuestion(targetId, "firstmsg");
        if (!isSave)
            saveMsg(entity);
        AppLogger.debug("相隔时间", System.currentTimeMillis() - entity.createTime + "");
        return entity;
    }

    /**
     * Builds a message from the target to the user, or returns null when content is null. The kind
     * is chosen by substring in this order: "mp3"/"MP3" gives voice with a fixed 10-second expand,
     * "jpg"/"png" gives an image, anything else gives text. type 1 dates it userInfo.time and
     * saves it unless needsaveMsg is 2. type 2 dates it now plus time and updates the last-contact
     * time without saving. Other types date it now and do not save.
     */
    final MessageEntity getOtherMsg(String content, int type, int needsaveMsg) {
        AppLogger.error("-------", "------content" + content);
        MessageEntity otherMsgEntity = null;
        if (content != null) {
            if (content.contains("mp3") || content.contains("MP3")) {
                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                otherMsgEntity = genCommonMessage(2);
                // 语音播放时间放到扩展字段,音频地址放到content字段
                Map<String, Object> expandMap = new HashMap<>();
                expandMap.put("sec", 10);
                otherMsgEntity.setExpand(gson.toJson(expandMap));
            } else if (content.contains("jpg") || content.contains("png")) {
                otherMsgEntity = genCommonMessage(1);
            } else {
                otherMsgEntity = genCommonMessage(0);
            }
            // genCommonMessage fills in the user as sender, so these lines swap sender and
            // receiver to the target.
            otherMsgEntity.fromId = targetId;
            otherMsgEntity.toId = selfId;
            otherMsgEntity.avatar = targetAvatar;
            otherMsgEntity.fromName = targetName;
            otherMsgEntity.content = content;
            if (type == 1) {
                otherMsgEntity.createTime = userInfo.time;
                if (needsaveMsg != 2)
                    saveMsg(otherMsgEntity);
            } else if (type == 2) {

                if (time == 0)
                    time = 15;
                otherMsgEntity.createTime = System.currentTimeMillis() + time;
                ChatDbManager.getInstance().updateLastContactTime(otherMsgEntity.createTime, otherMsgEntity.fromId);
            } else {
                otherMsgEntity.createTime = System.currentTimeMillis();
            }

        }
        return otherMsgEntity;
    }

    /**
     * Every caller checks that secondmsg is non-null first. A non-empty chose1 shows the trimmed
     * labels of all three choices and sets time from robot_resulttime (15 if not a number).
     * Otherwise, a non-empty question2 schedules that line from the target, but only while no
     * last-contact record exists. Failing both, the bottom bar is shown and the last contact is
     * created and marked unread.
     */
    private void updateChoiceBtn(MsgQuestionEntity privateMessage) {
        if (!TextUtils.isEmpty(privateMessage.secondmsg.chose1)) {
            try {
                time = Integer.parseInt(privateMessage.secondmsg.robot_resulttime);
            } catch (NumberFormatException e) {
                AppLogger.error("类型转换异常","时间是字符串");
                time = 15;
            }
            ll_choice.setVisibility(View.VISIBLE);
            choice1.setText(privateMessage.secondmsg.chose1.trim());
            choice2.setText(privateMessage.secondmsg.chose2.trim());
            choice3.setText(privateMessage.secondmsg.chose3.trim());
            ChatDbManager.getInstance().setPrivateLetterToLastContact(true, Long.valueOf(targetId));
        } else if (!TextUtils.isEmpty(privateMessage.secondmsg.getQuestion2())) {
            if (ChatDbManager.getInstance().getLastContact(targetId) == null) {
                buttomlayout.setVisibility(View.VISIBLE);
                saveLastContactInfo();
                ChatDbManager.getInstance().setLastContactUnread(true, targetId);
                try {
                    // A non-numeric question2time falls back to 15, as robot_resulttime does.
                    time = Integer.parseInt(privateMessage.secondmsg.question2time);
                } catch (NumberFormatException e) {
                    time = 15;
                }
                // type 2 dates the message ahead of now. saveLastMsg with type 1 and delete true
                // saves it when the timer ends and then calls updateLastQuestion with "question2".
                otherMsg = getOtherMsg(privateMessage.secondmsg.question2, 2, 1);

                if (otherMsg != null) {
                    AppLogger.error("-----",
                            "start---" + privateMessage.getId() + "-----------------------------");
                    saveLastMsg(otherMsg, time, 1, true);
                }
            }

        } else {
            buttomlayout.setVisibility(View.VISIBLE);
            saveLastContactInfo();

            ChatDbManager.getInstance().setLastContactUnread(true, targetId);
        }
    }

    /**
     * 使用倒计时发送专用message
     */
    final void saveLastMsg(final MessageEntity entity, int time, final int type, final boolean delete) {
        // Waits time seconds (time × 1000 ms), then stamps the message with the finish time and
        // status 2. type 1 saves it as a message along with its session. Other types only write
        // its content into the last-contact record, which must already exist. The message is not
        // added to the adapter here. Example: time 8 persists it about 8 s after the call.
        new RepeatTimer((time * 1000), new RepeatTimer.RepeatListener() {
            @Override
            public void onFinish() {
                entity.createTime=System.currentTimeMillis();
                entity.status = 2;
                if (type == 1) {
                    saveMsg(entity);
                } else {
                    LastContactEntity data = ChatDbManager.getInstance().getLastContact(targetId);
                    data.msg = entity.getContent();
                    ChatDbManager.getInstance().saveLastContact(data);
                }
                if (delete) {
                    ChatDbManager.getInstance().updateLastQuestion(targetId, "question2");
                }
                AppLogger.error("-----", "finsh-----" + entity.getId());
                freshListView();
            }

            @Override
            public void onEachSecond(long millisuntilFinished) {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStart() {

            }
        }).start(false, 0);
    }

    /**
     * 更新sessionEntity
     */
    private void updateSession(SessionEntity entity, MessageEntity message) {
        // Sets deleteFlag 0, stamps the session with the current time and this message's preview,
        // stores it, and keeps the id the database returns.
        entity.updateTime = System.currentTimeMillis();
        entity.deleteFlag = 0;
        entity.setRecentMsg(MessageUtils.getMessagePreview(message));
        entity.setId(ChatDbManager.getInstance().saveSession(entity));
    }

    /**
     * 新消息落地,需要保存message和session
     */
    final void saveMsg(MessageEntity otherMsgEntity) {

        // fillMessageAndSession must run first, so the message carries sessionId and ownerId and
        // the session carries status before both are stored. updateSession then replaces
        // updateTime with the current time.
        fillMessageAndSession(session, otherMsgEntity);
        updateSession(session, otherMsgEntity);
        saveMessage(otherMsgEntity);
    }

    /**
     * Links the message to this session, marks it read (isRead 1) and owned by the signed-in user,
     * and resets the session's unread count to 0.
     */
    private void fillMessageAndSession(SessionEntity session, MessageEntity message) {

        session.updateTime = message.createTime;
        session.status = message.status;
        session.unReadCount = 0;
        message.timestamp = AppUtils.getCurrentDateTime();
        message.sessionId = session.sessionId;
        message.isRead = 1;
        message.ownerId = AppSession.getInstance().getSelfId();
    }

    /**
     * For images with non-empty content, width and height come from the text between "_size" and
     * the last four characters. Example: "a_size640x480.jpg" gives "640x480", stored as imgw 640
     * and imgh 480. If that parse fails and expand is still empty, 200 × 200 is used.
     */
    private void saveMessage(MessageEntity otherMsgEntity) {
        String content = otherMsgEntity.getContent();
        if (!"".equals(content) && otherMsgEntity.getDisplayType() == 1) {
            String wh = content.substring(content.indexOf("_size") + 5, content.length() - 4);
            String[] arr = wh.split("x");

            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            Map<String, Object> expandMap = new HashMap<>();
            if (arr.length == 2 && AppUtils.isNumeric(arr[0]) && AppUtils.isNumeric(arr[1])) {
                expandMap.put("imgw", Integer.parseInt(arr[0]));
                expandMap.put("imgh", Integer.parseInt(arr[1]));
                otherMsgEntity.setExpand(gson.toJson(expandMap));
            }
            if (TextUtils.isEmpty(otherMsgEntity.getExpand())) {
                expandMap.put("imgw", 200);
                expandMap.put("imgh", 200);
                otherMsgEntity.setExpand(gson.toJson(expandMap));
            }
        } else if (!"".equals(content) && otherMsgEntity.getDisplayType() == 2) {
            String second = content.substring(content.indexOf("_length") + 7, content.length() - 4);
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            Map<String, Object> expandMap = new HashMap<>();
            if (AppUtils.isNumeric(second)) {
                expandMap.put("sec", Integer.parseInt(second));
            } else {
                expandMap.put("sec", 0);
            }
        }
        // A null or non-positive id means the message has not been stored yet. It is inserted and
        // the returned id kept, so a second call updates the same row.
        if (otherMsgEntity.id == null || otherMsgEntity.id <= 0) {
            otherMsgEntity.setCreateTime(otherMsgEntity.createTime);
            otherMsgEntity.setId(ChatDbManager.getInstance().saveMessage(otherMsgEntity));
        } else {
            ChatDbManager.getInstance().updateMessage(otherMsgEntity);
        }
    }

    /**
     * 隐藏按钮栏
     */
    final void closeShowButtons() {
        ll_buttons.setVisibility(View.GONE);
    }

    /**
     * 移除所有fragment
     */
    final void cleanLayoutFragment() {
        // Removes every fragment the manager lists, each in its own transaction, skipping null
        // entries. The "+" close animation then plays only when the bottom menu is flagged open.
        List<Fragment> ff = fragmentManager.getFragments();
        if (ff != null) {
            for (Fragment f : ff) {
                if (f != null) {
                    fragmentManager.beginTransaction().remove(f).commit();
                }
            }
            showCloseButtomMenuAnim();
        }
    }

    /**
     * 显示按钮栏
     */
    final void showButtons() {
        ll_buttons.setVisibility(View.VISIBLE);
    }

    /**
     * The flag is cleared in the dismiss listener only after showCloseButtomMenuAnim, whose check
     * needs it still true to play the close animation. Item 0 opens the gallery. Item 1 starts the
     * camera, writing to a randomly named jpg in the external cache; onActivityResult reads that
     * path back from picTempFile.
     */
    final void showOpenButtomMenuAnim() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.more_button_open);
        add.startAnimation(shake);
        // "+" 面板: 相册或拍照, 图片在 onActivityResult 里发送
        isShowingButtomMenu = true;
        new AlertDialog.Builder(this).setItems(new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PIC);
                } else {
                    picTempFile = new File(getExternalCacheDir(), UUID.randomUUID() + ".jpg");
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picTempFile)), REQUEST_PIC_CAMERA);
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showCloseButtomMenuAnim();
                isShowingButtomMenu = false;
            }
        }).show();
    }

    private void showCloseButtomMenuAnim() {
        if (isShowingButtomMenu) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.more_button_close);
            add.startAnimation(shake);
        }
    }

    /**
     * 输入框获取焦点
     */
    private void openEditText() {
        isEditOpen = true;
        et.requestFocus();

    }

    /**
     * Drops focus, hides the soft keyboard through the edit box's window token, and sets
     * isEditOpen to false.
     */
    final void closeEditText(boolean needOpenBlock) {
        if (et.isFocused()) {
            et.clearFocus();
        }
        inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
        isEditOpen = false;
    }

    /**
     * touch 事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching a choice clears the pressed state of the other two. Touching the edit box
        // scrolls to the end, resets the face icon, removes any open panel, and then refreshState
        // opens the keyboard. Returning false lets the views still handle the touch and the click.
        switch (v.getId()) {
            case R.id.choice1:
                choice2.setPressed(false);
                choice3.setPressed(false);
                break;
            case R.id.choice2:
                choice1.setPressed(false);
                choice3.setPressed(false);
                break;
            case R.id.choice3:
                choice2.setPressed(false);
                choice1.setPressed(false);
                break;

            default:
                break;
        }
        if (v == et) {

            freshListView();
            face.setImageResource(R.drawable.chat_expression);
            if (isShowingButtomMenu || isShowingFaceMenu || isShowingVoice) {
                cleanLayoutFragment();
                isShowingButtomMenu = false;
                isShowingFaceMenu = false;
                isShowingVoice = false;
            }
            refreshState(v.getId());
        } else if (v == lv) {

        }

        return false;
    }

    // ---------------------tools--------------------------

    public void sendTextMessage(String content) {
        // Text messages are added to the list before sending, with status 1 from genCommonMessage.
        // handleMsgAckStatus updates that status when the ack event arrives.
        MessageEntity msgEntity = genCommonMessage(0);
        // 字符串类型,文本本身
        msgEntity.content = content;
        adapter.addMessage(msgEntity);
        MessageManager.getInstance().sendMessageWithSession(session, msgEntity);

        adapter.notifyDataSetChanged();
        et.setText("");
        this.freshListView();
    }

    /**
     * Prefers the local file in saveDir when it exists, otherwise the URI in content. If
     * MediaPlayer.create returns null, the completion listener is called with null and a network
     * hint is shown. Otherwise playback starts from position 0 and isPlayVoice is set.
     */
    public void playVoice(MessageEntity msgEntity, OnCompletionListener listener) {
        if (!TextUtils.isEmpty(msgEntity.saveDir) && new File(msgEntity.saveDir).exists()) {
            player = MediaPlayer.create(getApplicationContext(), Uri.parse(msgEntity.saveDir));
        } else if (!TextUtils.isEmpty(msgEntity.content)) {
            player = MediaPlayer.create(getApplicationContext(), Uri.parse(msgEntity.content));
        }

        try {
            if (player != null) {
                this.isPlayVoice = true;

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
     * needOpenBlock is false only for the face button. With no panel open, the edit box takes
     * focus and the keyboard opens; otherwise the keyboard is hidden. The list scrolls to the end
     * in both cases.
     */
    final void refreshState(int id) {
        boolean needOpenBlock = id != R.id.activity_message_face;

        if (!isShowingButtomMenu && !isShowingFaceMenu && !isShowingVoice) {
            openEditText();
            inputMethodManager.showSoftInput(et, 0);
        } else {
            closeEditText(needOpenBlock);
        }
        freshListView();
    }

    /**
     * Swaps the "+" and send buttons and attaches a new click listener on each call, replacing the
     * previous one. Sending also makes sure a last-contact record exists and stores the text and
     * the current time on it. The "+" path mirrors onClick for activity_message_cancel and also
     * shows the bottom layout.
     */
    final void updateSendButton() {
        if (canSend) {

            add.setVisibility(View.INVISIBLE);
            chatSend.setVisibility(View.VISIBLE);
            chatSend.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // send button
                    String content = et.getText().toString();
                    sendTextMessage(content);
                    if (ChatDbManager.getInstance().getLastContact(targetId) == null) {
                        saveLastContactInfo();
                    }
                    LastContactEntity data = ChatDbManager.getInstance().getLastContact(targetId);
                    data.setMsg(content);
                    data.time = System.currentTimeMillis();
                    ChatDbManager.getInstance().saveLastContact(data);
                }
            });
        } else {
            add.setVisibility(View.VISIBLE);
            chatSend.setVisibility(View.INVISIBLE);
            add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttomlayout.setVisibility(View.VISIBLE);
                    if (isShowingButtomMenu) {

                        cleanLayoutFragment();
                        isShowingButtomMenu = false;
                    } else {

                        cleanLayoutFragment();
                        closeEditText(true);
                        showOpenButtomMenuAnim();
                    }

                }
            });
        }

    }

    /**
     * Template for messages from the user to the target. It sets a random uuid, msgType from the
     * field, type from the caller, displayType derived by MessageUtils before content is set,
     * status 1 and empty text fields. Callers overwrite content, and getOtherMsg swaps sender and
     * receiver.
     */
    public MessageEntity genCommonMessage(int messageType) {
        MessageEntity message = new MessageEntity();
        message.uuid = UUID.randomUUID().toString();
        message.fromId = selfId;
        message.toId = targetId;
        message.msgType = msgType;
        message.type = messageType;
        message.displayType = MessageUtils.getMessageTypeCode(message);
        message.avatar = AppSession.getInstance().getUserInfo().avatar;
        message.fromName = selfName;
        message.createTime = System.currentTimeMillis();
        message.status = 1;
        message.expand = "";
        message.ext = "";
        message.saveDir = "";
        message.content = "";
        return message;
    }

    /**
     * Marks this session as the one on screen in MessageCache and starts listening to the
     * proximity sensor at the normal rate; onPause undoes both and also hides the keyboard.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (session != null) {
            MessageCache.getInstance().setCurrentSessionId(session.sessionId);
        }
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageCache.getInstance().setCurrentSessionId(null);
        mSensorManager.unregisterListener(this);
        AppUtils.hideKeyboard(et, mContext);
    }

    /**
     * The private letter for targetId is marked unread, and two EventBus events are posted with
     * the tags "buttom.tag.update.unread.msg" and "privateletterfragment.tag.list.refush".
     */
    @Override
    protected void onStop() {
        ChatDbManager.getInstance().setPrivateLetterUnread(true, Long.valueOf(targetId));
        EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
        EventBus.getDefault().post("", "privateletterfragment.tag.list.refush");
        super.onStop();
    }

    /**
     * Releases the player, clears the current session, unregisters from EventBus and sets
     * AppSession connected back to true, reversing onCreate.
     */
    @Override
    protected void onDestroy() {
        if (player != null)
            player.release();

        MessageCache.getInstance().setCurrentSessionId(null);
        EventBus.getDefault().unregister(this);
        AppSession.getInstance().setConnected(true);
        super.onDestroy();
    }

    /**
     * A reading equal to the sensor's maximum range puts audio in normal mode, and any smaller
     * reading switches to in-call mode. Example: with a maximum of 5.0, a reading of 0.0 selects
     * MODE_IN_CALL.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values[0] == mSensor.getMaximumRange()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);

        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    /**
     * Scrolls to the last row 200 ms later on the main thread, giving the list time to take in
     * rows just added with notifyDataSetChanged.
     */
    public void freshListView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv.smoothScrollToPosition(adapter.getCount() - 1);
            }
        }, 200);
    }

    /**
     * Toggles the voice panel. Opening hides the keyboard, removes other fragments, and after 200
     * ms adds the voice fragment and hides the button bar. Closing removes the fragments and shows
     * the bar again. isNeedFresh is cleared so onClick skips refreshState.
     */
    private void showVoice() {
        isNeedFresh = false;
        if (isShowingVoice) {
            cleanLayoutFragment();
            isShowingVoice = false;
            showButtons();
        } else {
            closeEditText(true);
            cleanLayoutFragment();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isShowingVoice = true;
                    fragmentManager.beginTransaction().add(R.id.activity_messgae_layout, voiceMenu).commit();
                    closeShowButtons();
                }
            }, 200);
        }
    }

    /**
     * Builds a JSON name card with user_id, the first avatar URL, nickname and profession; it
     * becomes the content of a type 6 message.
     */
    private String genNameCard(ContactsEntity contacts) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", contacts.userId);
        map.put("avatar", getAvatar(contacts.avatar));
        map.put("nickname", contacts.nickname);
        map.put("profession", contacts.profession);
        return new Gson().toJson(map);
    }

    private void sendNameCardMessage(ContactsEntity contacts) {
        MessageEntity contactsEntity = genCommonMessage(6);

        contactsEntity.content = genNameCard(contacts);
        adapter.addMessage(contactsEntity);
        MessageManager.getInstance().sendMessageWithSession(session, contactsEntity);
        adapter.notifyDataSetChanged();
        et.setText("");
        freshListView();
    }

    /**
     * Local card for a new session opened from contacts. It is type 10 with content serialized
     * from userInfo and displayType forced to 10, and it is neither sent nor stored.
     */
    private void showContactsInfo() {
        MessageEntity messageEntity = genCommonMessage(10);

        messageEntity.content = new Gson().toJson(userInfo);
        messageEntity.displayType = 10;
        adapter.addMessage(messageEntity);
        adapter.notifyDataSetChanged();
    }

    /**
     * Type 5 message whose content is the location and whose ext is the address, in the order
     * onActivityResult passes them.
     */
    private void sendLocationMessage(String message, String ext) {
        MessageEntity msgEntity = genCommonMessage(5);
        // 字符串类型,文本本身
        msgEntity.content = message;
        msgEntity.ext = ext;
        adapter.addMessage(msgEntity);
        MessageManager.getInstance().sendMessageWithSession(session, msgEntity);

        adapter.notifyDataSetChanged();
        et.setText("");
        this.freshListView();
    }

    /**
     * Built as type 0, then changed to type 7 and displayType 8 directly, because genCommonMessage
     * derives displayType from type before this change.
     */
    private void sendAppraiseMessage() {
        MessageEntity msgEntity = genCommonMessage(0);
        msgEntity.content = "对我的服务做个评价吧";
        msgEntity.ext = "向对方索要评价";
        msgEntity.type = 7;
        msgEntity.displayType = 8;
        adapter.addMessage(msgEntity);
        adapter.notifyDataSetChanged();
        MessageManager.getInstance().sendMessageWithSession(session, msgEntity);
    }

    /**
     * Reads the image size without decoding pixels (inJustDecodeBounds) and returns it as JSON
     * under the imgw and imgh keys that saveMessage also writes.
     */
    public String initImageWH(String imgurl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgurl, options);
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Map<String, Object> expandMap = new HashMap<>();
        expandMap.put("imgw", options.outWidth);
        expandMap.put("imgh", options.outHeight);
        return gson.toJson(expandMap);
    }

    /**
     * resultCode 500 finishes the screen, but the rest of the method still runs. The context menu
     * request code 1 is checked after the switch; its value differs from every code handled there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 500) {
            finish();
        }
        switch (requestCode) {
            case REQUEST_CODE_MAP:
                if (resultCode == RESULT_CODE_MAP) {
                    sendLocationMessage(data.getStringExtra("location"), data.getStringExtra("address"));
                }
                break;
            case REQUEST_PIC:
                if (resultCode == RESULT_OK) {
                    // 查不到图片路径时不发送
                    String picPath = ContentUriUtils.getRealPathFromUri(data.getData(), this);
                    if (picPath != null) {
                        sendImageMessage(picPath);
                    }
                }
                break;
            case REQUEST_PIC_CAMERA:
                if (resultCode == RESULT_OK) {
                    // picTempFile was set when the camera item was chosen, and the camera wrote
                    // the photo there.
                    sendImageMessage(picTempFile.getAbsolutePath());
                }
                break;
            default:
                break;
        }
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            switch (resultCode) {
                case RESULT_CODE_COPY: {
                    // The position comes back in the result, and the copy takes that row's
                    // content.
                    int position = data.getIntExtra("position", -1);
                    clipboard.setText(((MessageEntity) adapter.getItem(position)).content);
                    break;
                }
                case RESULT_CODE_DELETE: {
                    int position = data.getIntExtra("position", -1);
                    ChatDbManager.getInstance().deleteMessagesById(((MessageEntity) adapter.getItem(position)).id);
                    adapter.removeItem(position);
                    // 删除的是最后一条时,用剩下的最后一条消息更新会话摘要
                    if (position >= adapter.getCount()) {
                        // Example: with 5 rows, deleting position 4 leaves 4 rows, so the scan
                        // starts at row 3 and stops at the first MessageEntity.
                        for (int i = adapter.getCount() - 1; i >= 0; i--) {
                            if (adapter.getItems().get(i) instanceof MessageEntity) {
                                MessageEntity last = (MessageEntity) adapter.getItems().get(i);
                                ChatDbManager.getInstance().getSessionByKey(last.sessionId).recentMsg =
                                        MessageUtils.getMessagePreview(last);
                                break;
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * isNeedFresh is reset on every click; ids that still leave it true end with refreshState.
     */
    @Override
    public void onClick(View v) {
        isNeedFresh = true;

        switch (v.getId()) {
            case R.id.show_voice:
            case R.id.voice_close:
                showVoice();
                break;

            case R.id.activity_message_cancel:// +
                isNeedFresh = false;
                if (isShowingButtomMenu) {

                    cleanLayoutFragment();
                    isShowingButtomMenu = false;
                } else {
                    cleanLayoutFragment();
                    closeEditText(true);
                    showOpenButtomMenuAnim();
                }
                break;

            // The face icon shows the keyboard image while the face panel is open. The panel is
            // added 300 ms after the keyboard starts closing, and the flag is set only then.
            case R.id.activity_message_face:
                isNeedFresh = false;
                if (isShowingFaceMenu) {
                    cleanLayoutFragment();
                    face.setImageResource(R.drawable.chat_expression);

                    isShowingFaceMenu = false;
                } else {
                    face.setImageResource(R.drawable.chat_key);

                    cleanLayoutFragment();
                    closeEditText(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragmentManager.beginTransaction()
                                    .add(R.id.activity_messgae_layout, faceMenu).commit();
                            isShowingFaceMenu = true;
                        }
                    }, 300);
                }

                break;

            // A choice hides the buttons and shows the user's answer at once, dated now. The
            // target's matching reply, dated now plus time, is saved after time seconds. The last
            // contact is then created and marked unread, the question is flagged for reload,
            // answerChatQuestion is called, and setPrivateLetterToLastContact is given false.
            // Example: time 8 shows the answer now and stores the reply about 8 s later.
            case R.id.choice1:

                isNeedFresh = false;
                ll_choice.setVisibility(View.GONE);
                myMsg = setMyMsg(privateMessage.secondmsg.user_result1, 2);
                otherMsg = getOtherMsg(privateMessage.secondmsg.robot_result1, 2, 1);
                adapter.addMessage(myMsg);
                if (otherMsg != null) {
                    saveLastMsg(otherMsg, time, 1, false);
                }
                adapter.notifyDataSetChanged();

                ChatDbManager.getInstance().setQuestionNeedLoad(targetId, true);
                saveLastContactInfo();
                ApiService.answerChatQuestion("", new ShangHttpListener() {
                });
                ChatDbManager.getInstance().setLastContactUnread(true, targetId);
                ChatDbManager.getInstance().setPrivateLetterToLastContact(false, Long.valueOf(targetId));

                break;

            // Same steps with the second answer pair, in a different order;
            // setPrivateLetterToLastContact(false) is called both before and after.
            case R.id.choice2:

                isNeedFresh = false;
                ll_choice.setVisibility(View.GONE);
                myMsg = setMyMsg(privateMessage.secondmsg.user_result2, 2);
                otherMsg = getOtherMsg(privateMessage.secondmsg.robot_result2, 2, 1);
                ChatDbManager.getInstance().setPrivateLetterToLastContact(false, Long.valueOf(targetId));
                adapter.addMessage(myMsg);
                if (otherMsg != null) {
                    saveLastMsg(otherMsg, time, 1, false);
                }
                adapter.notifyDataSetChanged();
                ChatDbManager.getInstance().setQuestionNeedLoad(targetId, true);
                saveLastContactInfo();
                ApiService.answerChatQuestion("", new ShangHttpListener() {
                });
                ChatDbManager.getInstance().setLastContactUnread(true, targetId);
                ChatDbManager.getInstance().setPrivateLetterToLastContact(false, Long.valueOf(targetId));

                break;

            // Same steps with the third answer pair.
            case R.id.choice3:

                isNeedFresh = false;
                ll_choice.setVisibility(View.GONE);
                myMsg = setMyMsg(privateMessage.secondmsg.user_result3, 2);
                otherMsg = getOtherMsg(privateMessage.secondmsg.robot_result3, 2, 1);
                adapter.addMessage(myMsg);
                if (otherMsg != null) {
                    saveLastMsg(otherMsg, time, 1, false);
                }
                adapter.notifyDataSetChanged();

                saveLastContactInfo();
                ApiService.answerChatQuestion("", new ShangHttpListener() {
                });
                ChatDbManager.getInstance().setLastContactUnread(true, targetId);
                ChatDbManager.getInstance().setPrivateLetterToLastContact(false, Long.valueOf(targetId));
                ChatDbManager.getInstance().setQuestionNeedLoad(targetId, true);

                break;

            default:
                break;
        }
        if (isNeedFresh) {
            refreshState(v.getId());
        }
    }

    /**
     * Pull-down loads the next page: pageNo moves to 1 on the first pull and 2 on the next. The
     * page is passed to addMessages with true before the header stops refreshing.
     */
    @Override
    public void onRefresh() {

        pageNo++;
        // 下拉: 取下一页更早的消息加在列表前面
        adapter.addMessages(true, ChatDbManager.getInstance().getMessages(session.sessionId, pageNo, pageSize));
        adapter.notifyDataSetChanged();
        lv.stopRefresh();
        lv.setRefreshTime("");
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Stops the current player without releasing it; onDestroy does the release.
     */
    public void stopPlay() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Shows a centered, long toast built from the toals layout with a fixed purchase prompt;
     * sendImageMessage shows it when write_letter is 0 for users whose sex is not 2.
     */
    public void showToast() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.toals, null);
        TextView text = (TextView) view.findViewById(R.id.tvTitleToast);
        text.setText("购买此服务,即可与她无限畅聊!");
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Schedules the stored vipResult from the other user, at most once. Nothing happens without a
     * private letter, with an empty vipResult, or when hasMessage finds that text already in this
     * session. The delay is vip_resulttiem seconds, or 15 when it is 0 or not a number; "20" gives
     * 20 s, "" gives 15. Sex 2 writes the text only into the last-contact record; others reload
     * the question and save it as a message.
     */
    final void setVipResponse() {
        isAddVIPResult = true;
        int delayTime = 15;
        PrivateLetterEntity data2 = ChatDbManager.getInstance().getPrivateLetter(Long.valueOf(targetId));
        if (data2 == null) return; // 对方没来过信, 没有VIP回复
        AppLogger.debug("vipresult", data2.vipResult);
        if (!TextUtils.isEmpty(data2.vipResult)) {
            // Type 0 dates the message now and does not save it; saveLastMsg restamps it when the
            // timer ends.
            MessageEntity mess = getOtherMsg(data2.vipResult, 0, 1);
            if (!ChatDbManager.getInstance().hasMessage(selfId, session.sessionId, data2.vipResult)) {

                if (AppSession.getInstance().getUserInfo().sex == 2) {
                    int time = 0;
                    try {
                        time = Integer.parseInt(privateMessage.secondmsg.vip_resulttiem);
                    } catch (NumberFormatException e) {
                        // A non-numeric vip_resulttiem stays 0 and takes the default below.
                    }
                    saveLastMsg(mess, time != 0 ? time : delayTime, 2, false);
                } else {
                    privateMessage = ChatDbManager.getInstance().getMsgQuestion(targetId);
                    int time = 0;
                    try {
                        time = Integer.parseInt(privateMessage.secondmsg.vip_resulttiem);
                    } catch (NumberFormatException e) {
                        // A non-numeric vip_resulttiem stays 0 and takes the default below.
                    }
                    saveLastMsg(mess, time != 0 ? time : delayTime, 1, false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void sendImageMessage(String imagePath) {
        String imgurl = imagePath;
        // Users other than sex 2 can send images only when write_letter is not 0; otherwise the
        // letter screen opens (once, below) with type "9".
        if (2 != AppSession.getInstance().getUserInfo().sex && AppSession.getInstance().getUserInfo().write_letter == 0) {
            showToast();
        }
        if (2 != AppSession.getInstance().getUserInfo().sex) {
            if (AppSession.getInstance().getUserInfo().write_letter == 0) {
                closeEditText(true);
                Intent intent1 = new Intent(this, letterMonthActivity.class);
                intent1.putExtra("type", "9");
                startActivity(intent1);
            } else {
                // Sending builds a type 1 message with the local path in saveDir and the measured
                // size in expand. It is queued for upload with the session, shown, and the last
                // contact is ensured; the first image also calls setVipResponse.
                MessageEntity msgEntity = genCommonMessage(1);
                msgEntity.saveDir = imgurl;
                msgEntity.expand = initImageWH(imgurl);
                MessageManager.getInstance().enqueueImageUpload(session, msgEntity);
                adapter.addMessage(msgEntity);
                adapter.notifyDataSetChanged();
                freshListView();
                saveLastContactInfo();
                if (!isAddVIPResult) {
                    setVipResponse();
                }
            }

        } else {
            // Users whose sex is 2 send when write_letter is not 0, or when avatar_auth is 3 or 1.
            // Any other avatar_auth shows a dialog instead of sending.
            if (AppSession.getInstance().getUserInfo().write_letter != 0) {
                MessageEntity msgEntity = genCommonMessage(1);
                msgEntity.saveDir = imgurl;
                msgEntity.expand = initImageWH(imgurl);
                MessageManager.getInstance().enqueueImageUpload(session, msgEntity);
                adapter.addMessage(msgEntity);
                adapter.notifyDataSetChanged();
                freshListView();
                saveLastContactInfo();
                if (!isAddVIPResult) {
                    setVipResponse();
                }
            } else {
                if (AppSession.getInstance().getUserInfo().avatar_auth == 3
                        || AppSession.getInstance().getUserInfo().avatar_auth == 1) {
                    MessageEntity msgEntity = genCommonMessage(1);
                    msgEntity.saveDir = imgurl;
                    msgEntity.expand = initImageWH(imgurl);
                    MessageManager.getInstance().enqueueImageUpload(session, msgEntity);
                    adapter.addMessage(msgEntity);
                    adapter.notifyDataSetChanged();
                    freshListView();
                    saveLastContactInfo();
                    if (!isAddVIPResult) {
                        setVipResponse();
                    }
                } else {
                    showYuYinDialog("温馨提示", "她设置了上传头像才能和她聊天，请您上传真实清晰的头像!", 1);
                }
            }
        }
    }


}
