/*
 * Bundles a user, a greeting flag and an image view into one object. The constructor stores all
 * three as given, and isHelloed stays public so it can be changed later.
 */
package com.ixnetor.xiangyuehui.doMain;

import android.widget.ImageView;

/**
 * Tag of a "say hello" button: the user, whether already greeted, and the image to change.
 */
public class TagHello {

	public UserInfo userInfo;
	public boolean isHelloed;
	public ImageView iv;

	public TagHello(UserInfo userInfo, boolean isHelloed, ImageView iv) {
		this.userInfo = userInfo;
		this.isHelloed = isHelloed;
		this.iv = iv;
	}
}
