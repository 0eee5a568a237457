package app.feedback;

import android.content.Context;

import f.e0;

import i.t;
import i.u;

import module.smartapp.core.info.AppInfo;

public class ReportSender {
	public interface ReportCallback {
		void onResult(boolean isOK);
	}
	
	public static void report(Context context) {
		report(context, null);
	}
	
	/**
	 * Reports a missing remote config, sent to the feedback host, not the remote config URL.
	 */
	public static void report(Context context, ReportCallback callback) {
		u.b builder = new u.b();
		builder.a(i.z.a.a.a());
		builder.a(CompanyConfig.getInstance().feedbackUrl);
		u retrofit = builder.a();
		
		ConfigApi api = retrofit.a(ConfigApi.class);
		try {
			i.d_2<e0> call = api.postConfigNotExists(
					CompanyConfig.getInstance().companyName,
					CompanyConfig.getInstance().remoteConfigUrl,
					context.getPackageName(),
					CompanyConfig.getInstance().channel,
					String.valueOf(DeviceHelper.getVersionCode(context)),
					AppInfo.getDeviceId(context));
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
