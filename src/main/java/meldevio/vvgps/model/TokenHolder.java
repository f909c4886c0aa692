/*
 * Mutable wrapper for a single token string, which is null until assigned.
 */
package meldevio.vvgps.model;

public class TokenHolder {
	public String token;
}
