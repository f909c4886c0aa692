/*
 * Serializable record with public fields; only command starts as an empty string, while result,
 * response and the other strings start null.
 */
package meldevio.vvgps.model;

import java.io.Serializable;

public class ExportRecord implements Serializable
{
  public long id;
  public String name;
  public String path;
  public String note;
  public int type;
  public long startTime;
  public long endTime;
  public String command = "";
  public String result;
  public int status;
  public String response;
  public long sendTime;
  public long responseTime;
}
