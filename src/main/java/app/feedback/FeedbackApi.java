package app.feedback;

import f.e0;

import i.a0.l;

public interface FeedbackApi {
	/**
	 * Form-encoded POST; field names must match what the server expects, including "device_mode".
	 */
	@i.a0.d_2
	@l("feedback/api/report/")
	i.d_2<e0> postReport(
			@i.a0.b("app_id") String appId,
			@i.a0.b("app_version") String appVersion,
			@i.a0.b("report_text") String reportText,
			@i.a0.b("user_contact") String userContact,
			@i.a0.b("device_id") String deviceId,
			@i.a0.b("device_mode") String deviceModel,
			@i.a0.b("sys_version") String sysVersion,
			@i.a0.b("sys_platform") String sysPlatform,
			@i.a0.b("sys_name") String sysName
	);
}
