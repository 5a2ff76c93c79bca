package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The in-memory store: named collections of JSON objects, a version per collection and id
 * counters. Every method is synchronized on the store; a module that reads and then writes (take
 * points from a user) wraps both in {@code synchronized (store) { ... }}.
 *
 * <p>Seed files: {@code stubserver/<module>.json} on the class path (stubs/server/src/main/resources),
 * one per module, a JSON object whose array members are collections:
 * {@code {"banners": [{"id": 1, ...}], "users": [...]}}. Two files that name the same collection
 * add to it.
 *
 * <p>Items are handed out as copies; change them with insert, update and remove. Each change bumps
 * the collection's version (1 after seeding), which the version .txt files report. insert gives an
 * item without "id" the next number of the collection's counter.
 */
public class Store {

	/** Picks items. */
	public interface Match {
		boolean matches(JsonObject item);
	}

	/** Every item. */
	public static final Match ALL = new Match() {
		@Override
		public boolean matches(JsonObject item) {
			return true;
		}
	};

	private final Map<String, List<JsonObject>> collections = new HashMap<String, List<JsonObject>>();
	private final Map<String, Integer> versions = new HashMap<String, Integer>();
	private final Map<String, Long> counters = new HashMap<String, Long>();

	/** Items whose field, read as a string, equals String.valueOf(value). */
	public static Match where(final String field, final Object value) {
		final String wanted = String.valueOf(value);
		return new Match() {
			@Override
			public boolean matches(JsonObject item) {
				JsonElement element = item.get(field);
				return element != null && element.isJsonPrimitive()
						&& element.getAsString().equals(wanted);
			}
		};
	}

	/**
	 * A member of an item as text (a string or number as it reads, anything else as JSON), or null
	 * when it is absent or JSON null.
	 */
	public static String string(JsonObject item, String name) {
		JsonElement value = item == null ? null : item.get(name);
		return value == null || value.isJsonNull() ? null
				: value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	/** A member of an item as text, "" when it is absent or JSON null. */
	public static String text(JsonObject item, String name) {
		String value = string(item, name);
		return value == null ? "" : value;
	}

	/** Items whose two fields, read as strings, equal String.valueOf(value1) and String.valueOf(value2). */
	public static Match where(String field1, Object value1, String field2, Object value2) {
		final Match first = where(field1, value1);
		final Match second = where(field2, value2);
		return new Match() {
			@Override
			public boolean matches(JsonObject item) {
				return first.matches(item) && second.matches(item);
			}
		};
	}

	/** An object with one member (changes for update, or the start of an item). */
	public static JsonObject props(String name, String value) {
		JsonObject props = new JsonObject();
		props.addProperty(name, value);
		return props;
	}

	/** Sorts items by a text member, greatest first: the newest first where it is a time "yyyy-MM-dd ...". */
	public static void newestFirst(List<JsonObject> items, final String field) {
		Collections.sort(items, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return text(b, field).compareTo(text(a, field));
			}
		});
	}

	/** The items from start (0-based) that come before start + count; empty when there are none. */
	public static <T> List<T> page(List<T> items, int start, int count) {
		int from = Math.min(Math.max(start, 0), items.size());
		return items.subList(from, Math.max(from, Math.min(start + count, items.size())));
	}

	/** Loads stubserver/{module}.json from the class path. */
	public synchronized void seed(String module) {
		String resource = "stubserver/" + module + ".json";
		InputStream in = Store.class.getClassLoader().getResourceAsStream(resource);
		if (in == null) {
			throw new IllegalStateException("no seed file " + resource);
		}
		try {
			JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
					.getAsJsonObject();
			for (Entry<String, JsonElement> entry : root.entrySet()) {
				if (!entry.getValue().isJsonArray()) {
					continue;
				}
				List<JsonObject> items = collection(entry.getKey());
				for (JsonElement element : entry.getValue().getAsJsonArray()) {
					JsonObject item = element.getAsJsonObject();
					items.add(item);
					count(entry.getKey(), item);
				}
			}
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				// nothing to do
			}
		}
	}

	/** The member ("users") with this userid, or null. */
	public JsonObject user(String userid) {
		return userid == null ? null : find("users", where("userid", userid));
	}

	public synchronized List<JsonObject> all(String name) {
		return list(name, ALL);
	}

	public synchronized List<JsonObject> list(String name, Match match) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject item : collection(name)) {
			if (match.matches(item)) {
				found.add(item.deepCopy());
			}
		}
		return found;
	}

	/** The first matching item, or null. */
	public synchronized JsonObject find(String name, Match match) {
		for (JsonObject item : collection(name)) {
			if (match.matches(item)) {
				return item.deepCopy();
			}
		}
		return null;
	}

	/** Adds a copy of the item (with the next id when it has none); returns the stored copy. */
	public synchronized JsonObject insert(String name, JsonObject item) {
		JsonObject stored = item.deepCopy();
		if (!stored.has("id")) {
			stored.addProperty("id", nextId(name));
		} else {
			count(name, stored);
		}
		collection(name).add(stored);
		touch(name);
		return stored.deepCopy();
	}

	/** Sets the given members on every matching item; returns how many changed. */
	public synchronized int update(String name, Match match, JsonObject changes) {
		int changed = 0;
		for (JsonObject item : collection(name)) {
			if (match.matches(item)) {
				for (Entry<String, JsonElement> entry : changes.entrySet()) {
					item.add(entry.getKey(), entry.getValue().deepCopy());
				}
				changed++;
			}
		}
		if (changed > 0) {
			touch(name);
		}
		return changed;
	}

	/** Removes every matching item; returns how many went. */
	public synchronized int remove(String name, Match match) {
		List<JsonObject> items = collection(name);
		int before = items.size();
		for (int i = items.size() - 1; i >= 0; i--) {
			if (match.matches(items.get(i))) {
				items.remove(i);
			}
		}
		int removed = before - items.size();
		if (removed > 0) {
			touch(name);
		}
		return removed;
	}

	/** The collection's version: 1 after seeding, one more for each change. */
	public synchronized int version(String name) {
		Integer version = versions.get(name);
		return version == null ? 1 : version;
	}

	/** The next number of a counter (a collection's ids, or any other named sequence). */
	public synchronized long nextId(String counter) {
		Long last = counters.get(counter);
		long next = (last == null ? 0 : last) + 1;
		counters.put(counter, next);
		return next;
	}

	private List<JsonObject> collection(String name) {
		List<JsonObject> items = collections.get(name);
		if (items == null) {
			items = new ArrayList<JsonObject>();
			collections.put(name, items);
		}
		return items;
	}

	private void touch(String name) {
		versions.put(name, version(name) + 1);
	}

	/** Keeps the counter at or above a numeric id. */
	private void count(String name, JsonObject item) {
		JsonElement id = item.get("id");
		if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) {
			Long last = counters.get(name);
			if (last == null || last < id.getAsLong()) {
				counters.put(name, id.getAsLong());
			}
		}
	}
}
