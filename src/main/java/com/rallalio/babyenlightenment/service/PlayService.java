/*
 * Runs playback as a foreground service over the shared static playlist mData, with playIndex
 * selecting the track and state recording playing (1) or paused (2). Commands arrive as PlayEvent
 * messages on EventBus from the notification buttons, the audio focus listener and other parts of
 * the app, and onEventMainThread applies each one, then redraws the notification and posts
 * PlayUpdateUIEvent.updateUi for screens. playIndex() is the only place in this class that loads a
 * track, and it applies the VIP check first. The static fields outlive the instance, and onDestroy
 * resets all of them except mData, which only the close event empties.
 */
package com.rallalio.babyenlightenment.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.rallalio.babyenlightenment.R;
import com.rallalio.babyenlightenment.entity.DataTypeEnum;
import com.rallalio.babyenlightenment.entity.DetailsEntity;
import com.rallalio.babyenlightenment.ui.MainActivity;
import com.rallalio.babyenlightenment.utils.MediaPlayerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayService extends Service {
    /**
     * Set by playIndex() to the URL of the selected track, even when that track is blocked;
     * emptied in onDestroy.
     */
    public static String url;//播放的url
    /**
     * -1 means nothing is selected, and playIndex() then matches no item.
     */
    public static int playIndex=-1;
    /**
     * Not read in this class; onDestroy resets it to -1.
     */
    public static int albumId=-1;

    /**
     * Shared with the screens, whose floating view appears only while this list is non-empty.
     */
    public static List<DetailsEntity> mData = new ArrayList<>();//播放数据

    ////播放的工具类
    public static MediaPlayerUtils utils;
    private Notification notification;
    private NotificationManager manager;
    /**
     * The same id goes to startForeground and to notify, so each notify replaces the foreground
     * notification instead of adding a second one.
     */
    private final int NOTIFICATION_ID= PendingIntent.FLAG_IMMUTABLE;


    /**
     * Non-null exactly while registered, which lets registerReceiver() and unregisterReceiver() be
     * called repeatedly without double registering or failing.
     */
    private LockScreenReceiver receiver;
    private IntentFilter filter;
    private PlayAudioReceive audioReceive;//点击状态栏
    /**
     * Obtained and disabled in onCreate and re-enabled in onDestroy, so the keyguard stays
     * disabled for the service's whole lifetime.
     */
    private KeyguardManager.KeyguardLock keyguardLock;


    //状态 1正常播放中   2暂停
    public static int state =1;
    /**
     * True only for state 1; both the notification's play icon and the isPlay toggle read it.
     */
    public static boolean isPlay() {
        return state==1;
    }
    public PlayService() {
        // Created in the constructor and given its screen actions in onCreate, before the
        // lock-screen receiver is registered with it.
        filter = new IntentFilter();// 创建IntentFilter对象
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // 屏幕亮屏广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // 屏幕解锁广播
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver();
        EventBus.getDefault().register(this);//注册订阅者

        // When a track finishes, the callback advances to the next track and announces nextAuto;
        // this service has no branch for nextAuto, so on receiving it only the notification
        // refresh and updateUi post at the end of onEventMainThread run.
        utils=new MediaPlayerUtils();//实例化工具类
        utils.setPlayOk(mediaPlayer -> {
            playAudioNext();//自动播放下一曲
            EventBus.getDefault().post(new PlayEvent(PlayEvent.nextAuto));///发送播放消息
        });
        // Starts whatever track mData and playIndex already hold; with playIndex at -1 nothing
        // plays.
        playIndex();
        // setNotification must come first: it builds the notification and calls startForeground,
        // and setNotificationUi does nothing while notification is null.
        setNotification();
        setNotificationUi();

        KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);//系统服务的锁屏管理
        keyguardLock = keyguardManager.newKeyguardLock("");
        keyguardLock.disableKeyguard();//进行取消锁屏

        //注册点击状态栏的广播
        audioReceive = new PlayAudioReceive();
        // Its actions must match the Intents built in getRemoteViews and PlayAudioReceive.
        IntentFilter audioFilter = new IntentFilter();
        audioFilter.addAction("play");
        audioFilter.addAction("up");
        audioFilter.addAction("next");
        audioFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(audioReceive, audioFilter);

        // Focus changes come back as pause and play events, taking the same EventBus path as
        // button presses.
        requestAudioFocus();
    }

    // 音频焦点
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = focusChange -> {
        // Only full loss and full gain are handled; transient losses and ducking leave playback as
        // it is.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            //失去音频焦点
            EventBus.getDefault().post(new PlayEvent(PlayEvent.pause));
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            //获得音频焦点
            EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
        }
    };

    /**
     * 请求音频焦点
     */
    private void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
         // The request's result is not checked, so playback goes on whether or not focus is
         // granted.
         audioManager.requestAudioFocus(mAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding is refused by returning null.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void setNotification(){
        manager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Title and text are empty because the visible content comes from the custom RemoteViews
        // set below.
        Notification.Builder builder = new Notification.Builder(this).setContentTitle("")
                .setContentText("")
                .setSmallIcon(R.drawable.ztl_logo)
                .setOngoing(true);
        // From API level O a channel is required; low importance keeps the notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_01",
                    "我是渠道名字", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            builder.setChannelId("my_channel_01");
        }
        Intent intent = new Intent(this, MainActivity.class);
        // Tapping the body of the notification opens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContent(getRemoteViews());
        builder.setContentIntent(pendingIntent);
        notification = builder.build();
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Each button sends a broadcast that PlayAudioReceive turns into a PlayEvent; all three use
     * request code 0 but differ by action, so their PendingIntents stay distinct.
     */
    private RemoteViews getRemoteViews() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                R.layout.g_notification_play);
        remoteViews.setOnClickPendingIntent(R.id.iv_details_yp_play, PendingIntent
                .getBroadcast(this, 0,
                        new Intent("play"), PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setOnClickPendingIntent(R.id.iv_details_yp_next, PendingIntent
                .getBroadcast(this, 0,
                        new Intent("next"), PendingIntent.FLAG_IMMUTABLE));
        remoteViews.setOnClickPendingIntent(R.id.iv_details_yp_up, PendingIntent
                .getBroadcast(this, 0,
                        new Intent("up"), PendingIntent.FLAG_IMMUTABLE));
        return remoteViews;
    }

    ///播放下一曲
    private void playAudioNext(){
        // Wraps around: with 5 tracks, index 4 goes to 0. An empty list also gives 0, and
        // playIndex() then finds nothing to play.
        if(playIndex<mData.size()-1){
            playIndex++;
        }else {
            playIndex=0;
        }
        playIndex();
    }
    //上一曲
    private void playAudioUp(){
        // Wraps backwards: index 0 with 5 tracks goes to 4; an empty list gives -1.
        if(playIndex>0){
            playIndex--;
        }else {
            playIndex=mData.size()-1;
        }
        playIndex();
    }

    /**
     * Scans for the entry at playIndex and acts only if it is an Audio item; an out-of-range index
     * or a non-audio entry changes nothing and posts no update. For non-VIP users an item with
     * status 1 is blocked: playback pauses, state becomes 2 and a toast is shown.
     */
    public void playIndex(){
        for(int i=0;i<mData.size();i++){
            if(i==playIndex&&mData.get(i).type== DataTypeEnum.Audio){
                url=mData.get(i).url;
                if(mData.get(i).status==1&&!SPUtils.isVip()){
                    state=2;
                    utils.pause();
                    Toaster.toast("该资源需要VIP才能播放哦~");
                }else {
                    utils.initUrl(mData.get(i).url);
                }
                // Posted in both the playing and the blocked case, so screens show the new
                // selection either way.
                EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));///发送播放消息
            }
        }
    }

    /**
     * Rebuilds the RemoteViews from scratch, so the button intents are attached again, then fills
     * in the title and play icon from the current state.
     */
    private void setNotificationUi() {
        if (notification != null) {
            try {
                notification.contentView = getRemoteViews();
                // mData.get(playIndex) throws when playIndex is -1 or past the end, for example
                // after close empties the list; the catch below swallows this and the notification
                // keeps its old content.
                notification.contentView.setTextViewText(R.id.tv_details_yp_name, mData.get(playIndex).name);
                if (isPlay()) {
                    notification.contentView.setImageViewResource(R.id.iv_details_yp_play, R.drawable.jixu);
                } else {
                    notification.contentView.setImageViewResource(R.id.iv_details_yp_play, R.drawable.zanting);
                }
                // notify runs only once the cover bitmap arrives, so if loading fails the new
                // title and play icon are not shown until a later refresh succeeds.
                GlideUtil.getBitmap(mData.get(playIndex).photo, new GlideUtil.Listener() {
                    @Override
                    public void ok(Bitmap bitmap) {
                        // Posted to OkhttpManager.handler, so notify runs on that handler's thread
                        // and not inside the image loader's callback.
                        OkhttpManager.handler.post(() -> {
                            notification.contentView.setImageViewBitmap(R.id.iv_details_yp_icon, bitmap);
                            manager.notify(NOTIFICATION_ID, notification);
                        });
                    }

                    @Override
                    public void error() {

                    }

                });
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases everything onCreate acquired: both receivers, the player, the EventBus
        // subscription, the keyguard lock, audio focus and foreground status.
        unregisterReceiver();
        unregisterReceiver(audioReceive);
        if(utils!=null){
            utils.pause();
            utils.close();
        }
        // These statics outlive the instance, so they are reset for the next start; mData is left
        // as it is.
        url="";
        state=1;
        albumId=-1;
        playIndex=-1;
        EventBus.getDefault().unregister(this);//销毁订阅者
        keyguardLock.reenableKeyguard();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
        stopForeground(true);
        super.onDestroy();
    }
    //////////////////////屏幕监听//////////////////////
    /**
     * 动态注册锁屏广播
     */
    private void registerReceiver() {
        // The null check means repeated play, up, next and toggle events register the receiver
        // only once.
        if (receiver == null) {
            receiver = new LockScreenReceiver();
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 动态取消注册锁屏广播
     */
    private void unregisterReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * EventBus消息
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayEvent event) {
        // Play, up and next set state 1 and register the lock-screen receiver again; pause and the
        // pause path of the toggle do the reverse. The play branch goes through playIndex(), so
        // the VIP check runs again on every resume.
        if(PlayEvent.play.equals(event.flag)){
            state=1;
            registerReceiver();
            playIndex();
        }else if(PlayEvent.pause.equals(event.flag)){
            state=2;
            utils.pause();
            unregisterReceiver();
        }else if(PlayEvent.up.equals(event.flag)){
            state=1;
            registerReceiver();
            playAudioUp();
        }else if(PlayEvent.next.equals(event.flag)){
            state=1;
            registerReceiver();
            playAudioNext();
        }else if(PlayEvent.close.equals(event.flag)){
            // close empties the shared playlist and asks the system to stop this service.
            state=2;
            mData.clear();
            stopService(new Intent(getApplicationContext(), PlayService.class));//停止播放页服务
        }else if(PlayEvent.isPlay.equals(event.flag)){
            // isPlay comes from the notification's play button and toggles based on the current
            // state.
            if(isPlay()){
                state=2;
                utils.pause();
                unregisterReceiver();
            }else {
                state=1;
                registerReceiver();
                playIndex();
            }
        }
        // Runs for every event, nextAuto and close included, so the notification and all
        // subscribed screens refresh after each command.
        setNotificationUi();
        EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));

    }




}
