package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The car-service API: POST /saasapi/api with a JSON body {"cmd": ..., "userId": ..., "params": {...}},
 * one handler per cmd. Modules register their cmds here and call {@link #route} with their server;
 * the path is registered on a server once, however many modules call it. A registered cmd answers
 * on the server started last (the handlers hold that server's store).
 */
public class SaasApi {

	public static final String PATH = "/saasapi/api";

	private static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();
	private static final Set<StubServer> ROUTED = Collections.newSetFromMap(new WeakHashMap<StubServer, Boolean>());

	public static synchronized void register(String cmd, Handler handler) {
		HANDLERS.put(cmd, handler);
	}

	public static synchronized void route(StubServer server) {
		if (!ROUTED.add(server)) {
			return;
		}
		server.post(PATH, new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				JsonObject body = request.json();
				JsonElement cmd = body == null ? null : body.get("cmd");
				Handler handler;
				synchronized (SaasApi.class) {
					handler = cmd == null || !cmd.isJsonPrimitive() ? null : HANDLERS.get(cmd.getAsString());
				}
				return handler == null ? null : handler.handle(request);
			}
		});
	}
}
