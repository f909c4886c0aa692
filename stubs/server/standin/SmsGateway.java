/*
 * Part of the stand-in for the app's server, written for this project: the SMS gateway. Nothing
 * is sent to a phone; each code "sent" is kept so that a test can read it.
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SmsGateway {

	private final Map<String, String> lastCodes = new HashMap<String, String>();
	private final Random random = new Random();

	/**
	 * Makes a new 6-digit code, "sends" it to phone and returns it.
	 */
	public synchronized String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		lastCodes.put(phone, code);
		return code;
	}

	/**
	 * The last code sent to phone, or null if none was.
	 */
	public synchronized String lastCode(String phone) {
		return lastCodes.get(phone);
	}
}
