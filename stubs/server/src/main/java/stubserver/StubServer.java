package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The stand-in for the app's back ends: a plain HTTP server on 127.0.0.1 whose replies are worked
 * out from the request and an in-memory {@link Store}. Point the app at it with the system
 * property server.base=http://127.0.0.1:PORT.
 *
 * <p>Each part of the app adds a {@link Module} (its own file and its own seed file) and one line
 * to {@link #modules()}. A module registers exact paths or path prefixes for GET or POST, and
 * services of the fuel/points service ({@code /wma/http/HTTPService.action}) by serviceCode.
 * Requests that nothing answers get 404 and are logged to stderr.
 */
public class StubServer {

	/** The modules, one a line. */
	private static Module[] modules() {
		return new Module[] {
				new HomeModule(),
				new CstonModule(),
				new PointsModule(),
				new CarModule(),
				new MyCarModule(),
				new AccountModule(),
				new WalletModule(),
				new CarlifeModule(),
				new FuelModule(),
				new PlacesModule(),
		};
	}

	/** The paths of the service that is called with a JSON {"serviceCode": ..., "data": ...}. */
	private static final String[] SERVICE_PATHS = {
			"/wma/http/HTTPService.action",
			"/app/http/HTTPService.action",
			"/business/http/HTTPService.action",
	};

	private final Store store = new Store();
	private final Map<String, Handler> exact = new HashMap<String, Handler>();
	private final Map<String, Handler> prefixes = new HashMap<String, Handler>();
	private final Map<String, Handler> services = new HashMap<String, Handler>();
	private HttpServer http;
	private ExecutorService pool;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		StubServer server = start(port);
		System.out.println(server.base());
	}

	/** Starts a server on 127.0.0.1 and the port (0: a free one). */
	public static StubServer start(int port) throws IOException {
		StubServer server = new StubServer();
		for (Module module : modules()) {
			module.register(server, server.store);
		}
		server.listen(port);
		return server;
	}

	private StubServer() {
		Handler dispatcher = new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				request.readService();
				Handler service = request.serviceCode() == null ? null
						: services.get(request.serviceCode());
				return service == null ? null : service.handle(request);
			}
		};
		for (String path : SERVICE_PATHS) {
			post(path, dispatcher);
		}
		getPrefix("/images/", new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				return Reply.png(Images.png(request.path));
			}
		});
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public Store store() {
		return store;
	}

	public void get(String path, Handler handler) {
		exact.put("GET " + path, handler);
	}

	public void post(String path, Handler handler) {
		exact.put("POST " + path, handler);
	}

	/** Answers GET for every path that starts with the prefix (the longest prefix wins). */
	public void getPrefix(String prefix, Handler handler) {
		prefixes.put("GET " + prefix, handler);
	}

	public void postPrefix(String prefix, Handler handler) {
		prefixes.put("POST " + prefix, handler);
	}

	/** Answers the fuel/points service's "package.Service,method" (blanks don't count). */
	public void wma(String serviceCode, Handler handler) {
		services.put(serviceCode.replaceAll("\\s", ""), handler);
	}

	/** The handler a module registered before for the service, or null (a later module may wrap it). */
	public Handler wmaHandler(String serviceCode) {
		return services.get(serviceCode.replaceAll("\\s", ""));
	}

	/**
	 * A version .txt: the collection's version and the absolute URL of its JSON on this server, two
	 * lines ending in CRLF ("3\r\nhttp://127.0.0.1:8765/x.json\r\n").
	 */
	public Handler versionFile(final String collection, final String jsonPath) {
		return new Handler() {
			@Override
			public Reply handle(Request request) {
				return Reply.text(store.version(collection) + "\r\n" + request.abs(jsonPath) + "\r\n");
			}
		};
	}

	private void listen(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "stub-server");
				thread.setDaemon(true);
				return thread;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		http.start();
	}

	private Handler route(Request request) {
		Handler handler = exact.get(request.method + " " + request.path);
		if (handler != null) {
			return handler;
		}
		String best = null;
		for (String key : prefixes.keySet()) {
			if ((request.method + " " + request.path).startsWith(key)
					&& (best == null || key.length() > best.length())) {
				best = key;
			}
		}
		return best == null ? null : prefixes.get(best);
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		Request request = null;
		try {
			request = new Request(exchange);
			Handler handler = route(request);
			reply = handler == null ? null : handler.handle(request);
			if (reply == null) {
				System.err.println("stub server: 404 " + request);
				reply = Reply.status(404, "no route for " + request);
			}
		} catch (Exception e) {
			System.err.println("stub server: 500 " + request);
			e.printStackTrace();
			reply = Reply.status(500, String.valueOf(e));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}
}
