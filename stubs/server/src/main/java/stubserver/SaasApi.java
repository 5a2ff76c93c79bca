package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The car-service API {@code POST /saasapi/api}: a JSON body {"cmd": ..., "userId": ...,
 * "params": {...}}, answered per cmd. A module adds its cmds with
 *
 * <pre>
 * SaasApi.install(server);
 * SaasApi.register("someCmd", new Handler() { ... }); // reads SaasApi.userId/params(request)
 * </pre>
 *
 * and answers with {@link #reply}: {"cmd", "result" (0 is success), "resultNote", "detail"}.
 * A cmd that nothing answers is a 404. The table is shared by the JVM: starting a server again
 * registers the same handlers anew (the server started last answers); two modules that register
 * the same cmd stop the server's start with an IllegalStateException.
 */
public class SaasApi {

	public static final String PATH = "/saasapi/api";

	private static final Map<String, Handler> CMDS = new HashMap<String, Handler>();

	private static final Handler DISPATCHER = new Handler() {
		@Override
		public Reply handle(Request request) throws Exception {
			Handler handler;
			synchronized (CMDS) {
				handler = CMDS.get(cmd(request));
			}
			return handler == null ? null : handler.handle(request);
		}
	};

	/** Answers {@link #PATH} on this server (once is enough; again does no harm). */
	public static void install(StubServer server) {
		server.post(PATH, DISPATCHER);
	}

	public static void register(String cmd, Handler handler) {
		synchronized (CMDS) {
			Handler old = CMDS.get(cmd);
			if (old != null && old.getClass() != handler.getClass()) {
				throw new IllegalStateException("saasapi cmd " + cmd + " is registered by "
						+ old.getClass().getName() + " and " + handler.getClass().getName());
			}
			CMDS.put(cmd, handler);
		}
	}

	/** The body's "cmd", or null. */
	public static String cmd(Request request) {
		return string(request.json(), "cmd");
	}

	/** The body's "userId", or null. */
	public static String userId(Request request) {
		return string(request.json(), "userId");
	}

	/** The body's "params"; empty when absent. */
	public static JsonObject params(Request request) {
		JsonObject body = request.json();
		JsonElement params = body == null ? null : body.get("params");
		return params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();
	}

	/** A member of a JSON object as a string (numbers too), or null. */
	public static String string(JsonObject object, String name) {
		JsonElement value = object == null ? null : object.get(name);
		return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
	}

	/** {"cmd", "result", "resultNote"} and "detail" when given. */
	public static Reply reply(String cmd, int result, String resultNote, JsonObject detail) {
		JsonObject reply = new JsonObject();
		reply.addProperty("cmd", cmd);
		reply.addProperty("result", result);
		reply.addProperty("resultNote", resultNote);
		if (detail != null) {
			reply.add("detail", detail);
		}
		return Reply.json(reply);
	}
}
