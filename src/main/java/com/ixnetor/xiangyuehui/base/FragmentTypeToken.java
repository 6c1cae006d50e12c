package com.ixnetor.xiangyuehui.base;

import com.google.gson.reflect.TypeToken;
import com.ixnetor.xiangyuehui.doMain.ResultInfo;

/**
 * TypeToken of ResultInfo that keeps a reference to its fragment; jsonObjectToBean fills in the bean class.
 */
class FragmentTypeToken extends TypeToken<ResultInfo> {
    final BaseFragment fragment;

    FragmentTypeToken(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }
}
