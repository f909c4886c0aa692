/*
 * Pair of version and downloadUrl strings, both null until set.
 */
package meldevio.vvgps.model;

public class LabelPair
{
  public String version;
  public String downloadUrl;
}
