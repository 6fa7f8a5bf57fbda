/*
 * Keeps one ongoing status-bar notification whose custom layout shows six style icons, with the
 * current style drawn in its pressed variant. State lives in static fields shared through a lazily
 * created single instance. initnotifi must run first, because it sets the manager, the views and
 * the notification that StartNotifi, CancelNotifi and initRemottView rely on. Tapping the body or
 * any icon starts the NotifiActivity service through a PendingIntent, and each icon carries its
 * index as the style extra. The notification is posted at init only when the stored setting allows
 * it.
 */
package com.evroren.calling.speaker.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.evroren.calling.speaker.domain.MyStaticString;
import com.evroren.calling.speaker.service.NotifiActivity;
import com.evroren.calling.speaker.star.R;

/**
 * 情景模式  通知栏管理
 */
public class MyNotification {
    private  static Notification notification;
    private static NotificationManager notificationManager;
    private static MyNotification instance = null;
    /**
     * Fixed id, so StartNotifi replaces the one notification and CancelNotifi removes it; it is
     * also the request code for the body tap intent.
     */
    private static final int NOTIFI_ID=1286547108;
    private Context mcontext;
    private static RemoteViews remoteViews;
    private String CurrentStyle;
    /**
     * Created on first call; every caller then shares this object and the static fields that
     * initnotifi fills.
     */
    public static MyNotification getInstance() {
        if (instance == null) {
            instance = new MyNotification();
        }
        return instance;
    }

    public void StartNotifi(){
        notificationManager.notify(NOTIFI_ID,notification);
    }
    public void CancelNotifi(){
        notificationManager.cancel(NOTIFI_ID);
    }
    /**
     * Order matters here: the views are built and painted before the notification takes them.
     * initNotifiClick runs after the notification exists because it reaches the views through
     * notification.contentView.
     */
    public void initnotifi(Context context){
        mcontext=context;
        notificationManager=(NotificationManager)mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews=new RemoteViews(mcontext.getPackageName(),R.layout.view_notification_layout);
        initRemottView();
        notification=new Notification(R.drawable.logo,
                "欢迎使用来电明星语音报号", System.currentTimeMillis());
        // No-clear plus ongoing keeps the notification from being removed by the user's clear
        // action.
        notification.flags=Notification.FLAG_NO_CLEAR|
                Notification.FLAG_ONGOING_EVENT;
        notification.contentView=remoteViews;
        Intent intent =new Intent(context, NotifiActivity.class);
        // A body tap sends an Intent with no action and no style extra to the service.
        notification.contentIntent= PendingIntent.getService(mcontext,
                NOTIFI_ID,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        initNotifiClick();
        if(MyUtil.getIsOpenNotifi(mcontext)){
            StartNotifi();
        }
    }
    /**
     * Reads the stored style, gives the icon matching it its _p drawable and gives every other
     * icon its plain one, so calling this after a style change moves the highlight. The new images
     * reach the status bar only when the notification is posted again.
     */
    public  void initRemottView(){
        CurrentStyle=MyUtil.getStyleModel(mcontext);
        if(CurrentStyle.equals(MyStaticString.Style_Outdoor)){
            remoteViews.setImageViewResource(R.id.notifi_outdoor, R.drawable.notifi_outdoor_p);
        }else{
            remoteViews.setImageViewResource(R.id.notifi_outdoor, R.drawable.notifi_outdoor);
        }
        if(CurrentStyle.equals(MyStaticString.Style_Meeting)){
            remoteViews.setImageViewResource(R.id.notifi_meeting, R.drawable.notifi_meeting_p);
        }else{
            remoteViews.setImageViewResource(R.id.notifi_meeting, R.drawable.notifi_meeting);

        }
        if(CurrentStyle.equals(MyStaticString.Style_Driving)){
            remoteViews.setImageViewResource(R.id.notifi_driving, R.drawable.notifi_driving_p);
        }else{
            remoteViews.setImageViewResource(R.id.notifi_driving, R.drawable.notifi_driving);
        }
        if(CurrentStyle.equals(MyStaticString.Style_Eatting)){
            remoteViews.setImageViewResource(R.id.notifi_eatting,R.drawable.notifi_eatting_p);
        }else{
            remoteViews.setImageViewResource(R.id.notifi_eatting, R.drawable.notifi_eatting);

        }
        if(CurrentStyle.equals(MyStaticString.Style_Sleep)){
            remoteViews.setImageViewResource(R.id.notifi_sleep, R.drawable.notifi_sleep_p);
        }else{
            remoteViews.setImageViewResource(R.id.notifi_sleep, R.drawable.notifi_sleep);
        }
        if(CurrentStyle.equals(MyStaticString.Style_Userdefined)){
            remoteViews.setImageViewResource(R.id.notifi_userdefined, R.drawable.notifi_userdefined_p);
        }else{
            remoteViews.setImageViewResource(R.id.notifi_userdefined, R.drawable.notifi_userdefined);

        }
    }

    private void initNotifiClick(){
        // Indexes 0 to 5 map to outdoor, meeting, driving, eatting, sleep and userdefined, and the
        // same value is sent as the style extra.
        for(int i=0;i<6;i++){
            Intent intent=new Intent(mcontext,NotifiActivity.class);
            // All six share one request code, and PendingIntent matching ignores extras, so the
            // distinct action is what keeps six separate intents. Without it, FLAG_UPDATE_CURRENT
            // would leave every icon sending the last style, 5.
            intent.setAction(""+i);
            intent.putExtra("style",i);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent mPending=PendingIntent.getService(mcontext,
                    R.string.app_name,intent,PendingIntent.FLAG_UPDATE_CURRENT);
            switch (i){
                case 0:
                    notification.contentView.setOnClickPendingIntent(R.id.notifi_outdoor, mPending);
                    break;
                case 1:
                    notification.contentView.setOnClickPendingIntent(R.id.notifi_meeting, mPending);
                    break;
                case 2:
                    notification.contentView.setOnClickPendingIntent(R.id.notifi_driving, mPending);

                    break;
                case 3:
                    notification.contentView.setOnClickPendingIntent(R.id.notifi_eatting, mPending);
                    break;
                case 4:
                    notification.contentView.setOnClickPendingIntent(R.id.notifi_sleep, mPending);
                    break;
                case 5:
                    notification.contentView.setOnClickPendingIntent(R.id.notifi_userdefined, mPending);
                    break;
            }
        }

    }
}
