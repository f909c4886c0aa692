/*
 * Plain record of speed figures, a time range, an index and coordinates.
 */
package meldevio.vvgps.model;

public class SpeedRecord
{
  public int type;
  public double maxSpeed;
  public double averageSpeed;
  public long beginTime;
  public long endTime;
  public int index;
  public double latitude;
  public double longitude;
}
