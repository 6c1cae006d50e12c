/*
 * Translates string action codes into numeric message types and passes each one, with its data, to
 * MessageManager, returning MessageManager's string result. Chat codes and notice codes are
 * separate spaces, so "001" is type 1 as a chat code but type 7 as a notice code.
 */
package com.ixnetor.xiangyuehui.im;

import com.ixnetor.xiangyuehui.Manager.MessageManager;

public class MessageCodes {
    /**
     * Both arguments are ignored.
     */
    public static String getDefaultText(String action, String data) {

        return "";
    }

    /*
    * Maps a chat action code to its message type and hands it to MessageManager.
    * */
    public static String getChatMessage(String action, String data) {
        // Chat types run from 1 to 6: "001"→1, "101"→2 and "201" to "204"→3 to 6. So "203" gives 5
        // even though its test comes before "202". Any other code, including null, stays 0 and is
        // still forwarded.
        int type = 0;
        if ("001".equals(action)) {
            type = 1;
        } else if ("101".equals(action)) {
            type = 2;
        } else if ("201".equals(action)) {
            type = 3;
        } else if ("203".equals(action)) {
            type = 5;
        } else if ("202".equals(action)) {
            type = 4;
        } else if ("204".equals(action)) {
            type = 6;
        }

        return MessageManager.getInstance().onChatMessageReceived(type, data);
    }

    /*
    * Maps a notice action code to its message type and hands it to MessageManager.
    * */
    public static String getNoticeMessage(String action, String data) {
        // The notice type is 6 plus the code's number, so "004" gives 10. Unknown or null codes
        // are forwarded as 0.
        int type = 0;
        if ("004".equals(action)) {
            type = 10;
        } else if ("001".equals(action)) {
            type = 7;
        } else if ("005".equals(action)) {
            type = 11;
        } else if ("002".equals(action)) {
            type = 8;
        } else if ("006".equals(action)) {
            type = 12;
        } else if ("003".equals(action)) {
            type = 9;
        } else if ("007".equals(action)) {
            type = 13;
        }

        return MessageManager.getInstance().onNotificationReceived(type, data);
    }
}
