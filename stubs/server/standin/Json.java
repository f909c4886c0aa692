/*
 * Part of the stand-in for the app's server, written for this project: a small JSON object
 * writer for the replies.
 */
package standin;

import java.util.List;

/**
 * Writes one JSON object, key by key in the order put. Values are strings, numbers, booleans,
 * nested objects or lists of objects.
 */
final class Json {

	private final StringBuilder text = new StringBuilder("{");
	private boolean empty = true;

	static Json object() {
		return new Json();
	}

	private StringBuilder key(String key) {
		if (!empty) {
			text.append(',');
		}
		empty = false;
		quote(text, key);
		return text.append(':');
	}

	Json put(String key, String value) {
		quote(key(key), value);
		return this;
	}

	Json put(String key, long value) {
		key(key).append(value);
		return this;
	}

	Json put(String key, double value) {
		key(key).append(value);
		return this;
	}

	Json put(String key, boolean value) {
		key(key).append(value);
		return this;
	}

	Json put(String key, Json value) {
		key(key).append(value.toString());
		return this;
	}

	Json put(String key, List<Json> values) {
		StringBuilder out = key(key).append('[');
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				out.append(',');
			}
			out.append(values.get(i).toString());
		}
		out.append(']');
		return this;
	}

	/** A list of strings, as a JSON array of strings. */
	Json putStrings(String key, List<String> values) {
		StringBuilder out = key(key).append('[');
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				out.append(',');
			}
			quote(out, values.get(i));
		}
		out.append(']');
		return this;
	}

	@Override
	public String toString() {
		return text.toString() + "}";
	}

	private static void quote(StringBuilder out, String value) {
		out.append('"');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '"':
				out.append("\\\"");
				break;
			case '\\':
				out.append("\\\\");
				break;
			case '\n':
				out.append("\\n");
				break;
			case '\r':
				out.append("\\r");
				break;
			case '\t':
				out.append("\\t");
				break;
			default:
				if (c < 0x20) {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
		}
		out.append('"');
	}
}
