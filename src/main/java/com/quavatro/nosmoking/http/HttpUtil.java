/*
 * Performs the app's HTTP traffic. It offers a GET returning body text, a GET that fills a shared
 * Response, a download of the user icon to external storage, a POST judged only by its status
 * code, and a JSON POST of the smoking record. The GET helpers ask for gzip and wrap the stream in
 * GZIPInputStream only when the server answers with that encoding. Caught failures print a stack
 * trace and show up in the return value: an empty string, false, or a Response flagged as timed
 * out.
 */
package com.quavatro.nosmoking.http;

import android.util.Log;

import com.quavatro.nosmoking.bean.RecordValue;
import com.quavatro.nosmoking.bean.Response;
import com.quavatro.nosmoking.logic.Logic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class HttpUtil {
	/**
	 * Single instance shared by every getDataParam call, created lazily by getInstance.
	 */
	private static Response response;
	private static int connectionTimeout;
	private static int readTimeout;
	static {
		connectionTimeout = 5000;
		readTimeout = 5000;
	}

	/**
	 * Returns the whole body with a newline after every line, including the last: lines "a" and
	 * "b" give "a\nb\n". A malformed URL skips the request and yields an empty string. Any
	 * exception yields an empty string too, including the one getInputStream throws for an error
	 * status.
	 */
	public static String getRespcode(String url)

	{
		String result = "";
		URL realUrl = null;
		HttpURLConnection urlConn = null;
		try {
			realUrl = new URL(url);
		} catch (MalformedURLException e1) {
		}
		try {
			if (realUrl != null) {
				urlConn = (HttpURLConnection) realUrl
						.openConnection();
				// Only a 6-second connect timeout is set here; reads use the connection's default.
				urlConn.setConnectTimeout(6000);
				urlConn.setRequestProperty("Accept",
						"text/html,application/json");
				urlConn.setRequestProperty("Accept-Charset", "utf-8");
				urlConn.setRequestProperty("Accept-Encoding", "gzip,deflate");
				urlConn.connect();
				InputStream is = urlConn.getInputStream();
				// Decompression is applied only when the server actually answered with gzip,
				// because the request also accepts deflate and plain bodies.
				if ("gzip".equals(urlConn.getContentEncoding())) {
					is = new GZIPInputStream(is);
				}
				InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				BufferedReader buffer = new BufferedReader(isr);
				String inputLine = null;

				while ((inputLine = buffer.readLine()) != null) {
					result += inputLine + "\n";
				}
				isr.close();
				urlConn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			// Disconnecting in finally releases the connection on the exception path as well; the
			// earlier disconnect covers the normal path.
			if (urlConn != null)
				urlConn.disconnect();
		}
		return result;
	}

	/**
	 * Downloads the url into /mnt/sdcard/nosmoking/save/userIcon.png, creating the directory first
	 * and overwriting any earlier icon. Returns true only after the whole stream has been copied
	 * and closed. A connection, storage or read failure leaves false and may leave a partial file
	 * behind.
	 */
	public static boolean saveImageFromUrl(String url) {
		int count = 0;
		boolean isfind = false;
		String filestr = "userIcon.png";
		File file = new File("/mnt/sdcard/nosmoking/save/");
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(file, filestr);
		HttpURLConnection hc = null;
		FileOutputStream fos = null;
		try {
			URL mURL = new URL(url);
			hc = (HttpURLConnection) mURL.openConnection();
			hc.setConnectTimeout(5000);
			hc.setReadTimeout(10000);
			hc.connect();
			InputStream stream = hc.getInputStream();
			fos = new FileOutputStream(file);
			if (null != stream) {
				// Copies in 1 KB chunks until read returns -1; a 2500-byte image is written as
				// 1024, 1024 and 452 bytes.
				byte[] buf = new byte[1024];
				int ch;
				while ((ch = stream.read(buf)) > 0) {
					fos.write(buf, 0, ch);
					count += ch;
				}
			}
			fos.flush();
			fos.close();
			if (null != stream)
				stream.close();
			hc.disconnect();
			isfind = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing again here covers the exception path; on success the stream was already
			// closed above and the second close has no effect.
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
			if (hc != null)
				hc.disconnect();
		}
		return isfind;
	}

	/**
	 * Returns true only for status 200 and false for any other status or exception.
	 * getResponseCode itself sends the request, and nothing beyond what RequestURL carries is
	 * transmitted.
	 */
	public static boolean post(String RequestURL) {
		HttpURLConnection conn = null;
		try {
			String BOUNDARY = "\u2014\u2014\u20147d4a6d158c9";
			String MULTIPART_FORM_DATA = "multipart/form-data";

			URL url = new URL(RequestURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA
					+ "; boundary=" + BOUNDARY);
			int res = conn.getResponseCode();
			if (res == 200) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Wrapped in its own try because conn is still null when the URL is malformed.
			try {
				conn.disconnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the text before the first space, trimmed, or s unchanged when it has no space: "25
	 * x" gives "25" and "30" gives "30". Post uses this to drop anything after the leading number.
	 */
	public static String getIntString(String s) {
		if (s.contains(" ")) {
			int index = s.indexOf(" ");
			return s.substring(0, index).trim();
		} else
			return s;
	}

	/**
	 * Sends the record as a JSON body and returns the status reason phrase on HTTP 200, otherwise
	 * an empty string. Each numeric field is the first token parsed with Integer.parseInt. An
	 * empty or non-numeric field therefore throws NumberFormatException, which is caught, so
	 * nothing is sent and the result is empty.
	 */
	public static String Post(String url, RecordValue recordValue) {
		String result = "";
		HttpClient hc = new DefaultHttpClient();
		HttpPost p = new HttpPost(url);
		JSONObject obj = new JSONObject();

		try {
			obj.put("Age", Integer.parseInt(getIntString(recordValue.getAge())));
			obj.put("StartDate", Logic.getTime(recordValue.getDate()));
			// The first token of the sax field is compared with a fixed one-character constant. A
			// match sends IsMale 0; anything else, including an empty value, sends 1.
			if (getIntString(recordValue.getSax()).equals("\u5973"))
				obj.put("IsMale", 0);
			else
				obj.put("IsMale", 1);
			obj.put("Smoke",
					Integer.parseInt(getIntString(recordValue.getSmokingAge())));
			obj.put("SmokeCountPerDay", Integer.parseInt(getIntString(recordValue
					.getSmokingNum())));
			obj.put("PackageCost",
					Integer.parseInt(getIntString(recordValue.getSmokingPrice())));
			String json = obj.toString();
			StringEntity s = new StringEntity(json, "UTF8");
			p.setEntity(s);
			p.setHeader("Content-type", "application/json");
			HttpResponse resp = hc.execute(p);
			if (resp != null
					&& resp.getStatusLine().getStatusCode() == 200) {
				result = resp.getStatusLine().getReasonPhrase();
			}
			Log.d("Status line", "" + resp.getStatusLine().getStatusCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always reached because exceptions are caught above, so the client is shut down on every
		// path.
		hc.getConnectionManager().shutdown();
		return result;
	}


	/**
	 * Lazily creates the one shared Response on first use and returns it.
	 */
	private static Response getInstance() {
		if (response == null)
			response = new Response();
		return response;
	}

	/**
	 * Fetches path with GET and records the body, status code and timeout flag in the shared
	 * Response, which it returns. Because the object is reused, a caller holding an earlier result
	 * sees it overwritten. On failure only the timeout flag changes, so the body and code still
	 * hold the previous call's values.
	 */
	public static Response getDataParam(String path) {
		getInstance();
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(path);
			urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setConnectTimeout(connectionTimeout);
			urlConnection.setReadTimeout(readTimeout);
			urlConnection.setDoInput(true);
			urlConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			// The error stream is non-null only for an error status. Reading it first captures the
			// server's error body instead of letting getInputStream throw; successful calls fall
			// through to the normal stream.
			InputStream is = urlConnection.getErrorStream();

			if (is == null)
				is = urlConnection.getInputStream();
			if (null != is) {
				String encoding = urlConnection.getContentEncoding();
				if ("gzip".equals(encoding)) {
					is = new GZIPInputStream(is);
				}
			}
			InputStreamReader in = new InputStreamReader(is, "UTF-8");
			BufferedReader buffer = new BufferedReader(in);
			String inputLine = null;
			StringBuffer buf = new StringBuffer();
			// Lines are joined without separators, unlike in getRespcode, so a multi-line body
			// becomes one string.
			while ((inputLine = buffer.readLine()) != null) {
				buf.append(inputLine);
			}
			response.setJsonData(buf.toString());
			response.setResponseCode(urlConnection.getResponseCode());
			is.close();
			urlConnection.disconnect();
			// Reached only after a complete read, so false here means the body and code just set
			// are current.
			response.setTimeout(false);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			response.setTimeout(true);
		} catch (IOException e) {
			e.printStackTrace();
			response.setTimeout(true);
		} catch (IllegalArgumentException e) {
			response.setTimeout(true);
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return response;
	}

}
