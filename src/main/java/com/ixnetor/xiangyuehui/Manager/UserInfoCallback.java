/*
 * Handles the reply to a user-info request. A successful response is cast to a JsonObject, parsed
 * into OtherInformation and, when its result is "200", turned into a PrivateLetterEntity that is
 * saved through ChatDbManager. It then posts two tagged EventBus events: "1" to the unread-message
 * tag and an empty string to the private-letter list refresh tag. Errors are only logged.
 */
package com.ixnetor.xiangyuehui.Manager;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.ixnetor.xiangyuehui.doMain.OtherInformation;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;
import com.ixnetor.xiangyuehui.db.ChatDbManager;
import com.ixnetor.xiangyuehui.net.ResponseCallback;
import com.ixnetor.xiangyuehui.utils.AppLogger;
import com.ixnetor.xiangyuehui.utils.AppUtils;

import org.simple.eventbus.EventBus;

 class UserInfoCallback extends ResponseCallback {

    final MessageManager manager;
    final int vipFlag;
    final int type;


    UserInfoCallback(MessageManager manager, int vipFlag, int type) {
        this.manager = manager;
        this.vipFlag = vipFlag;
        this.type = type;
    }


   protected void handleUserInfo(JsonObject jsonObject) {


        AppLogger.error("获----取用----户信-----息", jsonObject.toString());

        OtherInformation otherInformation = AppUtils.fromJson(jsonObject.toString(),OtherInformation.class);

        // Any other result code ends here without saving or posting anything.
        if ("200".equals(otherInformation.result)){

            UserInfo userInfo = otherInformation.users;

            PrivateLetterEntity privateLetter = new PrivateLetterEntity();

            privateLetter.avatar = userInfo.avatar;
            privateLetter.user_id = userInfo.user_id;

            // vipFlag 201 appends an HTML label and a line break to the nickname;
            // PrivateletterNotificationManager later cuts the name at the first "<".
            if (vipFlag == 201) {
                privateLetter.nickname = userInfo.nickname + "<font color='#EBAE02'>[会员推荐]</font><br>";
            } else {
                privateLetter.nickname = userInfo.nickname;
            }
            privateLetter.setUnReaded(false);
            privateLetter.age = userInfo.age;
            privateLetter.local = userInfo.userlocal;
            privateLetter.shengao = userInfo.shengao;

            // type is the caller's letter type; PrivateletterNotificationManager shows type 11 as
            // a welcome notice and any other type as a greeting.
            privateLetter.type = type;


            ChatDbManager.getInstance().savePrivateLetter(privateLetter);

            EventBus.getDefault().post("1", "buttom.tag.update.unread.msg");
            EventBus.getDefault().post("", "privateletterfragment.tag.list.refush");

        }

    }



    @Override
    protected void onError(VolleyError error) {
        AppLogger.error("获取用户信息", error.toString());

    }

    @Override
    protected void onSuccess(Object response) {

        handleUserInfo((JsonObject) response);

    }
}
