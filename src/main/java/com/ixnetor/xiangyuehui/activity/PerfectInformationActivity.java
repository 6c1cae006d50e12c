/*
 * Shows the profile-completion screen, where a container swaps between three fragments chosen by
 * three radio buttons, starting on the basic one. On creation it reads the session user's info
 * once and writes two completion counts into button labels: non-empty interest fields out of 2,
 * and filled detail fields out of 16. The view lookups must run before the data step, because that
 * step checks a button and sets text on the fields the lookups fill.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;
import com.ixnetor.xiangyuehui.base.BaseFragmentActivity;
import com.ixnetor.xiangyuehui.doMain.UserInfo;
import com.ixnetor.xiangyuehui.fragment.BasicInformationFragment;
import com.ixnetor.xiangyuehui.fragment.InterestFragment;
import com.ixnetor.xiangyuehui.fragment.ParticularsFragment;
import com.ixnetor.xiangyuehui.session.AppSession;

/**
 * 完善资料界面
 */
public class PerfectInformationActivity extends BaseFragmentActivity implements View.OnClickListener{
    private RadioButton rb_jibenziliao,//基本资料
                        rb_xiangxiziliao,//详细资料
                        rb_xingquaihao;//兴趣爱好
    
    /**
     * Holds only the fragment created in initData; fragments made by later tab clicks are new
     * instances and are not stored here.
     */
    private BasicInformationFragment basicInformationFragment = null;
    
    private ImageView iv_titlebar_iv_left;//标题栏返回键
    
    private TextView titlebar_tv;//标题栏文字
    
    /**
     * Both counters start at 0 and are only raised in initData, which runs once per onCreate, so
     * each label reflects the user info as read at creation.
     */
    private int interestCount;//兴趣爱好数
    
    private int detailCount;//详细资料数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfectformation);
        
        initView();
        setOnClickListener();
        initData();
        
    }

    private void initData() {
        rb_jibenziliao.setChecked(true);
        
        //默认展示基本资料
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        basicInformationFragment = new BasicInformationFragment();
        transaction.replace(R.id.fl_ziliao, basicInformationFragment);
        // Committed without addToBackStack, so this first fragment is the base that back presses
        // return to after tab clicks, each of which adds an entry.
        transaction.commit();
        
        // The session must already hold user info: its fields are read with no null check.
        UserInfo userInfo= AppSession.getInstance().getUserInfo();
        
        if(!TextUtils.isEmpty(userInfo.waihao)){
            interestCount=interestCount+1;
        }
        if(!TextUtils.isEmpty(userInfo.wxingge)){
            interestCount=interestCount+1;
        }
        // Example: waihao set and wxingge empty gives 个性爱好 with 1/2 on the next line.
        rb_xingquaihao.setText("个性爱好\n"+interestCount+"/2");
        
        // Each of these 16 calls adds at most one to detailCount, matching the /16 in the label
        // below.
        setTextValue(userInfo.xueli);
        setTextValue(userInfo.zhiye);
        setTextValue(userInfo.yuexin);
        setTextValue(userInfo.meilibuwei);
        setTextValue(userInfo.hunyin);
        setTextValue(userInfo.zhufang);
        setTextValue(userInfo.yidilian);
        setTextValue(userInfo.yixingleixing);
        setTextValue(userInfo.hunqianxing);
        setTextValue(userInfo.fumutongzhu);
        setTextValue(userInfo.haizi);
        setTextValue(userInfo.ynianling);
        setTextValue(userInfo.yshengao);
        setTextValue(userInfo.ydiqu);
        setTextValue(userInfo.yshouru);
        setTextValue(userInfo.yxueli);
        rb_xiangxiziliao.setText("详细资料\n"+detailCount+"/16");
    }
    
    private void setTextValue(String value) {
        // Counts a value unless it is null or one of the placeholders 'null', 'null-null' or
        // 'null-null-null'; for example '本科' counts and 'null-null' does not. An empty string is
        // not excluded, so it counts.
        if (value != null && !value.equals("null-null")&&!value.equals("null-null-null") &&
                !value.equals("null")) {
            detailCount=detailCount+1;
            
        }

    }

    private void initView() {
       iv_titlebar_iv_left=(ImageView) findViewById(R.id.titlebar_iv_left);
       titlebar_tv=(TextView) findViewById(R.id.titlebar_tv);
       titlebar_tv.setText("完善资料");
       iv_titlebar_iv_left.setBackgroundResource(R.drawable.btn_back);
       iv_titlebar_iv_left.setVisibility(View.VISIBLE);
       iv_titlebar_iv_left.setOnClickListener(this);
       
       rb_jibenziliao=(RadioButton) findViewById(R.id.rb_jibenziliao);
       rb_xiangxiziliao=(RadioButton) findViewById(R.id.rb_xiangxiziliao);
       rb_xingquaihao=(RadioButton) findViewById(R.id.rb_xingquaihao);
    }

    private void setOnClickListener() {
        rb_xingquaihao.setOnClickListener(this);
        rb_jibenziliao.setOnClickListener(this);
        rb_xiangxiziliao.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction=null;
        switch(v.getId()){
            case R.id.rb_jibenziliao://基本资料
                 // Each tab click builds a new fragment and adds the swap to the back stack, so
                 // the back key steps through earlier tabs before leaving.
                 transaction = getFragmentManager().beginTransaction();
                 transaction.replace(R.id.fl_ziliao, new BasicInformationFragment());
                 transaction.addToBackStack(null);
                 transaction.commit();
                 break;
                 
            case R.id.rb_xingquaihao://兴趣爱好
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_ziliao, new InterestFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                break;
                
            case R.id.rb_xiangxiziliao://详细资料
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_ziliao, new ParticularsFragment());
                transaction.addToBackStack(null);
                transaction.commit();
                break;
                
            case R.id.titlebar_iv_left:
                // close() reaches only the fragment made in initData.
                if(basicInformationFragment!=null){
                    basicInformationFragment.close();
                }
                finish();
                break;
        }
    }
    
    
}
