package meldevio.vvgps.model;

public class SettingRecord
{
  public String key;
  public String value;
  public boolean enabled;
  public String note;
}
