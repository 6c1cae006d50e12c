package com.ixnetor.xiangyuehui.doMain;

/**
 * Typed reply built by jsonObjectToBean.
 */
public class ResultInfo<T> {
}
