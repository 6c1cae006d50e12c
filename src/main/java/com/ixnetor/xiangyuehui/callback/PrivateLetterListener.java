/*
 * Callback that receives a user id and a user-type string.
 */
package com.ixnetor.xiangyuehui.callback;

public interface PrivateLetterListener {  
   public void getPrivateLetter(String m_id, String userType);
    }
