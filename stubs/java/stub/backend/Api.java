/*
 * Stands in for the app's own REST backend: what the handler groups share, paging and the JSON
 * shapes several endpoints answer with (a user's login and profile values, a post row, a post's
 * reward pop-ups), always in the field names of the app's parser classes.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer.ApiError;
import stub.backend.BackendServer.J;
import stub.backend.State.AdvertiserReward;
import stub.backend.State.Influencer;
import stub.backend.State.Post;
import stub.backend.State.User;
import stub.backend.State.Video;

abstract class Api {

	final BackendServer server;

	Api(BackendServer server) {
		this.server = server;
	}

	abstract void routes();

	static <T> List<T> page(List<T> all, int start) {
		return new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(start + BackendServer.PAGE, all.size())));
	}

	/** A user other than the caller, who exists for the caller; 1012 otherwise. */
	static User other(BackendServer.Req r, User me, String id) throws ApiError {
		User u = r.state.user(id);
		if (u == null || !r.state.visible(me, u)) throw new ApiError("1012", "This user is not available");
		return u;
	}

	/** The login, registration and profile values (LoginParser, SignUpPageTwoParser, ProfileDetailsSettingParser). */
	J profile(State st, User u, String token, String message) {
		int friends = 0;
		for (String fb : u.facebook_friends) if (st.byFacebookId(fb) != null) friends++;
		return BackendServer.ok(message)
				.with("access_token", token)
				.with("user_id", u.user_id)
				.with("first_name", u.first_name)
				.with("last_name", u.last_name)
				.with("profile_image", server.media(u.profile_image))
				.with("gender", u.gender)
				.with("birth_date", u.birth_date)
				.with("email", u.email)
				.with("facebook_id", u.facebook_id)
				.with("facebook_friends", String.valueOf(friends))
				.with("is_share", u.is_share)
				.with("is_facebook_share", u.is_facebook_share)
				.with("is_private", u.is_private)
				.with("push_notification", u.push_notification)
				.with("total_unread_count", String.valueOf(st.unread(u)))
				.with("code", u.amazon_code)
				.with("code_amount", u.amazon_amount)
				.with("user_stuff", String.valueOf(st.stuffCount(u)))
				.with("reward_used", u.reward_used)
				.with("user_details", u.user_details);
	}

	/** One post of a listing (HomeVideoListingParser.Data, PostUserDetailParser.Data). */
	J postRow(State st, User viewer, Post p) {
		User owner = st.user(p.user_id);
		Video v = st.video(p.video_id);
		return new J()
				.with("post_id", p.post_id)
				.with("user_id", p.user_id)
				.with("first_name", owner.first_name)
				.with("last_name", owner.last_name)
				.with("profile_image", server.media(owner.profile_image))
				.with("post_type", p.post_type)
				.with("already_like", p.likes.contains(viewer.user_id) ? "1" : "0")
				.with("total_like_count", String.valueOf(p.likes.size()))
				.with("image_post_path", server.media(p.image))
				.with("image_thumb_path", server.media(p.image))
				.with("image_post_title", p.image_title)
				.with("video_image", v == null ? "" : thumbs(v).get(0))
				.with("video_title", v == null ? "" : v.title)
				.with("user_comment_text", p.user_comment_text)
				.with("category_id", p.category_id)
				.with("custom_hashtag", p.custom_hashtag);
	}

	/** A video's thumbnail URLs (at least one). */
	List<String> thumbs(Video v) {
		List<String> out = new ArrayList<>();
		for (int i = 1; i <= Math.max(1, v.thumbs); i++) out.add(server.media("video_" + v.video_id + "_" + i));
		return out;
	}

	String videoLink(Video v) {
		return server.base + "watch?v=" + v.video_id;
	}

	/**
	 * The reward pop-ups a new post earns (CommonParser, ShareRePostParser): the user's Amazon code
	 * the first time, the influencer code when the hashtag is a campaign's (the reward goes to the
	 * user's stuff), and an advertiser reward the user has not put in the wallet yet.
	 */
	J rewards(State st, User u, Post p, J answer) {
		boolean amazon = !u.amazon_code.isEmpty() && !u.amazon_shown;
		u.amazon_shown |= amazon;
		answer.with("is_show_popup", amazon ? "1" : "0")
				.with("amazon_code", u.amazon_code)
				.with("code_amount", u.amazon_amount);
		Influencer inf = st.influencerByHashtag(p.custom_hashtag);
		answer.with("is_show_hashtag_popup", inf == null ? "0" : "1")
				.with("hashtag_banner", inf == null ? "" : server.media(inf.banner_image))
				.with("influencer_code", inf == null ? "" : inf.influencer_code);
		if (inf != null) {
			boolean held = false;
			for (State.HashtagReward h : u.hashtag_rewards) held |= h.influencer_id.equals(inf.influencer_id);
			if (!held) {
				State.HashtagReward h = new State.HashtagReward();
				h.reward_id = st.newId();
				h.influencer_id = inf.influencer_id;
				u.hashtag_rewards.add(h);
			}
		}
		AdvertiserReward offer = null;
		for (AdvertiserReward a : st.advertiser_rewards) if (offer == null && !u.wallet.contains(a.advertiser_reward_id)) offer = a;
		answer.with("advertiser_is_show_popup", offer == null ? "0" : "1");
		advertiser(offer, answer);
		return answer.with("user_stuff", String.valueOf(st.stuffCount(u)));
	}

	/** An advertiser reward's fields (all "" for none). */
	J advertiser(AdvertiserReward a, J into) {
		return into.with("advertiser_reward_id", a == null ? "" : a.advertiser_reward_id)
				.with("advertiser_id", a == null ? "" : a.advertiser_id)
				.with("advertiser_name", a == null ? "" : a.advertiser_name)
				.with("advertiser_image", a == null ? "" : server.media(a.advertiser_image))
				.with("advertiser_code", a == null ? "" : a.advertiser_code)
				.with("advertiser_code_id", a == null ? "" : a.advertiser_code_id)
				.with("advertiser_code_name", a == null ? "" : a.advertiser_code_name)
				.with("advertiser_code_url", a == null ? "" : server.base + "pages/offer_" + a.advertiser_reward_id)
				.with("advertiser_code_type", a == null ? "" : a.advertiser_code_type)
				.with("advertiser_expiry", a == null ? "" : a.advertiser_expiry);
	}
}
