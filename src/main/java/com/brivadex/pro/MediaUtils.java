/*
 * Static helpers that convert between the strings, lists and JSON text used on the App Inventor
 * side and media3 values. They cover mode names to and from ints, guessing a MIME type from a URL,
 * hex and Base64 conversion, subtitle configurations built from JSON, track formats and metadata
 * turned into lists and JSON, and applying a track override. PlayerEventListener uses
 * repeatModeToString, getTrackFormats and metadataToJson when it forwards player events. None of
 * the helpers keep any state.
 */
package com.brivadex.pro;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import androidx.media3.common.Format;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.MediaItem.SubtitleConfiguration;
import androidx.media3.common.MediaMetadata;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.appinventor.components.runtime.util.JsonUtil;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaUtils {

	/**
	 * 1 and 2 match media3's REPEAT_MODE_ONE and REPEAT_MODE_ALL; 0 and any other value give
	 * "Off". parseRepeatModeName does the reverse.
	 */
	public static String repeatModeToString(int repeatMode) {
		if (repeatMode == 1) {
			return "One";
		}
		if (repeatMode == 2) {
			return "All";
		}
		return "Off";
	}

	/**
	 * The match is exact and case-sensitive, so any other string, "always" included, gives 1. A
	 * null mode throws NullPointerException.
	 */
	public static int parseVisibilityMode(String mode) {
		if (mode.equals("Always")) {
			return 2;
		}
		if (mode.equals("Never")) {
			return 0;
		}
		return 1;
	}

	/**
	 * The numbers match AspectRatioFrameLayout's resize modes (Fit 0, Fixed Width 1, Fill 3, Zoom
	 * 4). Any other name, unknown ones included, gives 2.
	 */
	public static int parseScaleMode(String scaleMode) {
		if (scaleMode.equals("Fit")) {
			return 0;
		}
		if (scaleMode.equals("Fill")) {
			return 3;
		}
		if (scaleMode.equals("Zoom")) {
			return 4;
		}
		if (scaleMode.equals("Fixed Width")) {
			return 1;
		}
		return 2;
	}

	/**
	 * The checks match a substring anywhere in the whole string, host and query included, so their
	 * order decides the result. For example, "a.m3u8?x=.ts" gives HLS, because ".m3u8" is tested
	 * first.
	 */
	public static String guessMimeType(String dataSource) {
		if (dataSource == null || dataSource.isEmpty()) {
			return null;
		}
		if (dataSource.contains(".m3u8")) {
			return "application/x-mpegURL";
		}
		if (dataSource.contains(".ts")) {
			return "video/mp2t";
		}
		// Script-style URLs are decided by a query value. For example, "get.php?type=ts" gives
		// MPEG-TS, while "get.php?id=5" falls back to HLS. ".json" is already covered by the ".js"
		// test.
		if (dataSource.contains(".php") || dataSource.contains(".js") || dataSource.contains(".json")) {
			if (dataSource.contains("=m3u8")) {
				return "application/x-mpegURL";
			}
			if (dataSource.contains("=ts")) {
				return "video/mp2t";
			}
			return "application/x-mpegURL";
		}
		if (dataSource.contains(".mpd")) {
			return "application/dash+xml";
		}
		return null;
	}

	public static int parseRepeatModeName(String repeatModeName) {
		if (repeatModeName.equals("One")) {
			return 1;
		}
		if (repeatModeName.equals("All")) {
			return 2;
		}
		return 0;
	}

	public static String hexToBase64(String hexStr) {
		int len = hexStr.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			// Each pair of hex digits becomes one byte: for "0aff", (0<<4)+10 gives 0x0A and
			// (15<<4)+15 gives 255, stored as the byte -1. An odd length throws
			// StringIndexOutOfBoundsException when charAt(i + 1) runs on the last pass.
			data[i / 2] = (byte) ((Character.digit(hexStr.charAt(i), 16) << 4) + Character.digit(hexStr.charAt(i + 1), 16));
		}

		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	public static String base64ToHex(String base64Code) {
		byte[] data = Base64.decode(base64Code, Base64.DEFAULT);
		StringBuilder hexString = new StringBuilder();
		for (byte b : data) {
			// Masking with 0xFF prevents sign extension, so the byte -1 becomes "ff" and not
			// "ffffffff". A single digit such as "a" gets a leading zero and becomes "0a".
			String hex = Integer.toHexString(b & 0xFF);
			if (hex.length() == 1) {
				hexString.append('0');
			}
			hexString.append(hex);
		}
		return hexString.toString();
	}

	/**
	 * Despite the name, this builds a subtitle configuration. It returns null for null input, for
	 * text that is not valid JSON, and when "url" or "mime_type" is missing, because getString
	 * throws JSONException.
	 */
	public static SubtitleConfiguration parseMediaItem(String jsonString) {
		if (jsonString == null) {
			return null;
		}

		try {
			JSONObject json = new JSONObject(jsonString);

			String id = json.optString("id", null);
			String url = json.getString("url");
			String mimeType = json.getString("mime_type");
			// Without a default, optString returns "" for a missing key, so label and language are
			// empty strings while id stays null.
			String label = json.optString("label");
			String language = json.optString("language");
			int selectionFlags = json.optInt("selection_flags", 0);

			SubtitleConfiguration.Builder mediaItemBuilder = new SubtitleConfiguration.Builder(Uri.parse(url))
				.setId(id)
				.setLabel(label)
				.setLanguage(language)
				.setSelectionFlags(selectionFlags)
				.setMimeType(mimeType);

			return mediaItemBuilder.build();

		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Returns one JSON-derived entry for each track in each group whose type matches, and an empty
	 * list when tracks is null.
	 */
	public static YailList getTrackFormats(Tracks tracks, int trackType) {
		if (tracks == null) {
			return new YailList();
		}

		JSONArray trackArray = new JSONArray();

		Iterator iterator = tracks.getGroups().iterator();
		while (iterator.hasNext()) {
			Tracks.Group group = (Tracks.Group) iterator.next();
			if (group.getType() == trackType) {
				for (int i = 0; i < group.length; i++) {
					Format format = group.getTrackFormat(i);

					// Convert Format to JSON
					JSONObject obj  = new JSONObject();
					try {
						// org.json removes a key when put is given a null value, so null strings
						// such as id, codecs or language are left out of the object and are not
						// stored as null.
						obj.put("id", format.id);
						obj.put("bitrate", format.bitrate);
						obj.put("accessibilityChannel", format.accessibilityChannel);
						obj.put("averageBitrate", format.averageBitrate);
						obj.put("channelCount", format.channelCount);
						obj.put("codecs", format.codecs);
						obj.put("containerMimeType", format.containerMimeType);
						obj.put("cryptoType", format.cryptoType);
						obj.put("frameRate", format.frameRate);
						obj.put("roleFlags", format.roleFlags);
						obj.put("maxInputSize", format.maxInputSize);
						obj.put("width", format.width);
						obj.put("height", format.height);
						obj.put("language", format.language);
						obj.put("label", format.label);

					} catch (JSONException e) {
						// A track whose put throws is skipped, and the rest are still added.
						continue;
					}
					trackArray.put(obj);
				}
			}
		}
		try {
			return YailList.makeList(JsonUtil.getListFromJsonArray(trackArray, true));
		} catch (Throwable e) {
			// Any failure while converting the list is rethrown unchanged, even a checked
			// exception.
			throw sneakyThrow(e);
		}
	}

	public static List<SubtitleConfiguration> parseMediaItems(YailList items) {
		if (items == null || items.isEmpty()) {
			return null;
		}
		String[] items_ = items.toStringArray();
		List<SubtitleConfiguration> mediaItems = new ArrayList<>();
		for (String config : items_) {
			SubtitleConfiguration mediaItem = parseMediaItem(config);
			if (mediaItem != null) {
				mediaItems.add(mediaItem);
			}
		}
		// Entries that fail to parse are dropped. Null is returned for null or empty input and
		// when no entry parses, never an empty list.
		return mediaItems.isEmpty() ? null : mediaItems;
	}

	public static Map<String, String> parseHttpHeaders(Context cx, String headers) {
		if (headers == null || headers.isEmpty()) {
			return null;
		}
		Map<String, String> map = new HashMap<>();
		try
		{
			JSONObject json = new JSONObject(headers);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = json.getString(key);
				map.put(key, value);
			}
		} catch (JSONException e)
		{
			// A parse error shows a toast with the exception text. The headers read before the
			// error stay in the map and are still returned.
			Toast.makeText(cx, e.toString(), Toast.LENGTH_LONG).show();
		}
		return map.isEmpty() ? null : map;
	}

	public static JSONObject metadataToJson(MediaMetadata metadata) {
		if (metadata == null) {
			return null;
		}

		JSONObject json = new JSONObject();

		try {
			json.put("title", metadata.title);
			json.put("artist", metadata.artist);
			json.put("albumTitle", metadata.albumTitle);
			json.put("albumArtist", metadata.albumArtist);
			json.put("displayTitle", metadata.displayTitle);
			json.put("subtitle", metadata.subtitle);
			json.put("description", metadata.description);
			json.put("mediaType", metadata.mediaType);
			// Null fields are dropped by put, but a missing artwork URI is stored as the literal
			// string "null".
			json.put("artwork_uri",metadata.artworkUri == null ? "null" : metadata.artworkUri.toString());
			json.put("track_number", metadata.trackNumber);
			json.put("total_tracks", metadata.totalTrackCount);
			json.put("releaseYear", metadata.releaseYear);
			json.put("playable", metadata.isPlayable);

		} catch (JSONException e) {
			return null;
		}

		return json;
	}

	/**
	 * Index 0 clears any override on each group of the given type. Index n selects track n-1 in
	 * each such group; for example, 3 selects the third track. Parameters are rebuilt from the
	 * selector's current ones and applied once for each matching group.
	 */
	public static void selectTrack(ExoPlayer player, DefaultTrackSelector trackSelector, int type, int selectedIndex) {
		if (player == null) {
			return;
		}
		Tracks trackGroups = player.getCurrentTracks();
		if (trackGroups == null) {
			return;
		}
		Iterator iterator = trackGroups.getGroups().iterator();
		while (iterator.hasNext()) {
			Tracks.Group trackGroup = (Tracks.Group) iterator.next();
			if (trackGroup.getType() != type) {
				continue;
			}

			DefaultTrackSelector.Parameters.Builder overriddenParameters = trackSelector.buildUponParameters();
			if (selectedIndex == 0) {
				overriddenParameters.clearOverride(trackGroup.getMediaTrackGroup());
			} else {
				int track = selectedIndex - 1;
				List<Integer> trackIndices = Collections.singletonList(track);
				overriddenParameters.setRendererDisabled(track, false);
				overriddenParameters.addOverride(new TrackSelectionOverride(trackGroup.getMediaTrackGroup(), trackIndices));
			}

			trackSelector.setParameters(overriddenParameters.build());
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because of erasure the cast does not convert anything, so the original throwable is
		// thrown as it is. The RuntimeException return type only lets callers write "throw
		// sneakyThrow(e)", and nothing is ever returned.
		throw (T) thrown;
	}
}
