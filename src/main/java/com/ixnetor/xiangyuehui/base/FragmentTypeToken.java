package com.ixnetor.xiangyuehui.base;

import com.google.gson.reflect.TypeToken;

/**
 * Raw TypeToken subclass that only keeps a reference to its fragment; it carries no type argument.
 */
class FragmentTypeToken extends TypeToken {
    final BaseFragment fragment;

    FragmentTypeToken(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }
}
