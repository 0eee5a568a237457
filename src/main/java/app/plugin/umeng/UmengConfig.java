/*
 * Parses plugin settings from a JSON string. A missing appId or bad JSON leaves appId null and
 * svnVersion "unknown".
 */
package app.plugin.umeng;

import org.json.JSONObject;

public class UmengConfig {
	public String appId;
	public String svnVersion = "unknown";
	public String channelName;
	
	public UmengConfig(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			appId = jsonObject.getString("appId");
			if (jsonObject.has("svnVersion")) {
				svnVersion = jsonObject.getString("svnVersion");
			}
		} catch (Exception e) {
		}
	}
}
