/*
 * Plain record of ids, code, names and portrait with no logic.
 */
package meldevio.vvgps.model;

public class ItemRecord
{
  public long id;
  public String code;
  public String name;
  public String title;
  public long userId;
  public String portrait;
}
