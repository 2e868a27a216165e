/*
 * Stands in for the app's own REST backend: the state it holds in memory (users, tokens, posts,
 * likes, follows, blocks, messages, site history, rewards, uploads), loaded from seed.json beside
 * this file, with the queries the handlers share.
 */
package stub.backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Everything the backend knows. Field names are the seed file's keys. */
public class State {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public String contact_email;
	public List<Cms> cms_content = new ArrayList<>();
	public List<Category> post_category = new ArrayList<>();
	public Advertisement advertisement;
	public List<User> users = new ArrayList<>();
	public List<Post> posts = new ArrayList<>();
	public List<Message> messages = new ArrayList<>();
	public List<Video> videos = new ArrayList<>();
	public List<Lyrics> lyrics = new ArrayList<>();
	public List<StockImage> images = new ArrayList<>();
	public List<Influencer> influencers = new ArrayList<>();
	public List<AdvertiserReward> advertiser_rewards = new ArrayList<>();
	public List<AmazonCode> amazon_codes = new ArrayList<>();
	public int next_id = 100;
	/** Built at load and as things happen: what each user's site history shows. */
	public List<History> history = new ArrayList<>();
	/** access token -> user id. */
	public Map<String, String> tokens = new HashMap<>();
	/** Uploaded files by media name. */
	public Map<String, Upload> uploads = new HashMap<>();
	/** E-mails the backend sent (forgot password). */
	public List<Mail> mails = new ArrayList<>();

	public static class Cms { public String cms_id, title, description; }
	public static class Category { public String category_id, category_name; }
	public static class Advertisement { public String advertisement_id, advertisement_image, advertisement_link; }

	public static class User {
		public String user_id, email, password, facebook_id = "", first_name, last_name, gender = "", birth_date = "",
				profile_image = "", about = "", is_share = "1", is_facebook_share = "0", is_private = "0",
				push_notification = "1", device_token = "", user_data = "";
		/** Plain text of about, Base64 as the app reads it. */
		public String user_details = "";
		public List<String> facebook_friends = new ArrayList<>(), following = new ArrayList<>(),
				blocked = new ArrayList<>(), wallet = new ArrayList<>();
		public String amazon_code = "", amazon_amount = "", reward_used = "0";
		public boolean amazon_shown, deleted;
		public List<HashtagReward> hashtag_rewards = new ArrayList<>();

		public String name() { return cap(first_name) + " " + cap(last_name); }
	}

	public static class HashtagReward { public String reward_id, influencer_id; }

	public static class Post {
		public String post_id, user_id, post_type = "0", category_id = "0", custom_hashtag = "", comment = "",
				created, video_id = "", lyrics_id = "", image = "", image_title = "", repost_of = "";
		/** Base64 of comment, as the app reads and sends it. */
		public String user_comment_text = "";
		public List<String> likes = new ArrayList<>();
		public int shares;
	}

	public static class Message {
		public String message_id, from_id, to_id, subject = "", text = "", created;
		/** Base64 of text, as the app reads and sends it. */
		public String message = "";
		public boolean unread, deleted_by_sender, deleted_by_recipient;
	}

	/** One row of a user's site history: other_id did type to owner_id (about post_id). */
	public static class History {
		public String owner_id, other_id, type, post_id = "", created;

		History(String owner, String other, String type, String post, String created) {
			owner_id = owner; other_id = other; this.type = type; post_id = post; this.created = created;
		}
	}

	public static class Video {
		public String video_id, title, description = "";
		public long view_count;
		public int views_today, thumbs = 3;
		public String views_day = LocalDate.now(ZoneOffset.UTC).toString();
	}

	public static class Lyrics { public String lyrics_id, song, artist, text; }
	public static class StockImage { public String image_title, image, comment = ""; }

	public static class Influencer {
		public String influencer_id, hashtag_name, banner_image, influencer_code;
		public List<String> post_options = new ArrayList<>();
	}

	public static class AdvertiserReward {
		public String advertiser_reward_id, advertiser_id, advertiser_name, advertiser_image, advertiser_code,
				advertiser_code_id, advertiser_code_name, advertiser_code_type, advertiser_expiry;
	}

	public static class AmazonCode { public String code, amount; }

	public static class Upload {
		public final byte[] bytes;
		public final String contentType;

		Upload(byte[] bytes, String contentType) { this.bytes = bytes; this.contentType = contentType; }
	}

	public static class Mail {
		public final String to, subject, body;

		Mail(String to, String subject, String body) { this.to = to; this.subject = subject; this.body = body; }
	}

	/** A fresh state from the seed file on the class path. */
	static State load() {
		try (Reader in = new InputStreamReader(State.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			State s = new Gson().fromJson(in, State.class);
			s.prepare();
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read stub/backend/seed.json", e);
		}
	}

	/** Encodes the seed's plain texts and builds the history the seed's likes, follows and posts imply. */
	private void prepare() {
		for (User u : users) u.user_details = b64(u.about);
		for (Message m : messages) m.message = b64(m.text);
		posts.sort(Comparator.comparing((Post p) -> p.created));
		for (Post p : posts) {
			p.user_comment_text = b64(p.comment);
			for (User f : followers(user(p.user_id))) history.add(new History(f.user_id, p.user_id, "New Post", p.post_id, p.created));
			LocalDateTime t = LocalDateTime.parse(p.created, TIME);
			for (String liker : p.likes) {
				t = t.plusMinutes(30);
				if (!liker.equals(p.user_id)) history.add(new History(p.user_id, liker, "Like", p.post_id, t.format(TIME)));
			}
		}
		for (User u : users)
			for (String id : u.following) history.add(new History(id, u.user_id, "Follow", "", "2024-04-30 12:00:00"));
	}

	// ---- queries -------------------------------------------------------------------------

	String newId() { return String.valueOf(next_id++); }

	static String now() { return LocalDateTime.now(ZoneOffset.UTC).format(TIME); }

	/** A user that exists and is not deleted, or null. */
	public User user(String id) {
		for (User u : users) if (u.user_id.equals(id) && !u.deleted) return u;
		return null;
	}

	public User byEmail(String email) {
		for (User u : users) if (!u.deleted && u.email.equalsIgnoreCase(email.trim())) return u;
		return null;
	}

	User byFacebookId(String fbId) {
		for (User u : users) if (!u.deleted && !fbId.isEmpty() && fbId.equals(u.facebook_id)) return u;
		return null;
	}

	User byToken(String token) {
		return token == null ? null : user(tokens.get(token));
	}

	String issueToken(User u) {
		String token = java.util.UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.user_id);
		return token;
	}

	public boolean follows(User a, User b) { return a.following.contains(b.user_id); }

	boolean blockedEither(User a, User b) { return a.blocked.contains(b.user_id) || b.blocked.contains(a.user_id); }

	/** b exists for a: not deleted and no block between them. */
	boolean visible(User a, User b) { return b != null && !b.deleted && !blockedEither(a, b); }

	/** a may see b's posts: visible, and b is a itself, public or followed by a. */
	boolean postsVisible(User a, User b) {
		return visible(a, b) && (a == b || !"1".equals(b.is_private) || follows(a, b));
	}

	public List<User> followers(User u) {
		List<User> out = new ArrayList<>();
		for (User f : users) if (!f.deleted && f.following.contains(u.user_id)) out.add(f);
		return out;
	}

	public Post post(String id) {
		for (Post p : posts) if (p.post_id.equals(id)) return p;
		return null;
	}

	/** Post p if viewer may see it, else null. */
	Post visiblePost(User viewer, String id) {
		Post p = post(id);
		return p != null && postsVisible(viewer, user(p.user_id)) ? p : null;
	}

	/** Newest first. */
	List<Post> postsNewestFirst() {
		List<Post> out = new ArrayList<>(posts);
		out.sort(Comparator.comparing((Post p) -> p.created).reversed());
		return out;
	}

	Video video(String id) {
		for (Video v : videos) if (v.video_id.equals(id)) return v;
		return null;
	}

	Lyrics lyricsById(String id) {
		for (Lyrics l : lyrics) if (l.lyrics_id.equals(id)) return l;
		return null;
	}

	Influencer influencer(String id) {
		for (Influencer i : influencers) if (i.influencer_id.equals(id)) return i;
		return null;
	}

	Influencer influencerByHashtag(String tag) {
		for (Influencer i : influencers) if (sameTag(i.hashtag_name, tag)) return i;
		return null;
	}

	AdvertiserReward advertiserReward(String id) {
		for (AdvertiserReward a : advertiser_rewards) if (a.advertiser_reward_id.equals(id)) return a;
		return null;
	}

	public Message message(String id) {
		for (Message m : messages) if (m.message_id.equals(id)) return m;
		return null;
	}

	/** Messages to u it has not deleted and not read, from senders it can see. */
	public int unread(User u) {
		int n = 0;
		for (Message m : inbox(u)) if (m.unread) n++;
		return n;
	}

	public List<Message> inbox(User u) {
		List<Message> out = new ArrayList<>();
		for (Message m : messages)
			if (m.to_id.equals(u.user_id) && !m.deleted_by_recipient && visible(u, user(m.from_id))) out.add(m);
		out.sort(Comparator.comparing((Message m) -> m.created).reversed());
		return out;
	}

	public List<Message> sent(User u) {
		List<Message> out = new ArrayList<>();
		for (Message m : messages)
			if (m.from_id.equals(u.user_id) && !m.deleted_by_sender && visible(u, user(m.to_id))) out.add(m);
		out.sort(Comparator.comparing((Message m) -> m.created).reversed());
		return out;
	}

	/** Rewards u holds: Amazon code (0 or 1), hashtag rewards, wallet rewards. */
	int stuffCount(User u) {
		return (u.amazon_code.isEmpty() ? 0 : 1) + u.hashtag_rewards.size() + u.wallet.size();
	}

	/** Counts a view of a video (a play of its page), today's views restarting each day. */
	void view(Video v) {
		String today = LocalDate.now(ZoneOffset.UTC).toString();
		if (!today.equals(v.views_day)) {
			v.views_day = today;
			v.views_today = 0;
		}
		v.view_count++;
		v.views_today++;
	}

	int viewsToday(Video v) {
		return LocalDate.now(ZoneOffset.UTC).toString().equals(v.views_day) ? v.views_today : 0;
	}

	static boolean sameTag(String a, String b) {
		return a != null && b != null && a.replace("#", "").trim().equalsIgnoreCase(b.replace("#", "").trim());
	}

	static String b64(String plain) {
		return plain == null || plain.isEmpty() ? "" : Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
	}

	static String cap(String s) {
		return s == null || s.isEmpty() ? "" : Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
