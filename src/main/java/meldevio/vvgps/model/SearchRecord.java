package meldevio.vvgps.model;

import com.baidu.mapapi.map.MKOLSearchRecord;

public class SearchRecord
{
  /**
   * A Baidu map search record paired with the keyword it belongs to.
   */
  public MKOLSearchRecord record;
  public String keyword;
}
