/*
 * Mutable command record. The constructor and reset give the first group of fields empty or zero
 * values. The fields declared after reset, text included, keep their initializers or Java
 * defaults.
 */
package meldevio.vvgps.model;

import java.util.ArrayList;

public class CommandRecord
{
  public String command;
  public String result;
  public int code;
  public int order;
  public boolean sent;
  public int retryCount;
  public long sendTime;
  public long replyTime;
  public String deviceId;
  public long timeout;
  public String phone;
  public String content;
  public String title;
  public String extra;
  public ArrayList params;
  public String text;

  /**
   * Before this body runs, the field initializers have already made praiseUsers and images empty
   * and comments a new list; text, city, subjectTitle and the trace strings stay null.
   */
  public CommandRecord()
  {
    this.command = "";
    this.order = 0;
    this.result = "";
    this.code = 0;
    this.sent = false;
    this.sendTime = 0L;
    this.retryCount = 0;
    this.replyTime = 0L;
    this.deviceId = "";
    this.phone = "";
    this.timeout = 0L;
    this.content = "";
    this.title = "";
    this.extra = "";
    this.params = new ArrayList();
  }

  // Clears everything except text and the tianya fields the parser overwrites.
  public void reset()
  {
    this.command = "";
    this.order = 0;
    this.result = "";
    this.code = 0;
    this.sent = false;
    this.sendTime = 0L;
    this.retryCount = 0;
    this.replyTime = 0L;
    this.deviceId = "";
    this.phone = "";
    this.timeout = 0L;
    this.content = "";
    this.title = "";
    this.extra = "";
    // A new list rather than clear(), so a caller still holding the old params list keeps its
    // items.
    this.params = new ArrayList();
    // The tianya detail parser appends to these two, so a reload starts them over.
    this.comments = new ArrayList();
    this.praiseUsers = "";
  }
  public long itemId;
  public String city;
  public int position;
  public int praiseNumber;
  public boolean praised;
  public String praiseUsers = "";
  public int commentNumber;
  public ArrayList comments = new ArrayList();
  public long traceId;
  public String traceImage;
  public String traceTitle;
  public String traceUrl;
  public String images = "";
  public long createTime;
  public String subjectTitle;
}
