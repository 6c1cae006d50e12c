/*
 * Holds the one ImageView of a face item, filled by package code.
 */
package com.ixnetor.xiangyuehui.Adapter;

import android.widget.ImageView;

public class FaceViewHolder {
    ImageView faceImage;

}
