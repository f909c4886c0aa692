/*
 * Plain record of public fields with no logic or initial values.
 */
package meldevio.vvgps.model;

public class AlarmRecord
{
  public long id;
  public String name;
  public String content;
  public int type;
  public int status;
  public String image;
  public int subType;
}
