/*
 * Runs the draw countdown on the handler's thread. Each message with what = 1 increments
 * activity.count, and once count passes 3 the draw ends. Ending it hides btn_been, cancels the
 * timer, stops the animation, resets count and swaps in the result image. A result dialog is then
 * built from activity.shangShangQian. Both dialog buttons close it and show btn_been again, and
 * 打招呼 also greets the first matched user. Messages with any other what value are passed to the
 * base Handler only.
 */
package com.ixnetor.xiangyuehui.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.tongchengyuai.R;

    class SignInHandler extends Handler {
        final BeenSwampedActivity activity;

        SignInHandler(BeenSwampedActivity activity){
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    // Worked example: the first three messages raise count to 1, 2 and 3 and do
                    // nothing more; the fourth makes it 4 and opens the dialog.
                    activity.count++;
                    if(activity.count>3){
                        activity.btn_been.setVisibility(View.GONE);
                        activity.timerHelper.cancel();
                        activity.animationDrawable.stop();
                        // Resetting to 0 means a later run needs four more messages before the
                        // next dialog.
                        activity.count = 0;
                        activity.iv_qianzi.setImageResource(R.drawable.shangshangxian_one);
                        LayoutInflater inflater = LayoutInflater.from(activity.mContext);
                        View view = inflater.inflate(R.layout.dialog_qian, null);
                        TextView tv_age_title = (TextView) view.findViewById(R.id.age_dialog_title);
                        TextView tv_body_up = (TextView) view.findViewById(R.id.dialog_body_up);
                        TextView tv_body_bottom = (TextView) view.findViewById(R.id.dialog_body_bottom);
                        ImageView iv_qianzi_touxiang = (ImageView) view.findViewById(R.id.iv_qianzi_touxiang);
                        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
                        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
                        tv_age_title.setText("解签结果");
                        // rate is appended followed by a percent sign, so a rate of 85 ends the
                        // line in 85%.
                        tv_body_up.setText("月老为您寻得与您资料匹配度"+activity.shangShangQian.rate+"%");
                        tv_body_bottom.setText("");
                        btn_cancel.setText("嫌弃");
                        // users.get(0) is used for the avatar and the greeting; an empty list
                        // shows the result without an avatar, and 打招呼 greets no one.
                        if (!activity.shangShangQian.users.isEmpty()) {
                            activity.imageLoad.displayImage(activity.shangShangQian.users.get(0).avatar,iv_qianzi_touxiang, activity.options, activity.animateFirstListener);
                        }
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.mDialog.dismiss();
                                activity.btn_been.setVisibility(View.VISIBLE);
                            }
                        });
                        btn_ok.setText("打招呼");
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!activity.shangShangQian.users.isEmpty()) {
                                    activity.sayHelloToSomeOne(activity.shangShangQian.users.get(0).user_id," "," ",1,null,1);
                                }
                                activity.btn_been.setVisibility(View.VISIBLE);
                                activity.mDialog.dismiss();
                            }
                        });
                        // A new Dialog replaces activity.mDialog each time; the button listeners
                        // above read activity.mDialog only when clicked, so they dismiss this new
                        // one.
                        activity.mDialog = new Dialog(activity.mContext, R.style.alert_dialog);
                        activity.mDialog.setContentView(view);
                        activity.mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Outside taps do not close the dialog; the two buttons are the paths that
                        // also make btn_been visible again.
                        activity.mDialog.setCanceledOnTouchOutside(false);
                        activity.mDialog.show();
                    }
                    break;
               default:break;
            }

            super.handleMessage(msg);
        }
    }
