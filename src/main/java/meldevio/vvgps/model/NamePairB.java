/*
 * Holder for phone and name strings, both null until set.
 */
package meldevio.vvgps.model;

public class NamePairB
{
  public String phone;
  public String name;
}
