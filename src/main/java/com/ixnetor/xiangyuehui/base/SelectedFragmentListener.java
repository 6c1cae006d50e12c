/*
 * Single-method callback that hands its implementer a chosen BaseFragment.
 */
package com.ixnetor.xiangyuehui.base;

public interface SelectedFragmentListener {
    void setSelectedFragment(BaseFragment baseFragment);
}
