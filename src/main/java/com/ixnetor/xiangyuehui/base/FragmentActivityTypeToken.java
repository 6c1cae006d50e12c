package com.ixnetor.xiangyuehui.base;

import com.google.gson.reflect.TypeToken;
import com.ixnetor.xiangyuehui.doMain.ResultInfo;

/**
 * TypeToken of ResultInfo holding its BaseFragmentActivity; jsonObjectToBean fills in the bean class.
 */
class FragmentActivityTypeToken extends TypeToken<ResultInfo> {
    final BaseFragmentActivity activity;

    FragmentActivityTypeToken(BaseFragmentActivity baseFragmentActivity) {
        this.activity = baseFragmentActivity;
    }
}
