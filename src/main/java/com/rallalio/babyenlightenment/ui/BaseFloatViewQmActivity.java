/*
 * Base screen that overlays a floating player view whenever PlayService's playlist is non-empty
 * and enforces a daily usage limit for minors. The handler and the dialog are static, so every
 * subclass screen shares one per-minute check and one dialog, timed from startTime, which is fixed
 * when the class first loads. PlayUpdateUIEvent messages from PlayService keep the floating view
 * in step with playback, and subclasses hook in through upDateNext().
 */
package com.rallalio.babyenlightenment.ui;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.rallalio.babyenlightenment.service.PlayService;
import com.rallalio.babyenlightenment.service.PlayUpdateUIEvent;
import com.rallalio.babyenlightenment.utils.BuildConfigUtils;
import com.rallalio.babyenlightenment.utils.SPUtils2;
import com.rallalio.babyenlightenment.widget.FloatView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract  class BaseFloatViewQmActivity extends BasisBaseActivity {
    protected FloatView floatView;
    protected ViewGroup viewGroup;

    protected static Handler handler;
    protected static CommonDialog dialog;
    /**
     * Static, so the limit counts time since the class was loaded in this process, not since each
     * screen opened.
     */
    private static long startTime=System.currentTimeMillis();
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);//绑定订阅者
        // Created only once per process; later screens reuse the same ticking handler instead of
        // starting another loop.
        if(handler==null){
            handler= new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // Age group 1 allows 3 hours and every other group 6; the check repeats
                        // each minute because the handler posts message 1 to itself again.
                        if(SPUtils2.getAge()==1){
                            //限制3小时
                            if(dialog!=null&&System.currentTimeMillis()-startTime>=hourMillis*3){
                                dialog.myShow();
                                dialog.setCancelGone();

                            }

                        }else {
                            //限制6小时
                            if(dialog!=null&&System.currentTimeMillis()-startTime>=hourMillis*6){
                                dialog.myShow();
                                dialog.setCancelGone();
                            }
                        }
                        //每分钟检查一次
                        if(handler!=null){
                            handler.sendEmptyMessageDelayed(1,1000*60);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The minute loop starts only when isVivo() returns true and the age group is not 3;
            // otherwise this handler never shows the dialog.
            if(SPUtils2.getAge()!=3&&BuildConfigUtils.isVivo()){
                handler.sendEmptyMessage(1);
            }
        }
        if(dialog==null){
            dialog=new CommonDialog(this);
            dialog.setOwnerActivity(this);
            // The message's hour count is age times three, raised to 3 when not positive: age 2
            // reads 6 hours, age 0 or below reads 3.
            int hours= SPUtils2.getAge()*3;
            if(hours<=0){
                hours=3;
            }
            // Not cancelable, and its cancel button is hidden when shown, so confirming is the
            // only way out, and confirming calls finishAll().
            dialog.setCancelable(false);
            dialog.setDesc("根据健康系统限制，由于您是未成年用户，仅能使用"+hours+"小时。您今天已使用完，请注意休息。");
            dialog.setBaseDialogListener(new BaseDialogListener() {
                @Override
                public void ok(Object object) {
                    finishAll();
                }
            });

        }
    }

    protected static long hourMillis=1000*60*60;


    @Override
    protected void onResume() {
        super.onResume();

        // Created lazily, only once the playlist has something in it, and attached to the window's
        // decor view so it floats above the screen's own layout.
        if(floatView==null){
            if(PlayService.mData.size()>0){
                floatView=new FloatView(this);
                viewGroup=(ViewGroup)getWindow().getDecorView();
                viewGroup.addView(floatView.getView());
            }
        }
        // Refreshes on every resume, so a screen returning to the front shows the current track,
        // and removes the view once the playlist has been emptied.
        if(floatView!=null&&PlayService.mData.size()>0){
            floatView.setData();
        }else {
            removeFloatView();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayUpdateUIEvent event) {
        // updateUi may be the first sign of playback on a screen that is already open, so the view
        // is created here too if it is missing.
        if(PlayUpdateUIEvent.updateUi.equals(event.flag)){
            if(floatView!=null){
                floatView.setData();
                floatView.startRotate();
            }else {
                if(PlayService.mData.size()>0){
                    floatView=new FloatView(this);
                    viewGroup=(ViewGroup)getWindow().getDecorView();
                    viewGroup.addView(floatView.getView());
                    floatView.setData();
                }
            }
            // Called after every updateUi, whether or not a floating view exists.
            upDateNext();
        }else if(PlayUpdateUIEvent.showBar.equals(event.flag)){
            if(floatView!=null){
                floatView.setBarShow(View.VISIBLE);
            }
        }else if(PlayUpdateUIEvent.goneBar.equals(event.flag)){
            if(floatView!=null){
                floatView.setBarShow(View.GONE);
            }
        }
    }

    /**
     * Empty hook that subclasses override to react to track changes.
     */
    protected void upDateNext(){

    }


    /**
     * Clearing floatView lets the next onResume or updateUi create a fresh view.
     */
    protected void removeFloatView(){
        if(floatView!=null){
            viewGroup.removeView(floatView.getView());
            floatView=null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog lives in this screen's window: drop it, and the next screen that opens makes its own.
        if(dialog!=null&&dialog.getOwnerActivity()==this){
            dialog=null;
        }
        // Errors from removing the view or unregistering are swallowed, so destruction always
        // completes.
        try {
            if(floatView!=null){
                viewGroup.removeView(floatView.getView());
            }
            EventBus.getDefault().unregister(this);//解绑订阅者
        } catch (Exception e) {}

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The floating view sees each touch first; when click() returns true the event is consumed
        // and the screen never receives it.
        if (floatView != null) {
            if (floatView.click(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }



}
