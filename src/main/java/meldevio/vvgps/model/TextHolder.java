/*
 * Mutable wrapper around one token string, null until a caller sets it.
 */
package meldevio.vvgps.model;

public class TextHolder
{
  public String token;
}
