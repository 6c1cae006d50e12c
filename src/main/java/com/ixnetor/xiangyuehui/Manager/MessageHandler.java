/*
 * Routes each message by its what code to the shared MessageManager: codes 1 and 3 go to
 * handleSendResult, and codes 2 and 4 go to onIgnored, each with msg.obj.
 */
package com.ixnetor.xiangyuehui.Manager;

import android.os.Handler;
import android.os.Message;

final  class MessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case 1:
            case 3:
                MessageManager.getInstance().handleSendResult(msg.obj);
                break;
            case 2:
            case 4:
                MessageManager.getInstance().onIgnored(msg.obj);
                break;
        }
        // Any other code skips both branches and reaches only the base handler.
        super.handleMessage(msg);
    }
}
