package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Places, for the map SDK's search stand-ins (PoiSearch, GeoCoder): a list of places ("places":
 * name, kinds, address, city, latitude, longitude) and four GET searches over it, each answering
 * {"places": [{name, address, city, latitude, longitude}, ...]}:
 * <ul>
 * <li>/places/search?city=&keyword=&page=&size=: the places of the city whose name contains the
 * keyword or one of whose kinds does, in the list's order, page (from 0) of size (10);
 * <li>/places/nearby?keyword=&lat=&lng=&radius=&page=&size=: those within radius metres of the
 * point, nearest first, paged the same way;
 * <li>/places/geocode?city=&address=: the first place whose address or name contains the address,
 * one in the city before one elsewhere (the city only picks among matches);
 * <li>/places/reverse?lat=&lng=: the place nearest the point.
 * </ul>
 * Seed: stubserver/places.json.
 */
public class PlacesModule implements Module {

	private static final double EARTH_RADIUS = 6378137;

	@Override
	public void register(StubServer server, final Store store) {
		store.seed("places");

		server.get("/places/search", new Handler() {
			@Override
			public Reply handle(Request request) {
				String city = request.param("city", "");
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject place : store.all("places")) {
					if (city.equals(Store.text(place, "city")) && matches(place, request.param("keyword", ""))) {
						found.add(place);
					}
				}
				return paged(found, request);
			}
		});

		server.get("/places/nearby", new Handler() {
			@Override
			public Reply handle(Request request) {
				final double lat = Request.decimal(request.param("lat"), 0);
				final double lng = Request.decimal(request.param("lng"), 0);
				double radius = Request.decimal(request.param("radius"), 0);
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonObject place : store.all("places")) {
					if (matches(place, request.param("keyword", "")) && distance(place, lat, lng) <= radius) {
						found.add(place);
					}
				}
				nearestFirst(found, lat, lng);
				return paged(found, request);
			}
		});

		server.get("/places/geocode", new Handler() {
			@Override
			public Reply handle(Request request) {
				String address = request.param("address", "").trim();
				JsonObject best = null;
				for (JsonObject place : store.all("places")) {
					if (!address.isEmpty() && (Store.text(place, "address").contains(address)
							|| Store.text(place, "name").contains(address))
							&& (best == null || !in(best, request) && in(place, request))) {
						best = place;
					}
				}
				return answer(best == null ? new ArrayList<JsonObject>() : Collections.singletonList(best));
			}
		});

		server.get("/places/reverse", new Handler() {
			@Override
			public Reply handle(Request request) {
				List<JsonObject> places = store.all("places");
				nearestFirst(places, Request.decimal(request.param("lat"), 0), Request.decimal(request.param("lng"), 0));
				return answer(Store.page(places, 0, 1));
			}
		});
	}

	private static boolean in(JsonObject place, Request request) {
		return Store.text(place, "city").equals(request.param("city"));
	}

	/** The name contains the keyword, or one of the kinds does. */
	private static boolean matches(JsonObject place, String keyword) {
		if (Store.text(place, "name").contains(keyword)) {
			return true;
		}
		JsonElement kinds = place.get("kinds");
		if (kinds != null && kinds.isJsonArray()) {
			for (JsonElement kind : kinds.getAsJsonArray()) {
				if (kind.getAsString().contains(keyword)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Metres between the place and the point (haversine). */
	static double distance(JsonObject place, double lat, double lng) {
		double lat1 = Math.toRadians(place.get("latitude").getAsDouble());
		double lat2 = Math.toRadians(lat);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(lng - place.get("longitude").getAsDouble());
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}

	private static void nearestFirst(List<JsonObject> places, final double lat, final double lng) {
		Collections.sort(places, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
			}
		});
	}

	private static Reply paged(List<JsonObject> found, Request request) {
		int size = Math.max(1, request.intParam("size", 10));
		return answer(Store.page(found, Math.max(0, request.intParam("page", 0)) * size, size));
	}

	private static Reply answer(List<JsonObject> places) {
		JsonArray list = new JsonArray();
		for (JsonObject place : places) {
			JsonObject item = new JsonObject();
			for (String field : new String[] { "name", "address", "city", "latitude", "longitude" }) {
				item.add(field, place.get(field));
			}
			list.add(item);
		}
		JsonObject reply = new JsonObject();
		reply.add("places", list);
		return Reply.json(reply);
	}
}
