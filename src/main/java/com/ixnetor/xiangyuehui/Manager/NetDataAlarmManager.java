/*
 * Keeps one broadcast receiver and one repeating alarm for the net-get-data action. register
 * stores the context and registers the receiver, startAlarm fires that action's broadcast every
 * interval, and unregister cancels the alarm and removes the receiver. register must run first,
 * because startAlarm and unregister both use the stored context.
 */
package com.ixnetor.xiangyuehui.Manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixnetor.xiangyuehui.Receiver.NetGetDataReceiver;

public class NetDataAlarmManager {



    public static NetDataAlarmManager getInstance(){
        return INSTANCE;
    }
    private static NetDataAlarmManager INSTANCE = new NetDataAlarmManager();

    private Context context;

    public void startAlarm(long interval){
        // The PendingIntent is built once and kept, so later calls only reschedule it with the new
        // interval.
        if(pendingIntent == null){
            Intent myIntent = new Intent("com.ixnetor.haorenbang.netGetData");
            pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
            if(pendingIntent == null){return;}
        }
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP inexact repeating: the first broadcast comes about interval ms from now, then
        // roughly every interval ms, waking the device.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+interval, interval, pendingIntent);
    }

    private NetGetDataReceiver receiver;
    private PendingIntent pendingIntent;

    public void register(Context context){
        // 再次注册时先注销上一个接收者, 只留一个在轮询
        unregister();
        this.context = context;
        if (receiver != null) return; // 已注册: 启动和登录都会调用, 只注册一个
        receiver = new NetGetDataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixnetor.haorenbang.netGetData");
        this.context.registerReceiver(receiver, intentFilter);
    }

    public void unregister(){
        // Any exception, such as on a call made before a context was stored, is swallowed, and
        // receiver is cleared either way.
        try{
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            context.unregisterReceiver(receiver);
        }catch (Exception e){

        }
        receiver = null;
    }

}
