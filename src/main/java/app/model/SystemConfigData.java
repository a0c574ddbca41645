package app.model;

import app.api.response.BaseResponse;
import java.util.Map;

/**
 * Server-side switches and values, read by key from configs (SystemConfig).
 */
public class SystemConfigData extends BaseResponse {
	/**
	 * Values are untyped; callers cast them and must handle a null map or a missing key.
	 */
	private Map<String, Object> configs;

	public Map<String, Object> getConfigs() {
		return configs;
	}

	public void setConfigs(Map<String, Object> configs) {
		this.configs = configs;
	}
}
