/*
 * Mutable wrapper around one record string, null until a caller sets it.
 */
package meldevio.vvgps.model;

public class TextHolderB
{
  public String record;
}
