package meldevio.vvgps.model;

public class VehicleRecord
{
  public String id;
  public String owner;
  public String model;
  public long time;
  public boolean bound;
  public long updateTime;
  public long createTime;
}
