/*
 * Plain record of named string values with flags, no logic or defaults.
 */
package meldevio.vvgps.model;

public class FlagRecord
{
  public String name;
  public String value;
  public boolean enabled;
  public boolean visible;
  public String code;
  public String display;
  public boolean needPassword;
}
