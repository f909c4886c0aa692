/*
 * Turns JSON reply text from the app's server, and from a map geocoding service whose replies
 * carry status, result, formatted_address and pois, into the app's model objects. Most methods
 * follow one path: return false or null on null arguments, parse with org.json, copy a nonzero
 * errorcode into the caller's NetworkReply and stop, otherwise copy named keys into objects or
 * lists the caller passed in and return true. An exception anywhere in the try, such as a missing
 * key, a wrong type or text that is not JSON, is caught, usually recorded as errorCode 30008, and
 * logged under the tag vvgps with the full stack trace. Lists that receive new entries are added
 * to rather than cleared first, except in ParseRecentViewResp, so a failure midway can leave some
 * entries already added. Beyond the passed-in objects, ParseLoginData writes the UserInfo
 * singleton and RequestState, and the track methods hand points to a MapManager.
 */
package meldevio.vvgps.util;

import android.util.Log;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import meldevio.vvgps.app.MainApp;
import meldevio.vvgps.model.AccountRecord;
import meldevio.vvgps.model.AddressInfo;
import meldevio.vvgps.model.AlarmRecord;
import meldevio.vvgps.model.CommandEntry;
import meldevio.vvgps.model.ConversationRecord;
import meldevio.vvgps.model.CustomInfo;
import meldevio.vvgps.model.DetailRecord;
import meldevio.vvgps.model.DeviceInfo;
import meldevio.vvgps.model.DeviceRecord;
import meldevio.vvgps.model.ExportRecord;
import meldevio.vvgps.model.FileRecord;
import meldevio.vvgps.model.FlagRecord;
import meldevio.vvgps.model.GeoPoint2;
import meldevio.vvgps.model.GeoPoint3;
import meldevio.vvgps.model.HomePageItem;
import meldevio.vvgps.model.IdHolder;
import meldevio.vvgps.model.IdStamp;
import meldevio.vvgps.model.ItemRecord;
import meldevio.vvgps.model.KeyStamp;
import meldevio.vvgps.model.LabelPair;
import meldevio.vvgps.model.LongHolder;
import meldevio.vvgps.model.MessageCount;
import meldevio.vvgps.model.MetricRecord;
import meldevio.vvgps.model.MileageRecord;
import meldevio.vvgps.model.NamePair;
import meldevio.vvgps.model.NamePairB;
import meldevio.vvgps.model.NetworkReply;
import meldevio.vvgps.model.PointRecord;
import meldevio.vvgps.model.PositionRecord;
import meldevio.vvgps.model.PushInfo;
import meldevio.vvgps.model.RecordInfo;
import meldevio.vvgps.model.RouteRecord;
import meldevio.vvgps.model.ServerConfig;
import meldevio.vvgps.model.SettingRecord;
import meldevio.vvgps.model.StatusInfo;
import meldevio.vvgps.model.StatusRecord;
import meldevio.vvgps.model.StringPair;
import meldevio.vvgps.model.TextHolder;
import meldevio.vvgps.model.TextHolderB;
import meldevio.vvgps.model.TextHolderC;
import meldevio.vvgps.model.TimedMessage;
import meldevio.vvgps.model.ToggleState;
import meldevio.vvgps.model.TokenHolder;
import meldevio.vvgps.model.TrackRecord;
import meldevio.vvgps.model.RequestInfo;
import meldevio.vvgps.model.VehicleRecord;
import meldevio.vvgps.model.ZoneRecord;
import meldevio.vvgps.model.AppSettings;
import meldevio.vvgps.model.CommandRecord;
import meldevio.vvgps.track.TrackPoint;
import meldevio.vvgps.util2.MapManager;
import meldevio.vvgps.util2.UserInfo;

/**
 * Declares no fields, so an instance keeps no state between calls and one instance can parse any
 * number of replies in turn; every result lives only in the arguments handed to a method. The
 * NetworkReply argument is the error channel: a false or null return is explained by its
 * errorCode, and sometimes errorMessage, except where a method returns before writing it.
 */
public class ResponseParser
{
    // 解析编辑设备名称回复
    public boolean ParseEditDeviceNameResp(String strEditResp, NetworkReply result)
    {
        // Null text or a null reply object ends here with false and no errorCode written, so
        // result keeps whatever code it held before the call.
        if(strEditResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonEdit = new JSONObject(strEditResp);
            // getInt throws when errorcode is absent or not numeric, sending a body such as
            // {"ok":1} to the catch; a numeric string like "0" is accepted by org.json as the
            // number.
            int errorCode = jsonEdit.getInt("errorcode");

            // Only 0 counts as success; the server's code, for example 20001, is copied unchanged
            // and the caller reads it from result.errorCode. Keys other than errorcode are
            // ignored.
            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            // The fixed code 30008 marks a reply that could not be read and overwrites any code
            // set earlier in the same call, so callers can tell parse failures apart from codes
            // the server sent.
            result.errorCode = 30008;
            // The frames are joined one per line so the whole trace, the reply text and the
            // exception message land in a single log entry.
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseEditDeviceNameResp() , Exception , resp is " + strEditResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 编辑sim卡号回复
    public boolean ParseEditDeviceSimResp(String strEditResp, NetworkReply result)
    {
        // Same contract as ParseEditDeviceNameResp: true for errorcode 0, the server's code in
        // result otherwise, and 30008 when the text cannot be read.
        if(strEditResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonEdit = new JSONObject(strEditResp);
            int errorCode = jsonEdit.getInt("errorcode");

            // A body like {"errorcode":0,"errormsg":"ok"} returns true; the errormsg key is never
            // read here, even when the code is nonzero.
            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseEditDeviceSimResp() , Exception , resp is " + strEditResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析编辑关注回复
    public boolean ParseEditAttentionMarkResp(String strEditResp, NetworkReply result)
    {
        // Pure acknowledgement parser: nothing beyond errorcode is read, so a success leaves
        // result untouched and any payload keys are ignored.
        if(strEditResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonEdit = new JSONObject(strEditResp);
            int errorCode = jsonEdit.getInt("errorcode");

            // Example: {"errorcode":3} returns false with result.errorCode set to 3, while the
            // text "<html>" fails in the JSONObject constructor and yields 30008.
            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseEditAttentionMarkResp() , Exception , resp is " + strEditResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析绑定手机回复
    public boolean ParseBindTelephoneResp(String strResp, NetworkReply result)
    {
        // Checks only the status code of the reply; null arguments return false before any
        // parsing, leaving result as it was.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonEdit = new JSONObject(strResp);
            int errorCode = jsonEdit.getInt("errorcode");

            // No error message is copied on failure, so text for a nonzero code has to come from
            // result.errorCode alone.
            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseBindTelephoneResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析设备关注回复
    public boolean ParseFocusDeviceResp(String strFocusResp, NetworkReply result)
    {
        // Follows the acknowledgement pattern: success requires a JSON object whose errorcode
        // reads as 0.
        if(strFocusResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonFocus = new JSONObject(strFocusResp);
            int errorCode = jsonFocus.getInt("errorcode");

            // A JSON array at the top level, such as [0], makes the JSONObject constructor throw,
            // so it is reported as 30008 rather than as a server code.
            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseFocusDeviceResp() , Exception , resp is " + strFocusResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析隐藏设备回复
    public boolean ParseMyDeviceHiddenResp(String strHiddenResp, NetworkReply result)
    {
        // Only errorcode decides the outcome; the reply carries nothing else this method stores.
        if(strHiddenResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonHidden = new JSONObject(strHiddenResp);
            int errorCode = jsonHidden.getInt("errorcode");

            // Nonzero codes go back to the caller through result.errorCode and the method stops
            // without reading further keys.
            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseMyDeviceHiddenResp() , Exception , resp is " + strHiddenResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析删除对象回复
    public boolean ParseDeleteMyObjectResp(String strDeleteResp, NetworkReply result)
    {
        // Same acknowledgement logic as the other edit and delete parsers: 0 means true, any other
        // code is copied out, unreadable text becomes 30008.
        if(strDeleteResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonDelete = new JSONObject(strDeleteResp);
            int errorCode = jsonDelete.getInt("errorcode");

            // An errorcode sent as a fraction, say 1.5, is truncated by getInt to 1 and still
            // reported as a failure.
            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseDeleteMyObjectResp() , Exception , resp is " + strDeleteResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析只有错误代码和错误消息的返回包
    public boolean ParseErrorMessageResp(String strResp, NetworkReply result)
    {
        // Like the plain acknowledgement parsers but, on a nonzero code, also copies errormsg so
        // the caller has the server's own text to show.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonResp = new JSONObject(strResp);
            int errorCode = jsonResp.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                // errormsg is required once errorcode is nonzero: if it is missing, getString
                // throws and the catch replaces the server code with 30008, so {"errorcode":7}
                // ends as 30008 with errorMessage unchanged.
                result.errorMessage = jsonResp.getString("errormsg");
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            // The log label ParseDemo is shared with ParseNameAndPhoneListResp,
            // ParseSilenceRuleListResp and ParseCommandRecordListResp, so a log line with that
            // label can come from any of these four.
            Log.e("vvgps", "ParseDemo() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析百度地理位置回复
    public String ParseBaiduGeocodeResp(String strGesResp)
    {
        // Returns the address text, optionally extended with the nearest point of interest, or
        // null on any failure; there is no NetworkReply, so a null return is explained only by the
        // log.
        try
        {
            if(strGesResp == null)
            {
                Log.e("vvgps", "ParseBaiduGesResp() , strGesResp is null!");
                return null;
            }

            JSONTokener parser = new JSONTokener(strGesResp);
            // nextValue returns whatever the text starts with; a top-level array or bare string
            // makes the cast throw ClassCastException, which the catch turns into null.
            JSONObject result = (JSONObject) parser.nextValue();

            // The status value is read only for its side effect: getInt throws when the key is
            // absent or not numeric, ending the call with null, while any numeric status, zero or
            // not, passes on.
            result.getInt("status");

            // getJSONObject throws when result is missing or not an object, so that case also
            // reaches the catch.
            JSONObject geocode = result.getJSONObject("result");
            if(geocode == null)
            {
                Log.e("vvgps", "ParseBaiduGesResp() , 解析百度地理信息,result 字段为null!");
                return null;
            }

            // formatted_address is mandatory; without it the method returns null even when pois
            // are present.
            String retValue = geocode.getString("formatted_address");

            // 解析最近的兴趣点和距离
            if(geocode.has("pois"))
            {
                JSONArray pois = geocode.getJSONArray("pois");
                if(pois.length() != 0)
                {
                    // Linear search for the smallest distance, seeded with the first entry. With
                    // distances 120, 45, 80 the loop settles on index 1 and 45; a tie keeps the
                    // earlier entry because the test is strictly less than.
                    int minDistance = pois.getJSONObject(0).getInt("distance");
                    int minIndex = 0;

                    for(int i = 0; i < pois.length(); ++i)
                    {
                        if(pois.getJSONObject(i).getInt("distance") < minDistance)
                        {
                            minDistance = pois.getJSONObject(i).getInt("distance");
                            minIndex = i;
                        }
                    }

                    // Builds 距离, the poi name, the metres and 米, and joins it after a comma: for
                    // address A and nearest poi B at 45 the result is "A,距离B45米". Distances go
                    // through getInt, so 45.7 becomes 45.
                    String strDistance = "距离" + pois.getJSONObject(minIndex).getString("name") + String.valueOf(minDistance) + "米";
                    return retValue + "," + strDistance;
                }
            }

            return retValue;
        }
        catch (Exception e)
        {
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseBaiduGesResp() , Exception , resp is " + strGesResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return null;
        }
    }

    // 解析电子围栏查询回复
    public ZoneRecord ParseElecFenceQueryResp(String strQueryResp, NetworkReply result)
    {
        // Returns the fence as a new ZoneRecord or null; a null with result.errorCode unchanged
        // means the server answered 0 but reported no fence.
        if(strQueryResp == null || result == null)
        {
            return null;
        }

        try
        {
            JSONObject jsonQuery = new JSONObject(strQueryResp);
            int errorCode = jsonQuery.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return null;
            }

            // A missing or empty record object counts as no fence, not as an error, so errorCode
            // is left alone in both cases.
            if(!jsonQuery.has("record"))
            {
                return null;
            }

            JSONObject jsonRecord = jsonQuery.getJSONObject("record");
            if(jsonRecord.length() == 0)
            {
                return null;
            }

            ZoneRecord record = new ZoneRecord();

            // efence_id, is_open and alarm_type are all required integers; is_open is stored as
            // the int, not turned into a boolean.
            record.id = jsonRecord.getInt("efence_id");
            record.enabled = jsonRecord.getInt("is_open");
            record.alarmType = jsonRecord.getInt("alarm_type");

            // shape_param holds three comma-separated numbers read in the order centre longitude,
            // centre latitude, radius.
            String strShape = jsonRecord.getString("shape_param");

            // Example: "116.4,39.9,500" gives firstIndex 5 and secondIndex 10, so longitude 116.4,
            // latitude 39.9 and radius 500.0. With fewer than two commas indexOf returns -1 and
            // substring throws, ending as 30008.
            int firstIndex = strShape.indexOf(',');
            int secondIndex = strShape.indexOf(',', firstIndex + 1);

            record.centerLongitude = Double.valueOf(strShape.substring(0, firstIndex));
            record.centerLatitude = Double.valueOf(strShape.substring(firstIndex + 1, secondIndex));
            // Everything after the second comma must be one number; a fourth field such as "500,1"
            // makes Double.valueOf throw.
            record.radius = Double.valueOf(strShape.substring(secondIndex + 1));

            return record;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            // Unlike most parsers here this log omits the reply text and keeps only the stack and
            // the message.
            Log.e("vvgps", "ParseElecFenceQueryResp() , Exception , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return null;
        }
    }

    // 解析百度逆地理位置回复
    public boolean ParseBaiduReverseGeoResp(String strGesResp, ArrayList<PositionRecord> recordList, NetworkReply result)
    {
        try
        {
            // result is not part of this null check; the early returns below never write it, and
            // only the catch does.
            if(strGesResp == null || recordList == null)
            {
                Log.e("vvgps", "ParseBaiduGesResp() , strGesResp is null!");
                return false;
            }

            JSONTokener parser = new JSONTokener(strGesResp);
            JSONObject resultJson = (JSONObject) parser.nextValue();

            // A nonzero status returns false without touching result.errorCode, so the caller sees
            // only the boolean and the log line.
            int status = resultJson.getInt("status");
            if(status != 0)
            {
                Log.e("vvgps", "ParseBaiduGesResp() , 请求百度逆地理位置解析接口返回状态错误!");
                return false;
            }

            JSONObject geocode = resultJson.getJSONObject("result");
            if(geocode == null)
            {
                Log.e("vvgps", "ParseBaiduGesResp() , 解析百度地理信息,result 字段为null!");
                return false;
            }

            // pois is required here, unlike in ParseBaiduGeocodeResp; a missing key throws, and an
            // empty array returns false with nothing added.
            JSONArray pois = geocode.getJSONArray("pois");
            if(pois.length() == 0)
            {
                return false;
            }

            // Each poi becomes one PositionRecord in reply order; distance and every other poi key
            // are skipped.
            for(int i = 0; i < pois.length(); ++i)
            {
                // 只取名字和点
                PositionRecord tmpRecord = new PositionRecord();
                tmpRecord.name = pois.getJSONObject(i).getString("name");
                // point.x is stored as longitude and point.y as latitude, both read as doubles.
                tmpRecord.longitude = pois.getJSONObject(i).getJSONObject("point").getDouble("x");
                tmpRecord.latitude = pois.getJSONObject(i).getJSONObject("point").getDouble("y");

                // Records are appended to the caller's list, which is not cleared; if a later poi
                // lacks name or point, the earlier ones stay in the list although the method
                // returns false.
                recordList.add(tmpRecord);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseBaiduGesResp() , Exception , resp is " + strGesResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    /**
     * @param strPlayBackData
     *            数据包
     * @param List
     *            存放轨迹点的列表
     * @param lNextBeginTime
     *            下一页查询的开始时间, 没有下一页时为0
     * @return 解析是否成功
     */
    public boolean ParsePlayBackDataToList(String strPlayBackData, List List, LongHolder lNextBeginTime, NetworkReply result)
    {
        try
        {
            // Fills List with TrackPoint objects built from one page of playback and reports
            // through lNextBeginTime where the next page starts; all four arguments must be
            // non-null.
            if(strPlayBackData == null || List == null || lNextBeginTime == null || result == null)
            {
                Log.e("vvgps", "SavePlayBackDataToList() , param is null!");
                return false;
            }

            JSONObject jsonPlayBack = new JSONObject(strPlayBackData);
            int errorCode = jsonPlayBack.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // record is one string, not a JSON array: points are separated by semicolons and the
            // fields of each point by commas.
            String strRecord = jsonPlayBack.getString("record");

            // 所有GPS点
            String[] strGpsInfo = strRecord.split(";");

            // String.split drops trailing empty pieces, so "a;b;" yields two points and ";" alone
            // yields an empty array, which returns false here without any errorCode. An empty
            // record string yields one empty piece, which fails in Double.valueOf and becomes
            // 30008.
            if (strGpsInfo.length <= 0)
            {
                Log.i("SavePlayBackDataToList", "list size is 0 ,return false");
                return false;
            }

            // The first point links to itself; each later point links to the point before it, so
            // consecutive points form the segments of the track.
            boolean bFirstPoint = true;

            // 前一个点坐标
            String strPrePoint = null;
            for(int i = 0; i < strGpsInfo.length; ++i)
            {
                // Each point is lng,lat,gpsTime,speed,course in that order; fields after the fifth
                // are ignored, and fewer than five throw ArrayIndexOutOfBoundsException and end as
                // 30008.
                String[] strTmpGpsInfo = strGpsInfo[i].split(",");
                double lng = Double.valueOf(strTmpGpsInfo[0]);
                double lat = Double.valueOf(strTmpGpsInfo[1]);

                // Speed and course go through Integer.valueOf, so a value written as 12.5 throws
                // NumberFormatException and fails the whole page.
                long GpsTime = Long.valueOf(strTmpGpsInfo[2]);
                int Speed = Integer.valueOf(strTmpGpsInfo[3]);
                int course = Integer.valueOf(strTmpGpsInfo[4]);

                // The key is rebuilt from the parsed doubles, which normalises the text: "116.40"
                // becomes "116.4" and "116" becomes "116.0". The live-track parsers below build
                // their keys the same way.
                String tmpPoint = String.valueOf(lng) + "," + String.valueOf(lat);

                if (bFirstPoint)
                {
                    bFirstPoint = false;

                    // The last three constructor arguments are zero here; the live-track methods
                    // pass system, heart and server times in those positions.
                    TrackPoint InitPoint = new TrackPoint(tmpPoint, tmpPoint, GpsTime, Speed, course, 0, 0, 0);
                    List.add(InitPoint);
                }
                else
                {
                    TrackPoint tmpPoint2 = new TrackPoint(tmpPoint, strPrePoint, GpsTime, Speed, course, 0, 0, 0);
                    List.add(tmpPoint2);
                }

                // Set after both branches so the next point's previous key is always this point's
                // key.
                strPrePoint = tmpPoint;
            }

            // A page of 1000 or more points is treated as having a successor: the next query
            // starts at the gps time of the point at index 999, the thousandth. With 999 points or
            // fewer the value is 0, meaning no further page.
            if(strGpsInfo.length >= 1000)
            {
                // Index 999 is read even when more than 1000 points came back, and only its third
                // field, the gps time, is used.
                String[] strLastPoint = strGpsInfo[999].split(",");
                lNextBeginTime.value = Long.valueOf(strLastPoint[2]);
            }
            else
            {
                lNextBeginTime.value = 0L;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "SavePlayBackDataToList() , Exception , resp is " + strPlayBackData + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析好友列表数据
    public boolean ParseFriendListResp(String strFriendList, NetworkReply result, ArrayList<StatusInfo> friendList)
    {
        // Appends one StatusInfo per friend record; the list is not cleared, so parsing two pages
        // into one list keeps both.
        if(strFriendList == null || result == null || friendList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonFrist = new JSONObject(strFriendList);
            int errorCode = jsonFrist.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            JSONArray jsonArray = jsonFrist.getJSONArray("records");
            for(int i = 0; i < jsonArray.length(); ++i)
            {
                JSONObject jsonTmpFriend = jsonArray.getJSONObject(i);
                StatusInfo tmpFriend = new StatusInfo();

                // StatusInfo fields are reused: startTime holds allow_end_time, endTime holds
                // friend_id, label the friend name and count the visible flag. Code reading this
                // list must use the same mapping.
                tmpFriend.startTime = jsonTmpFriend.getLong("allow_end_time");
                tmpFriend.endTime = jsonTmpFriend.getLong("friend_id");
                tmpFriend.label = jsonTmpFriend.getString("friend_name");
                tmpFriend.count = jsonTmpFriend.getInt("visible");

                // portrait is optional; when absent, note keeps whatever a new StatusInfo starts
                // with.
                if(jsonTmpFriend.has("portrait"))
                {
                    tmpFriend.note = jsonTmpFriend.getString("portrait");
                }

                friendList.add(tmpFriend);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseFriendListResp() , Exception , resp is " + strFriendList + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析设备信息列表回复
    public boolean ParseIndexInfoResp(String strIndexInfo, NetworkReply result, ArrayList<AlarmRecord> targetList, ArrayList<TrackRecord> trackList, MessageCount msgCount)
    {
        // Fills three outputs from one reply: the unread message count, the located objects in
        // trackList and the target entries in targetList. All five arguments must be non-null.
        if(strIndexInfo == null || result == null || targetList == null || trackList == null || msgCount == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonIndex = new JSONObject(strIndexInfo);
            int errorCode = jsonIndex.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // messagecount is read before either array, so if a later array fails the count is
            // already set while the method returns false.
            msgCount.count = jsonIndex.getInt("messagecount");

            // 处理位置列表
            JSONArray locations = jsonIndex.getJSONArray("locations");
            // locations is required even when empty; each entry needs id, course, speed, name,
            // lng, target_type, move, portrait and lat, and one missing key aborts the whole
            // parse.
            for(int i = 0; i < locations.length(); ++i)
            {
                JSONObject jsonLocation = locations.getJSONObject(i);
                TrackRecord tmpTrack = new TrackRecord();

                tmpTrack.id = jsonLocation.getLong("id");
                tmpTrack.course = jsonLocation.getInt("course");
                tmpTrack.speed = jsonLocation.getInt("speed");
                tmpTrack.name = jsonLocation.getString("name");
                tmpTrack.longitude = jsonLocation.getDouble("lng");
                tmpTrack.type = jsonLocation.getInt("target_type");
                tmpTrack.move = jsonLocation.getInt("move");
                tmpTrack.portrait = jsonLocation.getString("portrait");
                tmpTrack.latitude = jsonLocation.getDouble("lat");

                // location_status is optional and defaults to 1 when the server leaves it out.
                if(jsonLocation.has("location_status"))
                {
                    tmpTrack.locationStatus = jsonLocation.getInt("location_status");
                }
                else
                {
                    tmpTrack.locationStatus = 1;
                }

                trackList.add(tmpTrack);
            }

            // 处理目标列表
            JSONArray targets = jsonIndex.getJSONArray("targets");
            // targets is parsed after locations, so a failure here leaves the location entries
            // already added to trackList.
            for(int i = 0; i < targets.length(); ++i)
            {
                JSONObject jsonTarget = targets.getJSONObject(i);
                AlarmRecord tmpTarget = new AlarmRecord();

                tmpTarget.id = jsonTarget.getLong("id");
                tmpTarget.name = jsonTarget.getString("name");
                tmpTarget.image = jsonTarget.getString("portrait");
                tmpTarget.type = jsonTarget.getInt("target_type");

                // move is optional for targets; without it subType keeps the AlarmRecord default.
                if(jsonTarget.has("move"))
                {
                    tmpTarget.subType = jsonTarget.getInt("move");
                }

                targetList.add(tmpTarget);
            }
            return true;

        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseIndexInfoResp() , Exception , resp is " + strIndexInfo + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析我的轨迹列表回复
    public boolean ParseMyTraceListResp(String strResp, NetworkReply result, ArrayList<RouteRecord> recordList, ToggleState isEmpty)
    {
        // Appends one RouteRecord per saved trace and sets isEmpty.enabled to report whether this
        // page had any records.
        if(strResp == null || result == null || recordList == null || isEmpty == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonList = new JSONObject(strResp);
            int errorCode = jsonList.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            JSONArray jsonRecords = jsonList.getJSONArray("records");
            for(int i = 0; i < jsonRecords.length(); ++i)
            {
                JSONObject jsonRecord = jsonRecords.getJSONObject(i);
                RouteRecord tmpRecord = new RouteRecord();

                // All ten keys are required; times are copied as longs exactly as the server sends
                // them, with no unit conversion.
                tmpRecord.beginTime = jsonRecord.getLong("begin_time");
                tmpRecord.thumbUrl = jsonRecord.getString("cover_image");
                tmpRecord.createTime = jsonRecord.getLong("create_time");
                tmpRecord.endTime = jsonRecord.getLong("end_time");
                tmpRecord.shareUrl = jsonRecord.getString("share_url");
                tmpRecord.targetId = jsonRecord.getLong("target_id");
                tmpRecord.type = jsonRecord.getInt("target_type");
                tmpRecord.title = jsonRecord.getString("title");
                tmpRecord.tokenKey = jsonRecord.getString("token_key");
                tmpRecord.traceId = jsonRecord.getLong("trace_id");

                // 添加到列表中
                recordList.add(tmpRecord);
            }

            // 应该有一条以上的轨迹列表
            if(jsonRecords.length() > 0)
            {
                // enabled is true when at least one record came back and false when records was an
                // empty array.
                isEmpty.enabled = true;
            }
            else
            {
                isEmpty.enabled = false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseMyTraceListResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 获取我的天涯主页
    public boolean ParseMySubjectHomePageResp(String strResp, NetworkReply result, ArrayList<HomePageItem> itemList, AccountRecord userInfo)
    {
        // Builds the home page list and, when present, the owner's profile; userInfo.hasMore
        // reports whether this page returned any items.
        if(strResp == null || result == null || itemList == null || userInfo == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonHome = new JSONObject(strResp);
            int errorCode = jsonHome.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // Every record needs all thirteen scalar keys plus an images array; share_url alone is
            // optional.
            JSONArray jsonRecords = jsonHome.getJSONArray("records");
            for(int i = 0; i < jsonRecords.length(); ++i)
            {
                HomePageItem tmpItem = new HomePageItem();

                JSONObject jsonTmpRecord = jsonRecords.getJSONObject(i);
                tmpItem.traceImage = jsonTmpRecord.getString("traceimage");
                tmpItem.praiseNumber = jsonTmpRecord.getInt("praisenumber");
                tmpItem.userId = jsonTmpRecord.getLong("userid");
                tmpItem.commentNumber = jsonTmpRecord.getInt("commentnumber");
                tmpItem.viewTimes = jsonTmpRecord.getLong("viewtimes");
                tmpItem.portrait = jsonTmpRecord.getString("portrait");
                tmpItem.traceId = jsonTmpRecord.getLong("traceid");
                tmpItem.id = jsonTmpRecord.getLong("id");
                tmpItem.content = jsonTmpRecord.getString("content");
                tmpItem.time = jsonTmpRecord.getLong("time");
                tmpItem.title = jsonTmpRecord.getString("title");
                tmpItem.name = jsonTmpRecord.getString("name");
                tmpItem.traceTitle = jsonTmpRecord.getString("tracetitle");
                // images is reset to an empty string before joining, so each item starts clean.
                tmpItem.images = "";

                if(jsonTmpRecord.has("share_url"))
                {
                    tmpItem.shareUrl = jsonTmpRecord.getString("share_url");
                }

                // Image URLs are joined, each followed by a comma: ["a","b"] becomes "a,b," and an
                // empty array leaves "".
                JSONArray jsonImage = jsonTmpRecord.getJSONArray("images");
                for (int j = 0; j < jsonImage.length(); ++j)
                {
                    tmpItem.images += jsonImage.getString(j);
                    tmpItem.images += ",";
                }

                // 添加到列表中
                itemList.add(tmpItem);
            }

            // 应该有一条以上的列表
            if(jsonRecords.length() > 0)
            {
                // hasMore follows the size of this page only: one item gives true, an empty page
                // gives false.
                userInfo.hasMore = true;
            }
            else
            {
                userInfo.hasMore = false;
            }

            // 解析用户基础信息
            if(jsonHome.has("user"))
            {
                // The user object is optional; when present, name, worldcover and portrait are all
                // required, and since they are read after the list, a bad user object fails the
                // call with the items already added.
                JSONObject jsonUser = jsonHome.getJSONObject("user");
                userInfo.name = jsonUser.getString("name");                 // 用户名称
                userInfo.worldCover = jsonUser.getString("worldcover");     // 用户天涯背景图
                userInfo.portrait = jsonUser.getString("portrait");         // 用户头像
            }

            return true;

        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseMySubjecThomePageResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析下载命令列表回复
    public boolean ParseCmdListResp(String strCmdListResp, NetworkReply result, ArrayList<FlagRecord> cmdList, ServerConfig result2)
    {
        // Reads the device header into result2 and appends one FlagRecord per command in records.
        if(strCmdListResp == null || result == null || cmdList == null || result2 == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonFirst = new JSONObject(strCmdListResp);
            int errorCode = jsonFirst.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // devicename and imei are set before records is read, so they stay set after a later
            // failure in the list.
            result2.deviceName = jsonFirst.getString("devicename");
            result2.imei = jsonFirst.getString("imei");

            JSONArray jsonArray = jsonFirst.getJSONArray("records");
            for(int i = 0; i < jsonArray.length(); ++i)
            {
                JSONObject jsonCmd = jsonArray.getJSONObject(i);
                FlagRecord tmpCmd = new FlagRecord();

                tmpCmd.code = jsonCmd.getString("cmd");
                tmpCmd.display = jsonCmd.getString("display");
                // needpasswd must be a JSON boolean or the text true or false; anything else
                // throws and ends as 30008.
                tmpCmd.needPassword = jsonCmd.getBoolean("needpasswd");

                cmdList.add(tmpCmd);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseCmdListResp() , Exception , resp is " + strCmdListResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析好友群信息以及GPS位置列表回复
    public boolean ParseFriendQunInfoAndGpsResp(String strResp, NetworkReply result, HashMap<String, GeoPoint3> gpsList)
    {
        // Fills a map of group members' positions keyed by customer id in decimal text;
        // ParseMonitorFriendResp later updates entries found under the same keys.
        if(strResp == null || result == null || gpsList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonFirst = new JSONObject(strResp);
            int errorCode = jsonFirst.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // server_time is copied into result.serverTime before the records are read, so it is
            // set even when a record fails.
            result.serverTime = jsonFirst.getInt("server_time");
            JSONArray jsonRecords = jsonFirst.getJSONArray("records");

            for(int i = 0; i < jsonRecords.length(); ++i)
            {
                JSONObject jsonRecord = jsonRecords.getJSONObject(i);
                GeoPoint3 tmpGpsPoint = new GeoPoint3();

                // GeoPoint3 slots are reused: code holds speed, address the member name and
                // timestamp the customer id.
                tmpGpsPoint.code = jsonRecord.getInt("speed");
                tmpGpsPoint.address = jsonRecord.getString("customer_name");
                // lng is stored in latitude and lat in longitude; ParseMonitorFriendResp writes
                // the same way, and code reading these points must use that mapping.
                tmpGpsPoint.latitude = jsonRecord.getDouble("lng");
                tmpGpsPoint.longitude = jsonRecord.getDouble("lat");
                tmpGpsPoint.timestamp = jsonRecord.getLong("customer_id");

                // Keying by customer id means a second record with the same id replaces the first,
                // so the map holds one point per member.
                gpsList.put(String.valueOf(tmpGpsPoint.timestamp), tmpGpsPoint);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseFriendQunInfoAndGpsResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析城市名称和区域名称
    public boolean ParseCityAndDistrictInfo(String strResp, NetworkReply result, AddressInfo addressInfo)
    {
        // Pulls city and district from a reverse geocoding reply; no errorcode is read and no
        // status is checked.
        if(strResp == null || result == null || addressInfo == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonFirst = new JSONObject(strResp);
            // A missing result or addressComponent returns true with addressInfo untouched, so the
            // return value does not tell an empty answer from a filled one.
            if(jsonFirst.has("result"))
            {
                JSONObject jsonResult = jsonFirst.getJSONObject("result");
                if(jsonResult.has("addressComponent"))
                {
                    JSONObject jsonAddress = jsonResult.getJSONObject("addressComponent");
                    // Both keys are required once addressComponent exists; a missing district
                    // throws after city has already been written.
                    addressInfo.city = jsonAddress.getString("city");
                    addressInfo.district = jsonAddress.getString("district");
                }
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseCityAndDistrictInfo() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析融云token
    public boolean ParseRongCloudTokenResp(String strResp, NetworkReply result, TextHolder rongCloudToken)
    {
        // Copies the token string into rongCloudToken.token on errorcode 0.
        if(strResp == null || result == null || rongCloudToken == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonFirst = new JSONObject(strResp);
            int errorCode = jsonFirst.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // The token is the only payload; every other key in the reply is ignored, and a
            // missing token fails with 30008.
            rongCloudToken.token = jsonFirst.getString("token");
            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            // 回复中含有token, 不写入日志
            Log.e("vvgps", "ParseGetRongCloudTokenResp() , Exception , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析终端静音时段列表
    public boolean ParseSilenceTimeListResp(String strResp, NetworkReply result, StatusRecord statusRecord, ArrayList<NamePair> silenceList)
    {
        // Reads the silence schedule: a global on/off flag and a repeat string into statusRecord,
        // then one NamePair per time window.
        if(strResp == null || result == null || statusRecord == null || silenceList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonFirst = new JSONObject(strResp);
            int errorCode = jsonFirst.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // 获取静音时段状态和重复标示
            statusRecord.open = jsonFirst.getBoolean("open");
            // repeat is kept as the raw string from the server; its format is not checked here.
            statusRecord.repeat = jsonFirst.getString("repeat");

            JSONArray jsonArray = jsonFirst.getJSONArray("records");
            for(int i = 0; i < jsonArray.length(); ++i)
            {
                JSONObject jsonTime = jsonArray.getJSONObject(i);
                NamePair tmpTime = new NamePair();

                // begin_time and end_time are read as strings, so whatever text form the server
                // uses passes through unchanged.
                tmpTime.beginTime = jsonTime.getString("begin_time");
                tmpTime.endTime = jsonTime.getString("end_time");

                silenceList.add(tmpTime);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseSilenceTimeListResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析天涯主题详情
    public boolean ParseTianYaSubjectDetailResp(String strResp, NetworkReply result, CommandRecord itemInfo)
    {
        // Fills one subject item, including its comment list, into the caller's CommandRecord.
        if(strResp == null || result == null || itemInfo == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonDetail = new JSONObject(strResp);
            int errorCode = jsonDetail.getInt("errorcode");
            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // subjecttitle sits at the top level of the reply, while every other field comes from
            // the nested record object.
            itemInfo.subjectTitle = jsonDetail.getString("subjecttitle");

            JSONObject jsonRecord = jsonDetail.getJSONObject("record");
            itemInfo.traceImage = jsonRecord.getString("traceimage");
            itemInfo.position = jsonRecord.getInt("position");

            // praiseUsers is appended to, not reset, so the ids add onto whatever the field
            // already holds: ["3","8"] appends "3,8,". images, below, is reset first.
            JSONArray praiseUsers = jsonRecord.getJSONArray("praiseusers");
            for (int j = 0; j < praiseUsers.length(); ++j)
            {
                itemInfo.praiseUsers += praiseUsers.getString(j);
                itemInfo.praiseUsers += ",";
            }

            itemInfo.praiseNumber = jsonRecord.getInt("praisenumber");
            itemInfo.praised = jsonRecord.getBoolean("praised");            // 主题是否被用户赞过
            itemInfo.itemId = jsonRecord.getLong("itemid");                 // 天涯条目id
            itemInfo.commentNumber = jsonRecord.getInt("commentnumber");    // 评论数量
            itemInfo.traceId = jsonRecord.getLong("traceid");
            itemInfo.traceUrl = jsonRecord.getString("traceurl");
            itemInfo.city = jsonRecord.getString("city");
            itemInfo.createTime = jsonRecord.getLong("createtime");
            itemInfo.content = jsonRecord.getString("content");
            itemInfo.traceTitle = jsonRecord.getString("tracetitle");

            // images starts from an empty string, so parsing again into the same object does not
            // pile up URLs.
            itemInfo.images = "";
            JSONArray jsonImages = jsonRecord.getJSONArray("images");
            for(int i = 0; i < jsonImages.length(); ++i)
            {
                itemInfo.images += jsonImages.getString(i);
                itemInfo.images += ",";
            }

            // 解析评论列表
            JSONArray jsonComments = jsonRecord.getJSONArray("comments");
            // Comments are added to itemInfo.comments without clearing it; parsing twice into one
            // object lists each comment twice.
            for(int i = 0; i < jsonComments.length(); ++i)
            {
                VehicleRecord tmpComment = new VehicleRecord();
                JSONObject jsonTmpComment = jsonComments.getJSONObject(i);

                // Each comment needs all seven keys; reply must be a boolean, and replytoname and
                // replytoid are read even when reply is false.
                tmpComment.replyToName = jsonTmpComment.getString("replytoname");
                tmpComment.content = jsonTmpComment.getString("content");
                tmpComment.id = jsonTmpComment.getLong("id");
                tmpComment.userName = jsonTmpComment.getString("username");
                tmpComment.replyToId = jsonTmpComment.getLong("replytoid");
                tmpComment.userId = jsonTmpComment.getLong("userid");
                tmpComment.reply = jsonTmpComment.getBoolean("reply");

                // 添加到列表中
                itemInfo.comments.add(tmpComment);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseTianYaSubjectDetailResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析天涯主题条目列表
    public boolean ParseTianYaSubjectItemListResp(String strResp, NetworkReply result, ItemRecord itemRecord, ArrayList<CommandEntry> itemList, AccountRecord userInfo)
    {
        // Reads one page of subject items: the header into itemRecord, the entries into itemList,
        // and whether the page was non-empty into userInfo.hasMore.
        if(strResp == null || result == null || itemRecord == null || itemList == null || userInfo == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonList = new JSONObject(strResp);
            int errorCode = jsonList.getInt("errorcode");
            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // 解析主题信息
            if (jsonList.has("title"))
            {
                itemRecord.title = jsonList.getString("title");     // 标题
            }
            // title, userid and portrait are each optional; a missing one leaves that itemRecord
            // field as it was.
            if (jsonList.has("userid"))
            {
                itemRecord.userId = jsonList.getLong("userid");     // 用户id
            }
            if (jsonList.has("portrait"))
            {
                itemRecord.portrait = jsonList.getString("portrait");   // 用户头像
            }

            // 解析天涯条目列表
            JSONArray jsonRecords = jsonList.getJSONArray("records");
            // Each record yields a CommandEntry with the same fields ParseTianYaSubjectDetailResp
            // reads, except that position goes into order.
            for(int i = 0; i < jsonRecords.length(); ++i)
            {
                CommandEntry tmpItem = new CommandEntry();

                JSONObject jsonTmpRecord = jsonRecords.getJSONObject(i);
                tmpItem.traceImage = jsonTmpRecord.getString("traceimage");
                tmpItem.order = jsonTmpRecord.getInt("position");

                // praiseUsers is appended onto the value a new CommandEntry starts with, each id
                // followed by a comma.
                JSONArray praiseUsers = jsonTmpRecord.getJSONArray("praiseusers");
                for (int j = 0; j < praiseUsers.length(); ++j)
                {
                    tmpItem.praiseUsers += praiseUsers.getString(j);
                    tmpItem.praiseUsers += ",";
                }

                tmpItem.praiseNumber = jsonTmpRecord.getInt("praisenumber");
                tmpItem.praised = jsonTmpRecord.getBoolean("praised");
                tmpItem.itemId = jsonTmpRecord.getLong("itemid");
                tmpItem.commentNumber = jsonTmpRecord.getInt("commentnumber");
                tmpItem.traceId = jsonTmpRecord.getLong("traceid");
                tmpItem.traceUrl = jsonTmpRecord.getString("traceurl");
                tmpItem.city = jsonTmpRecord.getString("city");
                tmpItem.createTime = jsonTmpRecord.getLong("createtime");
                tmpItem.content = jsonTmpRecord.getString("content");
                tmpItem.traceTitle = jsonTmpRecord.getString("tracetitle");

                // images is reset before joining so the URLs stand alone, each followed by a
                // comma.
                tmpItem.images = "";
                JSONArray jsonImages = jsonTmpRecord.getJSONArray("images");
                for(int j = 0; j < jsonImages.length(); ++j)
                {
                    tmpItem.images += jsonImages.getString(j);
                    tmpItem.images += ",";
                }

                // Comments are parsed into the entry before the duplicate check below, so a
                // skipped duplicate still needs a valid comments array.
                JSONArray jsonComments = jsonTmpRecord.getJSONArray("comments");
                for(int j = 0; j < jsonComments.length(); ++j)
                {
                    VehicleRecord tmpComment = new VehicleRecord();
                    JSONObject jsonTmpComment = jsonComments.getJSONObject(j);

                    tmpComment.replyToName = jsonTmpComment.getString("replytoname");
                    tmpComment.content = jsonTmpComment.getString("content");
                    tmpComment.id = jsonTmpComment.getLong("id");
                    tmpComment.userName = jsonTmpComment.getString("username");
                    tmpComment.replyToId = jsonTmpComment.getLong("replytoid");
                    tmpComment.userId = jsonTmpComment.getLong("userid");
                    tmpComment.reply = jsonTmpComment.getBoolean("reply");

                    // 添加到列表中
                    tmpItem.comments.add(tmpComment);
                }

                // An entry the list already contains, as decided by CommandEntry.equals, is
                // skipped rather than added again.
                if(!itemList.contains(tmpItem))
                {
                    itemList.add(tmpItem);
                }
            }

            // 应该有一条以上的列表
            if(jsonRecords.length() > 0)
            {
                // hasMore is true whenever the page had records, counting entries skipped as
                // duplicates.
                userInfo.hasMore = true;
            }
            else
            {
                userInfo.hasMore = false;
            }

            return true;

        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseTianYaSubjectItemListResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析上传轨迹回复
    public boolean ParseUploadTrackResp(String strResp, NetworkReply result, IdHolder idHolder)
    {
        // On success stores the server-assigned trace id in idHolder.traceId.
        if(strResp == null || result == null || idHolder == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonFirst = new JSONObject(strResp);
            int errorCode = jsonFirst.getInt("errorcode");
            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // trace_id is required; an errorcode of 0 without it still fails, with 30008.
            idHolder.traceId = jsonFirst.getLong("trace_id");
            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseUploadTrackResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析用户信息
    public boolean ParseUserDetail(String strResp, NetworkReply result, CustomInfo subject)
    {
        try
        {
            // The null test sits inside the try, unlike most parsers here; when strResp or subject
            // is null, 10004 goes into result before the false return.
            if(strResp == null || result == null || subject == null)
            {
                result.errorCode = 10004;
                return false;
            }

            JSONObject jsonRecord = new JSONObject(strResp);
            int errorCode = jsonRecord.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            JSONObject jsonDetail = jsonRecord.getJSONObject("record");
            // is_friend must be a boolean and add_verify an int; visible is stored as hideMode and
            // friend_remark as remark.
            subject.isFriend = jsonDetail.getBoolean("is_friend");
            subject.addVerify = jsonDetail.getInt("add_verify");
            subject.hideMode = jsonDetail.getInt("visible");
            subject.remark = jsonDetail.getString("friend_remark");
            subject.friendId = jsonDetail.getLong("friend_id");
            subject.friendName = jsonDetail.getString("friend_name");

            // portrait is optional; without it headUrl keeps the CustomInfo default.
            if(jsonDetail.has("portrait"))
            {
                subject.headUrl = jsonDetail.getString("portrait");
            }

            // images is rebuilt from scratch: ["p1","p2"] gives "p1,p2,", each URL followed by a
            // comma.
            subject.images = "";
            JSONArray jsonImages = jsonDetail.getJSONArray("images");
            for(int i = 0; i < jsonImages.length(); ++i)
            {
                String tmpTrace = jsonImages.getString(i);
                subject.images += tmpTrace;
                subject.images += ",";
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseUserDetail() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析VV报警消息
    public boolean ParseVVAlarmMessage(String strMsg, NetworkReply result, KeyStamp eachRecord)
    {
        try
        {
            // Parses an alarm message body rather than a server reply, so there is no errorcode:
            // type and alarmid must be present at the top level.
            if(strMsg == null || result == null || eachRecord == null)
            {
                return false;
            }

            JSONObject jsonElem = new JSONObject(strMsg);
            eachRecord.type = jsonElem.getInt("type");
            eachRecord.alarmId = jsonElem.getLong("alarmid");

            return true;
        }
        catch (Exception e)
        {
            // A missing key or non-JSON text ends here with 30008 and a false return.
            result.errorCode = 30008;

            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseVVAlarmMessage() , Exception , resp is " + strMsg + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析创建好友群回复
    public boolean ParseCreateFriendQunResp(String strCreateResp, NetworkReply result, IdStamp tmpQunId)
    {
        // Returns the new group's id through tmpQunId.id on success.
        if(strCreateResp == null || result == null || tmpQunId == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonCreate = new JSONObject(strCreateResp);
            int errorCode = jsonCreate.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // friendqunid is read with getLong; if it is absent the call fails with 30008 even
            // though errorcode was 0.
            tmpQunId.id = jsonCreate.getLong("friendqunid");
            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseCreateFriendQunResp() , Exception , resp is " + strCreateResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析支付宝参数返回包
    public boolean ParseAlipayParamMeterResp(String strRecord, NetworkReply result, TextHolderB alipayParam)
    {
        // Hands back the record string as it came in alipayParam.record; the method does not look
        // inside it.
        if(strRecord == null || result == null || alipayParam == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonAlipay = new JSONObject(strRecord);
            int errorCode = jsonAlipay.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                // errormsg is required for nonzero codes; without it the catch replaces the server
                // code with 30008.
                result.errorMessage = jsonAlipay.getString("errormsg");
                return false;
            }

            // record must be present for success; getString returns a numeric value in text form.
            alipayParam.record = jsonAlipay.getString("record");
            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseAlipayParamMeterResp() , Exception , resp is " + strRecord + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析登陆回复
    public boolean ParseLoginData(String usrinfo, NetworkReply result, TextHolderC customerToken)
    {
        // Reads the login record, fills the UserInfo singleton and the unread count, and returns
        // the session token with a token= prefix.
        if( (null == usrinfo) || (null == customerToken) || (null == result))
        {
            return false;
        }

        try
        {
            JSONTokener jsonParser = new JSONTokener(usrinfo);
            // A reply whose top level is not an object makes the cast throw and ends as 30008.
            JSONObject parseResult = (JSONObject)jsonParser.nextValue();

            int errorCode = parseResult.getInt("errorcode");
            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // customer_id, username, name, phone and hidden are required; portrait, worldcover,
            // newworldmsgnumber and messageportrait fall back to empty text or 0.
            JSONObject userInfo = parseResult.getJSONObject("record");

            long userId = userInfo.getLong("customer_id");
            String userName = userInfo.getString("username");
            String nickName = userInfo.getString("name");
            String phone = userInfo.getString("phone");
            int hidden = userInfo.getInt("hidden");
            String portrait = userInfo.has("portrait") ? userInfo.getString("portrait"):"";
            String worldCover = userInfo.has("worldcover") ? userInfo.getString("worldcover"):"";
            // newworldmsgnumber is read as a string and converted, so "3" and the number 3 both
            // give 3, but "3.0" or "abc" throws and ends as 30008.
            int messageCount = userInfo.has("newworldmsgnumber") ? Integer.valueOf(userInfo.getString("newworldmsgnumber")).intValue() : 0;
            String unReadhead = userInfo.has("messageportrait") ? userInfo.getString("messageportrait") : "";

            // A zero customer id is refused with 10004 before any shared state is touched, so
            // UserInfo keeps its previous values.
            if(0L == userId)
            {
                result.errorCode = 10004;
                return false;
            }

            // 登陆成功, 初始化用户信息
            UserInfo.getInstance().setUserId(userId);
            // All values were read into locals first, so UserInfo changes only after every
            // required record key parsed.
            UserInfo.getInstance().setUsername(userName);
            UserInfo.getInstance().setNickname(nickName);
            UserInfo.getInstance().setHidden(hidden);
            UserInfo.getInstance().setPhone(phone);
            UserInfo.getInstance().setHeadUrl(portrait);
            UserInfo.getInstance().setWorldCover(worldCover);

            // The unread count goes to RequestState through a static call, while the matching
            // portrait goes to UserInfo.
            RequestState.setUnReadTianYaMessageCount(messageCount);
            UserInfo.getInstance().setUnreadTianyahead(unReadhead);

            // 解析token
            customerToken.token = "token=" + userInfo.getString("token");
            // token, read just above, comes after UserInfo was filled; a reply lacking it ends in
            // the catch with 30008 although the user data is already stored.
            return true;
        }
        catch (Exception e)
        {
            // Unlike the other catches, the exception message is also left out of the log line
            // below.
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            // 回复中含有token, 不写入日志
            Log.e("vvgps", "ParseLoginData() , Exception , stack err info is " + jsonErrStackInfo);
            return false;
        }
    }

    // 解析电子围栏编辑回复
    public boolean ParseElecFenceEditResp(String strResp, NetworkReply result, ZoneRecord record)
    {
        // On success writes the server's fence id back into the caller's record.
        if(strResp == null || record == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonEdit = new JSONObject(strResp);
            int errorCode = jsonEdit.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // efence_id is required; getInt truncates a fractional value.
            record.id = jsonEdit.getInt("efence_id");
            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseElecFenceEditResp() , Exception , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析加入群回复
    public boolean ParseJoinQunResp(String strResp, NetworkReply result, TimedMessage qunInfo)
    {
        // Returns the joined group's id and name through a TimedMessage whose fields are reused.
        if(strResp == null || result == null || qunInfo == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonEdit = new JSONObject(strResp);
            int errorCode = jsonEdit.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // qun_id is stored in receivedTime and qun_name in content; readers of qunInfo must
            // use that mapping.
            qunInfo.receivedTime = jsonEdit.getLong("qun_id");
            qunInfo.content = jsonEdit.getString("qun_name");
            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseJoinQunResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析好友群详情回复
    public boolean ParseFriendQunDetailResp(String strResp, NetworkReply result, TimedMessage qunInfo, ArrayList<RequestInfo> memberList)
    {
        // Reads the group name into qunInfo.content and appends one RequestInfo per member.
        if(strResp == null || result == null || qunInfo == null || memberList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonResp = new JSONObject(strResp);
            int errorCode = jsonResp.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // qunname is required and is read before members, so it is set even if a member entry
            // fails.
            qunInfo.content = jsonResp.getString("qunname");
            JSONArray members = jsonResp.getJSONArray("members");
            for(int i = 0; i < members.length(); ++i)
            {
                JSONObject jsonMember = members.getJSONObject(i);
                RequestInfo tmpMember = new RequestInfo();

                // userId holds userid, url the member name and errorText the optional portrait.
                tmpMember.userId = jsonMember.getLong("userid");
                tmpMember.url = jsonMember.getString("usrename");

                if(jsonMember.has("portrait"))
                {
                    tmpMember.errorText = jsonMember.getString("portrait");
                }

                // Members keep server order; unlike ParseFriendQunMemberList there is no
                // reordering by admin flag.
                memberList.add(tmpMember);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseFriendQunDetailResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析上传头像回复
    public boolean ParseUploadHeadResp(String strUploadResp, NetworkReply result, TokenHolder webToken)
    {
        // Returns the stored portrait URL through webToken.token after an upload.
        if(strUploadResp == null || result == null || webToken == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonUpload = new JSONObject(strUploadResp);
            int errorCode = jsonUpload.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                // A nonzero code also copies errormsg; if errormsg is missing, getString throws
                // and the code becomes 30008.
                result.errorMessage = jsonUpload.getString("errormsg");
                return false;
            }

            // The portrait key is required on success.
            webToken.token = jsonUpload.getString("portrait");
            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseUploadHeadResp() , Exception , resp is " + strUploadResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析我的设备详情回复
    public boolean ParseMyDeviceDetailResp(String strResp, NetworkReply result, ServerConfig deviceDetail)
    {
        // Fills deviceDetail with the eleven fields of the device record, the same set
        // ParseQueryDeviceDetailResp reads.
        if(strResp == null || result == null || deviceDetail == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonDetail = new JSONObject(strResp);
            int errorCode = jsonDetail.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // A missing record throws here and ends as 30008, whereas ParseQueryDeviceDetailResp
            // reports that case as 30002.
            JSONObject jsonRecord = jsonDetail.getJSONObject("record");
            deviceDetail.efenceStatus = jsonRecord.getInt("efence_status");
            deviceDetail.shortNumber = jsonRecord.getString("vv");
            deviceDetail.deviceName = jsonRecord.getString("device_name");
            deviceDetail.hidden = jsonRecord.getInt("hidden");
            deviceDetail.deviceIcon = jsonRecord.getInt("device_icon");
            deviceDetail.deviceType = jsonRecord.getString("device_type");
            deviceDetail.verifyState = jsonRecord.getInt("need_verify");
            deviceDetail.imei = jsonRecord.getString("imei");
            // Fields are written one by one, so a missing key partway leaves the earlier fields
            // already updated.
            deviceDetail.deviceId= jsonRecord.getLong("device_id");
            deviceDetail.fansNum = jsonRecord.getInt("fans_num");
            deviceDetail.simCard = jsonRecord.getString("sim_card");

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseMyDeviceDetailResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析版本信息
    public boolean ParseVersionInfo(String strVerResp, LabelPair verInfo)
    {
        try
        {
            // Takes no NetworkReply: every failure, including a nonzero errorcode, shows only as
            // false.
            if(strVerResp == null)
            {
                Log.e("vvgps", "ParseLoginError() , strVerResp is null!");
                return false;
            }

            JSONTokener parser = new JSONTokener(strVerResp);
            JSONObject result = (JSONObject) parser.nextValue();

            int errorCode = result.getInt("errorcode");
            // The server's code is dropped, so the caller cannot tell a refusal from a parse
            // failure.
            if(errorCode != 0)
            {
                return false;
            }

            JSONObject record = result.getJSONObject("record");
            if(record == null)
            {
                return false;
            }

            // download_url and version are both required; download_url is written first and stays
            // set if version is missing.
            verInfo.downloadUrl = record.getString("download_url");
            verInfo.version = record.getString("version");

            return true;
        }
        catch (Exception e)
        {
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseVersionInfo() , Exception , resp is " + strVerResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析下达命令回复
    public boolean ParseIssuedCmdResp(String strIssueResp, ExportRecord record, NetworkReply result)
    {
        // Reports whether a command was accepted; the command id comes back in record.id.
        if(strIssueResp == null || record == null || result == null)
        {
            return false;
        }

        try
        {
            JSONTokener parser = new JSONTokener(strIssueResp);
            JSONObject record2 = (JSONObject) parser.nextValue();

            // errorcode is copied into result before any test, so on each return below result
            // holds the server's code rather than an older value.
            result.errorCode = record2.getInt("errorcode");

            // errormsg is optional and copied whenever present, on success as well as failure.
            if(record2.has("errormsg"))
            {
                result.errorMessage = record2.getString("errormsg");
            }

            // Code 0: cmdid is required and stored; its absence throws and turns the code into
            // 30008.
            if(result.errorCode == 0)
            {
                record.id = record2.getInt("cmdid");
                return true;
            }

            // Code 20017 also returns true but reads no cmdid, so record.id keeps its previous
            // value; a caller needs result.errorCode to tell this case from code 0.
            if(20017 == result.errorCode)
            {
                return true;
            }

            return false;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseIssuedCmdResp() , Exception , resp is " + strIssueResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析设备详情回复
    public boolean ParseQueryDeviceDetailResp(String strResp, ServerConfig record2, NetworkReply result)
    {
        // Same field set as ParseMyDeviceDetailResp, with an explicit check for the record key.
        if(strResp == null || record2 == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonQuery = new JSONObject(strResp);
            int errorCode = jsonQuery.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // A success reply without record is reported as 30002 instead of letting getJSONObject
            // throw into 30008.
            if(!jsonQuery.has("record"))
            {
                result.errorCode = 30002;
                return false;
            }

            JSONObject jsonRecord = jsonQuery.getJSONObject("record");

            // All eleven keys are required; vv is stored in shortNumber and need_verify in
            // verifyState.
            record2.efenceStatus = jsonRecord.getInt("efence_status");
            record2.shortNumber = jsonRecord.getString("vv");
            record2.deviceName = jsonRecord.getString("device_name");
            record2.hidden = jsonRecord.getInt("hidden");
            record2.deviceIcon = jsonRecord.getInt("device_icon");
            record2.deviceType = jsonRecord.getString("device_type");
            record2.verifyState = jsonRecord.getInt("need_verify");
            record2.imei = jsonRecord.getString("imei");
            record2.deviceId = jsonRecord.getLong("device_id");
            record2.fansNum = jsonRecord.getInt("fans_num");
            record2.simCard = jsonRecord.getString("sim_card");

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseQueryDeviceDetailResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析初始数据添加到LIST中
    public boolean AddTrackInitDataToList(String strResp, MapManager bGpsRef, NetworkReply result, MainApp mainApp, GeoPoint2 centerPoint, ServerConfig deviceDetail)
    {
        try
        {
            // Seeds a live track: adds the device's current position as the first line point,
            // fills device details and sets the map centre. All six arguments are checked for
            // null.
            if(strResp == null || bGpsRef == null || result == null || mainApp == null || centerPoint == null || deviceDetail == null)
            {
                return false;
            }

            JSONObject jsonFirst = new JSONObject(strResp);
            int errorCode = jsonFirst.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // A success reply without record is reported as 30002.
            if(!jsonFirst.has("record"))
            {
                result.errorCode = 30002;
                return false;
            }

            JSONObject jsonRecord = jsonFirst.getJSONObject("record");

            // Every timing and motion key is required: gps_time, speed, server_time, lng,
            // heart_time, course, system_time and lat.
            long gpsTime = jsonRecord.getLong("gps_time");
            int speed = jsonRecord.getInt("speed");
            // deviceDetail is updated field by field as keys are read, so a later failure can
            // leave some of its fields changed.
            deviceDetail.deviceType =jsonRecord.getString("device_type");
            long serverTime = jsonRecord.getLong("server_time");

            double lng = jsonRecord.getDouble("lng");
            long lHeartTime = jsonRecord.getLong("heart_time");
            int course = jsonRecord.getInt("course");
            long sysTime = jsonRecord.getLong("system_time");
            double lat = jsonRecord.getDouble("lat");

            deviceDetail.myDevice = jsonRecord.getBoolean("ismydevice");
            deviceDetail.deviceName = jsonRecord.getString("device_name");
            deviceDetail.deviceIcon = jsonRecord.getInt("device_icon");
            deviceDetail.simCard = jsonRecord.getString("sim_card");

            // device_status is optional; without it deviceStatus keeps its earlier value.
            if(jsonRecord.has("device_status"))
            {
                deviceDetail.deviceStatus = jsonRecord.getString("device_status");
            }

            // The point key is built the same way as in ParsePlayBackDataToList, from the parsed
            // doubles.
            String strPoint = String.valueOf(lng) + "," + String.valueOf(lat);

            // As a first point it passes its own key as the previous key too, and carries the
            // system, heart and server times in the last three arguments.
            TrackPoint tmpPoint = new TrackPoint(strPoint, strPoint, gpsTime, speed, course, sysTime, lHeartTime, serverTime);

            // 添加第一个点到列表中
            bGpsRef.addLinePoint(tmpPoint);

            // lng goes into centerPoint.latitude and lat into longitude, the same crossing
            // ParseQueryTrackVVFriendResp uses; code that reads centerPoint must match it.
            centerPoint.latitude = lng;
            centerPoint.longitude = lat;

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "AddTrackInitDataToList() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析设备GPS数据并添加到轨迹中
    public boolean addDeviceGpsDataToList(String resp, MapManager myMapManager, NetworkReply result, ServerConfig deviceDetail, boolean bFirstTime)
    {
        // Adds one live position to myMapManager; bFirstTime decides what previous key the point
        // carries.
        if(null == resp || null == myMapManager || null == result || null == deviceDetail)
        {
            return false;
        }

        try
        {
            JSONObject jsonObject = new JSONObject(resp);
            int errorCode = jsonObject.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // A success reply without record is reported as 30002.
            if(!jsonObject.has("record"))
            {
                result.errorCode = 30002;
                return false;
            }

            JSONObject jsonRecord = jsonObject.getJSONObject("record");

            int course = jsonRecord.getInt("course");
            long heartTime = jsonRecord.getLong("heart_time");
            long sysTime = jsonRecord.getLong("system_time");
            int speed = jsonRecord.getInt("speed");
            long gpsTime = jsonRecord.getLong("gps_time");
            double lng = jsonRecord.getDouble("lng");
            long serverTime = jsonRecord.getLong("server_time");
            double lat = jsonRecord.getDouble("lat");

            // device_status is the only device field refreshed per update, and only when the key
            // is present.
            if(jsonRecord.has("device_status"))
            {
                deviceDetail.deviceStatus = jsonRecord.getString("device_status");
            }

            // Built from the parsed doubles, so equal coordinates give the same key as in the
            // other track parsers here.
            String strKey = String.valueOf(lng) + "," + String.valueOf(lat);
            // A first point passes its own key as the previous key; later points pass null, unlike
            // ParsePlayBackDataToList, which passes the prior point's key.
            if(bFirstTime)
            {
                myMapManager.addLinePoint(new TrackPoint(strKey, strKey, gpsTime, speed, course, sysTime, heartTime, serverTime));
            }
            else
            {
                myMapManager.addLinePoint(new TrackPoint(strKey, null, gpsTime, speed, course, sysTime, heartTime, serverTime));
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "addDeviceGpsDataToList() , Exception , resp is " + resp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    /**
     * 解析实时查看车辆或者朋友条件
     *
     * @param strVVFriendResp
     *            JSON字符串
     * @param bGpsRef
     *            轨迹保存位置
     * @param bFirstPoint
     *            是否是第一个点
     * @param centerPoint
     *            地图移动中心
     * @return 解析是否成功
     */
    public boolean ParseQueryTrackVVFriendResp(String strVVFriendResp, MapManager bGpsRef, NetworkReply result, boolean bFirstPoint, GeoPoint2 centerPoint)
    {
        // Live-track parser for a friend's position; bFirstPoint also decides whether centerPoint
        // is set.
        if(strVVFriendResp == null || bGpsRef == null || result == null || centerPoint == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonFriendTrack = new JSONObject(strVVFriendResp);
            int errorCode = jsonFriendTrack.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // A success reply without record yields 30002, as in the device track parsers.
            if(!jsonFriendTrack.has("record"))
            {
                result.errorCode = 30002;
                return false;
            }

            // 按照指定的格式进行解析
            JSONObject jsonRecord = jsonFriendTrack.getJSONObject("record");
            // All eight keys are required; a missing one ends in the catch before any point is
            // added.
            long lServerTime = jsonRecord.getLong("server_time");
            long lGPSTime = jsonRecord.getLong("gps_time");
            long lHeartTime = jsonRecord.getLong("heart_time");
            long lSysTime = jsonRecord.getLong("system_time");
            double lng = jsonRecord.getDouble("lng");
            double lat = jsonRecord.getDouble("lat");
            int course = jsonRecord.getInt("course");
            int Speed = jsonRecord.getInt("speed");

            String strTmpPoint = String.valueOf(lng) + "," + String.valueOf(lat);
            // Only the first point links to itself and moves the map centre; later points pass
            // null as the previous key and leave centerPoint as it was.
            if (bFirstPoint)
            {
                bGpsRef.addLinePoint(new TrackPoint(strTmpPoint, strTmpPoint, lGPSTime, Speed, course, lSysTime, lHeartTime, lServerTime));

                // 只有第一个点时设置中心点
                centerPoint.latitude = lng;
                centerPoint.longitude = lat;
                // zoom receives the speed value from the reply, after lng and lat went into
                // latitude and longitude crossed, as in AddTrackInitDataToList.
                centerPoint.zoom = Speed;
            }
            else
            {
                bGpsRef.addLinePoint(new TrackPoint(strTmpPoint, null, lGPSTime, Speed, course, lSysTime, lHeartTime, lServerTime));
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseQueryTrackVVFriendResp() , Exception , resp is " + strVVFriendResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析推送消息
    public PushInfo ParsePushInfo(String strPushMsg)
    {
        // Returns a new PushInfo or null; with no NetworkReply, null is the only failure signal.
        if(strPushMsg == null)
        {
            Log.e("vvgps", "ParsePushInfo() , strPushMsg is null !");
            return null;
        }

        try
        {
            // No errorcode is read: the body needs only type and id at the top level, and other
            // keys are ignored.
            JSONObject jsonPush = new JSONObject(strPushMsg);
            PushInfo pushInfo = new PushInfo();

            pushInfo.type = jsonPush.getInt("type");
            pushInfo.id = jsonPush.getLong("id");

            return pushInfo;
        }
        catch (Exception e)
        {
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            // The message text itself is not logged, only the stack and the exception message.
            Log.e("vvgps", "ParsePushInfo() , Exception , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return null;
        }
    }

    /**
     * 解析最近查看回复
     *
     * @param strRecentView
     *            JSON字符串
     * @param settingList
     *            最近查看列表
     * @return 解析是否成功
     */
    public boolean ParseRecentViewResp(String strRecentView, ArrayList<AppSettings> settingList, NetworkReply result)
    {
        try
        {
            // The null test is inside the try; a null argument returns false before the list is
            // cleared.
            if(strRecentView == null || settingList == null || result == null)
            {
                return false;
            }

            // The list is emptied before parsing, so after any later failure, including a nonzero
            // errorcode, the caller holds an empty list or only the entries parsed in this call.
            settingList.clear();

            JSONObject myJsonObject = new JSONObject(strRecentView);
            int errCode = myJsonObject.getInt("errorcode");
            if (errCode != 0)
            {
                result.errorCode = errCode;
                return false;
            }

            JSONArray myJsonArray = myJsonObject.getJSONArray("records");
            // An empty records array is a success with errorCode set to 30002, so true comes back
            // together with that code in result.
            if (myJsonArray.length() == 0)
            {
                result.errorCode = 30002;
                return true;
            }

            for (int i = 0; i < myJsonArray.length(); i++)
            {
                JSONObject tmpJson = myJsonArray.getJSONObject(i);
                if (tmpJson == null)
                {
                    continue;
                }

                AppSettings tmpSettings = new AppSettings();
                // AppSettings fields are reused: version holds id, mode the icon, interval the
                // move status, server the vv value, language the name, unit the type and retries
                // fans_num.
                tmpSettings.version = tmpJson.getLong("id");

                // icon defaults to 2 and move_status to 1 when the record omits them.
                if(tmpJson.has("icon"))
                {
                    tmpSettings.mode = tmpJson.getInt("icon");
                }
                else
                {
                    tmpSettings.mode = 2;
                }

                if(tmpJson.has("move_status"))
                {
                    tmpSettings.interval = tmpJson.getInt("move_status");
                }
                else
                {
                    tmpSettings.interval = 1;
                }

                // vv, name, type and fans_num are required; a missing one aborts the parse,
                // leaving only the records added before it since the list was cleared.
                tmpSettings.server = tmpJson.getString("vv");
                tmpSettings.language = tmpJson.getString("name");
                tmpSettings.unit = tmpJson.getString("type");
                tmpSettings.retries = tmpJson.getInt("fans_num");

                settingList.add(tmpSettings);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseRecentViewResp() , Exception , stack err info is " + jsonErrStackInfo + " , response is " + strRecentView);
            return false;
        }
    }

    // 解析电子围栏开启回复
    public boolean ParseElecFenceOpenResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for a fence switch: errorcode 0 is success, anything else is passed back
        // in result.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonOpen = new JSONObject(strResp);
            int errorCode = jsonOpen.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            // The reply text is not logged here, only the stack and the message.
            Log.e("vvgps", "ParseElecFenceOpenResp() , Exception , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析好友和群组列表回复
    public boolean ParseFriendAndGroupListResp(String strResp, NetworkReply result, ArrayList<RecordInfo> contactList)
    {
        // Appends one RecordInfo per friend or group entry, copying type as the server sends it.
        if(strResp == null || result == null || contactList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonResp = new JSONObject(strResp);
            int errorCode = jsonResp.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            JSONArray records = jsonResp.getJSONArray("records");
            for(int i = 0; i < records.length(); ++i)
            {
                JSONObject jsonRecord = records.getJSONObject(i);
                RecordInfo tmpContact = new RecordInfo();

                tmpContact.id = jsonRecord.getLong("id");
                tmpContact.name = jsonRecord.getString("name");
                tmpContact.type = jsonRecord.getInt("type");
                // visible is optional; when absent status keeps the RecordInfo default.
                if(jsonRecord.has("visible"))
                {
                    tmpContact.status = jsonRecord.getInt("visible");
                }

                // portrait is required and lands in value.
                tmpContact.value = jsonRecord.getString("portrait");

                contactList.add(tmpContact);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseFriendAndGroupListResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析我的收藏列表回复
    public boolean ParseMyCollectListResp(String strListResp, NetworkReply result, ArrayList<DeviceInfo> collectList, ToggleState listEmpty)
    {
        // Appends one DeviceInfo per favourite and sets listEmpty.enabled by whether this page had
        // any.
        if(strListResp == null || result == null || collectList == null || listEmpty == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonList = new JSONObject(strListResp);
            int errorCode = jsonList.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            JSONArray jsonRecords = jsonList.getJSONArray("records");
            for(int i = 0; i < jsonRecords.length(); ++i)
            {
                JSONObject jsonRecord = jsonRecords.getJSONObject(i);
                DeviceInfo tmpCollect = new DeviceInfo();

                // DeviceInfo slots are reused: deviceId holds content, deviceName the title,
                // groupId the time, model the name and remark the portrait.
                tmpCollect.deviceId = jsonRecord.getString("content");
                tmpCollect.id = jsonRecord.getLong("id");
                tmpCollect.deviceName = jsonRecord.getString("title");
                tmpCollect.groupId = jsonRecord.getLong("time");
                tmpCollect.favouriteId = jsonRecord.getLong("favourite_id");
                tmpCollect.deleteFlag = jsonRecord.getString("delete_flag");
                tmpCollect.model = jsonRecord.getString("name");
                tmpCollect.favouriteTime = jsonRecord.getLong("favourite_time");
                tmpCollect.type = jsonRecord.getInt("type");
                tmpCollect.remark = jsonRecord.getString("portrait");

                collectList.add(tmpCollect);
            }

            // 应该有一条以上的收藏
            if(jsonRecords.length() > 0)
            {
                // enabled is true for a page with records and false for an empty one.
                listEmpty.enabled = true;
            }
            else
            {
                listEmpty.enabled = false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseMyCollectListResp() , Exception , resp is " + strListResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析监控好友回复
    public boolean ParseMonitorFriendResp(String strResp, NetworkReply result, HashMap<String, GeoPoint3> geoHashMap)
    {
        // Refreshes speed and position of points already in geoHashMap, whose keys match those
        // ParseFriendQunInfoAndGpsResp builds; it never adds or removes entries.
        if(strResp == null || result == null || geoHashMap == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonFirst = new JSONObject(strResp);
            int errorCode = jsonFirst.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // server_time is stored before the records, read here with getLong.
            result.serverTime = jsonFirst.getLong("server_time");
            JSONArray jsonRecords = jsonFirst.getJSONArray("records");

            for(int i = 0; i < jsonRecords.length(); ++i)
            {
                JSONObject jsonRecord = jsonRecords.getJSONObject(i);
                // The lookup key is the customer id as decimal text, the same form
                // ParseFriendQunInfoAndGpsResp uses when it puts entries.
                GeoPoint3 geoPoint = geoHashMap.get(String.valueOf(jsonRecord.getLong("customer_id")));

                // 客户端有可能没有该计点
                if(null == geoPoint)
                {
                    // Records for members the map does not hold are skipped, so such a member
                    // appears only after the map is filled again.
                    continue;
                }

                // Only speed, lng and lat are refreshed, with lng into latitude and lat into
                // longitude as when the map was built; name and id stay as they were.
                geoPoint.code = jsonRecord.getInt("speed");
                geoPoint.latitude = jsonRecord.getDouble("lng");
                geoPoint.longitude = jsonRecord.getDouble("lat");
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseMonitorFriendResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析群号码查找群回复
    public boolean ParseFindQunByCodeResp(String strResp, NetworkReply result, TimedMessage groupRecord, ArrayList<RequestInfo> memberList)
    {
        // Looks up a group by its number: id and name into groupRecord, members into memberList.
        if(strResp == null || result == null || groupRecord == null || memberList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonResp = new JSONObject(strResp);
            int errorCode = jsonResp.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                // errormsg is required when the code is nonzero; otherwise the catch replaces both
                // code and message.
                result.errorMessage = jsonResp.getString("errormsg");
                return false;
            }

            // qun_id is stored in receivedTime and qun_name in content, the same reuse as
            // ParseJoinQunResp.
            groupRecord.receivedTime = jsonResp.getLong("qun_id");
            groupRecord.content = jsonResp.getString("qun_name");

            JSONArray members = jsonResp.getJSONArray("records");
            for(int i = 0; i < members.length(); ++i)
            {
                JSONObject jsonMember = members.getJSONObject(i);
                RequestInfo tmpMember = new RequestInfo();

                // Members use the same slots as in the group detail: userId holds id, url holds
                // name and errorText holds portrait, which is required here.
                tmpMember.userId = jsonMember.getLong("id");
                tmpMember.url = jsonMember.getString("name");
                tmpMember.errorText = jsonMember.getString("portrait");

                memberList.add(tmpMember);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            // Only this catch also sets a fixed error message, so the caller has text to show
            // after a parse failure.
            result.errorMessage = "解析出现异常";

            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseFindQunByCodeResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析上传天涯背景回复
    public boolean ParseUploadTianYaBackGroundResp(String strResp, NetworkReply result, TokenHolder worldCover)
    {
        // Returns the new cover image URL through worldCover.token after an upload.
        if(strResp == null || result == null || worldCover == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonResp = new JSONObject(strResp);
            int errorCode = jsonResp.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                result.errorMessage = jsonResp.getString("errormsg");
                return false;
            }

            // worldcover is required on success, as errormsg is on failure.
            worldCover.token = jsonResp.getString("worldcover");
            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseUploadTianYaBackGroundResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析下达命令状态查询回复
    public boolean ParseIssuedCmdStatusResp(String strICSResp, ExportRecord cSR, NetworkReply result)
    {
        // Checks a sent command: true only when the record's status is 5, in which case the
        // response text is in cSR.response.
        if(strICSResp == null || cSR == null || result == null)
        {
            return false;
        }

        try
        {
            JSONTokener parser = new JSONTokener(strICSResp);
            JSONObject record = (JSONObject) parser.nextValue();

            // The server code is written into result before it is tested, so a nonzero code is
            // already in place when false comes back.
            result.errorCode = record.getInt("errorcode");
            if(result.errorCode != 0)
            {
                return false;
            }

            JSONObject jsonRecord = record.getJSONObject("record");
            // status is copied into cSR before the check, so the caller can read it after a false
            // return too.
            cSR.status = jsonRecord.getInt("status");

            // Any status other than 5 returns false with result.errorCode 0, which separates this
            // case from a nonzero server code.
            if(5 != cSR.status)
            {
                // 该命令一直无结果
                return false;
            }

            // response is required once status is 5; if missing, the catch returns false.
            cSR.response = jsonRecord.getString("response");
            return true;
        }
        catch (Exception e)
        {
            // This catch leaves result as it was: after a failure past the errorcode read it still
            // holds 0.
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseIssuedCmdStatusResp() , Exception , resp is " + strICSResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析报警推送详情
    public PointRecord parseAlarmDetail(String strAlarmDetail, NetworkReply result)
    {
        try
        {
            // No errorcode is read; the alarm fields come straight from the record object.
            if(strAlarmDetail == null || result == null)
            {
                Log.e("vvgps", "ParseAlarmDetail() , strAlarmDetail is null !");
                return null;
            }

            JSONTokener parser = new JSONTokener(strAlarmDetail);
            JSONObject record = (JSONObject) parser.nextValue();

            // record is required; getJSONObject throws when it is absent, so that case ends in the
            // catch with 30008.
            JSONObject alarmDetail = record.getJSONObject("record");
            if(alarmDetail == null)
            {
                return null;
            }

            PointRecord alarmInfo = new PointRecord();

            // gps_time, device_name, alarm_type, lng and lat are all required; here lng goes to
            // longitude and lat to latitude.
            alarmInfo.gpsTime = alarmDetail.getLong("gps_time");
            alarmInfo.deviceName = alarmDetail.getString("device_name");
            alarmInfo.alarmType = alarmDetail.getInt("alarm_type");
            alarmInfo.longitude = alarmDetail.getDouble("lng");
            alarmInfo.latitude = alarmDetail.getDouble("lat");
            return alarmInfo;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParsePushInfo() , Exception , stack err info is " + jsonErrStackInfo + " , response is " + strAlarmDetail);
            return null;
        }
    }

    // 解析报警列表回复
    public boolean ParseAlarmListResp(String strResp, NetworkReply result, ArrayList<PointRecord> alarmList)
    {
        // Appends one PointRecord per alarm to alarmList without clearing it.
        if(strResp == null || result == null || alarmList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonList = new JSONObject(strResp);
            int errorCode = jsonList.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // Each record carries the id the detail request takes, then the same fields as the
            // record of parseAlarmDetail.
            JSONArray alarms = jsonList.getJSONArray("records");
            for(int i = 0; i < alarms.length(); ++i)
            {
                JSONObject jsonAlarm = alarms.getJSONObject(i);
                PointRecord alarmInfo = new PointRecord();

                alarmInfo.id = jsonAlarm.getLong("id");
                alarmInfo.gpsTime = jsonAlarm.getLong("gps_time");
                alarmInfo.deviceName = jsonAlarm.getString("device_name");
                alarmInfo.alarmType = jsonAlarm.getInt("alarm_type");
                alarmInfo.longitude = jsonAlarm.getDouble("lng");
                alarmInfo.latitude = jsonAlarm.getDouble("lat");

                // An entry is added only after all six fields parsed, so a broken entry adds
                // nothing itself while the earlier ones stay.
                alarmList.add(alarmInfo);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseAlarmListResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析关注列表回复
    public boolean ParseAttentionListResp(String attentionListResp, ArrayList<SettingRecord> myAttentionList, NetworkReply result)
    {
        // Appends one SettingRecord per followed user.
        if(attentionListResp == null || myAttentionList == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject myJsonObject = new JSONObject(attentionListResp);
            int errCode = myJsonObject.getInt("errorcode");

            if (errCode != 0)
            {
                result.errorCode = errCode;
                return false;
            }

            JSONArray myJsonArray = myJsonObject.getJSONArray("records");

            for (int i = 0; i < myJsonArray.length(); i++)
            {
                JSONObject tmpJsonObject = myJsonArray.getJSONObject(i);
                SettingRecord tmpAttention = new SettingRecord();

                // customer_id is kept as a string; getString returns a numeric id in text form.
                tmpAttention.customerId = tmpJsonObject.getString("customer_id");
                tmpAttention.customerName = tmpJsonObject.getString("customer_name");
                tmpAttention.portrait  = tmpJsonObject.getString("portrait");

                myAttentionList.add(tmpAttention);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseAttentionListResp() , Exception , resp is " + attentionListResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析好友群成员列表
    public boolean ParseFriendQunMemberList(String strMemResp, NetworkReply result, ArrayList<RequestInfo> memList)
    {
        // Builds the member list of a group with admin entries placed in front.
        if(strMemResp == null || result == null || memList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonMember = new JSONObject(strMemResp);
            int errorCode = jsonMember.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // Members are added in reply order except those whose admin value is 1.
            JSONArray jsonRecords = jsonMember.getJSONArray("records");
            for(int i = 0; i < jsonRecords.length(); ++i)
            {
                JSONObject jsonTmpRecord = jsonRecords.getJSONObject(i);
                RequestInfo member = new RequestInfo();

                // admin goes into requestId and customer_id into userId. The front-of-list
                // check below compares requestId.
                member.requestId = jsonTmpRecord.getLong("admin");
                member.userId = jsonTmpRecord.getLong("customer_id");
                member.url = jsonTmpRecord.getString("customer_name");

                if(jsonTmpRecord.has("portrait"))
                {
                    member.errorText = jsonTmpRecord.getString("portrait");
                }

                // admin等于1代表群主
                if(1L == member.requestId)
                {
                    // Inserting at index 0 puts the admin first, ahead of entries from earlier
                    // calls too. If two entries carry admin 1, the later one ends up in front:
                    // A(admin 1), B, C(admin 1) gives C, A, B.
                    memList.add(0, member);
                }
                else
                {
                    memList.add(member);
                }
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseFriendQunMemberList() , Exception , resp is " + strMemResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析添加对象回复
    public boolean ParseAddDeviceResp(String strResp, NetworkReply result)
    {
        // The null checks are split so the log says which argument was missing.
        if(strResp == null)
        {
            Log.e("vvgps", "ParseAddDeviceResp() , strAddDeviceResp is null !");
            return false;
        }

        if(result == null)
        {
            Log.e("vvgps", "ParseAddDeviceResp() , result is null !");
            return false;
        }

        try
        {
            JSONObject jsonAdd = new JSONObject(strResp);
            int errorCode = jsonAdd.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // The added device's details go into the NetworkReply itself rather than a separate
            // record.
            JSONObject record = jsonAdd.getJSONObject("record");
            result.deviceName = record.getString("device_name");
            result.deviceIcon = record.getInt("device_icon");
            result.deviceType = record.getString("device_type");
            result.deviceId = record.getInt("device_id");
            // sim_card is required; a reply lacking it fails after the other four fields have been
            // written into result.
            result.simCard = record.getString("sim_card");

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            // The log label reads ParseRegistResp, so search for that text when tracing this
            // method's failures.
            Log.e("vvgps", "ParseRegistResp() , Exception , stack err info is " + jsonErrStackInfo + " , response is " + strResp);
            return false;
        }
    }

    // 解析搜索结果
    public boolean parseObjectSearchResp(String strResp, NetworkReply result, ArrayList<DeviceRecord> searchResult)
    {
        // Appends one DeviceRecord per search hit, keeping each hit's kind in targetType.
        if(strResp == null || result == null || searchResult == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonSearch = new JSONObject(strResp);
            int errorCode = jsonSearch.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            JSONArray resultArray = jsonSearch.getJSONArray("records");
            for(int i = 0; i < resultArray.length(); ++i)
            {
                JSONObject jsonRecord = resultArray.getJSONObject(i);
                DeviceRecord tmpDevice = new DeviceRecord();

                tmpDevice.id = jsonRecord.getLong("id");

                // icon, portrait, focused, owner_id and is_friend are optional and keep
                // DeviceRecord defaults when absent; id, add_verify, name and target_type are
                // required.
                if(jsonRecord.has("icon"))
                {
                    tmpDevice.icon = jsonRecord.getInt("icon");
                }

                if(jsonRecord.has("portrait"))
                {
                    tmpDevice.portrait = jsonRecord.getString("portrait");
                }

                tmpDevice.followPermission = jsonRecord.getInt("add_verify");
                tmpDevice.name = jsonRecord.getString("name");

                if(jsonRecord.has("focused"))
                {
                    tmpDevice.focused = jsonRecord.getBoolean("focused");
                }

                if(jsonRecord.has("owner_id"))
                {
                    tmpDevice.ownerId = jsonRecord.getLong("owner_id");
                }

                if(jsonRecord.has("is_friend"))
                {
                    tmpDevice.isFriend = jsonRecord.getInt("is_friend");
                }

                // target_type is read last; a hit missing it aborts the parse after earlier hits
                // were added.
                tmpDevice.targetType = jsonRecord.getInt("target_type");

                searchResult.add(tmpDevice);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseObjectSearchResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析接受关注回复
    public boolean parseAcceptFocusResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for accepting a follow request; true only for errorcode 0, the server's
        // code otherwise.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonAccept = new JSONObject(strResp);
            int errorCode = jsonAccept.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseAcceptFocusResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析所有请求列表回复
    public boolean parseAllRequestResp(String strResp, NetworkReply result, ArrayList<ConversationRecord> requestList)
    {
        // Appends one ConversationRecord per pending request.
        if(strResp == null || result == null || requestList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonRequest = new JSONObject(strResp);
            int errorCode = jsonRequest.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            JSONArray records = jsonRequest.getJSONArray("records");
            for(int i = 0; i < records.length(); ++i)
            {
                JSONObject jsonRecord = records.getJSONObject(i);
                ConversationRecord tmpRequest = new ConversationRecord();

                // request_id, request_type, verify_info, customer_name, portrait and customer_id
                // are required; the sender's name goes into title and the id into targetId.
                tmpRequest.requestId = jsonRecord.getLong("request_id");
                tmpRequest.type = jsonRecord.getInt("request_type");
                tmpRequest.verifyInfo = jsonRecord.getString("verify_info");
                tmpRequest.title = jsonRecord.getString("customer_name");

                tmpRequest.portrait = jsonRecord.getString("portrait");
                tmpRequest.targetId = jsonRecord.getLong("customer_id");

                // device_name is optional; without it deviceName keeps the ConversationRecord
                // default.
                if(jsonRecord.has("device_name"))
                {
                    tmpRequest.deviceName = jsonRecord.getString("device_name");
                }

                // 判断是否有创建时间
                if(jsonRecord.has("create_time"))
                {
                    // create_time arrives in seconds and is multiplied by 1000 to get
                    // milliseconds: 1500000000 becomes 1500000000000. Without the key sentTime
                    // keeps its default.
                    tmpRequest.sentTime = jsonRecord.getLong("create_time") * 1000L;
                }

                // 添加到列表中
                requestList.add(tmpRequest);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseAllRequestResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析拒绝关注回复
    public boolean parseRejectFocusResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for rejecting a follow request; no other key is read.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonReject = new JSONObject(strResp);
            int errorCode = jsonReject.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseRejectFocusResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析最近联系人头像信息回复
    public boolean ParseConversationHeadResp(String strResp, NetworkReply result, ArrayList<ConversationRecord> conversationList)
    {
        // Fills in titles and portraits for conversations already in conversationList; no entries
        // are added or removed.
        if(strResp == null || result == null || conversationList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonHead = new JSONObject(strResp);
            int errorCode = jsonHead.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // Both quns and friends are required arrays and are read before any update, so a
            // missing one leaves the list untouched.
            JSONArray quns = jsonHead.getJSONArray("quns");
            JSONArray friends = jsonHead.getJSONArray("friends");

            // 添加群信息，包括名称和头像
            for(int i = 0; i < quns.length(); ++i)
            {
                JSONObject jsonQun = quns.getJSONObject(i);
                long qunId = jsonQun.getLong("qun_id");
                String qunName = jsonQun.getString("qun_name");
                String qunHead = jsonQun.getString("portrait");

                // For each group the whole list is scanned, so the cost grows as groups times
                // conversations.
                for (int j = 0; j < conversationList.size(); ++j)
                {
                    ConversationRecord tmpConversation = conversationList.get(j);
                    // A match needs both the id and RongIMClient's GROUP type, so a friend and a
                    // group sharing a numeric id do not overwrite each other.
                    if(qunId == tmpConversation.targetId && RongIMClient.ConversationType.GROUP == tmpConversation.conversationType)
                    {
                        tmpConversation.title = qunName;
                        tmpConversation.portrait = qunHead;
                        // break stops at the first match; a second conversation with the same id
                        // and type is not updated.
                        break;
                    }
                }
            }

            // 添加好友信息
            for(int i = 0; i < friends.length(); ++i)
            {
                JSONObject jsonFriend = friends.getJSONObject(i);
                long friendId = jsonFriend.getLong("friend_id");
                String friendName = jsonFriend.getString("friend_name");
                String friendHead = jsonFriend.getString("portrait");

                for (int j = 0; j < conversationList.size(); ++j)
                {
                    ConversationRecord tmpConversation = conversationList.get(j);
                    // Friends match only PRIVATE conversations, again stopping at the first hit.
                    if(friendId == tmpConversation.targetId && RongIMClient.ConversationType.PRIVATE == tmpConversation.conversationType)
                    {
                        tmpConversation.title = friendName;
                        tmpConversation.portrait = friendHead;
                        break;
                    }
                }
            }
            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseConversationHeadResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析设置好友验证回复
    public boolean parseSetVerifyConfigResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for the verify setting; only errorcode is read.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonDeleteResp = new JSONObject(strResp);
            int errorCode = jsonDeleteResp.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseSetVerifyConfigResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析名称和电话列表回复
    public boolean ParseNameAndPhoneListResp(String strResp, NetworkReply result, ArrayList<StringPair> relativeList)
    {
        // Appends one StringPair per record, keeping server order.
        if(strResp == null || result == null || relativeList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonRelative = new JSONObject(strResp);
            int errorCode = jsonRelative.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // Each record needs name and phone; getString returns a numeric phone in text form.
            JSONArray relatives = jsonRelative.getJSONArray("records");
            for(int i = 0; i < relatives.length(); ++i)
            {
                JSONObject jsonRelativeTmp = relatives.getJSONObject(i);
                StringPair tmpRelative = new StringPair();

                tmpRelative.name = jsonRelativeTmp.getString("name");
                tmpRelative.phone = jsonRelativeTmp.getString("phone");

                relativeList.add(tmpRelative);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseDemo() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析设置隐藏回复
    public boolean ParseSetHiddenConfigResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for the hidden setting; success needs errorcode 0.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonDeleteResp = new JSONObject(strResp);
            int errorCode = jsonDeleteResp.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseSetHiddenConfigResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析联系人电话列表
    public boolean ParseContactsListResp(String strResp, NetworkReply result, ArrayList<NamePairB> contactList)
    {
        // Appends one NamePairB per contact.
        if(strResp == null || result == null || contactList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonContacts = new JSONObject(strResp);
            int errorCode = jsonContacts.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // Same shape as ParseNameAndPhoneListResp, filling NamePairB entries instead of
            // StringPair.
            JSONArray contacts = jsonContacts.getJSONArray("records");
            for(int i = 0; i < contacts.length(); ++i)
            {
                JSONObject jsonContactTmp = contacts.getJSONObject(i);
                NamePairB tmpContact = new NamePairB();

                tmpContact.name = jsonContactTmp.getString("name");
                tmpContact.phone = jsonContactTmp.getString("phone");

                contactList.add(tmpContact);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseContactsListResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析删除关注回复
    public boolean ParseDeleteAttentionResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for deleting a follow; nonzero codes go to result.errorCode.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonDeleteResp = new JSONObject(strResp);
            int errorCode = jsonDeleteResp.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseDeleteAttentionResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析规则列表回复
    public boolean ParseSilenceRuleListResp(String strResp, NetworkReply result, ArrayList<FileRecord> ruleList)
    {
        // Appends one FileRecord per silence rule.
        if(strResp == null || result == null || ruleList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonRule = new JSONObject(strResp);
            int errorCode = jsonRule.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            JSONArray rules = jsonRule.getJSONArray("records");
            for(int i = 0; i < rules.length(); ++i)
            {
                JSONObject jsonRuleTmp = rules.getJSONObject(i);
                FileRecord tmpRule = new FileRecord();

                // FileRecord slots are reused: enabled holds open, name the time string, size the
                // rule id and path the repeat string.
                tmpRule.enabled = jsonRuleTmp.getBoolean("open");
                tmpRule.name = jsonRuleTmp.getString("time");
                tmpRule.size = jsonRuleTmp.getLong("id");
                tmpRule.path = jsonRuleTmp.getString("repeat");

                ruleList.add(tmpRule);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseDemo() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析修改个人昵称回复
    public boolean ParseEditNickNameResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for a nickname change; the new name is not echoed back or read.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonEdit = new JSONObject(strResp);
            int errorCode = jsonEdit.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseEditNickNameResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析未读天涯消息回复
    public boolean ParseUnreadTianYaMsgResp(String strResp, NetworkReply result, ArrayList<DetailRecord> noReadList)
    {
        // Appends one DetailRecord per unread message.
        if(strResp == null || result == null || noReadList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonMsg = new JSONObject(strResp);
            int errorCode = jsonMsg.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            // 获取消息列表
            JSONArray jsonMsgArray = jsonMsg.getJSONArray("records");
            for(int i = 0; i < jsonMsgArray.length(); ++i)
            {
                JSONObject jsonMessageItem = jsonMsgArray.getJSONObject(i);

                DetailRecord tmpMsgItem = new DetailRecord();
                // All eight keys are required for each message; messagetype is kept as the raw
                // int.
                tmpMsgItem.createTime = jsonMessageItem.getLong("createtime");
                tmpMsgItem.content = jsonMessageItem.getString("content");
                tmpMsgItem.cmtContent = jsonMessageItem.getString("cmtcontent");
                tmpMsgItem.fromUser = jsonMessageItem.getString("fromuser");
                tmpMsgItem.messageType = jsonMessageItem.getInt("messagetype");
                tmpMsgItem.image = jsonMessageItem.getString("image");
                tmpMsgItem.itemId = jsonMessageItem.getLong("itemid");
                tmpMsgItem.portrait = jsonMessageItem.getString("portrait");

                noReadList.add(tmpMsgItem);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseUnreadTianYaMsgResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析修改密码回复
    public boolean ParseEditPasswdResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for a password change; only errorcode decides the result.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonEdit = new JSONObject(strResp);
            int errorCode = jsonEdit.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseEditPasswdResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析设备充值信息回复
    public boolean ParseDeviceRechargeInfoResp(String strResp, NetworkReply result, ArrayList<MetricRecord> rechargeList)
    {
        // Appends balance information per device; errormsg is copied on failure.
        if(strResp == null || result == null || rechargeList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonRecharge = new JSONObject(strResp);
            int errorCode = jsonRecharge.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                // Without errormsg a nonzero code turns into 30008.
                result.errorMessage = jsonRecharge.getString("errormsg");
                return false;
            }

            // A success reply without records returns true and adds nothing.
            if(!jsonRecharge.has("records"))
            {
                return true;
            }

            JSONArray rechargeInfo = jsonRecharge.getJSONArray("records");
            for(int i = 0; i < rechargeInfo.length(); ++i)
            {
                MetricRecord tmpInfo = new MetricRecord();

                JSONObject jsonInfoTmp = rechargeInfo.getJSONObject(i);
                // balance is a double and flow_balance a long; update_time is stored as sent.
                tmpInfo.balance = jsonInfoTmp.getDouble("balance");
                tmpInfo.deviceName = jsonInfoTmp.getString("device_name");
                tmpInfo.updateTime = jsonInfoTmp.getLong("update_time");    // 最后更新时间
                tmpInfo.deviceId = jsonInfoTmp.getLong("device_id");
                tmpInfo.simNumber = jsonInfoTmp.getString("sim_card");
                tmpInfo.flowBalance = jsonInfoTmp.getLong("flow_balance");

                // simcard_type is optional and defaults to 0.
                if(jsonInfoTmp.has("simcard_type"))
                {
                    tmpInfo.simcardType = jsonInfoTmp.getInt("simcard_type");
                }
                else
                {
                    tmpInfo.simcardType = 0;
                }

                rechargeList.add(tmpInfo);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseDeviceRechargInfoResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析编辑设备信息回复
    public boolean ParseEditDeviceInfoResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for a device info edit; extra keys in the reply are ignored.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonEdit = new JSONObject(strResp);
            int errorCode = jsonEdit.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseEditDeviceInfoResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析sim卡套餐列表回复
    public boolean ParseSimcardPackageResp(String strResp, NetworkReply result, ArrayList<MileageRecord> packageList)
    {
        // Appends one MileageRecord per SIM package offered.
        if(strResp == null || result == null || packageList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonSim = new JSONObject(strResp);
            int errorCode = jsonSim.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                // A nonzero code also copies errormsg, which must then be present or the result
                // becomes 30008.
                result.errorMessage = jsonSim.getString("errormsg");
                return false;
            }

            JSONArray jsonSimArray = jsonSim.getJSONArray("records");
            for(int i = 0; i < jsonSimArray.length(); ++i)
            {
                MileageRecord tmpPackage = new MileageRecord();
                JSONObject jsonSimInfoTmp = jsonSimArray.getJSONObject(i);

                // package_price is a double and package_id a long; each package is added only
                // after all three keys parsed.
                tmpPackage.price = jsonSimInfoTmp.getDouble("package_price");
                tmpPackage.name = jsonSimInfoTmp.getString("package_name");
                tmpPackage.id = jsonSimInfoTmp.getLong("package_id");

                packageList.add(tmpPackage);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseSimcardPackageResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析删除好友
    public boolean ParseDelFriendResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for removing a friend; true for errorcode 0 only.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonDelete = new JSONObject(strResp);
            int errorCode = jsonDelete.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseDelFriendResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析命令记录列表回复
    public boolean ParseCommandRecordListResp(String strResp, NetworkReply result, ArrayList<ExportRecord> cmdList)
    {
        // Appends the command history, one ExportRecord per entry.
        if(strResp == null || result == null || cmdList == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonCmd = new JSONObject(strResp);
            int errorCode = jsonCmd.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                // errormsg is required with a nonzero code; without it the catch substitutes
                // 30008.
                result.errorMessage = jsonCmd.getString("errormsg");
                return false;
            }

            JSONArray cmds = jsonCmd.getJSONArray("records");
            for(int i = 0; i < cmds.length(); ++i)
            {
                JSONObject jsonCmdTmp = cmds.getJSONObject(i);
                ExportRecord tmpCmd = new ExportRecord();

                // status goes into the same ExportRecord field that ParseIssuedCmdStatusResp tests
                // against 5; sendtime and responsetime are stored as sent.
                tmpCmd.id = jsonCmdTmp.getLong("id");
                tmpCmd.command = jsonCmdTmp.getString("cmd");
                tmpCmd.status = jsonCmdTmp.getInt("status");
                tmpCmd.response = jsonCmdTmp.getString("response");
                tmpCmd.sendTime = jsonCmdTmp.getLong("sendtime");
                tmpCmd.responseTime = jsonCmdTmp.getLong("responsetime");

                cmdList.add(tmpCmd);
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseDemo() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析添加朋友回复
    public boolean ParseAddFriendResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for a friend request; a body with a nonzero errorcode returns false with
        // that code in result.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonObject = new JSONObject(strResp);
            int errorCode = jsonObject.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseAddFriendResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析接受朋友验证回复
    public boolean ParseAcceptFriendResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for accepting a friend; unreadable text ends as 30008.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonObject = new JSONObject(strResp);
            int errorCode = jsonObject.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseAcceptFriendResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析拒绝朋友验证回复
    public boolean ParseRejectFriendResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for rejecting a friend; no payload is read.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonObject = new JSONObject(strResp);
            int errorCode = jsonObject.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseRejectFriendResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析添加群成员验证回复
    public boolean ParseAddQunMemberResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for adding a group member; only errorcode 0 returns true.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonObject = new JSONObject(strResp);
            int errorCode = jsonObject.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseAddQunMemberResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析删除群成员回复
    public boolean ParseDelQunMemberResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for removing a group member; the server's code is passed back unchanged.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonObject = new JSONObject(strResp);
            int errorCode = jsonObject.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseDelQunMemberResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析删除群回复
    public boolean ParseDelQunResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for deleting a group; null arguments return false without writing
        // result.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonObject = new JSONObject(strResp);
            int errorCode = jsonObject.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseDelQunResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析编辑群名称回复
    public boolean ParseEditQunNameResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for renaming a group; the new name is not read from the reply.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonQun = new JSONObject(strResp);
            int errorCode = jsonQun.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseEditQunNameResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析设置好友是否可见
    public boolean ParseSetFriendVisibleResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for the friend visibility setting; only errorcode is read.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonFriend = new JSONObject(strResp);
            int errorCode = jsonFriend.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseSetFriendVisible() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析编辑朋友备注
    public boolean ParseSetFriendRemarkResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for a friend remark edit; nonzero codes are copied into
        // result.errorCode.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonFriend = new JSONObject(strResp);
            int errorCode = jsonFriend.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseSetFriendRemark() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析获取验证回复
    public boolean ParseGetVerifyResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for requesting a verification code; nothing else in the reply is stored.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonVerify = new JSONObject(strResp);
            int errorCode = jsonVerify.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseGetVerifyResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析验证回复
    public boolean ParseCheckVerifyResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for checking a verification code; true only for errorcode 0.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonVerify = new JSONObject(strResp);
            int errorCode = jsonVerify.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseCheckVerifyResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析使用验证回复
    public boolean ParseUseVerifyResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for using a verification code; unreadable text yields 30008.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonVerify = new JSONObject(strResp);
            int errorCode = jsonVerify.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseUseVerifyResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }

    // 解析修改设备图标
    public boolean ParseEditDeviceIconResp(String strResp, NetworkReply result)
    {
        // Acknowledgement for changing the device icon; only errorcode decides the outcome.
        if(strResp == null || result == null)
        {
            return false;
        }

        try
        {
            JSONObject jsonDevice = new JSONObject(strResp);
            int errorCode = jsonDevice.getInt("errorcode");

            if(errorCode != 0)
            {
                result.errorCode = errorCode;
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            result.errorCode = 30008;
            StackTraceElement jsonErrorLine[] = e.getStackTrace();
            StringBuilder jsonErrStackInfo = new StringBuilder();
            for(StackTraceElement eachLine : jsonErrorLine)
            {
                jsonErrStackInfo.append(eachLine.toString()).append("\n");
            }

            Log.e("vvgps", "ParseEditDeviceIconResp() , Exception , resp is " + strResp + " , stack err info is " + jsonErrStackInfo + " , errmsg is " + e.getMessage());
            return false;
        }
    }
}
