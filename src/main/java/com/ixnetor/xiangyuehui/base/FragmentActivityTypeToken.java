package com.ixnetor.xiangyuehui.base;

import com.google.gson.reflect.TypeToken;

/**
 * Raw TypeToken subclass holding only its BaseFragmentActivity; it carries no type argument.
 */
class FragmentActivityTypeToken extends TypeToken {
    final BaseFragmentActivity activity;

    FragmentActivityTypeToken(BaseFragmentActivity baseFragmentActivity) {
        this.activity = baseFragmentActivity;
    }
}
