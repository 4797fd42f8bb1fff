/*
 * Robolectric tests of the login dialog's buttons, the phone login screen, the VIP-expired dialog
 * and the Alipay flow. They run against the content stub server that ContentApi starts. Login is
 * checked through toasts and the activities it starts. Payment results arrive as a PayEntity on
 * EventBus, which the test subscribes to itself. Without a shadow, the real PayTask ends in the
 * failure message. ShadowPaidTask makes payV2 return status 9000, which produces the success
 * message.
 */
package com.rallalio.babyenlightenment.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.rallalio.babyenlightenment.ContentApi;
import com.rallalio.babyenlightenment.R;
import com.rallalio.babyenlightenment.dialog.VipOutDialog;
import com.rallalio.babyenlightenment.ui.LoginActivity;
import com.rallalio.babyenlightenment.ui.MainActivity;
import com.yc.basis.entity.PayEntity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAndPayTest extends ContentApi {
    /**
     * Set by onPay when ZFBPay posts its result; pay() polls until it is non-null and then returns
     * its msg.
     */
    private PayEntity payment;

    //the one way to a paid answer: test code in place of Alipay's side
    @Implements(PayTask.class)
    public static class ShadowPaidTask {
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showLoading) {
            // Only resultStatus is supplied; the result key is absent, so PayResult.getResult
            // yields null here.
            return Map.of("resultStatus", "9000");
        }
    }

    @Subscribe
    public void onPay(PayEntity entity) {
        payment = entity;
    }

    private static Dialog login(Activity activity) {
        activity.findViewById(R.id.tv_main_login).performClick();
        // The login button opens a dialog, which is read back as the latest dialog Robolectric has
        // recorded.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void loginDialogOffersQqWeChatPhoneAndCancel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = login(activity);
        // The login dialog is laid out at the bottom of its window.
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        dialog.findViewById(R.id.iv_login_qq).performClick();
        // The QQ button closes the dialog as well as toasting.
        assertFalse(dialog.isShowing());
        assertTrue(ShadowToast.showedToast("QQ登录不可用，未登录"));
        // Each button press needs a fresh dialog, because the previous one has closed.
        login(activity).findViewById(R.id.iv_login_wx).performClick();
        assertTrue(ShadowToast.showedToast("您还未安装微信客户端"));
        dialog = login(activity);
        dialog.findViewById(R.id.iv_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        login(activity).findViewById(R.id.iv_login_sj).performClick();
        // The phone button starts LoginActivity. Robolectric only records the start, so the screen
        // is built on its own below.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        LoginActivity phone = Robolectric.buildActivity(LoginActivity.class).setup().get();
        phone.findViewById(R.id.tv_login).performClick();
        // Pressed with an empty field, the button toasts the empty-number message instead of
        // logging in.
        assertTrue(ShadowToast.showedToast("请输入手机号"));
        ((EditText) phone.findViewById(R.id.et_login_phone)).setText("13800000000");
        phone.findViewById(R.id.tv_login).performClick();
        assertTrue(ShadowToast.showedToast("手机号13800000000登录不可用，未登录"));
    }

    @Test
    public void vipOutDialogOkClosesAndTellsItsListener() {
        Object[] told = new Object[1];
        VipOutDialog dialog = new VipOutDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setBaseDialogListener(object -> told[0] = object);
        dialog.myShow();
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        // The OK button hands an empty string to the dialog's listener.
        assertEquals("", told[0]);
    }

    private String pay() throws InterruptedException {
        // Registering before payment starts ensures the PayEntity posted by ZFBPay has a receiver.
        EventBus.getDefault().register(this);
        ZFBPay.startAlipay(Robolectric.buildActivity(Activity.class).setup().get(), "some order");
        // The payment answer is not posted straight away, so idleUntil keeps running the main
        // looper until onPay has fired.
        idleUntil(() -> payment != null);
        return payment.msg;
    }

    @Test
    public void alipayWithoutPaymentFails() throws Exception {
        // With no shadow, the real PayTask gives back no paid status under Robolectric, which ends
        // in the failure message.
        assertEquals("支付失败", pay());
    }

    @Test
    @Config(shadows = ShadowPaidTask.class)
    public void alipayPaidSucceeds() throws Exception {
        assertEquals("支付成功", pay());
    }
}
