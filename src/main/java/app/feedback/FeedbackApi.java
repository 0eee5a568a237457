/*
 * Declares a Retrofit form-encoded POST for a user feedback report. The @Field names are the wire
 * keys, so the deviceModel parameter goes out as "device_mode".
 */
package app.feedback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackApi {
	@FormUrlEncoded
	@POST("feedback/api/report/")
	Call<ResponseBody> postReport(
			@Field("app_id") String appId,
			@Field("app_version") String appVersion,
			@Field("report_text") String reportText,
			@Field("user_contact") String userContact,
			@Field("device_id") String deviceId,
			@Field("device_mode") String deviceModel,
			@Field("sys_version") String sysVersion,
			@Field("sys_platform") String sysPlatform,
			@Field("sys_name") String sysName
	);
}
