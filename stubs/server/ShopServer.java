/*
 * Stand-in for the game's shop server (the maker's server can't be had here): on a free loopback
 * port it answers MSet.loadUrl's e_shop_*.aspx with the shop settings, in the form loadUrl parses:
 * three recharge prices, the free flag, the share address, then for each shop item of the data
 * file i[server_id],p[price in diamonds], with m[...] for the packs (the server ids each includes),
 * the parts joined by |n|.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ShopServer {
	public static final String PRICES = "6,12,30";
	public static final String ITEMS = "i[0],p[30],m[3.5]|n|i[1],p[60],m[4.5.6]|n|i[2],p[120],m[4.5.6.7.8]"
			+ "|n|i[3],p[10]|n|i[4],p[20]|n|i[5],p[15]|n|i[6],p[25]|n|i[7],p[20]|n|i[8],p[20]|n|i[101],p[5]";

	private HttpServer server;

	public static ShopServer start() throws IOException {
		final ShopServer s = new ShopServer();
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.server.createContext("/api/e_shop_", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				byte[] body = (PRICES + "|n|false|n|" + s.url() + "share.aspx|n|" + ITEMS)
						.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, body.length);
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		s.server.start();
		return s;
	}

	/** What StaticValue.BASE_URL is set to. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
	}

	public void stop() {
		server.stop(0);
	}
}
