/*
 * Stands in for the app's own REST backend: the general area (v1/general/...: static content, site
 * statistics), the terms page, and what its answers link to: pictures (uploads, or plain
 * one-colour PNG placeholders drawn here), video pages (watch?v=<id>, embed/<id>, each a view),
 * lyrics pages and campaign pages.
 */
package stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import stub.backend.BackendServer.ApiError;
import stub.backend.BackendServer.J;
import stub.backend.BackendServer.Raw;
import stub.backend.BackendServer.Req;
import stub.backend.State.Post;
import stub.backend.State.User;
import stub.backend.State.Video;

class GeneralApi extends Api {

	GeneralApi(BackendServer server) {
		super(server);
	}

	@Override
	void routes() {
		server.route(null, "v1/general/static_content", this::staticContent);
		server.route(null, "v1/general/sitestats", this::siteStatistics);
		server.route(null, "videos/terms_and_services", r -> Raw.html("Terms", r.state.cms_content.get(0).description));
		server.route("GET", "media/{}", this::media);
		server.route("GET", "watch", r -> videoPage(r, r.p("v")));
		server.route("GET", "embed/{}", r -> videoPage(r, r.args.get(0)));
		server.route("GET", "lyrics/{}", this::lyricsPage);
		server.route("GET", "pages/{}", this::page);
	}

	/** platform, version (no token): StaticContentParser. */
	private Object staticContent(Req r) {
		State st = r.state;
		List<J> cms = new ArrayList<>(), categories = new ArrayList<>();
		for (State.Cms c : st.cms_content)
			cms.add(new J().with("cms_id", c.cms_id).with("title", c.title).with("description", c.description));
		for (State.Category c : st.post_category)
			categories.add(new J().with("category_id", c.category_id).with("category_name", c.category_name));
		State.Advertisement ad = st.advertisement;
		return BackendServer.ok("")
				.with("contact_email", st.contact_email)
				.with("data", new J()
						.with("static_content", new J().with("cms_content", cms))
						.with("category", new J().with("post_category", categories))
						.with("advertisement", new J().with("advertisement_id", ad.advertisement_id)
								.with("advertisement_image", server.media(ad.advertisement_image))
								.with("advertisement_link", server.base + "pages/" + ad.advertisement_link)));
	}

	/** SiteStatisticsDataParser: today's most viewed videos and the ten most viewed, of the videos posted. */
	private Object siteStatistics(Req r) throws ApiError {
		State st = r.state;
		User me = r.user();
		List<Video> posted = new ArrayList<>();
		for (Post p : st.posts) {
			Video v = st.video(p.video_id);
			if (v != null && !posted.contains(v) && st.postsVisible(me, st.user(p.user_id))) posted.add(v);
		}
		List<Video> today = new ArrayList<>(posted);
		today.removeIf(v -> st.viewsToday(v) == 0);
		today.sort((a, b) -> st.viewsToday(b) - st.viewsToday(a));
		posted.sort((a, b) -> Long.compare(b.view_count, a.view_count));
		return BackendServer.ok("")
				.with("today_popular_message", today.isEmpty() ? "No video has been watched today" : "")
				.with("ten_mostpopular_message", posted.isEmpty() ? "No video has been posted yet" : "")
				.with("today_popular_videos", popular(st, me, today.subList(0, Math.min(10, today.size()))))
				.with("ten_mostpopular_videos", popular(st, me, posted.subList(0, Math.min(10, posted.size()))));
	}

	private List<J> popular(State st, User me, List<Video> videos) {
		List<J> rows = new ArrayList<>();
		for (Video v : videos) {
			Post first = null;
			for (Post p : st.postsNewestFirst()) if (p.video_id.equals(v.video_id) && st.postsVisible(me, st.user(p.user_id))) first = p;
			rows.add(new J().with("post_id", first.post_id)
					.with("video_id", v.video_id)
					.with("video_image_path", thumbs(v).get(0))
					.with("category_id", first.category_id)
					.with("song_youtube_title", v.title)
					.with("song_youtube_url", videoLink(v))
					.with("song_youtube_desc", v.description)
					.with("view_count", String.valueOf(v.view_count))
					.with("song_youtube_thumb_img", thumbs(v)));
		}
		return rows;
	}

	/** media/<name>: an uploaded file, or a placeholder PNG whose colour comes from the name. */
	private Object media(Req r) {
		String name = r.args.get(0);
		State.Upload up = r.state.uploads.get(name);
		if (up != null) {
			String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
			return new Raw(200, type, up.bytes);
		}
		if (!name.endsWith(".png")) return new Raw(404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
		return new Raw(200, "image/png", png(160, 160, PALETTE[(name.hashCode() & 0x7fffffff) % PALETTE.length]));
	}

	/** A video's player page: title, description and poster; every load is a view. */
	private Object videoPage(Req r, String id) {
		Video v = r.state.video(id);
		if (v == null) return new Raw(404, "text/plain", "no such video".getBytes(StandardCharsets.UTF_8));
		r.state.view(v);
		return Raw.html(v.title, "<h3>" + BackendServer.esc(v.title) + "</h3><img src=\"" + thumbs(v).get(0)
				+ "\" width=\"320\" alt=\"video\"><p>" + BackendServer.esc(v.description) + "</p><p>" + v.view_count + " views</p>");
	}

	private Object lyricsPage(Req r) {
		State.Lyrics l = r.state.lyricsById(r.args.get(0));
		if (l == null) return new Raw(404, "text/plain", "no such lyrics".getBytes(StandardCharsets.UTF_8));
		return Raw.html(l.song, "<h3>" + BackendServer.esc(l.song) + "</h3><p>" + BackendServer.esc(l.artist) + "</p><pre>"
				+ BackendServer.esc(l.text) + "</pre>");
	}

	/** pages/offer_<reward id>, pages/influencer_<id>, pages/ad_<id>: the advertiser's, campaign's or advertisement's page. */
	private Object page(Req r) {
		State st = r.state;
		String name = r.args.get(0);
		String id = name.substring(name.indexOf('_') + 1);
		String title = null;
		if (name.startsWith("offer_") && st.advertiserReward(id) != null)
			title = st.advertiserReward(id).advertiser_name + ": " + st.advertiserReward(id).advertiser_code_name;
		else if (name.startsWith("influencer_") && st.influencer(id) != null)
			title = st.influencer(id).hashtag_name;
		else if (name.startsWith("ad_") && st.advertisement.advertisement_id.equals(id))
			title = "Advertisement";
		if (title == null) return new Raw(404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
		return Raw.html(title, "<h3>" + BackendServer.esc(title) + "</h3>");
	}

	/** Placeholder colours, mid-tone so text on them stays readable. */
	private static final int[] PALETTE = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC,
			0xF06292, 0x7986CB, 0xA1887F, 0x90A4AE, 0xDCE775, 0x4FC3F7};

	/** A one-colour RGB PNG. */
	static byte[] png(int width, int height, int rgb) {
		try {
			byte[] raw = new byte[height * (1 + width * 3)];
			for (int y = 0, i = 0; y < height; y++) {
				raw[i++] = 0; // filter: none
				for (int x = 0; x < width; x++) {
					raw[i++] = (byte) (rgb >> 16);
					raw[i++] = (byte) (rgb >> 8);
					raw[i++] = (byte) rgb;
				}
			}
			Deflater deflater = new Deflater();
			deflater.setInput(raw);
			deflater.finish();
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(ihdr);
			h.writeInt(width);
			h.writeInt(height);
			h.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
