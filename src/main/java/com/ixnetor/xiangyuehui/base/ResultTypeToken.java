package com.ixnetor.xiangyuehui.base;

import com.google.gson.reflect.TypeToken;
import com.ixnetor.xiangyuehui.doMain.ResultInfo;

/**
 * Gson type target (ResultInfo) used by BaseActivity.jsonObjectToBean, which fills in the bean class.
 * It holds the activity that created it.
 */
class ResultTypeToken extends TypeToken<ResultInfo> {
	final BaseActivity activity;

	ResultTypeToken(BaseActivity a) {
		this.activity = a;
	}
}
