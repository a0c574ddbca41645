/*
 * Wraps one MessageSetting object, exposed as userConfig, in a response; it is null until set.
 */
package app.api.response;

import app.model.MessageSetting;

public class UserConfigResponse extends BaseResponse {

	private MessageSetting userConfig;

	public MessageSetting getUserConfig() {
		return userConfig;
	}

	public void setUserConfig(MessageSetting userConfig) {
		this.userConfig = userConfig;
	}
}
