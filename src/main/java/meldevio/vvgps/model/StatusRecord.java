/*
 * Holder for an open flag and a repeat string, with no logic.
 */
package meldevio.vvgps.model;

public class StatusRecord
{
  public boolean open;
  public String repeat;
}
