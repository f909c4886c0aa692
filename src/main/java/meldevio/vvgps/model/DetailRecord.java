package meldevio.vvgps.model;

public class DetailRecord
{
  public long id;
  public String remark;
  public String address;
  public String name;
  public String phone;
  public long time;
  public int status;
  public String note;
}
