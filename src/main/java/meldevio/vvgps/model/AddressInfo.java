package meldevio.vvgps.model;

/**
 * City and district of a position, as the reverse-geocoding reply gives them.
 */
public class AddressInfo {
	public String city = "";
	public String district = "";
}
