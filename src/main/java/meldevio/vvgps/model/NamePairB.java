package meldevio.vvgps.model;

public class NamePairB
{
  public String value;
  public String name;
}
