/*
 * Plain route record with public fields and no behavior; strings start null and numbers zero
 * across ids, endpoints, distance, duration and times.
 */
package meldevio.vvgps.model;

public class RouteRecord
{
  public long id;
  public String start;
  public String end;
  public String remark;
  public String name;
  public int count;
  public long distance;
  public long duration;
  public long startTime;
  public long endTime;
  public long beginTime;
  public String thumbUrl;
  public long createTime;
  public String shareUrl;
  public long targetId;
  public int type;
  public String title;
  public String tokenKey;
  public long traceId;
}
