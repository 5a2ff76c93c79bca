/*
 * Answers wallet calls by first checking the form's signature and api keys, then dispatching on
 * api_name (with its prefix stripped) while holding the store's lock. A WalletError becomes a
 * signed dq_code reply like any other answer; other exceptions propagate out of the handler. All
 * calls except SMS, login, registration, the registration check and the card catalogue first need
 * a session_id that maps to an account. A purchase runs in order: request_orderno_sec adds a
 * payment in state created, and buy_product_sec moves it to pending. It then either completes the
 * payment at once or fails with 99001 or 99002, so that confirm_trade_pwd_sec can complete it
 * later. Completion adds the prepaid card and the bill and marks the payment success.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

/**
 * The wallet ({@code /cw/api.do}) and the fuelling SDK's orders ({@code /beijing/orderlist},
 * {@code /beijing/orderdetail}). Seed: stubserver/wallet.json.
 *
 * <p>Wallet requests are forms {bizdata: JSON, sign, sign_type=RSA}: the sign is SHA1withRSA over
 * bizdata with the app's private key and is checked here with the app's public key; api_key must be
 * the app's. Fields such as mobile and passwords come RSA/PKCS#1-encrypted with the server's public
 * key and are decrypted with its private key. A reply is {bizdata: URL-encoded JSON, sign}, signed
 * with the server's private key, which the app checks for the *_sec APIs. dq_code 10000 is success;
 * 96200 an unknown session. Both key pairs are made when the server starts and kept in the store
 * (walletKeys); {@link #clientSettings(Store)} gives the app's half as the system properties the app
 * reads (wallet.private_key, wallet.public_key, wallet.api_key, wallet.bp_id).
 *
 * <p>SMS codes are not sent anywhere: each is kept in walletSms (mobile, scenario, code).
 *
 * <p>Orders requests are forms signed with Sign = sha1(md5("k=v&..." of the other fields, names in
 * order, empty ones left out)); Timestamp (seconds) must be within 5 minutes. A bad request is
 * answered 403, an unknown order 404.
 */
public class WalletModule implements Module {

	static final String API_PATH = "/cw/api.do";
	static final String ORDER_LIST = "/beijing/orderlist";
	static final String ORDER_DETAIL = "/beijing/orderdetail";
	private static final String PREFIX = "daqian.citizenwallet.";
	private static final String SUCCESS = "10000";
	private static final int ORDER_PAGE_SIZE = 10;

	/** A wallet failure: its dq_code and show_msg. */
	static class WalletError extends Exception {
		final int code;

		WalletError(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	@Override
	public void register(StubServer server, final Store store) {
		store.seed("wallet");
		store.insert("walletKeys", newKeys());

		server.post(API_PATH, new Handler() {
			@Override
			public Reply handle(Request request) throws Exception {
				JsonObject reply;
				try {
					reply = answer(store, request);
				} catch (WalletError e) {
					reply = new JsonObject();
					reply.addProperty("dq_code", e.code);
					reply.addProperty("show_msg", e.getMessage());
				}
				return signed(store, reply);
			}
		});
		server.post(ORDER_LIST, new Handler() {
			@Override
			public Reply handle(Request request) {
				if (!signedOrderRequest(request, "UID", "PageID")) {
					return Reply.status(403, "bad sign");
				}
				List<JsonObject> orders = store.list("fuelOrders", Store.where("UID", request.param("UID", "")));
				Store.newestFirst(orders, "CreateTime");
				int page = Math.max(1, request.intParam("PageID", 1));
				JsonArray data = new JsonArray();
				for (JsonObject order : Store.page(orders, (page - 1) * ORDER_PAGE_SIZE, ORDER_PAGE_SIZE)) {
					data.add(fuelOrder(order));
				}
				JsonObject reply = new JsonObject();
				reply.addProperty("code", "0");
				reply.add("data", data);
				return Reply.json(reply);
			}
		});
		server.post(ORDER_DETAIL, new Handler() {
			@Override
			public Reply handle(Request request) {
				if (!signedOrderRequest(request, "UID", "OrderCode")) {
					return Reply.status(403, "bad sign");
				}
				for (JsonObject order : store.list("fuelOrders", Store.where("UID", request.param("UID", "")))) {
					if (order.get("OrderCode").getAsString().equals(request.param("OrderCode"))) {
						JsonObject reply = new JsonObject();
						reply.addProperty("code", "0");
						reply.add("data", fuelOrder(order));
						return Reply.json(reply);
					}
				}
				return Reply.status(404, "no such order");
			}
		});
	}

	/** The system properties that give the app its key, the server's public key, api key and bp_id. */
	public static Map<String, String> clientSettings(Store store) {
		JsonObject keys = store.find("walletKeys", Store.ALL);
		JsonObject app = store.find("walletApps", Store.ALL);
		Map<String, String> settings = new LinkedHashMap<String, String>();
		settings.put("wallet.private_key", keys.get("app_private_key").getAsString());
		settings.put("wallet.public_key", keys.get("server_public_key").getAsString());
		settings.put("wallet.api_key", app.get("api_key").getAsString());
		settings.put("wallet.bp_id", app.get("bp_id").getAsString());
		return settings;
	}

	// ------------------------------------------------------------------ the wallet's APIs

	private JsonObject answer(Store store, Request request) throws Exception {
		String bizdata = request.param("bizdata");
		String sign = request.param("sign");
		if (bizdata == null) {
			throw new WalletError(96100, "参数错误");
		}
		JsonObject keys = store.find("walletKeys", Store.ALL);
		if (sign == null || !verify(bizdata, sign, keys.get("app_public_key").getAsString())) {
			throw new WalletError(96011, "签名校验失败");
		}
		JsonObject biz;
		try {
			biz = JsonParser.parseString(bizdata).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new WalletError(96100, "参数错误");
		}
		JsonObject app = store.find("walletApps", Store.ALL);
		if (!app.get("api_key").getAsString().equals(Store.string(biz, "api_key"))
				|| !app.get("dq_api_key").getAsString().equals(Store.string(biz, "dq_api_key"))) {
			throw new WalletError(96010, "api_key无效");
		}
		String api = Store.string(biz, "api_name");
		api = api == null ? "" : api.replaceFirst("^" + PREFIX.replace(".", "\\."), "");
		PrivateKey serverKey = privateKey(keys.get("server_private_key").getAsString());
		synchronized (store) {
			if (api.equals("send_sms_sec")) {
				return sendSms(store, decrypt(biz, "mobile", serverKey), Store.string(biz, "biz_scenario"));
			} else if (api.equals("login_sec")) {
				return login(store, decrypt(biz, "mobile", serverKey), Store.string(biz, "sms_valid_code"));
			} else if (api.equals("register_sec")) {
				return register(store, decrypt(biz, "mobile", serverKey), Store.string(biz, "sms_valid_code"),
						decrypt(biz, "trade_pwd", serverKey));
			} else if (api.equals("user.judge_register_sec")) {
				JsonObject reply = ok();
				String mobile = decrypt(biz, "mobile", serverKey);
				reply.addProperty("result", account(store, mobile) == null ? "hot_register" : "registered");
				return reply;
			} else if (api.equals("merchant_prepaid_card")) {
				return prepaidCardProducts(store, Store.string(biz, "bp_id"), request);
			}
			JsonObject account = session(store, Store.string(biz, "session_id"));
			String mobile = account.get("mobile").getAsString();
			if (api.equals("personal_account_detail")) {
				JsonObject reply = ok();
				reply.addProperty("card_amount", String.valueOf(store.list("walletBankCards", Store.where("mobile", mobile)).size()));
				reply.addProperty("exempt_limit", account.get("exempt_limit").getAsString());
				reply.addProperty("exempt_pwd_open", account.get("exempt_pwd_open").getAsBoolean());
				return reply;
			} else if (api.equals("prepaid_cards_sec")) {
				JsonArray cards = new JsonArray();
				for (JsonObject card : store.list("walletPrepaidCards", Store.where("mobile", mobile))) {
					card.remove("id");
					card.remove("mobile");
					card.remove("product_no");
					card.addProperty("logo", request.abs(card.get("logo").getAsString()));
					cards.add(card);
				}
				JsonObject reply = ok();
				reply.add("prepaid_cards", cards);
				return reply;
			} else if (api.equals("bank_cards_sec")) {
				JsonArray cards = new JsonArray();
				for (JsonObject card : bankCards(store, mobile)) {
					JsonObject item = new JsonObject();
					item.add("bank_short_name", card.get("bank_short_name"));
					item.add("card_index", card.get("card_index"));
					item.addProperty("card_name", card.get("bank_short_name").getAsString() + typeName(card));
					item.addProperty("card_no_v", masked(card.get("card_no").getAsString()));
					item.add("card_type", card.get("card_type"));
					cards.add(item);
				}
				JsonObject reply = ok();
				reply.add("card_list", cards);
				return reply;
			} else if (api.equals("verify_card_sec")) {
				return verifyCard(store, account, decryptOptional(biz, "identity_name", serverKey),
						decryptOptional(biz, "identity_no", serverKey), decrypt(biz, "bank_card_no", serverKey),
						decrypt(biz, "mobile", serverKey));
			} else if (api.equals("bind_bank_card_sec")) {
				return bindCard(store, account, Store.string(biz, "token"), Store.string(biz, "sms_valid_code"));
			} else if (api.equals("del_bank_card_sec")) {
				if (store.remove("walletBankCards", Store.where("mobile", mobile, "card_index", Store.string(biz, "card_index"))) == 0) {
					throw new WalletError(96503, "银行卡不存在");
				}
				renumber(store, mobile, bankCards(store, mobile));
				return ok();
			} else if (api.equals("pay_ways_sec")) {
				return payWays(store, mobile, Store.string(biz, "scene_type"));
			} else if (api.equals("update_pay_way_order_sec")) {
				return updatePayWays(store, mobile, biz.getAsJsonArray("pay_ways"));
			} else if (api.equals("request_orderno_sec")) {
				String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
						+ String.format(Locale.US, "%06d", store.nextId("walletOrderNo"));
				JsonObject payment = new JsonObject();
				payment.addProperty("order_no", orderNo);
				payment.addProperty("mobile", mobile);
				payment.addProperty("state", "created");
				store.insert("walletPayments", payment);
				JsonObject reply = ok();
				reply.addProperty("order_no", orderNo);
				return reply;
			} else if (api.equals("buy_product_sec")) {
				return buy(store, account, biz, request);
			} else if (api.equals("confirm_trade_pwd_sec")) {
				JsonObject payment = store.find("walletPayments", Store.where("mobile", mobile, "order_no", Store.string(biz, "order_no")));
				if (payment == null || !payment.get("state").getAsString().equals("pending")) {
					throw new WalletError(96600, "订单不存在或已支付");
				}
				checkTradePassword(account, decrypt(biz, "password", serverKey));
				return complete(store, payment, request);
			} else if (api.equals("verify_trade_pwd_sec")) {
				checkTradePassword(account, decrypt(biz, "password", serverKey));
				return ok();
			} else if (api.equals("modify_trade_password_sec")) {
				checkTradePassword(account, decrypt(biz, "old_password", serverKey));
				store.update("walletAccounts", Store.where("mobile", mobile),
						Store.props("trade_pwd", tradePassword(decrypt(biz, "password", serverKey))));
				return ok();
			} else if (api.equals("exempt_pwd_limits")) {
				JsonArray limits = new JsonArray();
				for (JsonObject limit : store.all("walletExemptLimits")) {
					JsonObject item = new JsonObject();
					item.add("amount", limit.get("amount"));
					limits.add(item);
				}
				JsonObject reply = ok();
				reply.add("exempt_pwd_limits", limits);
				return reply;
			} else if (api.equals("exempt_pwd_set_sec")) {
				return setExempt(store, account, Store.string(biz, "operation"), Store.string(biz, "amount"), decrypt(biz, "password", serverKey));
			} else if (api.equals("orders_sec")) {
				return bills(store, mobile, Store.string(biz, "page_size"), request);
			}
			throw new WalletError(96100, "不支持的接口");
		}
	}

	private JsonObject sendSms(Store store, String mobile, String scenario) throws WalletError {
		mobile(mobile);
		if ("login".equals(scenario) && account(store, mobile) == null) {
			throw new WalletError(96805, "该手机号未开通加油通");
		}
		if ("register".equals(scenario) && account(store, mobile) != null) {
			throw new WalletError(96301, "该手机号已开通加油通");
		}
		if (!"login".equals(scenario) && !"register".equals(scenario) && !"reset_login_pwd".equals(scenario)
				&& !"reset_trade_pwd".equals(scenario) && !"update_mobile".equals(scenario)) {
			throw new WalletError(96100, "参数错误");
		}
		newSmsCode(store, mobile, scenario);
		JsonObject reply = ok();
		reply.addProperty("show_msg", "验证码已发送");
		return reply;
	}

	private JsonObject login(Store store, String mobile, String code) throws WalletError {
		if (account(store, mobile) == null) {
			throw new WalletError(96805, "该手机号未开通加油通");
		}
		useSmsCode(store, mobile, "login", code);
		JsonObject reply = ok();
		reply.addProperty("session_id", newSession(store, mobile));
		return reply;
	}

	private JsonObject register(Store store, String mobile, String code, String tradePwd) throws WalletError {
		mobile(mobile);
		if (account(store, mobile) != null) {
			throw new WalletError(96301, "该手机号已开通加油通");
		}
		String password = tradePassword(tradePwd);
		useSmsCode(store, mobile, "register", code);
		JsonObject account = new JsonObject();
		account.addProperty("mobile", mobile);
		account.addProperty("trade_pwd", password);
		account.addProperty("identity_name", "");
		account.addProperty("identity_no", "");
		account.addProperty("exempt_pwd_open", false);
		account.addProperty("exempt_limit", "");
		store.insert("walletAccounts", account);
		JsonObject reply = ok();
		reply.addProperty("session_id", newSession(store, mobile));
		return reply;
	}

	private JsonObject prepaidCardProducts(Store store, String bpId, Request request) throws WalletError {
		JsonObject merchant = store.find("walletMerchants", Store.where("bp_id", String.valueOf(bpId)));
		if (merchant == null) {
			throw new WalletError(96604, "商户不存在");
		}
		JsonArray models = new JsonArray();
		for (JsonObject product : store.list("walletProducts", Store.where("bp_id", bpId))) {
			product.remove("id");
			product.add("bp_name", merchant.get("bp_name"));
			product.addProperty("logo", request.abs(product.get("logo").getAsString()));
			models.add(product);
		}
		JsonObject reply = ok();
		reply.add("prepaid_card_models", models);
		return reply;
	}

	/** Checks the card (number, mobile, holder), then keeps a token and sends a code to the card's mobile. */
	private JsonObject verifyCard(Store store, JsonObject account, String identityName, String identityNo,
			String cardNo, String cardMobile) throws WalletError {
		if (!cardNo.matches("\\d{16,19}")) {
			throw new WalletError(96100, "银行卡号有误");
		}
		mobile(cardMobile);
		JsonObject bin = bin(store, cardNo);
		if (bin == null) {
			throw new WalletError(96500, "暂不支持该银行卡");
		}
		String mobile = account.get("mobile").getAsString();
		if (store.find("walletBankCards", Store.where("mobile", mobile, "card_no", cardNo)) != null) {
			throw new WalletError(96501, "该银行卡已绑定");
		}
		String holder = account.get("identity_name").getAsString();
		if (identityName == null || identityNo == null) {
			if (holder.isEmpty()) {
				throw new WalletError(96502, "请填写持卡人信息");
			}
		} else {
			if (!identityNo.matches("\\d{17}[\\dXx]")) {
				throw new WalletError(96100, "身份证号有误");
			}
			if (!holder.isEmpty() && (!holder.equals(identityName)
					|| !account.get("identity_no").getAsString().equalsIgnoreCase(identityNo))) {
				throw new WalletError(96502, "持卡人信息与账户不符");
			}
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		JsonObject pending = new JsonObject();
		pending.addProperty("token", token);
		pending.addProperty("mobile", mobile);
		pending.addProperty("card_no", cardNo);
		pending.addProperty("card_mobile", cardMobile);
		pending.add("bank_short_name", bin.get("bank"));
		pending.add("card_type", bin.get("card_type"));
		pending.addProperty("identity_name", identityName == null ? holder : identityName);
		pending.addProperty("identity_no", identityNo == null ? account.get("identity_no").getAsString() : identityNo);
		store.remove("walletCardTokens", Store.where("mobile", mobile));
		store.insert("walletCardTokens", pending);
		newSmsCode(store, cardMobile, "bind_bank_card");
		JsonObject reply = ok();
		reply.addProperty("token", token);
		return reply;
	}

	private JsonObject bindCard(Store store, JsonObject account, String token, String code) throws WalletError {
		String mobile = account.get("mobile").getAsString();
		JsonObject pending = store.find("walletCardTokens", Store.where("mobile", mobile, "token", String.valueOf(token)));
		if (pending == null) {
			throw new WalletError(96100, "请先验证银行卡");
		}
		useSmsCode(store, pending.get("card_mobile").getAsString(), "bind_bank_card", code);
		store.remove("walletCardTokens", Store.where("token", token));
		String cardNo = pending.get("card_no").getAsString();
		if (store.find("walletBankCards", Store.where("mobile", mobile, "card_no", cardNo)) != null) {
			throw new WalletError(96501, "该银行卡已绑定");
		}
		JsonObject card = new JsonObject();
		card.addProperty("mobile", mobile);
		card.addProperty("card_index", String.valueOf(store.nextId("walletCardIndex") + 100));
		card.addProperty("card_no", cardNo);
		card.add("card_mobile", pending.get("card_mobile"));
		card.add("bank_short_name", pending.get("bank_short_name"));
		card.add("card_type", pending.get("card_type"));
		card.addProperty("order_num", String.valueOf(bankCards(store, mobile).size()));
		store.insert("walletBankCards", card);
		if (account.get("identity_name").getAsString().isEmpty()) {
			JsonObject changes = new JsonObject();
			changes.add("identity_name", pending.get("identity_name"));
			changes.add("identity_no", pending.get("identity_no"));
			store.update("walletAccounts", Store.where("mobile", mobile), changes);
		}
		return ok();
	}

	/** The bank cards in their order (order_num "0" is the default); PAY_WAY_LIST adds the prepaid cards. */
	private JsonObject payWays(Store store, String mobile, String scene) throws WalletError {
		if (!"BUY_PREPAYCARD".equals(scene) && !"PAY_WAY_LIST".equals(scene)) {
			throw new WalletError(96100, "参数错误");
		}
		JsonArray ways = new JsonArray();
		List<JsonObject> cards = bankCards(store, mobile);
		for (JsonObject card : cards) {
			String no = card.get("card_no").getAsString();
			JsonObject way = new JsonObject();
			way.add("id", card.get("card_index"));
			way.addProperty("type_name", typeName(card));
			way.addProperty("account_type", "bank_card");
			way.add("order_num", card.get("order_num"));
			way.add("name", card.get("bank_short_name"));
			way.addProperty("card_no_v", masked(no));
			way.addProperty("account", masked(no));
			ways.add(way);
		}
		if ("PAY_WAY_LIST".equals(scene)) {
			int order = cards.size();
			for (JsonObject card : store.list("walletPrepaidCards", Store.where("mobile", mobile))) {
				JsonObject way = new JsonObject();
				way.addProperty("id", "P" + card.get("prepaid_card_no").getAsString());
				way.addProperty("type_name", "预付卡");
				way.addProperty("account_type", "prepaid_card");
				way.addProperty("order_num", String.valueOf(order++));
				way.add("name", card.get("name"));
				way.addProperty("card_no_v", masked(card.get("prepaid_card_no").getAsString()));
				way.add("account", card.get("prepaid_card_no"));
				ways.add(way);
			}
		}
		JsonObject reply = ok();
		reply.add("pay_ways", ways);
		return reply;
	}

	private JsonObject updatePayWays(Store store, String mobile, JsonArray ways) throws WalletError {
		if (ways == null || ways.size() == 0) {
			throw new WalletError(96100, "参数错误");
		}
		for (JsonElement element : ways) {
			String id = Store.string(element.getAsJsonObject(), "id");
			if (store.find("walletBankCards", Store.where("mobile", mobile, "card_index", String.valueOf(id))) == null) {
				throw new WalletError(96603, "支付方式不存在");
			}
		}
		for (JsonElement element : ways) {
			store.update("walletBankCards", Store.where("mobile", mobile, "card_index", Store.string(element.getAsJsonObject(), "id")),
					Store.props("order_num", Store.string(element.getAsJsonObject(), "order_num")));
		}
		return ok();
	}

	/**
	 * A prepaid card bought with a bank card. Within the open exempt limit it is paid at once;
	 * otherwise the order waits for the trade password (99001 exempt payment off, 99002 over the
	 * limit).
	 */
	private JsonObject buy(Store store, JsonObject account, JsonObject biz, Request request) throws WalletError {
		String mobile = account.get("mobile").getAsString();
		JsonObject payment = store.find("walletPayments", Store.where("mobile", mobile, "order_no", String.valueOf(Store.string(biz, "order_no"))));
		if (payment == null || !payment.get("state").getAsString().equals("created")) {
			throw new WalletError(96600, "订单不存在或已支付");
		}
		if (!"prepaid_card_purchase".equals(Store.string(biz, "product_type"))) {
			throw new WalletError(96100, "参数错误");
		}
		JsonObject product = store.find("walletProducts", Store.where("product_no", String.valueOf(Store.string(biz, "product_no")),
				"bp_id", String.valueOf(Store.string(biz, "bp_id"))));
		if (product == null) {
			throw new WalletError(96601, "商品不存在");
		}
		int quantity;
		BigDecimal amount;
		try {
			quantity = biz.has("quantity") ? biz.get("quantity").getAsInt() : 1;
			amount = money(product.get("price").getAsString()).multiply(new BigDecimal(quantity));
			if (quantity < 1 || money(Store.string(biz, "amount")).compareTo(amount) != 0) {
				throw new WalletError(96602, "金额有误");
			}
		} catch (RuntimeException e) {
			throw new WalletError(96602, "金额有误");
		}
		JsonObject card = store.find("walletBankCards", Store.where("mobile", mobile, "card_index", String.valueOf(Store.string(biz, "pay_way_id"))));
		if (card == null) {
			throw new WalletError(96603, "支付方式不存在");
		}
		JsonObject changes = new JsonObject();
		changes.addProperty("state", "pending");
		changes.add("product_no", product.get("product_no"));
		changes.add("bp_id", product.get("bp_id"));
		changes.addProperty("quantity", quantity);
		changes.addProperty("amount", amount.setScale(2).toPlainString());
		changes.add("card_index", card.get("card_index"));
		store.update("walletPayments", Store.where("order_no", payment.get("order_no").getAsString()), changes);
		payment = store.find("walletPayments", Store.where("order_no", payment.get("order_no").getAsString()));
		if (!account.get("exempt_pwd_open").getAsBoolean()) {
			throw new WalletError(99001, "请输入交易密码");
		}
		if (amount.compareTo(money(account.get("exempt_limit").getAsString())) > 0) {
			throw new WalletError(99002, "超出免密额度，请输入交易密码");
		}
		return complete(store, payment, request);
	}

	/** Pays a pending order: the prepaid card goes to the account, the bill is written. */
	private JsonObject complete(Store store, JsonObject payment, Request request) {
		String mobile = payment.get("mobile").getAsString();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		JsonObject product = store.find("walletProducts", Store.where("product_no", payment.get("product_no").getAsString()));
		JsonObject merchant = store.find("walletMerchants", Store.where("bp_id", product.get("bp_id").getAsString()));
		JsonObject bank = store.find("walletBankCards", Store.where("mobile", mobile, "card_index", payment.get("card_index").getAsString()));
		int quantity = payment.get("quantity").getAsInt();
		String value = money(product.get("denomination").getAsString()).multiply(new BigDecimal(quantity))
				.setScale(2).toPlainString();

		JsonObject prepaid = new JsonObject();
		prepaid.addProperty("mobile", mobile);
		prepaid.addProperty("prepaid_card_no", String.format(Locale.US, "88%014d", store.nextId("walletPrepaidCardNo") + 100));
		prepaid.add("product_no", product.get("product_no"));
		prepaid.add("bp_id", product.get("bp_id"));
		prepaid.add("name", product.get("card_name"));
		prepaid.addProperty("amount", value);
		prepaid.addProperty("balance_amount", value);
		prepaid.addProperty("card_state", "normal");
		prepaid.add("expire_date", product.get("expire_date"));
		prepaid.addProperty("buy_date", now);
		prepaid.add("merchant_category", merchant.get("merchant_category"));
		prepaid.add("logo", product.get("logo"));
		store.insert("walletPrepaidCards", prepaid);

		JsonObject bill = new JsonObject();
		bill.addProperty("mobile", mobile);
		bill.add("order_no", payment.get("order_no"));
		bill.addProperty("order_type", "prepaid_card_purchase");
		bill.addProperty("order_title", "预付卡购买");
		bill.addProperty("title", merchant.get("bp_name").getAsString() + "|" + product.get("card_name").getAsString());
		bill.add("amount", payment.get("amount"));
		bill.addProperty("create_time", now);
		bill.add("bp_id", product.get("bp_id"));
		bill.addProperty("origin", "app");
		bill.add("url", product.get("logo"));
		store.insert("walletOrders", bill);

		JsonObject changes = new JsonObject();
		changes.addProperty("state", "success");
		changes.addProperty("pay_time", now);
		store.update("walletPayments", Store.where("order_no", payment.get("order_no").getAsString()), changes);

		JsonObject reply = ok();
		reply.addProperty("show_msg", "支付成功");
		reply.add("order_no", payment.get("order_no"));
		reply.addProperty("state", "success");
		reply.addProperty("desc", product.get("card_name").getAsString());
		reply.addProperty("pay_desc", bank.get("bank_short_name").getAsString() + typeName(bank)
				+ "(尾号" + tail(bank.get("card_no").getAsString()) + ")");
		reply.add("amount", payment.get("amount"));
		reply.addProperty("pay_time", now);
		reply.add("bp_id", product.get("bp_id"));
		reply.add("bp_name", merchant.get("bp_name"));
		reply.addProperty("pay_type", "bank_card");
		return reply;
	}

	private JsonObject setExempt(Store store, JsonObject account, String operation, String amount, String password)
			throws WalletError {
		checkTradePassword(account, password);
		JsonObject changes = new JsonObject();
		if ("ON".equals(operation)) {
			if (amount == null || store.find("walletExemptLimits", Store.where("amount", amount)) == null) {
				throw new WalletError(96700, "免密额度不可用");
			}
			changes.addProperty("exempt_pwd_open", true);
			changes.addProperty("exempt_limit", amount);
		} else if ("OFF".equals(operation)) {
			changes.addProperty("exempt_pwd_open", false);
			changes.addProperty("exempt_limit", "");
		} else {
			throw new WalletError(96100, "参数错误");
		}
		store.update("walletAccounts", Store.where("mobile", account.get("mobile").getAsString()), changes);
		return ok();
	}

	/** The account's bills, newest first, at most page_size (20 when not given). */
	private JsonObject bills(Store store, String mobile, String pageSize, Request request) {
		List<JsonObject> orders = store.list("walletOrders", Store.where("mobile", mobile));
		Store.newestFirst(orders, "create_time");
		int size = 20;
		try {
			size = Integer.parseInt(pageSize);
		} catch (NumberFormatException e) {
			// the default size
		}
		JsonArray list = new JsonArray();
		for (JsonObject order : Store.page(orders, 0, size)) {
			order.remove("id");
			order.remove("mobile");
			order.addProperty("url", request.abs(order.get("url").getAsString()));
			list.add(order);
		}
		JsonObject reply = ok();
		reply.add("order_list", list);
		return reply;
	}

	// ------------------------------------------------------------------ accounts, sessions, codes

	private static JsonObject account(Store store, String mobile) {
		return store.find("walletAccounts", Store.where("mobile", mobile));
	}

	/** The account of a session, or 96200. */
	private static JsonObject session(Store store, String sessionId) throws WalletError {
		JsonObject session = sessionId == null ? null : store.find("walletSessions", Store.where("session_id", sessionId));
		JsonObject account = session == null ? null : account(store, session.get("mobile").getAsString());
		if (account == null) {
			throw new WalletError(96200, "登录已失效，请重新登录");
		}
		return account;
	}

	private static String newSession(Store store, String mobile) {
		String id = UUID.randomUUID().toString().replace("-", "");
		JsonObject session = new JsonObject();
		session.addProperty("session_id", id);
		session.addProperty("mobile", mobile);
		store.insert("walletSessions", session);
		return id;
	}

	private static void newSmsCode(Store store, String mobile, String scenario) {
		store.remove("walletSms", Store.where("mobile", mobile, "scenario", scenario));
		JsonObject sms = new JsonObject();
		sms.addProperty("mobile", mobile);
		sms.addProperty("scenario", scenario);
		sms.addProperty("code", String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000)));
		store.insert("walletSms", sms);
	}

	/** The code last sent to the mobile for the scenario; it is used up. */
	private static void useSmsCode(Store store, String mobile, String scenario, String code) throws WalletError {
		JsonObject sms = store.find("walletSms", Store.where("mobile", mobile, "scenario", scenario));
		if (sms == null || code == null || !sms.get("code").getAsString().equals(code)) {
			throw new WalletError(96300, "验证码错误");
		}
		store.remove("walletSms", Store.where("mobile", mobile, "scenario", scenario));
	}

	private static void checkTradePassword(JsonObject account, String password) throws WalletError {
		if (!account.get("trade_pwd").getAsString().equals(password)) {
			throw new WalletError(96400, "交易密码错误");
		}
	}

	private static String tradePassword(String password) throws WalletError {
		if (!password.matches("\\d{6}")) {
			throw new WalletError(96401, "交易密码须为6位数字");
		}
		return password;
	}

	private static void mobile(String mobile) throws WalletError {
		if (!mobile.matches("1\\d{10}")) {
			throw new WalletError(96100, "手机号有误");
		}
	}

	private static List<JsonObject> bankCards(Store store, String mobile) {
		List<JsonObject> cards = store.list("walletBankCards", Store.where("mobile", mobile));
		Collections.sort(cards, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Integer.parseInt(a.get("order_num").getAsString()) - Integer.parseInt(b.get("order_num").getAsString());
			}
		});
		return cards;
	}

	/** Numbers the cards 0, 1, ... in the order given. */
	private static void renumber(Store store, String mobile, List<JsonObject> cards) {
		for (int i = 0; i < cards.size(); i++) {
			store.update("walletBankCards", Store.where("mobile", mobile, "card_index", cards.get(i).get("card_index").getAsString()),
					Store.props("order_num", String.valueOf(i)));
		}
	}

	private static JsonObject bin(Store store, String cardNo) {
		for (JsonObject bin : store.all("walletBins")) {
			if (cardNo.startsWith(bin.get("prefix").getAsString())) {
				return bin;
			}
		}
		return null;
	}

	private static String typeName(JsonObject card) {
		return "credit".equals(card.get("card_type").getAsString()) ? "信用卡" : "储蓄卡";
	}

	private static String masked(String no) {
		return no.substring(0, 4) + "****" + tail(no);
	}

	private static String tail(String no) {
		return no.substring(no.length() - 4);
	}

	/** A NumberFormatException or NullPointerException when the text is no amount. */
	private static BigDecimal money(String text) {
		return new BigDecimal(text.trim());
	}

	private static JsonObject ok() {
		JsonObject reply = new JsonObject();
		reply.addProperty("dq_code", Integer.parseInt(SUCCESS));
		reply.addProperty("show_msg", "成功");
		return reply;
	}

	// ------------------------------------------------------------------ keys, signatures

	private static JsonObject newKeys() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			KeyPair app = generator.generateKeyPair();
			KeyPair server = generator.generateKeyPair();
			JsonObject keys = new JsonObject();
			keys.addProperty("app_private_key", base64(app.getPrivate().getEncoded()));
			keys.addProperty("app_public_key", base64(app.getPublic().getEncoded()));
			keys.addProperty("server_private_key", base64(server.getPrivate().getEncoded()));
			keys.addProperty("server_public_key", base64(server.getPublic().getEncoded()));
			return keys;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Reply signed(Store store, JsonObject reply) throws Exception {
		String json = reply.toString();
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(privateKey(store.find("walletKeys", Store.ALL).get("server_private_key").getAsString()));
		signature.update(json.getBytes(StandardCharsets.UTF_8));
		JsonObject body = new JsonObject();
		body.addProperty("bizdata", URLEncoder.encode(json, "UTF-8"));
		body.addProperty("sign", base64(signature.sign()));
		body.addProperty("sign_type", "RSA");
		return Reply.json(body);
	}

	private static boolean verify(String content, String sign, String publicKey) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return signature.verify(Base64.getDecoder().decode(sign));
		} catch (Exception e) {
			return false;
		}
	}

	private static PrivateKey privateKey(String key) throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
	}

	/** A field encrypted with the server's public key; 96100 when it is missing or can't be read. */
	private static String decrypt(JsonObject biz, String name, PrivateKey key) throws WalletError {
		String value = decryptOptional(biz, name, key);
		if (value == null) {
			throw new WalletError(96100, "参数错误");
		}
		return value;
	}

	private static String decryptOptional(JsonObject biz, String name, PrivateKey key) throws WalletError {
		String value = Store.string(biz, name);
		if (value == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new WalletError(96100, "参数错误");
		}
	}

	private static String base64(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}

	// ------------------------------------------------------------------ fuelling orders

	private static JsonObject fuelOrder(JsonObject order) {
		JsonObject item = new JsonObject();
		for (String name : new String[] {"OrderCode", "Title", "Appointment", "FeeTotal", "FeePayment", "ReferName",
				"Contact", "CreateTime", "PayTime"}) {
			item.add(name, order.get(name));
		}
		return item;
	}

	/** Sign, Timestamp (within 5 minutes) and the named fields are there, and Sign matches. */
	private static boolean signedOrderRequest(Request request, String... fields) {
		String sign = request.param("Sign");
		long timestamp;
		try {
			timestamp = Long.parseLong(request.param("Timestamp", ""));
		} catch (NumberFormatException e) {
			return false;
		}
		if (sign == null || Math.abs(System.currentTimeMillis() / 1000 - timestamp) > 300) {
			return false;
		}
		List<String> names = new ArrayList<String>();
		names.add("Timestamp");
		for (String field : fields) {
			if (request.param(field, "").isEmpty()) {
				return false;
			}
			names.add(field);
		}
		Collections.sort(names);
		StringBuilder text = new StringBuilder();
		for (String name : names) {
			text.append(text.length() == 0 ? "" : "&").append(name).append('=').append(request.param(name));
		}
		return sign.equals(hex("SHA-1", hex("MD5", text.toString())));
	}

	private static String hex(String algorithm, String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
