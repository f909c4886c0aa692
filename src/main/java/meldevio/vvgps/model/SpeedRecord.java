package meldevio.vvgps.model;

public class SpeedRecord
{
  public int type;
  public double maxSpeed;
  public double averageSpeed;
  public long startTime;
  public long endTime;
}
