package meldevio.vvgps.model;

public class NamePair
{
  public String name;
  public String value;
}
