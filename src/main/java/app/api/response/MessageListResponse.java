/*
 * Carries a list of Message objects with the common status and message fields.
 */
package app.api.response;

import app.message.Message;
import java.util.List;

public class MessageListResponse extends BaseResponse {

	private List<Message> messages;

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

}
