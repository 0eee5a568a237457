package app.feedback;

import f.e0;

import i.a0.l;

public interface ConfigApi {
	@i.a0.d_2
	@l("monitor/api/report_config_not_exists/")
	i.d_2<e0> postConfigNotExists(
			@i.a0.b("company_name") String companyName,
			@i.a0.b("remote_config_url") String remoteConfigUrl,
			@i.a0.b("package_name") String packageName,
			@i.a0.b("channel_name") String channelName,
			@i.a0.b("version_code") String versionCode,
			@i.a0.b("device_id") String deviceId
	);
}
