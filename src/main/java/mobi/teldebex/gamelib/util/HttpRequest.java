/*
 * Performs one blocking HTTP GET or POST and returns the whole response body as bytes, or null on
 * any failure. fetch first resets data, success and responseCode and then sets them from this
 * attempt, so the fields reflect only the latest call.
 */
package mobi.teldebex.gamelib.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {
	public byte[] data;
	String url;
	public int responseCode;
	boolean success;
	boolean useGet;
	String params;

	public HttpRequest(String url, boolean useGet, String params) {
		this.url = url;
		this.useGet = useGet;
		this.params = params;
	}

	public byte[] fetch() {
		data = null;
		success = false;
		responseCode = -1;
		// Spaces are escaped by rewriting the url field itself, so the change stays for later
		// calls.
		url = url.replaceAll(" ", "%20");
		DataInputStream dis = null;
		InputStream is = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			String requestUrl = url;
			if (useGet && params != null && !params.equals("")) {
				requestUrl += "?" + params;
			}
			URL u = new URL(requestUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) u
					.openConnection();
			// This setting applies to this connection only.
			urlConnection.setInstanceFollowRedirects(false);
			// For POST the params go in the request body as UTF-8 rather than in the query string.
			if (!useGet) {
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);
				urlConnection.setDoInput(true);
				if (params != null && !params.equals("")) {
					urlConnection.setRequestProperty("Content-Length", ""
							+ Integer.toString(params.getBytes().length));
					urlConnection.getOutputStream().write(
							params.getBytes("UTF-8"));
				}
			}
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			urlConnection.connect();
			// responseCode stays set even if reading the body fails; HttpURLConnection's
			// getInputStream throws for error statuses, so a 404 gives null data with responseCode
			// 404.
			responseCode = urlConnection.getResponseCode();
			is = urlConnection.getInputStream();
			dis = new DataInputStream(is);

			int length = urlConnection.getContentLength();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			// A body shorter than the declared Content-Length counts as failure, e.g. 800 bytes
			// read of 1000 declared; without the header getContentLength gives -1, so the check
			// then passes.
			if (baos.size() < length) {
				Logger2.error("HTTPC", "* Exc: baos.size= " + baos.size()
						+ "; lenght = " + length);
				throw new Exception();
			}
			byte[] result = baos.toByteArray();
			success = true;
			data = result;
			return result;

		} catch (Exception e) {
			Logger2.error("HTTPC", "* Exc: " + e.toString());
			success = false;
			return null;
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
	}

}
