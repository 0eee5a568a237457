/*
 * Declares a Retrofit form-encoded POST that reports a missing remote config, sending six string
 * fields to a path relative to the Retrofit base URL.
 */
package app.feedback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ConfigApi {
	@FormUrlEncoded
	@POST("monitor/api/report_config_not_exists/")
	Call<ResponseBody> postConfigNotExists(
			@Field("company_name") String companyName,
			@Field("remote_config_url") String remoteConfigUrl,
			@Field("package_name") String packageName,
			@Field("channel_name") String channelName,
			@Field("version_code") String versionCode,
			@Field("device_id") String deviceId
	);
}
