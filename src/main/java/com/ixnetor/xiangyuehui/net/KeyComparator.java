package com.ixnetor.xiangyuehui.net;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their key using String.compareTo, which is UTF-16 code-unit order, so "B"
 * sorts before "a"; a null key throws.
 */
class KeyComparator implements Comparator {// 按参数名排序

    final GsonRequest request;

    KeyComparator(GsonRequest request) {
        this.request = request;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareKeys((Map.Entry<String, String>) obj1, (Map.Entry<String, String>) obj2);
    }

    public int compareKeys(Map.Entry<String, String> en1, Map.Entry<String, String> en2) {
        return en1.getKey().compareTo(en2.getKey());
    }
}
