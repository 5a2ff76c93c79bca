package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The car-service API: one path, POST /saasapi/api, whose JSON body names a command:
 * {"cmd": "...", "userId": "...", "params": {...}}. Modules register a handler per command; the
 * path itself is registered once per server, by the first command registered on it. A command
 * nobody registered is a 404.
 */
public class SaasApi {

	public static final String PATH = "/saasapi/api";

	private static final Map<StubServer, Map<String, Handler>> COMMANDS =
			new WeakHashMap<StubServer, Map<String, Handler>>();

	private SaasApi() {
	}

	public static synchronized void register(StubServer server, String cmd, Handler handler) {
		Map<String, Handler> commands = COMMANDS.get(server);
		if (commands == null) {
			commands = new HashMap<String, Handler>();
			COMMANDS.put(server, commands);
			final Map<String, Handler> ofServer = commands;
			server.post(PATH, new Handler() {
				@Override
				public Reply handle(Request request) throws Exception {
					Handler command;
					synchronized (SaasApi.class) {
						command = ofServer.get(cmd(request));
					}
					return command == null ? null : command.handle(request);
				}
			});
		}
		commands.put(cmd, handler);
	}

	/** The body's "cmd", or null. */
	public static String cmd(Request request) {
		return Store.string(request.json(), "cmd");
	}

	/** The body's "userId", or null. */
	public static String userId(Request request) {
		return Store.string(request.json(), "userId");
	}

	/** The body's "params" object; empty when there is none. */
	public static JsonObject params(Request request) {
		JsonObject body = request.json();
		JsonElement params = body == null ? null : body.get("params");
		return params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();
	}

	/** The API's answer: {"cmd": ..., "result": 0 (done) or 1 (refused), "resultNote": ...}. */
	public static JsonObject answer(Request request, int result, String note) {
		JsonObject answer = new JsonObject();
		answer.addProperty("cmd", cmd(request));
		answer.addProperty("result", result);
		answer.addProperty("resultNote", note);
		return answer;
	}

	/** The answer with its "detail" object (none when null). */
	public static Reply reply(Request request, int result, String note, JsonObject detail) {
		JsonObject answer = answer(request, result, note);
		if (detail != null) {
			answer.add("detail", detail);
		}
		return Reply.json(answer);
	}

	public static Reply ok(Request request) {
		return reply(request, 0, "", null);
	}

	public static Reply refused(Request request, String note) {
		return reply(request, 1, note, null);
	}
}
