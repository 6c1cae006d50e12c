/*
 * Shows the agreement page by inflating its layout, with no other logic. It extends the plain
 * Activity class rather than the app's base activity.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ixnetor.tongchengyuai.R;

/**
 * 协议页面
 */

public class AgreementActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
    }
}
