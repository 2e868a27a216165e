/*
 * Stands in for the app's own REST backend: the friends area (v1/friends/...): Facebook friends,
 * following and followers lists, the Facebook friends update, follow and unfollow, block and
 * unblock, and the block list.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer.ApiError;
import stub.backend.BackendServer.J;
import stub.backend.BackendServer.Req;
import stub.backend.State.History;
import stub.backend.State.Post;
import stub.backend.State.User;

class FriendApi extends Api {

	FriendApi(BackendServer server) {
		super(server);
	}

	@Override
	void routes() {
		server.route(null, "v1/friends", r -> list(r, r.user(), r.p("type")));
		server.route(null, "v1/friends/update_facebook_friends", this::updateFacebookFriends);
		server.route(null, "v1/friends/follow_unfollow", this::followUnfollow);
		server.route(null, "v1/friends/block_unblock", this::blockUnblock);
		server.route(null, "v1/friends/block_list", this::blockList);
	}

	/** type 1 (Facebook friends using the app), 2 (following), 3 (followers); start: NetworkFriendsParser. */
	private Object list(Req r, User me, String type) {
		State st = r.state;
		List<User> all = new ArrayList<>();
		if (type.equals("2")) {
			for (String id : me.following) all.add(st.user(id));
		} else if (type.equals("3")) {
			all.addAll(st.followers(me));
		} else {
			for (String fb : me.facebook_friends) all.add(st.byFacebookId(fb));
		}
		all.removeIf(u -> u == null || u == me || !st.visible(me, u));
		List<J> rows = new ArrayList<>();
		for (User u : page(all, r.start())) {
			Post latest = null;
			for (Post p : st.postsNewestFirst()) if (latest == null && p.user_id.equals(u.user_id) && st.postsVisible(me, u)) latest = p;
			J row = new J()
					.with("user_id", u.user_id)
					.with("followed_user_id", u.user_id)
					.with("followed_user_first_name", u.first_name)
					.with("followed_user_last_name", u.last_name)
					.with("followed_user_image", server.media(u.profile_image))
					.with("already_follow", st.follows(me, u) ? "1" : "0")
					.with("post_id", latest == null ? "" : latest.post_id)
					.with("post_type", latest == null ? "" : latest.post_type);
			J post = latest == null ? null : postRow(st, me, latest);
			boolean video = latest != null && "0".equals(latest.post_type);
			rows.add(row.with("image_post_path", latest == null || video ? "" : post.get("image_post_path"))
					.with("video_image_path", video ? post.get("video_image") : ""));
		}
		String empty = type.equals("2") ? "You are not following anyone yet" : type.equals("3") ? "Nobody follows you yet"
				: "None of your Facebook friends uses the app yet";
		return BackendServer.ok(all.isEmpty() ? empty : "")
				.with("total_user_count", String.valueOf(all.size()))
				.with("listed_user_count", String.valueOf(rows.size()))
				.with("data", rows);
	}

	/**
	 * fb_friends_id (comma-separated Facebook ids), fb_id (the caller's): stores them and answers the
	 * first page of the Facebook friends list. 2003: no friend ids; 1018: fb_id is another
	 * account's; 2002: no friend uses the app.
	 */
	private Object updateFacebookFriends(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		String fbId = r.p("fb_id");
		User owner = st.byFacebookId(fbId);
		if (owner != null && owner != me) throw new ApiError("1018", "This Facebook account belongs to another user");
		if (!fbId.isEmpty()) me.facebook_id = fbId;
		if (r.p("fb_friends_id").isEmpty()) throw new ApiError("2003", "No Facebook friends were sent");
		me.facebook_friends = new ArrayList<>();
		for (String id : r.p("fb_friends_id").split(",")) if (!id.trim().isEmpty()) me.facebook_friends.add(id.trim());
		boolean any = false;
		for (String id : me.facebook_friends) any |= st.byFacebookId(id) != null;
		if (!any) throw new ApiError("2002", "None of your Facebook friends uses the app yet");
		r.params.put("start", "0");
		J answer = (J) list(r, me, "1");
		return answer.with("message", "Your Facebook friends list has been updated");
	}

	/** user_id, process 1 (follow) or 2 (unfollow). */
	private Object followUnfollow(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		User u = other(r, me, r.p("user_id"));
		if (u == me) throw new ApiError("1009", "You cannot follow yourself");
		if (r.p("process").equals("1")) {
			if (!me.following.contains(u.user_id)) {
				me.following.add(u.user_id);
				st.history.add(new History(u.user_id, me.user_id, "Follow", "", State.now()));
			}
			return BackendServer.ok("You are now following " + u.name());
		}
		if (r.p("process").equals("2")) {
			me.following.remove(u.user_id);
			return BackendServer.ok("You no longer follow " + u.name());
		}
		throw new ApiError("1009", "Unknown process");
	}

	/** user_id, process 1 (block: follows both ways end) or 2 (unblock). */
	private Object blockUnblock(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		User u = st.user(r.p("user_id"));
		if (u == null || u == me) throw new ApiError("1012", "This user is not available");
		if (r.p("process").equals("1")) {
			if (u.blocked.contains(me.user_id)) throw new ApiError("1012", "This user is not available");
			if (!me.blocked.contains(u.user_id)) me.blocked.add(u.user_id);
			me.following.remove(u.user_id);
			u.following.remove(me.user_id);
			return BackendServer.ok(u.name() + " has been blocked");
		}
		if (r.p("process").equals("2")) {
			me.blocked.remove(u.user_id);
			return BackendServer.ok(u.name() + " has been unblocked");
		}
		throw new ApiError("1009", "Unknown process");
	}

	/** start: BlockListDataParser. */
	private Object blockList(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		List<User> all = new ArrayList<>();
		for (String id : me.blocked) if (st.user(id) != null) all.add(st.user(id));
		List<J> rows = new ArrayList<>();
		for (User u : page(all, r.start()))
			rows.add(new J().with("block_user_id", u.user_id)
					.with("block_user_first_name", u.first_name)
					.with("block_user_last_name", u.last_name)
					.with("block_user_image", server.media(u.profile_image)));
		return BackendServer.ok(all.isEmpty() ? "You have not blocked anyone" : "")
				.with("total_user_count", String.valueOf(all.size()))
				.with("listed_user_count", String.valueOf(rows.size()))
				.with("data", rows);
	}
}
