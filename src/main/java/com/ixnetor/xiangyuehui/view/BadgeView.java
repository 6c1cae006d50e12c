/*
 * The target constructor puts a FrameLayout in the target's place, at the same index and with the
 * same layout params. The target fills the frame, and the badge is added on top of it.
 * applyPosition turns mPosition and mMargin into FrameLayout gravity and margins. It does nothing
 * unless the badge sits in a FrameLayout, so the XML constructor only styles the view. The badge
 * stays hidden until show().
 */
package com.ixnetor.xiangyuehui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 贴在目标控件角上的小红圈数字(未读数)。构造时把目标换成一个 FrameLayout，
 * 目标和角标都放进去；show()/hide() 显示或隐藏角标。
 * 位置：1 左上，2 右上，3 左下，4 右下，5 居中。
 */
public class BadgeView extends TextView {

	/**
	 * The default, 2, is top right.
	 */
	private int mPosition = 2;
	/**
	 * In pixels; init sets it to 5 dp.
	 */
	private int mMargin;

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BadgeView(Context context, View target) {
		super(context);
		init();
		// With no ViewGroup parent, the badge is styled but not attached anywhere.
		if (target != null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			// The index and layout params are saved before removal, so the container takes the
			// target's exact slot.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			// The target must leave its parent before it can be added to the container, because a
			// view has only one parent.
			parent.removeView(target);
			FrameLayout container = new FrameLayout(context);
			parent.addView(container, index, lp);
			container.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Added after the target, so it is drawn above it.
			container.addView(this);
			applyPosition();
		}
	}

	private void init() {
		float dp = getResources().getDisplayMetrics().density;
		mMargin = (int) (5 * dp);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xffe53935);
		bg.setCornerRadius(10 * dp);
		setBackgroundDrawable(bg);
		setTextColor(0xffffffff);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (20 * dp));
		setPadding((int) (5 * dp), 0, (int) (5 * dp), 0);
		// Starts hidden; only show() makes it visible.
		setVisibility(View.GONE);
	}

	public void setBadgePosition(int position) {
		mPosition = position;
		applyPosition();
	}

	/** 角标离目标边缘的距离(像素) */
	public void setBadgeMargin(int badgeMargin) {
		mMargin = badgeMargin;
		applyPosition();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void applyPosition() {
		// Returns without change until the badge's parent is a FrameLayout, as with a badge
		// inflated from XML.
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		int[] gravity = { Gravity.LEFT | Gravity.TOP, Gravity.RIGHT | Gravity.TOP,
				Gravity.LEFT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM, Gravity.CENTER };
		lp.width = lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// The position is clamped to 1–5 before indexing. For example, 0 maps to gravity[0] (top
		// left) and 7 maps to gravity[4] (centre).
		lp.gravity = gravity[Math.max(1, Math.min(mPosition, 5)) - 1];
		lp.setMargins(mMargin, mMargin, mMargin, mMargin);
		setLayoutParams(lp);
	}
}
