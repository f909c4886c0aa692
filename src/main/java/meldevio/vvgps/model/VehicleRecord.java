/*
 * Plain record of ids, names, content, times and two flags, all at Java defaults.
 */
package meldevio.vvgps.model;

public class VehicleRecord
{
  public long id;
  public String owner;
  public String model;
  public long time;
  public boolean bound;
  public long updateTime;
  public long createTime;
  public String replyToName;
  public String content;
  public String userName;
  public long replyToId;
  public long userId;
  public boolean reply;
}
