/*
 * Shows the premium offer screen. onCreate inflates the layout, sizes the explanation image, sets
 * up the title bar and registers this activity as the click listener. Each price entry in onClick
 * opens BankActivity with the same "type", "title" and "body" extras and a "money" amount, while
 * the back icon just finishes. Umeng analytics is told of each pause and resume.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class TeHuiActivity extends Activity implements View.OnClickListener {

    private RelativeLayout ll_vip_hundred;
    private RelativeLayout ll_vip_erbai;
    private ImageView iv_telephone;
    private ImageView iv_tehui_shuoming;
    private ImageView iv_titlebar_iv_left;
    private TextView titlebar_tv;
    /**
     * Filled from the incoming intent's "type" extra in setInitDate.
     */
    private String type;

    /**
     * Must run after initView, because it uses the title bar views that initView looks up.
     */
    private void setInitDate() {
        this.iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
        iv_titlebar_iv_left.setVisibility(View.VISIBLE);
        titlebar_tv.setText("购买尊享特惠");
        type = this.getIntent().getStringExtra("type");
    }

    /**
     * Sizes the explanation image to the screen width less 20 dp, with half that height. width * 1
     * / 2 is integer division, so an odd width rounds down. Example: if getScreenWidth gives 1080
     * and dp2px gives 60, the image becomes 1020 by 510.
     */
    @SuppressWarnings("deprecation")
    public void initView() {
        iv_tehui_shuoming = (ImageView) this.findViewById(R.id.iv_tehui_shuoming);
        int width = AppUtils.getScreenWidth(this) - AppUtils.dp2px(this, 20);
        int height = width * 1 / 2;
        ViewGroup.LayoutParams mLayoutParams = iv_tehui_shuoming.getLayoutParams();
        mLayoutParams.width = width;
        mLayoutParams.height = height;
        iv_tehui_shuoming.setLayoutParams(mLayoutParams);
        iv_titlebar_iv_left = (ImageView) this.findViewById(R.id.titlebar_iv_left);
        titlebar_tv = (TextView) this.findViewById(R.id.titlebar_tv);

        ll_vip_hundred = (RelativeLayout) this.findViewById(R.id.ll_vip_hundred);
        ll_vip_erbai = (RelativeLayout) this.findViewById(R.id.ll_vip_erbai);

        iv_telephone = (ImageView) this.findViewById(R.id.iv_telephone);

    }

    /**
     * Routes clicks by view id. Ids other than the four wired in setOnClickListener reach here
     * only if this listener is set on them some other way, for example from the layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_letter_wushi:
                Intent intent4 = new Intent(this, BankActivity.class);
                intent4.putExtra("money", "200元");
                intent4.putExtra("type", "购买尊享特惠");
                intent4.putExtra("title", "尊享特惠");
                intent4.putExtra("body", "尊享特惠");
                startActivity(intent4);
                break;
            case R.id.ll_vip_hundred:
                // 马上去充值，跳至银行卡页面，传递价格
                Intent intent2 = new Intent(this, BankActivity.class);
                intent2.putExtra("money", "200元");
                intent2.putExtra("type", "购买尊享特惠");
                intent2.putExtra("title", "尊享特惠");
                intent2.putExtra("body", "尊享特惠");
                startActivity(intent2);
                break;

            // The only entry with a different amount; every other purchase branch sends "200元".
            case R.id.ll_vip_yibaiwu:
                // 马上去充值，跳至银行卡页面，传递价格
                Intent intent6 = new Intent(this, BankActivity.class);
                intent6.putExtra("money", "150元");
                intent6.putExtra("type", "购买尊享特惠");
                intent6.putExtra("title", "尊享特惠");
                intent6.putExtra("body", "尊享特惠");
                startActivity(intent6);
                break;
            case R.id.ll_vip_erbai:
                // 马上去充值，跳至银行卡页面，传递价格
                Intent intent3 = new Intent(this, BankActivity.class);
                intent3.putExtra("money", "200元");
                intent3.putExtra("type", "购买尊享特惠");
                intent3.putExtra("title", "尊享特惠");
                intent3.putExtra("body", "尊享特惠");
                startActivity(intent3);
                break;
            case R.id.btn_letter_erbai:
                Intent intent5 = new Intent(this, BankActivity.class);
                intent5.putExtra("money", "200元");
                intent5.putExtra("type", "购买尊享特惠");
                intent5.putExtra("title", "尊享特惠");
                intent5.putExtra("body", "尊享特惠");
                startActivity(intent5);
                break;

            case R.id.iv_telephone:

                // 马上去充值，跳至银行卡页面，传递价格
                Intent intent = new Intent(this, BankActivity.class);
                intent.putExtra("money", "200元");

                intent.putExtra("type", "购买尊享特惠");
                intent.putExtra("title", "尊享特惠");
                intent.putExtra("body", "尊享特惠");
                startActivity(intent);
                break;
            case R.id.titlebar_iv_left:// 关闭此页面
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tehui);

        initView();
        setInitDate();

        setOnClickListener();
    }

    /**
     * Pairs with the onResume call below for Umeng session statistics.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Wires the back icon and two price entries plus iv_telephone to onClick; initView must have
     * found these views first.
     */
    public void setOnClickListener() {
        iv_titlebar_iv_left.setOnClickListener(this);
        ll_vip_erbai.setOnClickListener(this);
        iv_telephone.setOnClickListener(this);
        ll_vip_hundred.setOnClickListener(this);
    }

}
