/*
 * Downloads a URL and parses its UTF-8 body as a JSON object. Any network or parse failure is
 * logged and returns null, so callers must check for null.
 */
package music.india.tamilhits.json;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class JSONParser {

	public JSONObject getJSONFromUrl(String url) {
		try (InputStream is = new URL(url).openStream()) {
			return new JSONObject(new String(is.readAllBytes(), "UTF-8"));
		} catch (Exception e) {
			Log.e("JSON Parser", "Error fetching " + url, e);
			return null;
		}
	}
}
