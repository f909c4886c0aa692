/*
 * Plain record of key, value, customer fields and flags, all at Java defaults.
 */
package meldevio.vvgps.model;

public class SettingRecord
{
  public String key;
  public String value;
  public boolean enabled;
  public String note;
  public String customerId;
  public String customerName;
  public String portrait;
  public boolean selected;
  public int state;
}
