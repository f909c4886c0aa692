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
  public long itemId;
  public String content;
  public String cmtContent;
  public long createTime;
  public String fromUser;
  public int messageType;
  public String image;
  public String portrait;
  // Not in the reply; passed on to the item detail as "itemname".
  public String itemName;
}
