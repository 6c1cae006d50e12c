/*
 * Draws the text left-aligned, then shifts the canvas right by half the unused width, so the left
 * drawable and the text sit centred as one block.
 */
package com.ixnetor.xiangyuehui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 左侧图标和文字一起水平居中的TextView(普通TextView的左图标总贴在最左边)。
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
		// Left gravity is needed because the shift in onDraw assumes the content starts at the
		// left padding; centre gravity would be added on top of the shift.
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Index 0 is the left drawable; without one, the view draws normally.
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			// Example: width 300 with no padding, text 100, icon 24 and drawable padding 6 give a
			// body of 130, so the shift is (300 − 130) / 2 = 85.
			float body = getPaint().measureText(getText().toString()) + left.getBounds().width()
					+ getCompoundDrawablePadding();
			canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - body) / 2, 0);
		}
		super.onDraw(canvas);
	}
}
