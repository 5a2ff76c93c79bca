package stubserver;

/** Answers one request. A null reply is a 404; an exception is a 500 (both logged to stderr). */
public interface Handler {

	Reply handle(Request request) throws Exception;
}
