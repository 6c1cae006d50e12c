/*
 * Lets the user claim a phone credit. The typed number is trimmed, checked to be exactly eleven
 * digits and sent through ApiService.fetchTelFare. Gson reads the reply into PageInfo, where
 * pageIndex 200 with pageSize 521 or 522 picks a success or failure toast. Other replies and
 * network errors show nothing.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.doMain.PageInfo;
import com.ixnetor.xiangyuehui.net.ApiService;
import com.ixnetor.xiangyuehui.net.ResponseCallback;

public class TelephoneChargesActivity extends Activity implements View.OnClickListener {


    private EditText telephone_number;
    private Button btn_ok;

    private ImageView iv_titlebar_iv_left;
    private TextView titlebar_tv;

    /**
     * 领取话费
     */
    private void initView() {
        telephone_number = (EditText) findViewById(R.id.telephone_number);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        iv_titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
        titlebar_tv = (TextView) findViewById(R.id.titlebar_tv);

        iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
        iv_titlebar_iv_left.setVisibility(View.VISIBLE);
        titlebar_tv.setText("领取话费");
    }

    /**
     * initView must have found both views before this runs.
     */
    private void setOnClickListener() {
        iv_titlebar_iv_left.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_iv_left://退出
                finish();
                break;
            case R.id.btn_ok://完成
                String phone = telephone_number.getText().toString().trim();
                if (phone == null) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // Accepts exactly eleven characters 0 to 9. Example: "12345678901" passes,
                    // while ten digits, an inner space or a leading "+" fail. Empty input also
                    // fails and gets the "correct number" toast.
                    boolean valid = phone.matches("^[0-9]{11,11}$");
                    if (valid) {
                        ApiService.fetchTelFare(phone, new ResponseCallback<JsonObject>() {
                            // Network errors are dropped here, so the user sees no message.
                            @Override
                            protected void onError(VolleyError e) {

                            }

                            @Override
                            protected void onSuccess(JsonObject jsonObject) {
                                Log.d("请求数据", jsonObject.toString());
                                Gson gson = new Gson();
                                // pageIndex serves as the request status and pageSize as the
                                // outcome. 200 with 521 is success, 200 with 522 is failure, and
                                // any other pair shows no toast.
                                PageInfo info = gson.fromJson(jsonObject, PageInfo.class);
                                if (info.pageIndex == 200) {
                                    if (info.pageSize == 521) {
                                        Toast.makeText(getApplicationContext(), "话费领取成功，请您关注充值短信", Toast.LENGTH_SHORT).show();
                                    } else if (info.pageSize == 522) {
                                        Toast.makeText(getApplicationContext(), "话费领取失败，请您稍后再试", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * The layout is inflated before initView, which looks up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephonecharges);

        initView();
        setOnClickListener();
    }
}
