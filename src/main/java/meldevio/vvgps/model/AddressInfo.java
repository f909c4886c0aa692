package meldevio.vvgps.model;

/**
 * City and district of a position, as the reverse-geocoding reply gives them.
 */
public class AddressInfo {
	public String city = "";
	public String district = "";
	// The publish screens keep the rest of their draft here.
	public String title = "";
	public String content = "";
	/** 1 public, 2 friends only. */
	public int viewAuth = 1;
	public long traceId;
	public long subjectId;
}
