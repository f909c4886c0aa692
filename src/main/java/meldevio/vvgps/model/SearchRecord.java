package meldevio.vvgps.model;

import com.baidu.mapapi.map.MKOLSearchRecord;

public class SearchRecord
{
  /**
   * A Baidu map search record paired with the label the city list shows for it.
   */
  public MKOLSearchRecord record;
  public String label;
}
