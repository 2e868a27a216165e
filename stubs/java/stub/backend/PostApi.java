/*
 * Stands in for the app's own REST backend: the posts area (v1/videos/..., v1/images/...): the
 * listings (my shares, my sharers, global, a user's, a hashtag's), likes, post detail, search
 * (videos, users, images, lyrics), full lyrics, new video/lyrics and image posts, reposts, and
 * deleting a post or its site-history rows.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer.ApiError;
import stub.backend.BackendServer.J;
import stub.backend.BackendServer.Req;
import stub.backend.State.History;
import stub.backend.State.Lyrics;
import stub.backend.State.Post;
import stub.backend.State.StockImage;
import stub.backend.State.User;
import stub.backend.State.Video;

class PostApi extends Api {

	PostApi(BackendServer server) {
		super(server);
	}

	@Override
	void routes() {
		server.route(null, "v1/videos/home_videos_listing", this::listing);
		server.route(null, "v1/videos/like", this::like);
		server.route(null, "v1/videos/post_detail", this::detail);
		server.route(null, "v1/videos/search", this::search);
		server.route(null, "v1/videos/get_lyrics_content", this::lyricsContent);
		server.route(null, "v1/videos/add_video_lyrics", this::addVideoLyrics);
		server.route(null, "v1/images/post", this::addImage);
		server.route(null, "v1/videos/share_repost", this::repost);
		server.route(null, "v1/images/repost", this::repost);
		server.route(null, "v1/videos/{}/delete", this::delete);
	}

	/**
	 * post_type 1 (user_id's posts, the caller's without it), 2 (posts of users the caller
	 * follows) or 3 (all); category ("0", "-1" or none: all; "3" with custom_hashtag: that
	 * hashtag); start: HomeVideoListingParser / PostUserDetailParser, newest first.
	 */
	private Object listing(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		String type = r.p("post_type"), category = r.p("category"), tag = r.p("custom_hashtag");
		User owner = null;
		if (type.equals("1") && !r.p("user_id").isEmpty() && !r.p("user_id").equals(me.user_id)) {
			owner = other(r, me, r.p("user_id"));
			if (!st.postsVisible(me, owner)) throw new ApiError("1011", owner.name() + "'s posts are private. Follow to see them.");
		}
		if (type.equals("1") && owner == null) owner = me;
		List<Post> all = new ArrayList<>();
		for (Post p : st.postsNewestFirst()) {
			User u = st.user(p.user_id);
			if (!st.postsVisible(me, u)) continue;
			if (owner != null && u != owner) continue;
			if (type.equals("2") && !st.follows(me, u)) continue;
			if (!category.isEmpty() && !category.equals("0") && !category.equals("-1") && !category.equals(p.category_id)) continue;
			if (category.equals("3") && !tag.isEmpty() && !tag.equals("null") && !State.sameTag(tag, p.custom_hashtag)) continue;
			all.add(p);
		}
		List<J> rows = new ArrayList<>();
		for (Post p : page(all, r.start())) rows.add(postRow(st, me, p));
		J answer = BackendServer.ok(all.isEmpty() ? "No posts found" : "")
				.with("total_count", String.valueOf(all.size()))
				.with("listed_count", String.valueOf(rows.size()));
		if (owner != null) answer.with("already_follow", st.follows(me, owner) ? "1" : "0");
		return answer.with("data", rows);
	}

	private Post visiblePost(Req r, User me) throws ApiError {
		Post p = r.state.visiblePost(me, r.p("post_id"));
		if (p == null) throw new ApiError("1014", "This post is not available");
		return p;
	}

	/** post_id: LikePostParser; a post is liked once. */
	private Object like(Req r) throws ApiError {
		User me = r.user();
		Post p = visiblePost(r, me);
		if (p.likes.contains(me.user_id)) throw new ApiError("1015", "You already like this post");
		p.likes.add(me.user_id);
		if (!p.user_id.equals(me.user_id)) r.state.history.add(new History(p.user_id, me.user_id, "Like", p.post_id, State.now()));
		return BackendServer.ok("You like this post").with("total_like_count", String.valueOf(p.likes.size()));
	}

	/** post_id: CommunityDataParser. */
	private Object detail(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		Post p = visiblePost(r, me);
		User owner = st.user(p.user_id);
		Video v = st.video(p.video_id);
		Lyrics l = st.lyricsById(p.lyrics_id);
		J row = postRow(st, me, p);
		return BackendServer.ok("").with("data", new J()
				.with("post_id", p.post_id)
				.with("user_id", p.user_id)
				.with("first_name", owner.first_name)
				.with("last_name", owner.last_name)
				.with("profile_image", row.get("profile_image"))
				.with("like_count", String.valueOf(p.likes.size()))
				.with("share_count", String.valueOf(p.shares))
				.with("image_post_title", p.image_title)
				.with("image_post_path", row.get("image_post_path"))
				.with("image_thumb_path", row.get("image_thumb_path"))
				.with("post_type", p.post_type)
				.with("category_id", p.category_id)
				.with("video_id", p.video_id)
				.with("video_image_path", row.get("video_image"))
				.with("song_youtube_url", v == null ? "" : videoLink(v))
				.with("song_youtube_title", v == null ? "" : v.title)
				.with("song_youtube_desc", v == null ? "" : v.description)
				.with("song_youtube_thumb_img", v == null ? new ArrayList<String>() : thumbs(v))
				.with("song_lyrics_text", l == null ? "" : l.song + " - " + l.artist)
				.with("song_lyrics_url", l == null ? "" : lyricsLink(l))
				.with("song_full_lyrics", l == null ? "" : l.text)
				.with("user_comment_text", p.user_comment_text)
				.with("already_like", row.get("already_like"))
				.with("already_follow", st.follows(me, owner) ? "1" : "0")
				.with("user_details", owner.user_details)
				.with("custom_hashtag", p.custom_hashtag));
	}

	/** search_term (empty: everything), type 1 videos, 2 users, 4 images, 5 lyrics; start: SearchResultParser (videos, users, images or lyrics). */
	private Object search(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		String term = r.p("search_term").toLowerCase();
		String type = r.p("type");
		List<J> found = new ArrayList<>();
		String key;
		if (type.equals("2")) {
			key = "users";
			for (User u : st.users)
				if (u != me && st.visible(me, u) && (u.first_name + " " + u.last_name + " " + u.email).toLowerCase().contains(term))
					found.add(new J().with("user_id", u.user_id)
							.with("first_name", u.first_name)
							.with("last_name", u.last_name)
							.with("profile_image", server.media(u.profile_image))
							.with("already_follow", st.follows(me, u) ? "1" : "0")
							.with("user_details", u.user_details));
		} else if (type.equals("4")) {
			key = "images";
			for (Post p : st.postsNewestFirst())
				if (!p.image.isEmpty() && st.postsVisible(me, st.user(p.user_id)) && (p.image_title + " " + p.custom_hashtag).toLowerCase().contains(term))
					found.add(new J().with("post_id", p.post_id).with("image_title", p.image_title)
							.with("image_name", server.media(p.image)).with("user_comment", p.user_comment_text));
			for (StockImage i : st.images)
				if ((i.image_title + " " + i.comment).toLowerCase().contains(term))
					found.add(new J().with("post_id", "").with("image_title", i.image_title)
							.with("image_name", server.media(i.image)).with("user_comment", State.b64(i.comment)));
		} else if (type.equals("5")) {
			key = "lyrics";
			for (Lyrics l : st.lyrics)
				if ((l.song + " " + l.artist + " " + l.text).toLowerCase().contains(term))
					found.add(new J().with("lyrics_id", l.lyrics_id)
							.with("lyrics_song", l.song)
							.with("lyric_artist", l.artist)
							.with("lyric_song_snipets", l.text.split("\n")[0])
							.with("lyric_song_url", lyricsLink(l)));
		} else {
			key = "videos";
			for (Video v : st.videos)
				if ((v.title + " " + v.description).toLowerCase().contains(term))
					found.add(new J().with("video_id", v.video_id)
							.with("video_title", v.title)
							.with("video_description", v.description)
							.with("video_link", videoLink(v))
							.with("video_img_default", thumbs(v).get(0))
							.with("video_img", thumbs(v))
							.with("view_count", String.valueOf(v.view_count)));
		}
		List<J> rows = page(found, r.start());
		return BackendServer.ok(found.isEmpty() ? "Nothing found" : "")
				.with("total_count", String.valueOf(found.size()))
				.with("listed_count", String.valueOf(rows.size()))
				.with(key, rows);
	}

	String lyricsLink(Lyrics l) {
		return server.base + "lyrics/" + l.lyrics_id;
	}

	private Lyrics lyricsByUrl(State st, String url) {
		for (Lyrics l : st.lyrics) if (!url.isEmpty() && lyricsLink(l).equals(url)) return l;
		return null;
	}

	/** lyrics_url (a lyric_song_url): the song's full lyrics as song_full_lyrics. */
	private Object lyricsContent(Req r) throws ApiError {
		r.user();
		Lyrics l = lyricsByUrl(r.state, r.p("lyrics_url"));
		if (l == null) throw new ApiError("1016", "No lyrics at this address");
		return BackendServer.ok("").with("song_lyrics_url", lyricsLink(l)).with("song_full_lyrics", l.text);
	}

	/**
	 * A new video/lyrics post: video_id (with song_youtube_title, song_youtube_desc for a video
	 * not known yet), song_lyrics_url (with song_lyrics_text as "song - artist" and
	 * song_full_lyrics for lyrics not known yet or edited), image_post_path (a picked picture URL) or an
	 * "image" file, image_post_title, category_id, custom_hashtag, user_comment_text (Base64),
	 * fb_post_id, device_id: CommonParser with post_id and the reward pop-ups.
	 */
	private Object addVideoLyrics(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		Post p = newPost(r, me);
		String videoId = r.p("video_id");
		if (!videoId.isEmpty() && st.video(videoId) == null) {
			Video v = new Video();
			v.video_id = videoId;
			v.title = r.p("song_youtube_title");
			v.description = r.p("song_youtube_desc");
			st.videos.add(v);
		}
		p.video_id = videoId;
		Lyrics l = lyricsByUrl(st, r.p("song_lyrics_url"));
		// lyrics the user edited are kept as new lyrics of that song
		if (l != null && !r.p("song_full_lyrics").isEmpty() && !r.p("song_full_lyrics").equals(l.text)) l = null;
		if (l == null && !r.p("song_full_lyrics").isEmpty()) {
			l = new Lyrics();
			l.lyrics_id = st.newId();
			String[] songArtist = r.p("song_lyrics_text").split(" - ", 2);
			l.song = songArtist[0];
			l.artist = songArtist.length > 1 ? songArtist[1] : "";
			l.text = r.p("song_full_lyrics");
			st.lyrics.add(l);
		}
		p.lyrics_id = l == null ? "" : l.lyrics_id;
		State.Upload file = r.file("image");
		p.image = file != null ? r.store(file) : server.mediaName(r.p("image_post_path"));
		if (p.video_id.isEmpty() && p.lyrics_id.isEmpty() && p.image.isEmpty())
			throw new ApiError("1013", "Pick a video, lyrics or a picture");
		p.post_type = p.video_id.isEmpty() && p.lyrics_id.isEmpty() ? "1" : "0";
		return publish(st, me, p, "Your post has been shared");
	}

	/** image (file, multipart), image_title, category_id, custom_hashtag, user_comment_text, fb_post_id, device_id, type, from_influencer: CommonParser. */
	private Object addImage(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		State.Upload file = r.file("image");
		if (file == null) throw new ApiError("1013", "No picture was sent");
		Post p = newPost(r, me);
		p.post_type = "1";
		p.image = r.store(file);
		p.image_title = r.p("image_title");
		return publish(st, me, p, "Your picture has been shared");
	}

	/** post_id, user_comment_text, category_id and custom_hashtag (default: the original's), fb_post_id, device_id: ShareRePostParser. */
	private Object repost(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		Post original = visiblePost(r, me);
		Post p = newPost(r, me);
		p.post_type = original.post_type;
		p.video_id = original.video_id;
		p.lyrics_id = original.lyrics_id;
		p.image = original.image;
		p.image_title = original.image_title;
		p.repost_of = original.post_id;
		if (!r.params.containsKey("category_id")) p.category_id = original.category_id;
		if (!r.params.containsKey("custom_hashtag")) p.custom_hashtag = original.custom_hashtag;
		original.shares++;
		if (!original.user_id.equals(me.user_id)) st.history.add(new History(original.user_id, me.user_id, "Repost", original.post_id, State.now()));
		return publish(st, me, p, "The post has been reposted");
	}

	private Post newPost(Req r, User me) {
		Post p = new Post();
		p.post_id = r.state.newId();
		p.user_id = me.user_id;
		p.created = State.now();
		p.category_id = r.p("category_id").isEmpty() ? "0" : r.p("category_id");
		p.custom_hashtag = r.p("custom_hashtag");
		p.user_comment_text = r.p("user_comment_text");
		p.image_title = r.p("image_post_title");
		return p;
	}

	/** Adds the post, tells the followers' site history, and answers with the reward pop-ups. */
	private Object publish(State st, User me, Post p, String message) {
		st.posts.add(p);
		for (User f : st.followers(me)) st.history.add(new History(f.user_id, me.user_id, "New Post", p.post_id, p.created));
		J answer = BackendServer.ok(message).with("post_id", p.post_id).with("image_post_path", server.media(p.image));
		return rewards(st, me, p, answer);
	}

	/** v1/videos/{post_id}/delete: with history_id, drops the caller's site-history rows of that post; without, deletes the caller's post. */
	private Object delete(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		String id = r.args.get(0);
		if (!r.p("history_id").isEmpty()) {
			boolean removed = st.history.removeIf(h -> h.owner_id.equals(me.user_id) && h.post_id.equals(id));
			if (!removed) throw new ApiError("1014", "This history entry does not exist");
			return BackendServer.ok("The history entry has been deleted");
		}
		Post p = st.post(id);
		if (p == null || !p.user_id.equals(me.user_id)) throw new ApiError("1014", "This post is not yours");
		st.posts.remove(p);
		st.history.removeIf(h -> h.post_id.equals(id));
		return BackendServer.ok("The post has been deleted");
	}
}
