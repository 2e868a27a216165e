/*
 * Stands in for the app's own REST backend: the messages area (v1/message/...): inbox and sent
 * lists, sending, one message (read by its recipient), deleting, and the unread count.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer.ApiError;
import stub.backend.BackendServer.J;
import stub.backend.BackendServer.Req;
import stub.backend.State.Message;
import stub.backend.State.User;

class MessageApi extends Api {

	MessageApi(BackendServer server) {
		super(server);
	}

	@Override
	void routes() {
		server.route("GET", "v1/message", this::list);
		server.route("POST", "v1/message", this::send);
		server.route(null, "v1/message/delete", this::delete);
		server.route(null, "v1/message/unread_count", r -> BackendServer.ok("")
				.with("total_unread_count", String.valueOf(r.state.unread(r.user()))));
		server.route(null, "v1/message/{}", this::detail);
	}

	/** message_type 2 (inbox) or 1 (sent), start: MessageListParser; the names are the other party's. */
	private Object list(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		boolean sent = r.p("message_type").equals("1");
		List<Message> all = sent ? st.sent(me) : st.inbox(me);
		List<J> rows = new ArrayList<>();
		for (Message m : page(all, r.start())) {
			User other = st.user(sent ? m.to_id : m.from_id);
			rows.add(new J().with("message_id", m.message_id)
					.with("from_id", m.from_id)
					.with("to_id", m.to_id)
					.with("first_name", other.first_name)
					.with("last_name", other.last_name)
					.with("user_image", server.media(other.profile_image))
					.with("subject", m.subject)
					.with("created_date", m.created)
					.with("unread", m.unread ? "1" : "0"));
		}
		return BackendServer.ok(all.isEmpty() ? "No messages" : "")
				.with("total_count", String.valueOf(all.size()))
				.with("listed_count", String.valueOf(rows.size()))
				.with("total_unread_count", String.valueOf(st.unread(me)))
				.with("data", rows);
	}

	/** to_id, subject, message (Base64 of UTF-8 text): the message lands in to_id's inbox, unread. */
	private Object send(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		User to = other(r, me, r.p("to_id"));
		if (to == me) throw new ApiError("1009", "You cannot message yourself");
		if (r.p("subject").isEmpty() && r.p("message").isEmpty()) throw new ApiError("1007", "The message is empty");
		Message m = new Message();
		m.message_id = st.newId();
		m.from_id = me.user_id;
		m.to_id = to.user_id;
		m.subject = r.p("subject");
		m.message = r.p("message");
		m.created = State.now();
		m.unread = true;
		st.messages.add(m);
		return BackendServer.ok("Your message has been sent to " + to.name()).with("message_id", m.message_id);
	}

	/** v1/message/{id}/ (message_id): MessageDetailParser with the message as data[0]; the recipient reading it marks it read. */
	private Object detail(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		Message m = st.message(r.args.get(0));
		boolean mine = m != null && (m.from_id.equals(me.user_id) && !m.deleted_by_sender
				|| m.to_id.equals(me.user_id) && !m.deleted_by_recipient);
		if (!mine) throw new ApiError("1008", "This message does not exist");
		User other = other(r, me, m.from_id.equals(me.user_id) ? m.to_id : m.from_id);
		if (m.to_id.equals(me.user_id)) m.unread = false;
		List<J> data = new ArrayList<>();
		data.add(new J().with("message_id", m.message_id)
				.with("from_id", m.from_id)
				.with("to_id", m.to_id)
				.with("first_name", other.first_name)
				.with("last_name", other.last_name)
				.with("user_image", server.media(other.profile_image))
				.with("subject", m.subject)
				.with("message", m.message)
				.with("created_date", m.created)
				.with("unread", m.unread ? "1" : "0")
				.with("already_follow", st.follows(me, other) ? "1" : "0")
				.with("user_details", other.user_details));
		return BackendServer.ok("").with("data", data);
	}

	/** message_id: gone from the caller's inbox or sent list (the other party keeps it). */
	private Object delete(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		Message m = st.message(r.p("message_id"));
		if (m == null || !(m.from_id.equals(me.user_id) || m.to_id.equals(me.user_id))) throw new ApiError("1008", "This message does not exist");
		if (m.from_id.equals(me.user_id)) m.deleted_by_sender = true;
		if (m.to_id.equals(me.user_id)) m.deleted_by_recipient = true;
		return BackendServer.ok("The message has been deleted")
				.with("total_unread_count", String.valueOf(st.unread(me)));
	}
}
