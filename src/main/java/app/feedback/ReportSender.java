/*
 * Reports to the feedback server that the remote config is missing, sending company, remote config
 * URL, package, channel, version code and device id from CompanyConfig and AppInfo. The result
 * goes to an optional callback.
 */
package app.feedback;

import android.content.Context;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import lib.smart.core.app.feedback.AppInfo;

public class ReportSender {
	public interface ReportCallback {
		void onResult(boolean isOK);
	}
	
	public static void report(Context context) {
		// This is the fire-and-forget form: with a null callback the outcome is dropped.
		report(context, null);
	}
	
	public static void report(Context context, ReportCallback callback) {
		Retrofit.Builder builder = new Retrofit.Builder();
		builder.addConverterFactory(GsonConverterFactory.create());
		builder.baseUrl(CompanyConfig.getInstance().feedbackUrl);
		// No callback executor is set, so callbacks run on Retrofit's default executor for the
		// platform.
		Retrofit retrofit = builder.build();
		
		ConfigApi api = retrofit.create(ConfigApi.class);
		try {
			Call<ResponseBody> call = api.postConfigNotExists(
					CompanyConfig.getInstance().companyName,
					CompanyConfig.getInstance().remoteConfigUrl,
					context.getPackageName(),
					CompanyConfig.getInstance().channel,
					String.valueOf(AppInfo.getVersionCode(context)),
					AppInfo.getDeviceId(context));
			call.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					if (callback != null) {
						// The result is true only for an HTTP 2xx status.
						callback.onResult(response.isSuccessful());
					}
				}
				
				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					if (callback != null) {
						callback.onResult(false);
					}
				}
			});
		} catch (Exception e) {
			// Exceptions while building or enqueuing the call end as false.
			if (callback != null) {
				callback.onResult(false);
			}
		}
	}
}
