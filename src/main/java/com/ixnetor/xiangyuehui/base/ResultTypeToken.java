package com.ixnetor.xiangyuehui.base;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type target used by BaseActivity.jsonObjectToBean. It holds the activity that created it.
 */
class ResultTypeToken extends TypeToken {
	final BaseActivity activity;

	ResultTypeToken(BaseActivity a) {
		this.activity = a;
	}
}
