/*
 * Plain event record; EventTimeComparator sorts these by timestamp descending, so timestamp alone,
 * not createTime or startTime, decides that order.
 */
package meldevio.vvgps.model;

public class EventRecord
{
  public int kind;
  public String tag;
  public String description;
  public String color;
  public String contact;
  public String phone;
  public String address;
  public long duration;
  public String title;
  public String note;
  public long createTime;
  public long timestamp;
  public long startTime;
  public long endTime;
  public int status;
}
