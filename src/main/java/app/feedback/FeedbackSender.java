package app.feedback;

import android.content.Context;

import f.e0;

import i.t;
import i.u;

import module.smartapp.core.info.AppInfo;
import module.smartapp.core.info.DeviceInfoProvider;

public class FeedbackSender {
	public interface FeedbackCallback {
		void onResult(boolean isSuccess);
	}
	
	/**
	 * The callback, if non-null, gets true only for a successful HTTP response; errors and
	 * synchronous failures give false.
	 */
	public static void send(Context context, String reportText, String userContact, FeedbackCallback callback) {
		final DeviceInfoProvider.DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo();
		
		u.b builder = new u.b();
		builder.a(i.z.a.a.a());
		// The base URL is read at each send, so a later setInstance takes effect.
		builder.a(CompanyConfig.getInstance().feedbackUrl);
		u retrofit = builder.a();

		FeedbackApi api = retrofit.a(FeedbackApi.class);
		try {
			i.d_2<e0> call = api.postReport(
					context.getPackageName(),
					DeviceHelper.getVersionName(context),
					reportText,
					userContact,
					AppInfo.getDeviceId(context),
					AppInfo.getDeviceModel(),
					deviceInfo.getSystemVersion(),
					deviceInfo.getSystemPlatform(),
					"Android");
			call.a(new i.f_2<e0>() {
				@Override
				public void a(i.d_2<e0> call, t<e0> response) {
					if (callback != null) {
						callback.onResult(response.c());
					}
				}
				@Override
				public void a(i.d_2<e0> call, Throwable t) {
					if (callback != null) {
						callback.onResult(false);
					}
				}
			});
		} catch (Exception e) {
			if (callback != null) {
				callback.onResult(false);
			}
		}
	}
}
