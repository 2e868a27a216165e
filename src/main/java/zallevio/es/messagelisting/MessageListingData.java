/*
 * Pairs a row's unread flag with its parsed message, so the flag can change on the list side
 * without touching the parsed data.
 */
package zallevio.es.messagelisting;

public class MessageListingData {
	@Override
	public String toString() {
		return "MessageListingData [unReadStatus=" + unReadStatus
				+ ", messageListingData=" + messageListingData + "]";
	}

	/**
	 * The adapter treats "1" as unread, and updateReadStatus sets it to "0".
	 */
	String unReadStatus;

	public String getUnReadStatus() {
		return unReadStatus;
	}

	public void setUnReadStatus(String unReadStatus) {
		this.unReadStatus = unReadStatus;
	}

	public MessageListParser.Data getMessageListingData() {
		return messageListingData;
	}

	public void setMessageListingData(
			MessageListParser.Data messageListingData) {
		this.messageListingData = messageListingData;
	}

	MessageListParser.Data messageListingData;

}
