/*
 * Asks the WeChat open SDK for a user-info login. It first checks that the WeChat client is
 * installed; when it isn't, it only shows a toast and sends nothing. Otherwise it registers the
 * app id and sends a SendAuth request tagged with state "login".
 */
package com.rallalio.babyenlightenment.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.utils.Toaster;

public class WeChatPay {

    //the app's id on WeChat's open platform
    public static final String APP_ID = "wx0000000000000000";

    public static void weChatLogin(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        if (!api.isWXAppInstalled()) {
            // LoginAndPayTest expects exactly this toast text when the WeChat button is pressed
            // under Robolectric.
            Toaster.toast("您还未安装微信客户端");
            return;
        }
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }
}
