/*
 * Stands in for the app's own REST backend: the users area (v1/users/...): register, e-mail and
 * Facebook login, passwords, profile, picture, push setting, account deletion, user details, site
 * history, stuff (rewards) and the reward wallet.
 */
package stub.backend;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer.ApiError;
import stub.backend.BackendServer.J;
import stub.backend.BackendServer.Req;
import stub.backend.State.AdvertiserReward;
import stub.backend.State.HashtagReward;
import stub.backend.State.History;
import stub.backend.State.Influencer;
import stub.backend.State.Post;
import stub.backend.State.User;

class UserApi extends Api {

	UserApi(BackendServer server) {
		super(server);
	}

	@Override
	void routes() {
		server.route("POST", "v1/users", this::register);
		server.route(null, "v1/users/login", this::login);
		server.route(null, "v1/users/fblogin", this::fbLogin);
		server.route(null, "v1/users/forgot_password", this::forgotPassword);
		server.route(null, "v1/users/change_password", this::changePassword);
		server.route(null, "v1/users/change_profile_image", this::changeProfileImage);
		server.route(null, "v1/users/update_profile", this::updateProfile);
		server.route(null, "v1/users/update_notification", this::updateNotification);
		server.route(null, "v1/users/delete", this::deleteAccount);
		server.route(null, "v1/users/logged_user_details", r -> profile(r.state, r.user(), r.p("access_token"), ""));
		server.route(null, "v1/users/site_history", this::siteHistory);
		server.route(null, "v1/users/get_stuff_details", this::stuffDetails);
		server.route(null, "v1/users/stuff", this::deleteStuff);
		server.route(null, "v1/users/add_reward_wallet/{}", this::addToWallet);
		server.route(null, "v1/users/{}", this::userDetail);
	}

	/** first_name, last_name, email, password (or facebook_id), gender, birth_date, user_details, device_token, user_data, optional picture file. */
	private Object register(Req r) throws ApiError {
		State st = r.state;
		if (r.p("email").isEmpty() || r.p("first_name").isEmpty()) throw new ApiError("1007", "Name and e-mail are required");
		if (r.p("password").isEmpty() && r.p("facebook_id").isEmpty()) throw new ApiError("1007", "A password is required");
		if (st.byEmail(r.p("email")) != null) throw new ApiError("1001", "This e-mail is already registered");
		if (st.byFacebookId(r.p("facebook_id")) != null) throw new ApiError("1001", "This Facebook account is already registered");
		User u = new User();
		u.user_id = st.newId();
		u.email = r.p("email");
		u.password = r.p("password");
		u.facebook_id = r.p("facebook_id");
		u.first_name = r.p("first_name");
		u.last_name = r.p("last_name");
		u.gender = r.p("gender");
		u.birth_date = r.p("birth_date");
		u.user_details = r.p("user_details");
		u.device_token = r.p("device_token");
		u.user_data = r.p("user_data");
		State.Upload picture = r.file("profile_image");
		if (picture != null) u.profile_image = r.store(picture);
		if (!st.amazon_codes.isEmpty()) {
			State.AmazonCode code = st.amazon_codes.remove(0);
			u.amazon_code = code.code;
			u.amazon_amount = code.amount;
		}
		st.users.add(u);
		J answer = profile(st, u, st.issueToken(u), "Welcome, " + State.cap(u.first_name) + "!");
		Influencer inf = st.influencers.isEmpty() ? null : st.influencers.get(0);
		if (inf != null) {
			J i = new J();
			for (int n = 0; n < 4; n++) i.with("post_option" + (n + 1), n < inf.post_options.size() ? server.media(inf.post_options.get(n)) : null);
			i.with("hashtag_name", inf.hashtag_name)
					.with("banner_image", server.media(inf.banner_image))
					.with("influencer_link", server.base + "pages/influencer_" + inf.influencer_id);
			answer.with("influencer", i);
		}
		return answer;
	}

	/** email, password, device_token, user_data. */
	private Object login(Req r) throws ApiError {
		User u = r.state.byEmail(r.p("email"));
		if (u == null || u.password.isEmpty() || !u.password.equals(r.params.get("password")))
			throw new ApiError("1002", "Invalid e-mail or password");
		return signIn(r, u);
	}

	/** facebook_id, email, device_token, user_data: the account of that Facebook id, or an e-mail account it gets linked to. */
	private Object fbLogin(Req r) throws ApiError {
		User u = r.state.byFacebookId(r.p("facebook_id"));
		if (u == null && !r.p("facebook_id").isEmpty()) {
			User byMail = r.state.byEmail(r.p("email"));
			if (byMail != null && byMail.facebook_id.isEmpty()) {
				byMail.facebook_id = r.p("facebook_id");
				u = byMail;
			}
		}
		if (u == null) throw new ApiError("1004", "This Facebook account is not registered");
		return signIn(r, u);
	}

	private Object signIn(Req r, User u) {
		if (!r.p("device_token").isEmpty()) u.device_token = r.p("device_token");
		if (!r.p("user_data").isEmpty()) u.user_data = r.p("user_data");
		return profile(r.state, u, r.state.issueToken(u), "Login successful");
	}

	/** email: a new password is made and mailed (see State.mails). */
	private Object forgotPassword(Req r) throws ApiError {
		User u = r.state.byEmail(r.p("email"));
		if (u == null) throw new ApiError("1006", "No account uses this e-mail");
		u.password = "pw" + (100000 + new java.util.Random().nextInt(900000));
		r.state.mails.add(new State.Mail(u.email, "Your new password", "Your new password is " + u.password));
		return BackendServer.ok("A new password has been sent to " + u.email);
	}

	/** old_password, new_password. */
	private Object changePassword(Req r) throws ApiError {
		User u = r.user();
		if (!u.password.equals(r.params.get("old_password"))) throw new ApiError("1005", "The old password is wrong");
		if (r.p("new_password").isEmpty()) throw new ApiError("1007", "The new password is empty");
		u.password = r.params.get("new_password");
		return BackendServer.ok("Your password has been changed");
	}

	/** profile_image (file, multipart). */
	private Object changeProfileImage(Req r) throws ApiError {
		User u = r.user();
		State.Upload picture = r.file("profile_image");
		if (picture == null) throw new ApiError("1013", "No picture was sent");
		u.profile_image = r.store(picture);
		return profile(r.state, u, r.p("access_token"), "Your picture has been changed");
	}

	/** Any of first_name, last_name, email, gender, birth_date, user_details, is_share, is_facebook_share, is_private. */
	private Object updateProfile(Req r) throws ApiError {
		User u = r.user();
		String email = r.p("email");
		if (!email.isEmpty() && !email.equalsIgnoreCase(u.email) && r.state.byEmail(email) != null)
			throw new ApiError("1001", "This e-mail is already registered");
		if (r.params.containsKey("first_name")) u.first_name = r.p("first_name");
		if (r.params.containsKey("last_name")) u.last_name = r.p("last_name");
		if (!email.isEmpty()) u.email = email;
		if (r.params.containsKey("gender")) u.gender = r.p("gender");
		if (r.params.containsKey("birth_date")) u.birth_date = r.p("birth_date");
		if (r.params.containsKey("user_details")) u.user_details = r.p("user_details");
		if (r.params.containsKey("is_share")) u.is_share = r.p("is_share");
		if (r.params.containsKey("is_facebook_share")) u.is_facebook_share = r.p("is_facebook_share");
		if (r.params.containsKey("is_private")) u.is_private = r.p("is_private");
		return profile(r.state, u, r.p("access_token"), "Your profile has been updated");
	}

	/** push_notification "1" on, "0" off. */
	private Object updateNotification(Req r) throws ApiError {
		User u = r.user();
		u.push_notification = "1".equals(r.p("push_notification")) ? "1" : "0";
		return profile(r.state, u, r.p("access_token"), "1".equals(u.push_notification) ? "Notifications are on" : "Notifications are off");
	}

	/** The account is gone: its tokens answer 1003, and it no longer shows anywhere. */
	private Object deleteAccount(Req r) throws ApiError {
		User u = r.user();
		u.deleted = true;
		r.state.tokens.values().removeIf(id -> id.equals(u.user_id));
		return BackendServer.ok("Your account has been deleted");
	}

	/** v1/users/{id}/ (user_id): UserDetailParser. */
	private Object userDetail(Req r) throws ApiError {
		User me = r.user();
		User u = other(r, me, r.args.get(0));
		return BackendServer.ok("").with("data", new J()
				.with("user_id", u.user_id)
				.with("first_name", u.first_name)
				.with("last_name", u.last_name)
				.with("profile_image", server.media(u.profile_image))
				.with("user_details", u.user_details)
				.with("already_follow", r.state.follows(me, u) ? "1" : "0"));
	}

	/** start, time_zone ("+05:30", a zone id, or none for GMT): sitehistory.SiteHistoryParser, newest first. */
	private Object siteHistory(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		ZoneId zone = ZoneOffset.UTC;
		try {
			String tz = r.p("time_zone");
			if (!tz.isEmpty()) zone = tz.startsWith("+") || tz.startsWith("-") ? ZoneOffset.of(tz) : ZoneId.of(tz);
		} catch (Exception ignored) {
		}
		List<History> mine = new ArrayList<>();
		for (History h : st.history) {
			Post p = st.post(h.post_id);
			if (h.owner_id.equals(me.user_id) && st.visible(me, st.user(h.other_id)) && (h.post_id.isEmpty() || p != null)) mine.add(h);
		}
		mine.sort((a, b) -> b.created.compareTo(a.created));
		int posts = 0;
		for (Post p : st.posts) if (p.user_id.equals(me.user_id)) posts++;
		List<J> rows = new ArrayList<>();
		for (History h : page(mine, r.start())) {
			User other = st.user(h.other_id);
			Post p = st.post(h.post_id);
			boolean video = p != null && "0".equals(p.post_type);
			String verb = h.type.equals("Like") ? " liked your Post" : h.type.equals("Repost") ? " reposted your Post"
					: h.type.equals("Follow") ? " started following you" : " shared a new Post";
			rows.add(new J()
					.with("user_id", me.user_id)
					.with("user_image", server.media(me.profile_image))
					.with("user_details", me.user_details)
					.with("other_user_id", other.user_id)
					.with("other_user_first_name", other.first_name)
					.with("other_user_last_name", other.last_name)
					.with("other_user_image", server.media(other.profile_image))
					.with("other_user_details", other.user_details)
					.with("type", h.type)
					.with("message", other.name() + verb)
					.with("post_id", h.post_id)
					.with("post_type", p == null ? 2 : Integer.parseInt(p.post_type))
					.with("post_image", p == null ? "" : video ? postRow(st, me, p).get("video_image") : server.media(p.image))
					.with("post_image_thumb_path", p == null || video ? "" : server.media(p.image))
					.with("created_date", LocalDateTime.parse(h.created, State.TIME).atOffset(ZoneOffset.UTC)
							.atZoneSameInstant(zone).format(State.TIME)));
		}
		return BackendServer.ok(mine.isEmpty() ? "No site history yet" : "")
				.with("total_count", String.valueOf(mine.size()))
				.with("listed_count", String.valueOf(rows.size()))
				.with("total_post_count", String.valueOf(posts))
				.with("history", rows);
	}

	/** StuffDetailsParser: the Amazon code, hashtag rewards and wallet rewards the user holds. */
	private Object stuffDetails(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		List<J> amazon = new ArrayList<>(), hashtag = new ArrayList<>(), advertiser = new ArrayList<>();
		if (!me.amazon_code.isEmpty())
			amazon.add(new J().with("code", me.amazon_code).with("code_amount", me.amazon_amount)
					.with("user_stuff", String.valueOf(st.stuffCount(me))));
		for (HashtagReward h : me.hashtag_rewards) {
			Influencer inf = st.influencer(h.influencer_id);
			hashtag.add(new J().with("reward_id", h.reward_id)
					.with("hashtag_banner", server.media(inf.banner_image))
					.with("influencer_code", inf.influencer_code)
					.with("influencer_link", server.base + "pages/influencer_" + inf.influencer_id));
		}
		for (String id : me.wallet) advertiser.add(advertiser(st.advertiserReward(id), new J()));
		return BackendServer.ok("")
				.with("total_count", String.valueOf(st.stuffCount(me)))
				.with("amazon_listed_count", String.valueOf(amazon.size()))
				.with("hashtag_listed_count", String.valueOf(hashtag.size()))
				.with("advertiser_listed_count", String.valueOf(advertiser.size()))
				.with("data", new J().with("hashtag_reward", hashtag).with("amazon_stuff", amazon).with("advertise_reward", advertiser));
	}

	/** type 1 (the Amazon code), 2 (a hashtag reward) or 3 (a wallet reward), reward_id: StuffDeleteParser. */
	private Object deleteStuff(Req r) throws ApiError {
		User me = r.user();
		String type = r.p("type"), id = r.p("reward_id");
		boolean removed;
		if (type.equals("1")) {
			removed = !me.amazon_code.isEmpty();
			me.amazon_code = "";
			me.amazon_amount = "";
			me.reward_used = "1";
		} else if (type.equals("2")) {
			removed = me.hashtag_rewards.removeIf(h -> h.reward_id.equals(id));
		} else {
			removed = type.equals("3") && me.wallet.remove(id);
		}
		if (!removed) throw new ApiError("1017", "This reward is not in your stuff");
		return BackendServer.ok("The reward has been removed").with("data", new J()
				.with("user_stuff", String.valueOf(r.state.stuffCount(me)))
				.with("code", me.amazon_code)
				.with("code_amount", me.amazon_amount));
	}

	/** v1/users/add_reward_wallet/{advertiser_reward_id} (device_id). */
	private Object addToWallet(Req r) throws ApiError {
		User me = r.user();
		AdvertiserReward a = r.state.advertiserReward(r.args.get(0));
		if (a == null) throw new ApiError("1017", "This reward does not exist");
		if (me.wallet.contains(a.advertiser_reward_id)) throw new ApiError("1018", "This reward is already in your wallet");
		me.wallet.add(a.advertiser_reward_id);
		return BackendServer.ok(a.advertiser_code_name + " has been added to your wallet")
				.with("user_stuff", String.valueOf(r.state.stuffCount(me)));
	}
}
