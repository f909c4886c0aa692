package meldevio.vvgps.model;

import java.util.ArrayList;

/**
 * Holds the same fields as CommandRecord except text; every string starts empty.
 */
public class CommandEntry
{
  public String command;
  // For a tianya subject entry, its position in the subject (reply key "position"); 1 is the first.
  public int order;
  public String result;
  public int code;
  public boolean sent;
  public int retryCount;
  public long sendTime;
  public long replyTime;
  public String deviceId;
  public String phone;
  public long timeout;
  public String content;
  public String title;
  public String extra;
  public ArrayList params;

  public CommandEntry()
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

  // Entries are equal when their order matches.
  public boolean equals(Object other)
  {
    boolean result;
    if ((other instanceof CommandEntry)) {
      CommandEntry entry = (CommandEntry)other;
      // Only order is compared, so entries with different commands but the same order are equal.
      result = this.order == entry.order;
    }
    else {
      // A non-entry argument falls back to identity comparison.
      result = super.equals(other);
    }
    return result;
  }
  public long itemId;
  public String city;
  // Shown nowhere; passed on to the item detail as "itemname".
  public String name;
  public int praiseNumber;
  public boolean praised;
  public String praiseUsers = "";
  public int commentNumber;
  public ArrayList comments = new ArrayList();
  public long traceId;
  public String traceImage;
  public String traceTitle;
  public String traceUrl;
  public String images;
  public long createTime;
}
