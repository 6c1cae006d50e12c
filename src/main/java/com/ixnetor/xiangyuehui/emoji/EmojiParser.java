/*
 * Turns face tags in a string into inline images. replaceFaces scans the text for each tag key in
 * FaceMap and covers every match with an ImageSpan whose drawable is a square sized by
 * AppUtils.dp2px(context, 25). loadFaceNames must run first, because it calls FaceMap.init and
 * FaceMap.getFaces returns null until the map is filled. It also caches the tag names in map order
 * for getFaceNames.
 */
package com.ixnetor.xiangyuehui.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.ixnetor.xiangyuehui.emoji.face.FaceMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EmojiParser {
	private static List<String> cachedFaceNames;


	public static SpannableString replaceFaces(String content, Context context) {
		SpannableString sp = new SpannableString(content);
		// Positions found in content also fit sp, since sp holds the same characters. Each search
		// resumes after the previous match, so "[/晕][/晕]" gets spans at 0–4 and 4–8.
		for (String faceTag : FaceMap.getFaces().keySet()) {
			for (int index = content.indexOf(faceTag); index != -1; index = content
					.indexOf(faceTag, index + faceTag.length())) {

				// Each match needs its own span object, because setting an already-attached span
				// again moves it rather than adding a second image.
				Object imageSpan = createSpanForTag(faceTag, context);

				if (null != imageSpan) {
					sp.setSpan(imageSpan, index, index + faceTag.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return sp;
	}

	private static ImageSpan createImageSpan(int image, Context context) {
		Drawable drawable = context.getResources().getDrawable(image);

		int spanSize = AppUtils.dp2px(context, 25.0F);
		// A drawable loaded from resources has zero bounds until they are set, so without this the
		// ImageSpan would draw nothing.
		drawable.setBounds(0, 0, spanSize, spanSize);
		return new ImageSpan(drawable,
				ImageSpan.ALIGN_BOTTOM);
	}

	public static void loadFaceNames() {
		FaceMap.init();
		Set<String> tempfaceNames = FaceMap.getFaces().keySet();
		// A fresh list is built on each call, so repeated calls do not stack duplicate names.
		cachedFaceNames = new ArrayList<String>();
		cachedFaceNames.addAll(tempfaceNames);
	}

	private static Object createSpanForTag(String faceTag, Context context) {
		Integer imageResource = FaceMap.getFaces().get(faceTag);
		// The Integer is unboxed here, and the lookup finds a value because faceTag always comes
		// from this same map's key set.
		return createImageSpan(imageResource, context);
	}


	public static List<String> getFaceNames() {
		return cachedFaceNames;
	}


}
