/*
 * Checks the site statistics screen in one flow: it reads the listed titles and their view counts,
 * pages the thumbnail counter from 1 to 2 of 3, then taps the thumbnail and expects the video
 * player to open with that entry's video id.
 */
package zallevio.es.sitestatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import stub.host.AppHost;
import zallevio.es.AppTestCase;
import zallevio.es.R;
import zallevio.es.videostream.PlayVideo;

/** Site statistics, opened from profile settings. */
public class SiteStatisticsJobsTest extends AppTestCase {

	@Test
	public void figuresThumbnailPagingAndPlay() {
		open(0, 5);
		tap(R.id.txtSiteStatistics);
		List<String> texts = AppHost.visibleTexts(main);
		assertTrue(texts.contains("Sunrise Drive (Acoustic)"));
		assertTrue(texts.contains("15230 views"));
		assertTrue(texts.contains("Mountain Echo"));
		assertTrue(texts.contains("27,005 views"));
		assertEquals("1", text(R.id.text_imageno));
		assertEquals("3", text(R.id.text_imagetotalno));

		tap(R.id.btn_next);
		assertEquals("2", text(R.id.text_imageno));

		assertTrue(tap(R.id.img_video_thumbs) instanceof PlayVideo);
		// The id is read from the intent that started the player now on top.
		assertEquals("Zx8Lq2Wm4Np", host.top().getIntent().getStringExtra("videoID"));
	}
}
