/*
 * Turns a chat MessageEntity into a conversation-list preview and into a display type code.
 * msgType picks the broad category, and for msgType 1 and 2 the entity's type picks the specific
 * form. getMessageTypeCode also writes to the current AppSession user's info for types 102, 107
 * and 108, so calling it changes state beyond the returned code.
 */
package com.ixnetor.xiangyuehui.utils;

import android.util.Log;

import com.ixnetor.xiangyuehui.im.MessageEntity;
import com.ixnetor.xiangyuehui.session.AppSession;

public class MessageUtils {

    public static String getMessagePreview(MessageEntity item) {
        String preview;
        Log.d("msgEntity",item.getType()+"---------------");
        // For msgType 1 and 2, type 0 and the codes 99 to 108 and 201 show the raw content. Other
        // codes map to a bracketed label, and any unlisted code, such as 4, falls to "[文件]". Type
        // 5 shows the sender's name followed by 的位置.
        if (item.msgType == 1 || item.msgType == 2) {
            preview = (item.getType() != 0 && item.getType() != 99 && item.getType() != 100 && item.getType() != 101 && item.getType() != 102 && item.getType() != 103 && item.getType() != 104 && item.getType() != 105 && item.getType() != 106 && item.getType() != 108 && item.getType() != 107 && item.getType() != 201)
                    ? (item.getType() == 1) ? "[图片]"
                    : (item.getType() == 2) ? "[语音]"
                    : (item.getType() == 3) ? "[视频]"
                    : (item.getType() == 5) ? item.getFromName() + "的位置"
                    : (item.getType() == 6) ? "[名片]"
                    : (item.getType() == 7) ? "[评价请求]"
                    : "[文件]"
                    : item.getContent();
        } else {
            preview = item.getContent();
        }
        // This runs after the branches above, so msgType 13 always shows "[认证请求]" whatever its
        // content.
        if (item.msgType == 13) {
            preview = "[认证请求]";
        }
        return preview;
    }

    // Maps a message to its display type code; some types also update the current user's flags
    public static int getMessageTypeCode(MessageEntity item){
        // Stays 0 for type 0 and for any type under msgType 1 or 2 that no branch below matches.
        int typeCode=0;
        if(item.msgType == 1 || item.msgType == 2){
            if(item.type != 0) {
                if (item.type == 2){
                    typeCode=2;
                }else if (item.type == 1){
                    typeCode=1;
                }else if (item.type == 5){
                    typeCode=5;
                }else if (item.type == 6){
                    typeCode=6;
                }else if (item.type == 7){
                    typeCode=8;
                }else if (item.type == 99){
                    typeCode=11;
                }else if (item.type == 100){
                    typeCode=12;
                }else if (item.type == 101){
                    typeCode=13;
                }else if (item.type == 102){
                    // Type 102 sets the session user's vip_level to 1. Type 108 sets both
                    // write_letter and vip_level, and type 107 sets only write_letter.
                    AppSession.getInstance().getUserInfo().setVip_level(1);
                    typeCode=14;
                }else if (item.type == 103){
                    typeCode=15;
                }else if (item.type == 104){
                    typeCode=16;
                }else if (item.type == 105){
                    typeCode=17;
                }else if (item.type == 106){
                    typeCode=18;
                }else if (item.type == 106){
                    typeCode=18;
                }else if (item.type == 106){
                    typeCode=18;
                }else if (item.type == 108){
                    typeCode=20;
                    AppSession.getInstance().getUserInfo().setWrite_letter(1);
                    AppSession.getInstance().getUserInfo().setVip_level(1);
                }else if (item.type == 107){
                    typeCode=19;
                    AppSession.getInstance().getUserInfo().setWrite_letter(1);
                }
            }
        } else if (item.msgType == 3 || item.msgType == 5 || item.msgType == 4 || item.msgType == 6) {
            typeCode=7;
        } else if (item.msgType != 12 && item.msgType == 13) {
            typeCode=9;
        }
        return typeCode;
    }
}
