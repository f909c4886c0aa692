/*
 * Plain track record with id, name, address, motion and coordinate fields; every field starts at
 * its Java default.
 */
package meldevio.vvgps.model;

public class TrackRecord
{
  public long id;
  public String name;
  public String address;
  public int type;
  public int status;
  public int level;
  public int count;
  public double distance;
  public double speed;
  public int flag;
  public int course;
  public double longitude;
  public double latitude;
  public int move;
  public String portrait;
  public int locationStatus;
}
