package meldevio.vvgps.pay;

/**
 * Reads the string Alipay's PayTask.pay returns, e.g.
 * resultStatus={9000};memo={};result={...}. Each part is key={value}; the value may itself hold
 * ";" or "=", so it is taken from the braces, not by splitting the whole string.
 */
public class PayResultParser {

	private String resultStatus;

	public PayResultParser(String rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
	}

	/**
	 * The value inside key={...}, or null when the string has no such part.
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		int begin = content.indexOf(prefix);
		if (begin < 0) {
			return null;
		}
		begin += prefix.length();
		int end = content.indexOf("}", begin);
		if (end < 0) {
			return null;
		}
		return content.substring(begin, end);
	}

	/**
	 * "9000" paid, "8000" being confirmed, anything else (e.g. "6001" cancelled) not paid; null
	 * when the string held no status.
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
