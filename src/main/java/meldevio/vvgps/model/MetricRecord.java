/*
 * Plain measurement record with label, unit, value, time range and SIM-related fields; every field
 * starts at its Java default.
 */
package meldevio.vvgps.model;

public class MetricRecord
{
  public String label;
  public String unit;
  public double value;
  public int count;
  public long startTime;
  public long endTime;
  public long duration;
  public double balance;
  public String deviceName;
  public long updateTime;
  public long deviceId;
  public String simNumber;
  public long flowBalance;
  public int simcardType;
}
