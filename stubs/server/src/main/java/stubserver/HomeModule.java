package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * The start and the home tab: the welcome image, the banners, today's oil prices, the news, the
 * flash sale of the shop and the online business hall (recharge) link. Seed: stubserver/home.json.
 */
public class HomeModule implements Module {

	private static final String KEY = "f652e66ac0714627aa66c58471455680";
	static final String WELCOME_TXT = "/mobile/mobile/mss_appLogo_data_version_" + KEY + ".txt";
	static final String WELCOME_JSON = "/mobile/mobile/mss_appLogo_data_" + KEY + ".json";
	static final String BANNER_TXT = "/mobile/mobile/mss_advertimage_01_version_" + KEY + ".txt";
	static final String BANNER_JSON = "/mobile/mobile/mss_advertimage_01_data_" + KEY + ".json";
	static final String OIL_TXT = "/mobile/mobile/mss_oilprice_version_" + KEY + ".txt";
	static final String OIL_JSON = "/mobile/mobile/mss_oilprice_data_" + KEY + ".json";
	static final String NEWS_TXT = "/html/mobile/mss_msg_data_version_lev2.txt";
	static final String NEWS_JSON = "/html/mobile/mss_msg_data_lev2.json";
	static final String NEWS_PAGE = "/html/mobile/news/";
	static final String FLASH_SALE = "/shopun/activity/eshopActivityAction!getActivityProdect.action";
	static final String BUSINESS_HALL = "/wma/htmlApp/onlineBusinessHall.action";
	static final String USER_PRIZE = "/htmlUserInfo/findUserPrizeAndVoucher.action";
	static final String SIGN_GIFT = "/wma/htmlSignGift/appIndex.action";

	@Override
	public void register(StubServer server, final Store store) {
		store.seed("home");

		// The welcome version is one line "version;url"; the others are "version\r\nurl\r\n".
		server.get(WELCOME_TXT, new Handler() {
			@Override
			public Reply handle(Request request) {
				return Reply.text(store.version("welcome") + ";" + request.abs(WELCOME_JSON));
			}
		});
		server.get(WELCOME_JSON, new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonArray list = new JsonArray();
				for (JsonObject welcome : store.all("welcome")) {
					JsonObject item = new JsonObject();
					item.addProperty("equipOs", welcome.get("equipOs").getAsString());
					item.addProperty("imgPath", request.abs(welcome.get("imgPath").getAsString()));
					list.add(item);
				}
				return Reply.json(list);
			}
		});
		server.get(BANNER_TXT, server.versionFile("banners", BANNER_JSON));
		server.get(BANNER_JSON, new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonArray list = new JsonArray();
				for (JsonObject banner : store.all("banners")) {
					String image = request.abs(banner.get("imgPath").getAsString());
					JsonObject item = new JsonObject();
					item.addProperty("imgUrl", image);
					item.addProperty("imgPath", image);
					item.add("sorts", banner.get("sorts"));
					item.add("equipSize", banner.get("equipSize"));
					item.add("equipOs", banner.get("equipOs"));
					list.add(item);
				}
				return Reply.json(list);
			}
		});
		server.get(OIL_TXT, server.versionFile("oilPrices", OIL_JSON));
		server.get(OIL_JSON, new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonArray list = new JsonArray();
				for (JsonObject oil : store.all("oilPrices")) {
					JsonObject item = new JsonObject();
					item.add("oilAbbr", oil.get("oilAbbr"));
					item.addProperty("price", String.format(Locale.US, "%.2f", oil.get("price").getAsDouble()));
					list.add(item);
				}
				return Reply.json(list);
			}
		});
		server.get(NEWS_TXT, server.versionFile("news", NEWS_JSON));
		server.get(NEWS_JSON, new Handler() {
			@Override
			public Reply handle(Request request) {
				List<JsonObject> news = store.all("news");
				Store.newestFirst(news, "releaseDate");
				JsonArray list = new JsonArray();
				for (JsonObject one : news) {
					JsonObject item = new JsonObject();
					item.add("title", one.get("title"));
					item.addProperty("text", request.abs(NEWS_PAGE + one.get("id").getAsString() + ".html"));
					item.add("releaseDate", one.get("releaseDate"));
					list.add(item);
				}
				return Reply.json(list);
			}
		});
		server.getPrefix(NEWS_PAGE, new Handler() {
			@Override
			public Reply handle(Request request) {
				String id = request.path.substring(NEWS_PAGE.length()).replace(".html", "");
				JsonObject one = store.find("news", Store.where("id", id));
				if (one == null) {
					return null;
				}
				return Reply.page(one.get("title").getAsString(), "<p>" + one.get("releaseDate").getAsString()
						+ "</p><p>" + one.get("content").getAsString() + "</p>");
			}
		});

		// The shop's activity goods (hdbm=miaosha: the flash sale), at most maxnum, with the
		// categories under pcode.
		server.get(FLASH_SALE, new Handler() {
			@Override
			public Reply handle(Request request) {
				String hdbm = request.param("hdbm", "");
				JsonObject activity = store.find("shopActivities", Store.where("hdbm", hdbm));
				JsonObject reply = new JsonObject();
				JsonArray products = new JsonArray();
				JsonArray categories = new JsonArray();
				reply.addProperty("result", activity == null ? "error" : "success");
				if (activity != null) {
					reply.addProperty("homepage", request.abs(activity.get("homepage").getAsString()));
					reply.addProperty("homepic", request.abs(activity.get("homepic").getAsString()));
					int max = request.intParam("maxnum", 10);
					for (JsonObject goods : Store.page(store.list("activityProducts", Store.where("hdbm", hdbm)), 0, max)) {
						JsonObject item = new JsonObject();
						item.add("productid", goods.get("productid"));
						item.addProperty("picpath", request.abs(goods.get("picpath").getAsString()));
						item.addProperty("url", request.abs(goods.get("url").getAsString()));
						item.add("title", goods.get("title"));
						item.add("marketprice", goods.get("marketprice"));
						item.add("price", goods.get("price"));
						item.add("time", goods.get("time"));
						products.add(item);
					}
					for (JsonObject category : store.list("shopCategories",
							Store.where("pcode", request.param("pcode", "0")))) {
						JsonObject item = new JsonObject();
						item.add("code", category.get("code"));
						item.addProperty("picpath", request.abs(category.get("picpath").getAsString()));
						item.add("name", category.get("name"));
						item.addProperty("url", request.abs(category.get("url").getAsString()));
						categories.add(item);
					}
				}
				reply.add("msProduct", products);
				reply.add("categoryInfo", categories);
				return Reply.json(reply);
			}
		});

		// Service code 502: the online business hall's recharge page of the user's account.
		server.wma("com.ptpec.mobile.service.bjhttp.OnlineBusinessHallService,ntranOnlineBusinessHall",
				new Handler() {
					@Override
					public Reply handle(Request request) throws Exception {
						String mobile = request.dataString("mobilePhone");
						if (mobile == null || mobile.isEmpty()) {
							return Reply.error("mobilePhoneEmpty");
						}
						if (store.find("users", Store.where("mobile", mobile)) == null) {
							return Reply.error("userNotFound");
						}
						return Reply.ok(request.abs(BUSINESS_HALL + "?mobilePhone="
								+ URLEncoder.encode(mobile, "UTF-8")));
					}
				});
		server.get(BUSINESS_HALL, new Handler() {
			@Override
			public Reply handle(Request request) {
				JsonObject user = store.find("users", Store.where("mobile", request.param("mobilePhone", "")));
				if (user == null) {
					return null;
				}
				return Reply.page("网上营业厅", "<p>" + user.get("name").getAsString() + " "
						+ user.get("mobile").getAsString() + "</p><p>账户余额: "
						+ String.format(Locale.US, "%.2f", user.get("balance").getAsDouble()) + " 元</p>");
			}
		});
			// My coupons: the page of the user's electronic coupons.
		server.get(USER_PRIZE, new Handler() {
			@Override
			public Reply handle(Request request) {
				String userid = request.param("userId", "");
				if (!"coupons".equals(request.param("code")) || store.user(userid) == null) {
					return null;
				}
				StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>优惠券</title></head><body><h3>我的优惠券</h3><ul>");
				for (JsonObject coupon : store.list("coupons", Store.where("userid", userid))) {
					html.append("<li>").append(coupon.get("name").getAsString()).append(" ")
							.append(coupon.get("value").getAsString()).append("元 有效期至 ")
							.append(coupon.get("expire").getAsString()).append("</li>");
				}
				return Reply.html(html.append("</ul></body></html>").toString());
			}
		});

		// Sign-in gift: userInfo is the app's DES3 of {"userId","phoneNo","tenalId"} (key: des3.key);
		// one sign-in a day is recorded and the page shows the user's count.
		server.get(SIGN_GIFT, new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				String key = System.getProperty("des3.key");
				String userInfo = request.param("userInfo", "");
				if (key == null || userInfo.isEmpty()) {
					return Reply.status(400, "no userInfo");
				}
				Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
						.generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
				JsonObject info = JsonParser.parseString(new String(
						cipher.doFinal(Base64.getDecoder().decode(userInfo)), "UTF-8")).getAsJsonObject();
				String userid = info.get("userId").getAsString();
				JsonObject user = store.user(userid);
				if (user == null) {
					return Reply.status(403, "unknown user");
				}
				String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
				synchronized (store) {
					if (store.find("signins", Store.where("key", userid + "/" + today)) == null) {
						JsonObject signin = new JsonObject();
						signin.addProperty("userid", userid);
						signin.addProperty("key", userid + "/" + today);
						store.insert("signins", signin);
					}
				}
				int days = store.list("signins", Store.where("userid", userid)).size();
				return Reply.page("签到有礼", "<p>" + user.get("name").getAsString() + " 今日已签到，累计签到 " + days
						+ " 天</p>");
			}
		});
	}
}
