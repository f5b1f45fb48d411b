/*
 * Stub shop server: a stand-in for the shop's web service, which this repository does not have.
 * It answers the routes the app calls (index.php?route=...) in the shapes the app parses, working
 * from its catalogue file (stubs/catalogue.txt) and the request; accounts, wishlists and orders
 * are kept in memory. The shop's base URL is http://localhost:PORT/shop/ (a path below the root,
 * since the JDK server finds no context for a path that starts with "//"). Any path ending in
 * index.php serves the routes, /payu the PayUmoney page, every other path a plain placeholder PNG.
 * JDK only.
 *
 * Run: java stubs/shop/ShopServer.java [port] [catalogue file]
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ShopServer {

	public final List<String[]> countries = new ArrayList<String[]>(), categories = new ArrayList<String[]>(),
			products = new ArrayList<String[]>(), customers = new ArrayList<String[]>();
	public final Map<String, Set<String>> wishlists = new HashMap<String, Set<String>>();
	public final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
	int shippingCost;
	HttpServer server;

	public ShopServer(String catalogueFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(catalogueFile), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			String[] rest = Arrays.copyOfRange(f, 1, f.length);
			switch (f[0]) {
			case "setting": shippingCost = Integer.parseInt(f[2]); break;
			case "country": countries.add(rest); break;
			case "category": categories.add(rest); break;
			case "product": products.add(rest); break;
			case "customer": customers.add(rest); break;
			default: throw new IOException("unknown record: " + line);
			}
		}
	}

	/** Starts serving on localhost at the port (0: a free one) and returns the shop's base URL. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://localhost:" + server.getAddress().getPort() + "/shop/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ShopServer shop = new ShopServer(args.length > 1 ? args[1] : "stubs/catalogue.txt");
		System.out.println("Stub shop server at " + shop.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/shop/";
			if (path.endsWith("index.php"))
				send(ex, 200, "application/json", route(q, base).getBytes(StandardCharsets.UTF_8));
			else if (path.endsWith("/payu"))
				send(ex, 200, "text/html", payuPage(q.get("order_id")).getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 200, "image/png", placeholder(path));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Query or form parameters; a name given twice keeps its last value. */
	static Map<String, String> params(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s != null && !s.isEmpty())
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				m.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
			}
		return m;
	}

	static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	String route(Map<String, String> q, String base) {
		String route = q.getOrDefault("route", "");
		switch (route) {
		case "checkout/confirm/webserviceCountry": return countryList();
		case "common/home/webServhome": return home(base);
		case "product/category/webservCategory":
			return productList("products_found", base, q, p -> p[3].equals(q.get("path")));
		case "common/home/SpecialProductList":
			return productList("result", base, q, p -> !p[5].isEmpty());
		case "product/search/webservproductsearch":
			String[] words = q.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT).split("\\s+");
			return productList("products_found", base, q, p -> containsAll(p[1], words));
		case "product/product/webservProduct": return details(find(products, q.get("product_id")), base);
		case "account/wishlist/webserviceWishadd": return wishAdd(q.get("user_id"), q.get("product_id"));
		case "account/login/webservLogin": return login(customerByEmail(q.get("email")), q.get("password"));
		case "account/forgotten/webservForgotten": return forgotten(customerByEmail(q.get("email")));
		case "account/register/webserviceRegister": return register(q);
		case "checkout/confirm/webserviceCheckout": return checkout(q, base);
		default: throw new IllegalArgumentException("unknown route " + route);
		}
	}

	static boolean containsAll(String name, String[] words) {
		String n = name.toLowerCase(Locale.ROOT);
		for (String w : words)
			if (w.isEmpty() || !n.contains(w))
				return false;
		return true;
	}

	static String[] find(List<String[]> rows, String id) {
		for (String[] r : rows)
			if (r[0].equals(id))
				return r;
		return null;
	}

	String[] customerByEmail(String email) {
		for (String[] c : customers)
			if (c[3].equalsIgnoreCase(String.valueOf(email)))
				return c;
		return null;
	}

	// ---- JSON ----

	static String str(Object s) {
		if (s == null)
			return "null";
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toString().toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < ' ')
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.append('"').toString();
	}

	/** An object from name, value pairs; a String value is quoted, any other is written as it is. */
	static StringBuilder obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			b.append(i > 0 ? "," : "").append(str(kv[i])).append(':')
					.append(kv[i + 1] instanceof String ? str(kv[i + 1]) : String.valueOf(kv[i + 1]));
		return b.append('}');
	}

	static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}

	static String currency(double amount) {
		return String.format(Locale.ROOT, "Rs %,.2f", amount);
	}

	// ---- catalogue ----

	String countryList() {
		List<Object> out = new ArrayList<Object>();
		for (String[] c : countries) {
			List<Object> zones = new ArrayList<Object>();
			for (String z : c[2].isEmpty() ? new String[0] : c[2].split(",")) {
				String[] zf = z.split(":");
				zones.add(obj("zone_id", zf[0], "country_id", c[0], "name", zf[2], "code", zf[1], "status", "1"));
			}
			out.add(obj("country_id", c[0], "name", c[1], "zone", zones));
		}
		return out.toString();
	}

	String home(String base) {
		List<Object> top = new ArrayList<Object>();
		for (String[] c : categories) {
			if (!c[2].equals("0"))
				continue;
			List<Object> children = new ArrayList<Object>();
			for (String[] s : categories)
				if (s[2].equals(c[0]))
					children.add(category(s, base));
			top.add(obj("category_id", c[0], "name", c[1], "child_ct", children.size(), "thumb",
					base + "image/category/" + c[0] + ".png", "href", categoryHref(c, base),
					"children", children));
		}
		return obj("optional", new ArrayList<Object>(), "category", top).toString();
	}

	static StringBuilder category(String[] c, String base) {
		return obj("category_id", c[0], "name", c[1], "thumb", base + "image/category/" + c[0] + ".png",
				"href", categoryHref(c, base));
	}

	static String categoryHref(String[] c, String base) {
		return base + "index.php?route=product/category/webservCategory&path=" + c[0];
	}

	static double effectivePrice(String[] p) {
		return Double.parseDouble(p[5].isEmpty() ? p[4] : p[5]);
	}

	String productList(String foundKey, String base, Map<String, String> q, java.util.function.Predicate<String[]> filter) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] p : products)
			if (filter.test(p))
				found.add(p);
		Comparator<String[]> order = null;
		switch (q.getOrDefault("sort", "")) {
		case "pd.name": order = Comparator.comparing(p -> p[1].toLowerCase(Locale.ROOT)); break;
		case "p.price": order = Comparator.comparingDouble(ShopServer::effectivePrice); break;
		case "rating": order = Comparator.comparingInt(p -> Integer.parseInt(p[6])); break;
		case "p.model": order = Comparator.comparing(p -> p[2]); break;
		}
		if (order != null)
			found.sort("DESC".equalsIgnoreCase(q.get("order")) ? order.reversed() : order);
		List<Object> out = new ArrayList<Object>();
		for (String[] p : found)
			out.add(obj("product_id", p[0], "thumb", base + "image/product/" + p[0] + ".png", "name", p[1],
					"description", descriptionText(p), "model", p[2], "price", p[4],
					"price_currency", currency(Double.parseDouble(p[4])),
					"special", p[5].isEmpty() ? "false" : currency(Double.parseDouble(p[5])),
					"special_main", p[5].isEmpty() ? "false" : p[5], "tax", currency(effectivePrice(p)),
					"rating", Integer.parseInt(p[6]), "reviews", "0 reviews", "href",
					base + "index.php?route=product/product/webservProduct&product_id=" + p[0], "reward", p[8]));
		return obj(foundKey, found.isEmpty() ? 0 : 1, "products", out).toString();
	}

	static String descriptionText(String[] p) {
		return p[9].replaceAll("[^;:]*:", "").replace(';', ' ');
	}

	String details(String[] p, String base) {
		List<Object> rows = new ArrayList<Object>();
		for (String row : p[9].isEmpty() ? new String[0] : p[9].split(";")) {
			String[] r = row.split(":", 2);
			rows.add(obj("title", r[0], "description", r[1]));
		}
		if (rows.isEmpty())
			rows.add(obj("title", p[1], "description", ""));
		boolean special = !p[5].isEmpty();
		return obj("product_id", p[0], "heading_title", p[1], "model", p[2], "points", p[8],
				"stock", Integer.parseInt(p[7]) > 0 ? "In Stock" : "Out Of Stock",
				"price", p[4], "price_currency", currency(Double.parseDouble(p[4])),
				"special", special ? currency(Double.parseDouble(p[5])) : "false",
				"special_main", special ? p[5] : "false", "tax", currency(effectivePrice(p)),
				"discounts", new ArrayList<Object>(), "reward", p[8],
				"tab", obj("allreviews", new ArrayList<Object>(), "description", rows),
				"images", Arrays.asList(obj("popup", base + "image/product/" + p[0] + "-large.png"))).toString();
	}

	// ---- accounts ----

	String wishAdd(String customerId, String productId) {
		if (find(customers, customerId) == null || find(products, productId) == null)
			return obj("result", 0).toString();
		wishlists.computeIfAbsent(customerId, k -> new LinkedHashSet<String>()).add(productId);
		return obj("result", 1).toString();
	}

	String[] address(String[] c) {
		String[] country = find(countries, c[10]);
		String zone = "";
		if (country != null)
			for (String z : country[2].isEmpty() ? new String[0] : country[2].split(","))
				if (z.startsWith(c[11] + ":"))
					zone = z.split(":")[2];
		return new String[] { c[1], c[2], c[6], c[7], c[9], c[8], zone, country == null ? "" : country[1] };
	}

	String customerAnswer(String[] c) {
		String[] a = address(c);
		return obj("result", 1, "shipping_cost", shippingCost, "customer", obj("customer_id", c[0],
				"firstname", c[1], "lastname", c[2], "email", c[3], "address", obj("firstname", a[0],
						"lastname", a[1], "address_1", a[2], "address_2", a[3], "postcode", a[4], "city", a[5],
						"zone", a[6], "country", a[7]))).toString();
	}

	String login(String[] c, String password) {
		return c != null && c[4].equals(password) ? customerAnswer(c) : obj("result", 0).toString();
	}

	String forgotten(String[] c) {
		if (c == null)
			return obj("status", "ERROR", "message",
					"Warning: The E-Mail Address was not found in our records, please try again!").toString();
		c[4] = Long.toString(Double.doubleToLongBits(Math.random()), 36).substring(0, 8);
		System.out.println("New password of " + c[3] + ": " + c[4]);
		return obj("status", "OK").toString();
	}

	String register(Map<String, String> q) {
		if (customerByEmail(q.get("email")) != null)
			return obj("result", 0).toString();
		String[] c = { String.valueOf(customers.size() + 1), q.get("firstname"), q.get("lastname"), q.get("email"),
				q.get("password"), q.get("telephone"), q.get("address_1"), q.get("address_2"), q.get("city"),
				q.get("postcode"), q.get("country_id"), q.get("zone_id") };
		customers.add(c);
		return customerAnswer(c);
	}

	// ---- orders ----

	String checkout(Map<String, String> q, String base) {
		String[] c = find(customers, q.get("customer_id"));
		if (c == null && !"1".equals(q.get("guest")))
			return obj("result", 0).toString();
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		double subTotal = 0;
		Matcher m = Pattern.compile("\\{([^{}]*)\\}").matcher(q.getOrDefault("products", ""));
		while (m.find()) {
			Map<String, String> item = new HashMap<String, String>();
			Matcher f = Pattern.compile("\"(\\w+)\":(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,]*))").matcher(m.group(1));
			while (f.find())
				item.put(f.group(1), f.group(2) != null ? f.group(2) : f.group(3));
			String[] p = find(products, item.get("product_id"));
			if (p == null)
				return obj("result", 0).toString();
			subTotal += effectivePrice(p) * Integer.parseInt(item.get("quantity"));
			items.add(item);
		}
		if (items.isEmpty())
			return obj("result", 0).toString();
		Map<String, Object> order = new LinkedHashMap<String, Object>(q);
		order.put("order_id", String.valueOf(orders.size() + 1));
		order.put("items", items);
		if ("1".equals(q.get("exist_payment")) && c != null)
			order.put("payment_address", String.join(", ", address(c)));
		if ("1".equals(q.get("exist_shipping")) && c != null)
			order.put("shipping_address", String.join(", ", address(c)));
		order.put("total", money(subTotal + shippingCost));
		orders.add(order);
		if ("payu".equals(q.get("payment_code")))
			return obj("result", 1, "order_id", order.get("order_id"), "link", base + "payu?order_id=" + order.get("order_id")).toString();
		return obj("result", 1, "order_id", order.get("order_id")).toString();
	}

	String payuPage(String orderId) {
		Map<String, Object> order = orders.get(Integer.parseInt(orderId) - 1);
		return "<html><body><h1>PayUmoney</h1><p>Order " + orderId + ": Rs " + order.get("total")
				+ "</p></body></html>";
	}

	/** A solid square PNG, its colour taken from the path so that images tell apart. */
	static byte[] placeholder(String path) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
		for (int y = 0; y < 32; y++)
			for (int x = 0; x < 32; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
