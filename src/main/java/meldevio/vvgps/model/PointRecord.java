/*
 * Serializable point record with id, name, coordinates, type, GPS time and alarm type; no logic.
 */
package meldevio.vvgps.model;

import java.io.Serializable;

public class PointRecord implements Serializable
{
  public long id;
  public String name;
  public double latitude;
  public double longitude;
  public int type;
  public long gpsTime;
  public String deviceName;
  public int alarmType;
}
