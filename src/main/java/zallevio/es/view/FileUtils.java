package zallevio.es.view;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of pictures taken, picked and cropped for a post.
 */
public class FileUtils {

	/**
	 * The picture file for the given name in the app's external cache (the phone's camera writes
	 * there), or its internal cache when there is no external storage. The same name gives the
	 * same file on every call, and a file already there is kept as it is: the camera or gallery
	 * fills it, then the crop reads it and writes it back.
	 */
	public static File createNewTempProfileFile(Context context, String name) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		File file = new File(dir, name + ".jpg");
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Copies everything the input gives to the output. Neither stream is closed.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = input.read(buffer)) != -1) {
			output.write(buffer, 0, read);
		}
		output.flush();
	}
}
