/*
 * Serializable holder of one video's page address and poster image, with plain getters and
 * setters; toString prints both fields, so a field never set shows as "null".
 */
package zallevio.es.videostream;

import java.io.Serializable;

/**
 * One video to stream: its page address and its poster image.
 */
public class SimpleVideoStreamData implements Serializable {

	/**
	 * Fixed, so a serialized copy still reads back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	String youtubeUrl;
	String youtubeImage;

	@Override
	public String toString() {
		return "SimpleVideoStreamData [youtubeUrl=" + youtubeUrl + ", youtubeImage=" + youtubeImage + "]";
	}

	public String getYoutubeUrl() {
		return youtubeUrl;
	}

	public void setYoutubeUrl(String youtubeUrl) {
		this.youtubeUrl = youtubeUrl;
	}

	public String getYoutubeImage() {
		return youtubeImage;
	}

	public void setYoutubeImage(String youtubeImage) {
		this.youtubeImage = youtubeImage;
	}
}
