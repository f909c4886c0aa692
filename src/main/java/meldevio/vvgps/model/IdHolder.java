/*
 * Mutable wrapper around one long traceId, zero until a caller sets it.
 */
package meldevio.vvgps.model;

public class IdHolder
{
  public long traceId;
}
