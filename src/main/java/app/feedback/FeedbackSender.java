/*
 * Sends a user feedback report. It collects app and device details, builds a Retrofit client
 * against CompanyConfig's feedbackUrl, enqueues the call, and reports the outcome once through an
 * optional callback that may be null.
 */
package app.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import lib.smart.core.app.feedback.AppInfo;
import module.smartapp.core.info.DeviceInfoProvider;

public class FeedbackSender {
	public interface FeedbackCallback {
		void onResult(boolean isSuccess);
	}
	
	/**
	 * A new Retrofit client is built on every call, so a changed feedbackUrl takes effect on the
	 * next send.
	 */
	public static void send(Context context, String reportText, String userContact, FeedbackCallback callback) {
		final DeviceInfoProvider.DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo();
		
		Retrofit.Builder builder = new Retrofit.Builder();
		builder.addConverterFactory(GsonConverterFactory.create());
		builder.baseUrl(CompanyConfig.getInstance().feedbackUrl);
		// The callback shows dialogs, so it runs on the main thread (Retrofit's default only on a Dalvik VM).
		builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
		Retrofit retrofit = builder.build();

		FeedbackApi api = retrofit.create(FeedbackApi.class);
		try {
			Call<ResponseBody> call = api.postReport(
					context.getPackageName(),
					AppInfo.getVersionName(context),
					reportText,
					userContact,
					AppInfo.getDeviceId(context),
					AppInfo.getDeviceModel(),
					deviceInfo.getSystemVersion(),
					deviceInfo.getSystemPlatform(),
					"Android");
			// enqueue runs the request off the caller's thread and returns at once.
			call.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					if (callback != null) {
						// The result is true only for an HTTP 2xx status; a 404 or 500 reply still
						// reaches onResponse but yields false.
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
			// Failures while building or enqueuing the call are reported as false rather than
			// thrown.
			if (callback != null) {
				callback.onResult(false);
			}
		}
	}
}
