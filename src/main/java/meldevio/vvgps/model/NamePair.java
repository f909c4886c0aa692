/*
 * Holder for beginTime and endTime strings, both null until set.
 */
package meldevio.vvgps.model;

public class NamePair
{
  public String beginTime;
  public String endTime;
}
