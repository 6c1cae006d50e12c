/*
 * Static registry that maps face tags such as "[/微笑]" to drawable resource ids, with forty entries
 * from face1 to face40. init fills the shared map and getFaces exposes it, but getFaces returns
 * null until init has run. EmojiParser reads the map both to list the tag names and to render tags
 * found in text.
 */
package com.ixnetor.xiangyuehui.emoji.face;

import com.ixnetor.tongchengyuai.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class FaceMap {

    /**
     * Insertion order is kept, so key iteration and EmojiParser's cached name list follow face1
     * through face40.
     */
    private static Map<String, Integer> faceMap = new LinkedHashMap<String, Integer>();

    private String faceTag;
    private int imageRes;

    public static Map<String, Integer> getFaces() {
        // Returns the live map, not a copy, so a change made by one caller is seen by every other
        // user.
        return !faceMap.isEmpty() ? faceMap : null;
    }

    /**
     * Calling init again only re-puts the same forty keys, so the map still holds forty entries.
     */
    public static void init() {
        populateFaces();
    }

    private static void populateFaces() {

        // Keys are matched literally with String.indexOf, so the brackets, slash and letter case
        // must appear in the text exactly as written here.
        faceMap.put("[/微笑]", R.drawable.face1);
        faceMap.put("[/流泪]", R.drawable.face2);
        faceMap.put("[/发怒]", R.drawable.face3);
        faceMap.put("[/呲牙]", R.drawable.face4);
        faceMap.put("[/调皮]", R.drawable.face5);
        faceMap.put("[/惊讶]", R.drawable.face6);
        faceMap.put("[/难过]", R.drawable.face7);
        faceMap.put("[/折磨]", R.drawable.face8);
        faceMap.put("[/晕]", R.drawable.face9);
        faceMap.put("[/流汗]", R.drawable.face10);
        faceMap.put("[/惊恐]", R.drawable.face11);
        faceMap.put("[/傲慢]", R.drawable.face12);
        faceMap.put("[/可爱]", R.drawable.face13);
        faceMap.put("[/偷笑]", R.drawable.face14);
        faceMap.put("[/再见]", R.drawable.face15);
        faceMap.put("[/坏笑]", R.drawable.face16);
        faceMap.put("[/鄙视]", R.drawable.face17);
        faceMap.put("[/快哭了]", R.drawable.face18);
        faceMap.put("[/阴险]", R.drawable.face19);
        faceMap.put("[/亲亲]", R.drawable.face20);
        faceMap.put("[/色]", R.drawable.face21);
        faceMap.put("[/可怜]", R.drawable.face22);
        faceMap.put("[/大兵]", R.drawable.face23);
        faceMap.put("[/衰]", R.drawable.face24);
        faceMap.put("[/鼓掌]", R.drawable.face25);
        faceMap.put("[/委屈]", R.drawable.face26);
        faceMap.put("[/睡觉]", R.drawable.face27);
        faceMap.put("[/示爱]", R.drawable.face28);
        faceMap.put("[/咖啡]", R.drawable.face29);
        faceMap.put("[/ok]", R.drawable.face30);
        faceMap.put("[/握手]", R.drawable.face31);
        faceMap.put("[/玫瑰]", R.drawable.face32);
        faceMap.put("[/强]", R.drawable.face33);
        faceMap.put("[/胜利]", R.drawable.face34);
        faceMap.put("[/爱心]", R.drawable.face35);
        faceMap.put("[/NO]", R.drawable.face36);
        faceMap.put("[/礼物]", R.drawable.face37);
        faceMap.put("[/刀]", R.drawable.face38);
        faceMap.put("[/啤酒]", R.drawable.face39);
        faceMap.put("[/西瓜]", R.drawable.face40);

    }

    @Override
    public String toString() {

        return "FaceItem [imageRes=" + imageRes + ", faceTag=" + faceTag + "]";
    }

}
