package meldevio.vvgps.model;

public class ItemRecord
{
  public long id;
  public String code;
  public String name;
}
