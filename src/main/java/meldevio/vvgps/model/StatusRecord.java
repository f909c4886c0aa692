package meldevio.vvgps.model;

public class StatusRecord
{
  public boolean online;
  public String text;
}
