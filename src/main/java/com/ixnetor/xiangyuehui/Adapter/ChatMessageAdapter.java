/*
 * Backs the chat list of MessageActivity with one flat list that mixes MessageEntity rows and Long
 * timestamp rows, so a time header can sit before a message. addMessage, addMessages and
 * removeItem maintain that list, inserting a timestamp whenever a message's createTime is at least
 * one minute past the last timestamp entry; only removeItem calls notifyDataSetChanged itself.
 * getItemViewType classifies each entry by sender and displayType, and getView inflates one layout
 * per type, caches its child views in a ChatViewHolder tag and hands the entry to a bind method.
 * loadAvatar shares the avatarShown flag across rows, and stopVoiceAnimation resets playback state
 * held on the activity.
 */
package com.ixnetor.xiangyuehui.Adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.activity.MessageActivity;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.emoji.EmojiParser;
import com.ixnetor.xiangyuehui.im.MessageEntity;
import com.ixnetor.xiangyuehui.session.AppSession;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.utils.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    private final static String TAG = ChatMessageAdapter.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType; getViewTypeCount reports 15, so codes 0 to 14
     * are valid. The received variants 1, 3 and 5 are package-visible.
     */
    private static final int MSG_TYPE_TEXT_SEND = 0;
    static final int MSG_TYPE_TEXT_RECEIVED = 1;
    private static final int MSG_TYPE_IMAGE_SEND = 2;
    static final int MSG_TYPE_IMAGE_RECEIVED = 3;
    private static final int VOICE_MSG_SEND = 4;
    static final int VOICE_MSG_RECEIVED = 5;
    private static final int TYPE_TIMESTAMP = 6;
    private static final int ONLY_SHOW_CONTENT_MSG_TIP_RECEIVED = 7;
    private static final int APPLY_FRIEND_TIPS_MSG_SEND = 8;
    private static final int APPLY_FRIEND_TIPS_MSG_RECEIVED = 9;
    private static final int REDPACKET_MSG_TYPE_SEND = 10;
    private static final int REDPACKET_MSG_TYPE_RECEIVED = 11;
    private static final int ONLY_SHOW_CONTENT_MSG_DETAIL_RECEIVED = 12;
    private static final int MSG_TYPE_APPLY_JOIN_QUAN = 13;
    private static final int Friends_Auto_Response = 14;
    /**
     * Voice playback state, package-visible so other classes in this package can read and set it;
     * stopVoiceAnimation stops this animation and resets the horn icon of the holder it is given.
     */
    AnimationDrawable voiceAnimation = null;
    ChatViewHolder playingHolder;
    int playingMsgType;
    /**
     * Shared by every loadAvatar call. A network-avatar load resets it to false, and showing the
     * last row's contentLayout sets it to true, so rows bound through the other avatar branches
     * see whatever value the previous call left.
     */
    boolean avatarShown = true;
    MessageActivity activity;
    /**
     * Holds MessageEntity objects and boxed Long timestamps; any entry that is not a MessageEntity
     * is treated as a timestamp and read back by parsing its toString.
     */
    private List<Object> items = new ArrayList<Object>(); // beans
    private ImageLoader imageLoader;
    private ImageLoadingListener imageListener = new ImageFadeInListener();
    private long selfUserId;
    private UserInfo currentUser;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions imageOptions;

    /**
     * selfUserId decides which messages count as outgoing, and userInfo's avatar is loaded into
     * timestamp rows whose holder has an avatar view.
     */
    public ChatMessageAdapter(MessageActivity activity, long selfUserId, String selfUserName,
                              String selfHeaderUrl, String conversationSid, UserInfo userInfo) {
        this.activity = activity;
        this.imageLoader = ImageLoader.getInstance();
        this.selfUserId = selfUserId;
        this.currentUser = userInfo;
        // Avatars use one placeholder for loading, empty and failed URIs, are cached in memory and
        // on disk, and are drawn with a corner radius of 20.
        this.avatarOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.yuanfen_a_default_item)
                .showImageForEmptyUri(R.drawable.yuanfen_a_default_item).showImageOnFail(R.drawable.yuanfen_a_default_item)
                .cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();
        // Message pictures share the avatar placeholder and caching but are drawn without
        // rounding.
        this.imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.yuanfen_a_default_item)
                .showImageForEmptyUri(R.drawable.yuanfen_a_default_item).showImageOnFail(R.drawable.yuanfen_a_default_item)
                .cacheInMemory(true).cacheOnDisc(true).build();

    }

    /**
     * Requires voiceAnimation to have been assigned, since it starts null. Received voice rows get
     * horn3_left back and sent rows get horn3; the activity's isPlayVoice flag is then cleared and
     * the speakerphone switched off.
     */
    void stopVoiceAnimation(int msgType, ChatViewHolder holderClass) {
        voiceAnimation.stop();
        if (msgType == VOICE_MSG_RECEIVED) {
            holderClass.voiceAnimView.setImageResource(R.drawable.horn3_left);
        } else {
            holderClass.voiceAnimView.setImageResource(R.drawable.horn3);
        }

        activity.isPlayVoice = false;
        // 关闭扬声器
        activity.audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Appends entities in order, adding a timestamp entry before each entity whose createTime is
     * at least one minute past the last timestamp. Gaps are measured from the last timestamp, not
     * the previous message: starting from 0 with messages at 100000, 130000 and 170000 ms,
     * timestamps are added for 100000 and for 170000 (70000 ms past 100000) but not for 130000.
     */
    private void addEntitiesWithTime(long lastMsgCreateTime, List<MessageEntity> entities,
                                    List<Object> destCollection) {
        for (MessageEntity entity : entities) {
            // Status 1 becomes 3, which getView shows with the msg_status icon instead of the
            // progress bar.
            if (entity.status == 1) {
                entity.status = 3;
            }

            if (isTimeGapExceeded(lastMsgCreateTime, entity.createTime)) {
                lastMsgCreateTime = entity.createTime;
                destCollection.add(lastMsgCreateTime);
                destCollection.add(entity);
            } else {
                destCollection.add(entity);
            }
        }
    }

    /**
     * LinkMovementMethod is what routes taps to the ClickableLinkSpan; without it the span renders
     * but never fires.
     */
    private void setLinkText(TextView textView, String content) {
        textView.setClickable(true);
        textView.setText(buildLinkSpan(textView, content));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Loads the avatar into imgView and decides whether mdy_div, the row's contentLayout, is
     * visible: it is shown only on the last item (position items.size() - 1) and only while
     * avatarShown is false, after which avatarShown becomes true. A network URL in entity.avatar
     * wins, then the session user's avatar, then the default icon; the session branch also needs
     * mdy_div to be non-null, so layouts without a contentLayout fall through to the default icon.
     */
    private void loadAvatar(MessageEntity entity, ImageView imgView, int msgType,
                            LinearLayout mdy_div, int viewPosition) {
        // load avatar
        if (AppUtils.isNetworkUrl(entity.avatar)) {
            // Only the first URL split from entity.avatar is displayed.
            String[] srcImgPaths = AppUtils.splitUrls(entity.avatar);

            // Resetting the flag here makes the last row show mdy_div whenever this branch runs;
            // with 5 items, position 4 gets VISIBLE and positions 0 to 3 get GONE.
            avatarShown = false;
            this.imageLoader.displayImage(srcImgPaths[0],
                    imgView, avatarOptions, imageListener);
            if (AppSession.getInstance().getUserInfo() != null
                    && AppSession.getInstance().getUserInfo().avatar != null
                    && !"null".equals(AppSession.getInstance().getUserInfo().avatar)
                    && mdy_div != null) {
                if (!avatarShown && (items.size() - 1) == viewPosition && mdy_div != null) {
                    mdy_div.setVisibility(View.VISIBLE);
                    avatarShown = true;
                } else {
                    mdy_div.setVisibility(View.GONE);
                }
            } else if (!avatarShown && (items.size() - 1) == viewPosition && mdy_div != null) {
                mdy_div.setVisibility(View.VISIBLE);
                avatarShown = true;
            } else if (mdy_div != null) {
                mdy_div.setVisibility(View.GONE);
            }
        } else if (AppSession.getInstance().getUserInfo() != null
                && AppSession.getInstance().getUserInfo().avatar != null
                && !"null".equals(AppSession.getInstance().getUserInfo().avatar)
                && mdy_div != null) {
            // load the session user's avatar
            this.imageLoader.displayImage(AppSession.getInstance().getUserInfo().avatar,
                    imgView, avatarOptions, imageListener);
            // avatarShown is not reset in this branch, so the last row shows mdy_div only if an
            // earlier network-avatar load left the flag false.
            if (!avatarShown && (items.size() - 1) == viewPosition && mdy_div != null) {
                mdy_div.setVisibility(View.VISIBLE);
                avatarShown = true;
            } else {
                mdy_div.setVisibility(View.GONE);
            }
        } else { // load default avatar
            imgView.setImageResource(R.drawable.user_icon_default);
            if (!avatarShown && (items.size() - 1) == viewPosition && mdy_div != null) {
                mdy_div.setVisibility(View.VISIBLE);
                avatarShown = true;
            } else if (mdy_div != null) {
                mdy_div.setVisibility(View.GONE);
            }
        }
        // Set on every bind so a recycled avatar view is tied to the current entity and message
        // type.
        imgView.setOnClickListener(new LetterClickListener(this, msgType, entity));
    }

    /**
     * Tip rows show content as plain text, with no emoji replacement and no avatar.
     */
    private void bindTextMessage(MessageEntity entity, ChatViewHolder holder) {
        holder.messageView.setText(entity.content);
    }

    /**
     * Binds incoming and outgoing text. The status gif is cleared and hidden; in the outgoing
     * layout the msg_status icon and progress bar are placed left of message_self and vertically
     * centred, while the incoming layout binds neither, so those blocks are skipped.
     */
    private void bindSystemTextMessage(MessageEntity entity, ChatViewHolder holder, int viewPosition,
                                       int msgType) {
        holder.messageView.setVisibility(View.VISIBLE);
        holder.statusIcon.setImageDrawable(null);
        holder.statusIcon.setVisibility(View.GONE);
        if (holder.imageView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.message_self);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.imageView.setLayoutParams(layoutParams);
        }
        if (holder.sendProgress != null) {
            // 40 by 40 are raw pixels, as RelativeLayout.LayoutParams takes them.
            RelativeLayout.LayoutParams mlayoutParams = new RelativeLayout.LayoutParams(40, 40);
            mlayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.message_self);
            mlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.sendProgress.setLayoutParams(mlayoutParams);
        }

        // displayType 11 reaches here only for incoming messages, because getItemViewType maps it
        // to a text type only when the sender is not self.
        if (entity.displayType == 11) {
            // 添加链接
            setLinkText(holder.messageView, entity.content);
        } else {
            holder.messageView.setText(EmojiParser.replaceFaces(entity.content, activity));
        }

        // Only the outgoing text layout binds contentLayout (ll_xianshi); the incoming one passes
        // null, so loadAvatar changes no visibility.
        if (holder.contentLayout != null) {
            loadAvatar(entity, holder.avatarView, msgType, holder.contentLayout, viewPosition);
        } else {
            loadAvatar(entity, holder.avatarView, msgType, null, viewPosition);
        }
    }

    /**
     * True when nextBeanTime is at least 60000 ms after time1: 160000 against 100000 gives true,
     * 159999 gives false, and an older nextBeanTime gives a negative gap and false. nextBeanTime
     * is unboxed, so it must be non-null.
     */
    private boolean isTimeGapExceeded(long time1, Long nextBeanTime) {
        return (nextBeanTime - time1) >= 1 * 60 * 1000; // 1 minute gap
    }

    /**
     * Makes one clickable span over the first phrase (6 characters) if the text contains it and
     * tags the view 0; otherwise it looks for the second phrase (4 characters) and tags 1, the
     * value LinkClickListener reads. If neither phrase occurs, indexOf gives -1, no span is set
     * and the tag is still 1.
     */
    private CharSequence buildLinkSpan(TextView view, String text) {
        LinkClickListener l = new LinkClickListener(this);
        SpannableString ss = new SpannableString(text);
        int start = -1;
        int end = -1;

        if (text.contains("身边服务认证")) {
            start = text.indexOf("身边服务认证");
            end = start + 6;
            view.setTag(0);
        } else {
            start = text.indexOf("编辑资料");
            end = start + 4;
            view.setTag(1);
        }

        if (start != -1) {
            ClickableLinkSpan span = new ClickableLinkSpan(this, l);
            ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * entity.content holds the picture URL; CENTER_INSIDE scales it down to fit without cropping.
     * Incoming image rows have no contentLayout, so loadAvatar gets null there.
     */
    private void bindImageMessage(MessageEntity entity, ChatViewHolder holder, int viewPosition,
                                  int msgType) {
        holder.pictureView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // load avatar
        if (holder.contentLayout != null) {
            loadAvatar(entity, holder.avatarView, msgType, holder.contentLayout, viewPosition);
        } else {
            loadAvatar(entity, holder.avatarView, msgType, null, viewPosition);
        }
        if (!TextUtils.isEmpty(entity.content)) {
            imageLoader.displayImage(entity.content, holder.pictureView, imageOptions, imageListener);
        }

        holder.pictureView.setOnClickListener(new ImageClickListener(this));
    }

    /**
     * entity.expand must be a JSON object with a numeric sec field, or parsing throws; {"sec":5}
     * shows as 5'. The bubble's click listener receives this holder and msgType, the same pair of
     * arguments stopVoiceAnimation takes.
     */
    private void bindVoiceMessage(MessageEntity entity, ChatViewHolder holder, int viewPosition,
                                  int msgType) {

        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(entity.expand).getAsJsonObject();
        long sSec = jsonObject.get("sec").getAsLong();
        holder.timeView.setText(sSec + "'");
        if (holder.contentLayout != null) {
            loadAvatar(entity, holder.avatarView, msgType, holder.contentLayout, viewPosition);
        } else {
            loadAvatar(entity, holder.avatarView, msgType, null, viewPosition);
        }
        holder.bubbleContainer.setOnClickListener(new VoiceClickListener(this, holder, msgType, entity));
    }

    /**
     * Fills a contact card from the JSON in entity.content. is_auth 1 selects the service form
     * (score in distanceView, service_context and service_phone as texts, unread count and link
     * hidden); any other value selects the profile form (recv_centre_count in unreadView, bio in
     * readView, right bubble, distance and text views hidden). Optional keys fall back to empty
     * strings.
     */
    private void bindServiceCardMessage(MessageEntity entity, ChatViewHolder holder, int viewPosition,
                                        int msgType) {
        JsonParser parser = new JsonParser();

        // Content that parses to JSON null leaves the holder untouched; content that is not valid
        // JSON throws instead.
        if (parser.parse(entity.content).isJsonNull()) {
            return;
        }

        JsonObject jsonObject = parser.parse(entity.content).getAsJsonObject();
        String serviceImageUrl = "";
        String relative = "";
        int isAuth = 0;
        String serviceReadCount = "";
        String serviceDistance = "";
        String serviceContext = "";
        String servicePhone = "";
        String userId = "";

        if (jsonObject.has("is_auth")) {
            isAuth = jsonObject.get("is_auth").getAsInt();
        }
        // user_id is read without a has() check, so content lacking it throws a
        // NullPointerException.
        userId = jsonObject.get("user_id").getAsLong() + "";
        if (jsonObject.has("relative")) {
            relative = jsonObject.get("relative").getAsString();
        }
        if (isAuth == 1) {
            // 是身边服务
            if (jsonObject.has("service_pic")) {
                serviceImageUrl = jsonObject.get("service_pic").getAsString();
            }
            holder.unreadView.setVisibility(View.GONE);// 服务提供商没有未读消息数
            holder.linkView.setVisibility(View.GONE);
            holder.leftBubble.setVisibility(View.INVISIBLE);
            // score is likewise required in the service form.
            serviceDistance = "" + jsonObject.get("score").getAsInt();
            holder.distanceView.setText(serviceDistance);
            if (jsonObject.has("service_context")) {
                serviceContext = jsonObject.get("service_context").getAsString();
            }
            if (serviceContext != null) {
                holder.subtitleView.setText(serviceContext);
            }
            if (jsonObject.has("service_phone")) {
                servicePhone = jsonObject.get("service_phone").getAsString();
            }
            if (servicePhone != null) {
                holder.extraView.setText(servicePhone);
            }
        } else {
            // 不是身边服务
            if (jsonObject.has("avatar")) {
                serviceImageUrl = jsonObject.get("avatar").getAsString();
            }
            holder.rightBubble.setVisibility(View.GONE);
            holder.distanceView.setVisibility(View.GONE);
            holder.textView.setVisibility(View.GONE);
            // recv_centre_count is required in the profile form.
            serviceReadCount = jsonObject.get("recv_centre_count").getAsString();
            holder.unreadView.setText(serviceReadCount);
            if (jsonObject.has("bio")) {
                serviceContext = jsonObject.get("bio").getAsString();
            }
            if (serviceContext != null) {
                holder.readView.setText(serviceContext);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it bypass the timestamp
     * bookkeeping and need notifyDataSetChanged.
     */
    public List<Object> getItems() {
        return items;
    }

    /**
     * Removes one entry and rebuilds the timestamps after it: every entry from position - 1 to the
     * end is taken off, timestamps are dropped and messages kept in order, then the messages are
     * re-added after the last remaining timestamp. For [T0, A, T1, B, C] and position 3, B is
     * removed, then C and T1 are taken off, leaving [T0, A]; C gets a new timestamp only if it is
     * at least a minute after T0. Re-added messages also have status 1 turned into 3.
     */
    public void removeItem(int position) {
        items.remove(position);
        ArrayList<Object> list = new ArrayList<Object>();
        List<MessageEntity> msgList = new ArrayList<MessageEntity>();
        // Starting at position - 1 also removes a timestamp that headed the deleted message; for
        // position 0 the bound i >= 0 stops the loop and the whole list is rebuilt.
        for (int i = items.size() - 1; i >= position - 1 && i >= 0; i--) {
            if (!(items.get(i) instanceof MessageEntity)) {
                items.remove(i);
            } else {
                msgList.add(0, (MessageEntity) items.get(i));
                items.remove(i);
            }
        }

        // query last bean's create-time
        long lastMsgCreateTime = 0;
        // With no timestamp left the search keeps 0, so the first re-added message gets a
        // timestamp.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!(items.get(i) instanceof MessageEntity)) {
                lastMsgCreateTime = Long.valueOf(items.get(i).toString());
                break;
            }
        }

        addEntitiesWithTime(lastMsgCreateTime, msgList, list);

        items.addAll(items.size(), list);
        this.notifyDataSetChanged();
    }

    /**
     * Appends one message, first adding its createTime as a timestamp when the list is empty or
     * when it is at least a minute past the last timestamp (0 if there is none). displayType 10
     * never gets a timestamp. Unlike addMessages, status is left as it is, and
     * notifyDataSetChanged is left to the caller.
     */
    public void addMessage(MessageEntity entity) {
        if (items.size() == 0 && entity.displayType != 10) {
            items.add(entity.createTime);
        } else {
            long lastMsgCreateTime = 0;
            for (int i = items.size() - 1; i >= 0; i--) {
                if (!(items.get(i) instanceof MessageEntity)) {
                    lastMsgCreateTime = Long.valueOf(items.get(i).toString());
                    break;
                }
            }
            if (isTimeGapExceeded(lastMsgCreateTime, entity.createTime) && entity.displayType != 10) { // 1分钟
                items.add(entity.createTime);
            }
        }
        items.add(entity);
    }

    /**
     * A null or empty list is ignored. Appending continues from the last timestamp already in
     * items; prepending starts a fresh timestamp at the first message and inserts the block at
     * index 0. Timestamps appear only as createTime grows, so msgList is handled oldest first.
     */
    public void addMessages(boolean addToHead, List<MessageEntity> msgList) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }

        List<Object> list = new ArrayList<Object>();
        if (!addToHead) {
            // query last bean's create-time
            long lastMsgCreateTime = 0;
            // Walking back to the last timestamp also turns status 1 into 3 for every message
            // after it.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (!(items.get(i) instanceof MessageEntity)) {
                    lastMsgCreateTime = Long.valueOf(items.get(i).toString());
                    break;
                } else {
                    if (items.get(i) instanceof MessageEntity) {
                        MessageEntity mlEntity = (MessageEntity) items.get(i);
                        if (mlEntity.status == 1) {
                            mlEntity.status = 3;
                        }
                    }

                }
            }

            addEntitiesWithTime(lastMsgCreateTime, msgList, list);
        } else {
            // process the head
            long firstMsgCreateTime = msgList.get(0).createTime;
            // Seeding with the first message's own time gives it a zero gap inside
            // addEntitiesWithTime, so it is not given a second timestamp.
            list.add(firstMsgCreateTime);
            addEntitiesWithTime(firstMsgCreateTime, msgList, list);
        }

        items.addAll(addToHead ? 0 : items.size(), list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when entries are inserted or removed.
        return position;
    }

    // judge SEND or RECEIVED
    @Override
    public int getItemViewType(int position) {
        // Positions past the end return -1 rather than throwing.
        if (position >= items.size()) {
            return -1;
        }
        Object item = items.get(position);
        if (!(item instanceof MessageEntity)) {
            return TYPE_TIMESTAMP; // timestamp
        }

        MessageEntity entity = (MessageEntity) item;
        // Outgoing: displayType 7 shares the tip type with incoming, 8 falls back to plain
        // outgoing text, and any value not listed, such as 11, returns -1.
        if (entity.fromId == selfUserId) {
            // outgoing message
            if (entity.displayType == 0) {
                return MSG_TYPE_TEXT_SEND;
            } else if (entity.displayType == 2) {
                return VOICE_MSG_SEND;
            } else if (entity.displayType == 1) {
                return MSG_TYPE_IMAGE_SEND;
            } else if (entity.displayType == 5) {
                return APPLY_FRIEND_TIPS_MSG_SEND;
            } else if (entity.displayType == 6) {
                return REDPACKET_MSG_TYPE_SEND;
            } else if (entity.displayType == 7) {
                return ONLY_SHOW_CONTENT_MSG_TIP_RECEIVED;
            } else if (entity.displayType == 10) {
                return Friends_Auto_Response;
            } else if (entity.displayType == 9) {
                return MSG_TYPE_APPLY_JOIN_QUAN;
            } else if (entity.displayType == 8) {
                return MSG_TYPE_TEXT_SEND;
            }
        } else {
            // incoming message
            if (entity.displayType == 0 || entity.displayType == 11) {
                return MSG_TYPE_TEXT_RECEIVED;
            } else if (entity.displayType == 2) {
                return VOICE_MSG_RECEIVED;
            } else if (entity.displayType == 1) {
                return MSG_TYPE_IMAGE_RECEIVED;
            } else if (entity.displayType == 5) {
                return APPLY_FRIEND_TIPS_MSG_RECEIVED;
            } else if (entity.displayType == 6) {
                return REDPACKET_MSG_TYPE_RECEIVED;
            } else if (entity.displayType == 7) {
                return ONLY_SHOW_CONTENT_MSG_TIP_RECEIVED;
            } else if (entity.displayType == 8) {
                return ONLY_SHOW_CONTENT_MSG_DETAIL_RECEIVED;
            } else if (entity.displayType == 9) {
                return MSG_TYPE_APPLY_JOIN_QUAN;
            }

        }

        // Reached for unmatched displayTypes on either side, such as an incoming 10 or an outgoing
        // 11.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when convertView is null; otherwise the ChatViewHolder
        // stored in its tag is reused, which relies on ListView passing back only views made for
        // the same getItemViewType value.
        int msgType = getItemViewType(position);
        // Types without a row layout of their own (8-14, and -1 for unknown display types) show their content as a tip row.
        if (msgType < 0 || msgType > ONLY_SHOW_CONTENT_MSG_TIP_RECEIVED) msgType = ONLY_SHOW_CONTENT_MSG_TIP_RECEIVED;
        View rowView = convertView;
        ChatViewHolder holderClass = null;

        if (rowView == null) {
            switch (msgType) {
                case TYPE_TIMESTAMP:
                    // Timestamp rows and tip rows share the timeline layout and bind only its
                    // time_title text.
                    rowView = LayoutInflater.from(this.activity).inflate(R.layout.chat_message_timeline, null, false);
                    holderClass = new ChatViewHolder(this);
                    holderClass.messageView = (TextView) rowView.findViewById(R.id.time_title);
                    rowView.setTag(holderClass);
                    break;
                case MSG_TYPE_TEXT_RECEIVED:// text incoming
                    rowView = LayoutInflater.from(this.activity).inflate(R.layout.chat_message_other, null, false);
                    holderClass = new ChatViewHolder(this);
                    holderClass.avatarView = (ImageView) rowView.findViewById(R.id.item_user_icon_other);
                    holderClass.messageView = (TextView) rowView.findViewById(R.id.item_message_other);
                    holderClass.statusIcon = (ImageView) rowView.findViewById(R.id.gifview);
                    holderClass.nicknameView = (TextView) rowView.findViewById(R.id.item_nickname);
                    rowView.setTag(holderClass);
                    break;
                case MSG_TYPE_TEXT_SEND:// text outgoing
                    rowView = LayoutInflater.from(this.activity).inflate(R.layout.chat_message_self, null, false);
                    holderClass = new ChatViewHolder(this);
                    holderClass.avatarView = (ImageView) rowView.findViewById(R.id.item_user_icon);
                    holderClass.contentLayout = (LinearLayout) rowView.findViewById(R.id.ll_xianshi);
                    holderClass.messageView = (TextView) rowView.findViewById(R.id.message_self);
                    holderClass.statusIcon = (ImageView) rowView.findViewById(R.id.gifview);
                    holderClass.sendProgress = (ProgressBar) rowView.findViewById(R.id.pb_sending);
                    holderClass.imageView = (ImageView) rowView.findViewById(R.id.msg_status);
                    rowView.setTag(holderClass);
                    break;
                case MSG_TYPE_IMAGE_SEND:
                    rowView = LayoutInflater.from(this.activity).inflate(R.layout.chat_image_self, null);
                    holderClass = new ChatViewHolder(this);
                    holderClass.avatarView = (ImageView) rowView.findViewById(R.id.chat_image_icon_self);
                    holderClass.pictureView = (ImageView) rowView.findViewById(R.id.chat_image_content_self);
                    holderClass.sendProgress = (ProgressBar) rowView.findViewById(R.id.pb_sending);
                    holderClass.imageView = (ImageView) rowView.findViewById(R.id.msg_status);
                    rowView.setTag(holderClass);
                    break;
                case MSG_TYPE_IMAGE_RECEIVED:
                    rowView = LayoutInflater.from(this.activity).inflate(R.layout.chat_image_other, null, false);
                    holderClass = new ChatViewHolder(this);
                    holderClass.pictureView = (ImageView) rowView.findViewById(R.id.chat_image_content_other);
                    holderClass.avatarView = (ImageView) rowView.findViewById(R.id.chat_image_icon_other);
                    holderClass.nicknameView = (TextView) rowView.findViewById(R.id.item_nickname);
                    rowView.setTag(holderClass);
                    break;
                case VOICE_MSG_SEND:// 音频外发
                    rowView = LayoutInflater.from(this.activity).inflate(R.layout.chat_voice_self, null, false);
                    holderClass = new ChatViewHolder(this);
                    holderClass.avatarView = (ImageView) rowView.findViewById(R.id.item_user_icon);
                    holderClass.voiceAnimView = (ImageView) rowView.findViewById(R.id.horn);
                    holderClass.timeView = (TextView) rowView.findViewById(R.id.voice_text);
                    holderClass.bubbleContainer = (LinearLayout) rowView.findViewById(R.id.message_voice_body);
                    holderClass.sendProgress = (ProgressBar) rowView.findViewById(R.id.pb_sending);
                    holderClass.imageView = (ImageView) rowView.findViewById(R.id.msg_status);
                    rowView.setTag(holderClass);
                    break;
                case VOICE_MSG_RECEIVED:// 音频进入
                    rowView = LayoutInflater.from(this.activity).inflate(R.layout.chat_voice_other, null, false);
                    holderClass = new ChatViewHolder(this);
                    holderClass.avatarView = (ImageView) rowView.findViewById(R.id.item_user_icon_other);
                    holderClass.voiceAnimView = (ImageView) rowView.findViewById(R.id.horn);
                    holderClass.timeView = (TextView) rowView.findViewById(R.id.voice_text);
                    holderClass.bubbleContainer = (LinearLayout) rowView.findViewById(R.id.message_voice_body);
                    holderClass.nicknameView = (TextView) rowView.findViewById(R.id.item_nickname);
                    rowView.setTag(holderClass);
                    break;
                case ONLY_SHOW_CONTENT_MSG_TIP_RECEIVED:// 仅仅是显示内容的消息
                    rowView = LayoutInflater.from(this.activity)
                            .inflate(R.layout.chat_message_timeline, null, false);
                    holderClass = new ChatViewHolder(this);
                    holderClass.messageView = (TextView) rowView.findViewById(R.id.time_title);
                    rowView.setTag(holderClass);
                    break;
            }
        } else {
            holderClass = (ChatViewHolder) rowView.getTag();
        }

        if (msgType == TYPE_TIMESTAMP) {
            // Timestamp entries are boxed Longs, so parsing their text gives back the epoch
            // milliseconds handed to DateUtils.
            long timestamp = Long.parseLong(items.get(position).toString());
            holderClass.messageView.setBackgroundColor(0);
            if (holderClass.avatarView != null) {
                this.imageLoader.displayImage(currentUser.avatar, holderClass.avatarView, avatarOptions,
                        imageListener);
            }
            holderClass.messageView.setTextColor(this.activity.getResources().getColor(R.color.chat_time_line));
            holderClass.messageView.setText(DateUtils.formatFullDateTime(new Date(timestamp)));
        } else {
            MessageEntity entity = (MessageEntity) items.get(position);

            // load layouts with bean
            switch (msgType) {
                case MSG_TYPE_TEXT_SEND:
                case MSG_TYPE_TEXT_RECEIVED:
                    bindSystemTextMessage(entity, holderClass, position, msgType);
                    break;
                case MSG_TYPE_IMAGE_SEND:
                case MSG_TYPE_IMAGE_RECEIVED:
                    bindImageMessage(entity, holderClass, position, msgType);
                    break;
                case VOICE_MSG_SEND:
                case VOICE_MSG_RECEIVED:
                    // 设置播放时间
                    bindVoiceMessage(entity, holderClass, position, msgType);
                    break;
                case ONLY_SHOW_CONTENT_MSG_TIP_RECEIVED:
                    bindTextMessage(entity, holderClass);
                    break;
                case Friends_Auto_Response:
                    bindServiceCardMessage(entity, holderClass, position, msgType);
                    break;

            }

            // Only the outgoing layouts bind both sendProgress and msg_status. Status 2 hides
            // both, 3 shows the msg_status icon, and any other value, including 0 and 1, shows the
            // progress bar.
            if (holderClass != null && holderClass.sendProgress != null && holderClass.imageView != null) {
                if (entity.status == 2) {
                    holderClass.sendProgress.setVisibility(View.GONE);
                    holderClass.imageView.setVisibility(View.GONE);
                } else if (entity.status == 3) {
                    holderClass.sendProgress.setVisibility(View.GONE);
                    holderClass.imageView.setVisibility(View.VISIBLE);
                } else {
                    holderClass.sendProgress.setVisibility(View.VISIBLE);
                    holderClass.imageView.setVisibility(View.GONE);
                }
            }

            // When msgType is 2, the sender name is shown. Only received layouts bind
            // nicknameView.
            if (entity.msgType == 2 && holderClass.nicknameView != null) {
                holderClass.nicknameView.setVisibility(View.VISIBLE);
                holderClass.nicknameView.setText(entity.fromName);
            }
        }
        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every view type to be below this count; 15 covers codes 0 to 14.
        return 15;
    }
}
