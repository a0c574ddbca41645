package app.api.response;

import app.message.Message2;
import java.util.List;

/**
 * Response payload wrapping a page of messages.
 */
public class MessageListResponse extends BaseResponse {

	private List<Message2> messages;

	public List<Message2> getMessages() {
		return messages;
	}

	public void setMessages(List<Message2> messages) {
		this.messages = messages;
	}

}
