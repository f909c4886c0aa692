package meldevio.vvgps.model;

public class KeyStamp {
	public int key;
	public long stamp;
}
