/*
 * Sends a route record to WeChat on an AsyncTask worker thread as a webpage message carrying the
 * track's share link and title. An optional 200 by 50 thumbnail is fetched from thumbUrl. As with
 * themes, WeChatShare.ensureRegistered must have run first.
 */
package meldevio.vvgps.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import meldevio.vvgps.model.RouteRecord;

class WeChatTrackShareTask extends AsyncTask
{
    private final RouteRecord track;
    private final boolean toTimeline;

    WeChatTrackShareTask(RouteRecord track, boolean toTimeline)
    {
        this.track = track;
        this.toTimeline = toTimeline;
    }

    protected String shareTrack(Integer params[])
    {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = track.shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = track.title;
        msg.description = "VV\u8F68\u8FF9\u5206\u4EAB";
        // A null or short thumbUrl sends the message with no thumbnail, and so does a fetch or
        // decode that yields nothing.
        if(track.thumbUrl != null && track.thumbUrl.length() > 10)
        {
            byte bytes[] = ByteUtils.urlToBytes(track.thumbUrl);
            Bitmap bmp = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if(bmp != null)
            {
                Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, 200, 50, true);
                msg.thumbData = ByteUtils.bitmapToBytes(scaledBmp, false);
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WeChatShare.buildTransaction("webpage");
        req.message = msg;
        // toTimeline picks scene 1, the timeline, over scene 0, a chat.
        req.scene = toTimeline?1:0;
        WeChatShare.wxApi.sendReq(req);
        return null;
    }

    /**
     * The cast to Integer[] works because shareTrackToWeChat executes with an empty Integer array.
     */
    protected Object doInBackground(Object params[])
    {
        return shareTrack((Integer[])params);
    }
}
