/*
 * Builds a WeChat webpage message for a theme and sends it from an AsyncTask worker thread,
 * because the thumbnail is fetched from a URL. The thumbnail comes from the first entry of the
 * comma-separated images list, or else from traceImage. If fetching or decoding fails, the message
 * is still sent without a thumbnail. WeChatShare.ensureRegistered must have run, since sending
 * goes through WeChatShare.wxApi.
 */
package meldevio.vvgps.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import meldevio.vvgps.model.HomePageItem;

class WeChatThemeShareTask extends AsyncTask
{
    private final HomePageItem theme;
    private final boolean toTimeline;

    WeChatThemeShareTask(HomePageItem theme, boolean toTimeline)
    {
        this.theme = theme;
        this.toTimeline = toTimeline;
    }

    protected String shareTheme(Integer[] integers)
    {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = theme.shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = theme.title;
        msg.description = "VV\u4E3B\u9898\u5206\u4EAB";
        // A length over 10 is taken as a usable address, and only the first entry is used, so
        // "p1.jpg,p2.jpg" yields "p1.jpg". theme.images and theme.traceImage must not be null,
        // since length() is called on them unchecked.
        if(theme.images.length() > 10)
        {
            byte bytes[] = ByteUtils.urlToBytes(theme.images.split(",")[0]);
            Bitmap bmp = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if(bmp != null)
            {
                Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                msg.thumbData = ByteUtils.bitmapToBytes(scaledBmp, false);
            }
        }else
        if(theme.traceImage.length() > 10)
        {
            byte bytes[] = ByteUtils.urlToBytes(theme.traceImage);
            Bitmap bmp = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if(bmp != null)
            {
                // Picture thumbnails are square at 100 by 100, while the route image is scaled to
                // a wide 200 by 50.
                Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, 200, 50, true);
                msg.thumbData = ByteUtils.bitmapToBytes(scaledBmp, false);
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WeChatShare.buildTransaction("webpage");
        req.message = msg;
        // Scene 1 posts to the timeline and 0 sends to a chat, matching the SDK's timeline and
        // session scene values.
        req.scene = toTimeline?1:0;
        WeChatShare.wxApi.sendReq(req);
        return null;
    }

    /**
     * This is a raw AsyncTask, so params arrive as Object[]. The cast works because callers pass
     * an Integer array, whose contents are not used.
     */
    protected Object doInBackground(Object params[])
    {
        return shareTheme((Integer[])params);
    }
}
