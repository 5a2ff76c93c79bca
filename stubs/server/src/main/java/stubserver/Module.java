package stubserver;

/**
 * One part's requests. A module seeds the store from its own data file and registers its routes:
 *
 * <pre>
 * public void register(StubServer server, Store store) {
 *     store.seed("home"); // stubserver/home.json on the class path
 *     server.get("/some/path.json", new Handler() { ... });
 *     server.wma("com.ptpec.mobile.service.bjhttp.SomeService,someMethod", new Handler() { ... });
 * }
 * </pre>
 *
 * A module keeps no state of its own: everything lives in the store, so each server is fresh.
 */
public interface Module {

	void register(StubServer server, Store store);
}
