package meldevio.vvgps.model;

public class LabelPair
{
  public String label;
  public String value;
}
