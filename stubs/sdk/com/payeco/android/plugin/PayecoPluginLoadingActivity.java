// Stand-in for the PayEco (易联) payment plugin's com.payeco.android.plugin.PayecoPluginLoadingActivity
// (billing): it finishes at once without paying and sends no result broadcast.
package com.payeco.android.plugin;

import android.app.Activity;
import android.os.Bundle;

public class PayecoPluginLoadingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
