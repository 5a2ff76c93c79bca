/*
 * Builds HTTP replies as a status, content type and byte body; factories other than status give
 * 200 and encode text as UTF-8, and ok and error wrap results in JSON with code "0" or "1".
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

/** A status, a content type and a body. */
public class Reply {

	public final int status;
	public final String type;
	public final byte[] body;

	public Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	public static Reply text(String text) {
		return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply json(JsonElement json) {
		return new Reply(200, "application/json; charset=utf-8",
				json.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static Reply html(String html) {
		return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** An HTML page whose title is also its heading, above the body. */
	public static Reply page(String title, String body) {
		return html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>");
	}

	public static Reply png(byte[] png) {
		return new Reply(200, "image/png", png);
	}

	public static Reply status(int status, String text) {
		return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** The fuel/points service's success: {"code":"0","success":...}. */
	public static Reply ok(JsonElement success) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "0");
		reply.add("success", success);
		return json(reply);
	}

	public static Reply ok(String success) {
		return ok(new JsonPrimitive(success));
	}

	/** The fuel/points service's failure: {"code":"1","error":"..."}. */
	public static Reply error(String error) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "1");
		reply.addProperty("error", error);
		return json(reply);
	}
}
