/*
 * Shares themes and tracks to WeChat. A single static IWXAPI is created and registered on first
 * use, and each share starts a background task that builds the message and sends it through that
 * shared API.
 */
package meldevio.vvgps.util2;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import meldevio.vvgps.model.RouteRecord;
import meldevio.vvgps.model.HomePageItem;

public class WeChatShare {
    /**
     * Package-visible because the share tasks call sendReq on it; it stays null until
     * ensureRegistered runs.
     */
    static IWXAPI wxApi = null;

    public static void ensureRegistered(Context context) {
        if (null == wxApi) {
            // The false argument turns off signature checking, and the app is registered under the
            // same id it was created with.
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * Appends the current time in milliseconds to type, so "webpage" at 12345 ms gives
     * "webpage12345"; a null type yields the milliseconds alone.
     */
    static String buildTransaction(String type)
    {
        return null == type?String.valueOf(System.currentTimeMillis()):(new StringBuilder(String.valueOf(type))).append(System.currentTimeMillis()).toString();
    }

    public static void shareThemeToWeChat(Context context, HomePageItem theme, boolean toTimeline)
    {
        ensureRegistered(context);
        // Registration must come first, because the task reads WeChatShare.wxApi on its worker
        // thread.
        new WeChatThemeShareTask(theme, toTimeline).execute(new Integer[0]);
    }

    public static void shareTrackToWeChat(Context context, RouteRecord track, boolean toTimeline)
    {
        ensureRegistered(context);
        new WeChatTrackShareTask(track, toTimeline).execute(new Integer[0]);
    }
}
