/*
 * Serializable record of an id, a type, a speed and several long time values, all zero initially.
 */
package meldevio.vvgps.model;

import java.io.Serializable;

public class TimeRecord implements Serializable
{
  public long id;
  public int type;
  public long startTime;
  public long endTime;
  public long duration;
  public long time;
  public int speed;
  public long gpsTime;
  public long stateTime;
  public long receiveTime;
  public long serverTime;
}
