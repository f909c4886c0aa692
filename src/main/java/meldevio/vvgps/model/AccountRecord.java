/*
 * Mutable holder of account strings and two flags; every field starts at its Java default.
 */
package meldevio.vvgps.model;

public class AccountRecord
{
  public String account;
  public String password;
  public String name;
  public boolean enabled;
  public boolean hasMore;
  public String worldCover;
  public String portrait;
}
