/*
 * Stand-in helper for the stand-in of the app's REST server (and of Google's and LinkedIn's web APIs):
 * the JSON reading and writing those servers did. org.json is Android's and is not on a plain JVM, so
 * this small reader/writer works on plain maps, lists, strings, numbers and booleans.
 */
package com.velnevio.standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON text into LinkedHashMap (objects, member order kept), ArrayList (arrays), String,
 * Long or Double (numbers), Boolean and null; writes the same kinds (and arrays of them) back.
 */
final class MPGStandInJson {

	private final String text;
	private int pos;

	private MPGStandInJson(String text) {
		this.text = text;
	}

	/**
	 * Parses a JSON value. Throws IllegalArgumentException on malformed text.
	 */
	static Object parse(String text) {
		MPGStandInJson reader = new MPGStandInJson(text == null ? "" : text);
		Object value = reader.value();
		reader.skipSpace();
		if (reader.pos < reader.text.length()) {
			throw reader.error("trailing text");
		}
		return value;
	}

	/**
	 * Parses a body that should be an object; anything else (or bad JSON) gives an empty map.
	 */
	static Map<String, Object> parseObject(String text) {
		try {
			Object value = parse(text);
			return value instanceof Map ? map(value) : new LinkedHashMap<String, Object>();
		} catch (IllegalArgumentException e) {
			return new LinkedHashMap<String, Object>();
		}
	}

	private IllegalArgumentException error(String what) {
		return new IllegalArgumentException("JSON " + what + " at " + pos);
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private Object value() {
		skipSpace();
		if (pos >= text.length()) {
			throw error("end of text");
		}
		char c = text.charAt(pos);
		if (c == '{') {
			pos++;
			Map<String, Object> object = new LinkedHashMap<String, Object>();
			skipSpace();
			if (peek('}')) {
				return object;
			}
			do {
				skipSpace();
				if (pos >= text.length() || text.charAt(pos) != '"') {
					throw error("member name");
				}
				String key = string();
				skipSpace();
				if (!peek(':')) {
					throw error("colon");
				}
				object.put(key, value());
				skipSpace();
			} while (peek(','));
			if (!peek('}')) {
				throw error("object end");
			}
			return object;
		}
		if (c == '[') {
			pos++;
			List<Object> array = new ArrayList<Object>();
			skipSpace();
			if (peek(']')) {
				return array;
			}
			do {
				array.add(value());
				skipSpace();
			} while (peek(','));
			if (!peek(']')) {
				throw error("array end");
			}
			return array;
		}
		if (c == '"') {
			return string();
		}
		if (text.startsWith("true", pos)) {
			pos += 4;
			return Boolean.TRUE;
		}
		if (text.startsWith("false", pos)) {
			pos += 5;
			return Boolean.FALSE;
		}
		if (text.startsWith("null", pos)) {
			pos += 4;
			return null;
		}
		int start = pos;
		while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
			pos++;
		}
		String number = text.substring(start, pos);
		if (number.isEmpty()) {
			throw error("unexpected character");
		}
		try {
			if (number.matches("-?\\d{1,18}")) {
				return Long.valueOf(number);
			}
			return Double.valueOf(number);
		} catch (NumberFormatException e) {
			throw error("number");
		}
	}

	private boolean peek(char c) {
		if (pos < text.length() && text.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private String string() {
		pos++;
		StringBuilder sb = new StringBuilder();
		while (pos < text.length()) {
			char c = text.charAt(pos++);
			if (c == '"') {
				return sb.toString();
			}
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			if (pos >= text.length()) {
				break;
			}
			char e = text.charAt(pos++);
			switch (e) {
			case 'n': sb.append('\n'); break;
			case 't': sb.append('\t'); break;
			case 'r': sb.append('\r'); break;
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'u':
				if (pos + 4 > text.length()) {
					throw error("escape");
				}
				sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
				pos += 4;
				break;
			default: sb.append(e);
			}
		}
		throw error("string end");
	}

	/**
	 * Writes a value as JSON text.
	 */
	static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object value) {
		if (value == null) {
			sb.append("null");
		} else if (value instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				quote(sb, String.valueOf(entry.getKey()));
				sb.append(':');
				write(sb, entry.getValue());
			}
			sb.append('}');
		} else if (value instanceof Iterable) {
			sb.append('[');
			boolean first = true;
			for (Object item : (Iterable<?>) value) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, item);
			}
			sb.append(']');
		} else if (value instanceof Object[]) {
			write(sb, java.util.Arrays.asList((Object[]) value));
		} else if (value instanceof Number || value instanceof Boolean) {
			sb.append(str(value));
		} else {
			quote(sb, value.toString());
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}

	/**
	 * Builds an object from name/value pairs, keeping their order.
	 */
	static Map<String, Object> obj(Object... pairs) {
		Map<String, Object> object = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			object.put((String) pairs[i], pairs[i + 1]);
		}
		return object;
	}

	/**
	 * The text of a scalar: "" for null, plain digits for numbers (never exponent form).
	 */
	static String str(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Double || value instanceof Float) {
			double d = ((Number) value).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				return "0";
			}
			return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
		}
		return value.toString().trim();
	}

	static String str(Map<String, Object> object, String key) {
		return object == null ? "" : str(object.get(key));
	}

	/**
	 * A number from a JSON number or numeric text; the fallback when absent or not numeric.
	 */
	static double num(Object value, double fallback) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.parseDouble(str(value));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object value) {
		return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object value) {
		return value instanceof List ? (List<Object>) value : Collections.<Object>emptyList();
	}
}
