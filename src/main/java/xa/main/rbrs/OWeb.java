/*
 * A plain HTTP GET: the body as UTF-8 text, or null when the address can't be reached, the time
 * runs out or the answer is not 2xx.
 */
package xa.main.rbrs;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class OWeb {
	public static String GetUrl(String url, int timeout) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String s = sc.hasNext() ? sc.next() : "";
			sc.close();
			return s;
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
