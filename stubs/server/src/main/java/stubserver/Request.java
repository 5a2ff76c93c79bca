package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request: method, path (repeated slashes folded), query and form parameters, body, and for
 * the fuel/points service its serviceCode and data.
 */
public class Request {

	public final String method;
	public final String path;
	public final String query;
	public final String body;
	private final HttpExchange exchange;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private String serviceCode;
	private JsonObject data;
	private String rawData = "";

	Request(HttpExchange exchange) throws IOException {
		this.exchange = exchange;
		method = exchange.getRequestMethod().toUpperCase();
		path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
		query = exchange.getRequestURI().getRawQuery();
		body = read(exchange.getRequestBody());
		parse(query);
		String type = header("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(body);
		}
	}

	/** A query parameter, or a field of a form-encoded body; null when absent. */
	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String fallback) {
		String value = params.get(name);
		return value == null || value.isEmpty() ? fallback : value;
	}

	public int intParam(String name, int fallback) {
		return number(param(name), fallback);
	}

	/** The query parameters and the fields of a form-encoded body, in the order sent. */
	public Map<String, String> params() {
		return params;
	}

	public String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}

	/** The body as a JSON object, or null when it is none. */
	public JsonObject json() {
		try {
			JsonElement element = JsonParser.parseString(body);
			return element.isJsonObject() ? element.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** "http://host:port" as the client named this server (its Host header). */
	public String base() {
		String host = header("Host");
		if (host == null) {
			host = exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
		}
		return "http://" + host;
	}

	/** An absolute URL on this server for a path kept in the store ("/images/a.png"). */
	public String abs(String path) {
		if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		return base() + (path.startsWith("/") ? "" : "/") + path;
	}

	/** The fuel/points service's "Service,method" (blanks removed), or null. */
	public String serviceCode() {
		return serviceCode;
	}

	/** The fuel/points service's "data" (sent as a JSON string or object); empty when none. */
	public JsonObject data() {
		return data;
	}

	/**
	 * The fuel/points service's "data" as sent when it is a plain string, a JSON string or a form
	 * field ("13800000000", "user,pwd,device"); "" otherwise.
	 */
	public String rawData() {
		return rawData;
	}

	/** Reads {"serviceCode":..., "data":...} from a JSON or form body. */
	void readService() {
		String code;
		JsonElement sent;
		JsonObject json = json();
		if (json != null) {
			code = json.has("serviceCode") ? json.get("serviceCode").getAsString() : null;
			sent = json.get("data");
		} else {
			code = param("serviceCode");
			sent = param("data") == null ? null : new JsonPrimitive(param("data"));
		}
		serviceCode = code == null ? null : code.replaceAll("\\s", "");
		data = new JsonObject();
		if (sent != null && sent.isJsonObject()) {
			data = sent.getAsJsonObject();
		} else if (sent != null && sent.isJsonPrimitive()) {
			rawData = sent.getAsString();
			try {
				JsonElement parsed = JsonParser.parseString(rawData);
				if (parsed.isJsonObject()) {
					data = parsed.getAsJsonObject();
				}
			} catch (RuntimeException e) {
				// data that is no JSON object stays empty
			}
		}
	}

	/** A string field of data(), or null. */
	public String dataString(String name) {
		return Store.string(data, name);
	}

	/** A whole number written in text (blanks around it allowed), or the fallback. */
	public static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** A number written in text (blanks around it allowed), or the fallback. */
	public static double decimal(String text, double fallback) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	@Override
	public String toString() {
		return method + " " + path + (query == null ? "" : "?" + query)
				+ (serviceCode == null ? "" : " serviceCode=" + serviceCode);
	}

	private void parse(String encoded) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (Exception e) {
				params.put(name, value);
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
