/*
 * Plain device record with public fields and no logic; all fields start at Java defaults, so
 * strings are null and flags false.
 */
package meldevio.vvgps.model;

public class DeviceRecord
{
  public long id;
  public String name;
  public String remark;
  public boolean online;
  public int type;
  public int status;
  public int level;
  public int count;
  public long lastTime;
  public int icon;
  public String portrait;
  public int followPermission;
  public boolean focused;
  public long ownerId;
  public int isFriend;
  public int targetType;
}
