package meldevio.vvgps.model;

public class CountStamp {
	public int count;
	public long stamp;
}
