/*
 * Checks that profile pictures are downloaded into the app's files folder under each Facebook id
 * and that the game is told each saved path. HTTPS URLs are served from an in-memory map instead
 * of the network.
 */
package com.cysanix.larrykingbingo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradaza.cywjavalib.RSFacebookManager;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FacebookPicturesTest extends FacebookTestBase {
	/** The picture host: serves the bytes held for an id, and no picture for any other. */
	private static final Map<String, byte[]> PICTURES = new HashMap<String, byte[]>();

	static {
		// A JVM accepts this factory only once, so it is set in the static block; protocols other
		// than https get null, which keeps their default handlers.
		URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) {
				return new URLConnection(url) {
					@Override
					public void connect() {
					}

					@Override
					public InputStream getInputStream() throws FileNotFoundException {
						// Lookups use the host plus the path, for example
						// graph.facebook.com/1/picture; an id with no entry throws, so its
						// download fails.
						byte[] picture = PICTURES.get(url.getHost() + url.getPath());
						if (picture == null) {
							throw new FileNotFoundException(url.toString());
						}
						return new ByteArrayInputStream(picture);
					}
				};
			}
		});
	}

	@Test
	public void profilePicturesAreSavedToFilesNamedAfterTheIdsAndTheGameGetsTheirPaths() throws Exception {
		// Friends 1 and 2 and user 1001 have pictures, and friend 3 has none; details are
		// populated and settled first so the save calls have ids to fetch.
		PICTURES.put("graph.facebook.com/1/picture", new byte[] { (byte) 0x89, 'P', 'N', 'G', 1 });
		PICTURES.put("graph.facebook.com/2/picture", new byte[] { (byte) 0x89, 'P', 'N', 'G', 2 });
		PICTURES.put("graph.facebook.com/1001/picture", new byte[] { (byte) 0x89, 'P', 'N', 'G', 3 });
		loggedIn();
		RSFacebookManager.PopulateFriendsDetails();
		RSFacebookManager.PopulateUserDetails();
		settle();
		RSFacebookManager.SaveFriendsProfilePicture();
		RSFacebookManager.SaveUserProfilePicture();
		settle();

		File ann = new File(game.getFilesDir(), "1");
		File user = new File(game.getFilesDir(), "1001");
		assertArrayEquals(PICTURES.get("graph.facebook.com/1/picture"), Files.readAllBytes(ann.toPath()));
		assertArrayEquals(PICTURES.get("graph.facebook.com/1001/picture"), Files.readAllBytes(user.toPath()));
		assertTrue(nativeCalls().contains("nativeImageCallBack(" + ann.getPath() + ")"));
		assertTrue(nativeCalls().contains("nativeImageCallBack(" + user.getPath() + ")"));
		// There are three callbacks, one per stored picture; friend 3's failed download leaves
		// neither a file nor a callback.
		assertEquals(3, nativeCalls().stream().filter(call -> call.startsWith("nativeImageCallBack")).count());
		assertFalse(new File(game.getFilesDir(), "3").exists());

		RSFacebookManager.RemoveImage(ann.getPath());
		assertFalse(ann.exists());
	}
}
