/*
 * Tests how the component builds media items and media sources and hands them to the player. The
 * checks cover clipping, subtitles and MIME types on items, list edits, HTTP headers, HLS, DASH,
 * SmoothStreaming and RTSP sources, and DRM setup. A loopback HTTP server starts on the first url
 * call, serves the bytes stored in files by path and records each request's headers; stopServer
 * ends it after each test. playSource is the shared check for streaming sources: it plays one
 * source alone and waits for the manifest's duration and a track event.
 */
package com.brivadex.pro;

import static org.junit.Assert.*;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.DrmInitData.SchemeData;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallback;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.extractor.mp4.PsshAtomUtil;

import com.google.appinventor.components.runtime.util.YailDictionary;
import com.google.appinventor.components.runtime.util.YailList;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class MediaSourcesTest extends ScreenTest {
    /**
     * KID is a key id in dashed UUID form. The MPD template takes ContentProtection elements
     * through its one %s and describes 6 s of German audio in 2 s segments.
     */
    static final String WAV = "asset:///sample.wav", KID = "00112233-4455-6677-8899-aabbccddeeff";
    static final String MPD = "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\""
        + " type=\"static\" mediaPresentationDuration=\"PT6S\"><Period><AdaptationSet mimeType=\"audio/mp4\""
        + " codecs=\"mp4a.40.2\" lang=\"de\">%s<Representation id=\"a\" bandwidth=\"64000\">"
        + "<SegmentTemplate media=\"$Number$.m4s\" duration=\"2\"/></Representation></AdaptationSet></Period></MPD>";
    private HttpServer server;
    /**
     * Maps a request path to its response body; any path not in the map gets a 404.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * The server's handler thread writes to it and the test thread reads it, hence a copy-on-write
     * list.
     */
    private final List<Headers> requests = new CopyOnWriteArrayList<>();

    @After
    public void stopServer() {
        // stop(0) closes at once, without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    private String url(String path) throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, which the returned URL reads back. The
            // server is created only when a test first asks for a URL.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", x -> {
                requests.add(x.getRequestHeaders());
                byte[] b = files.get(x.getRequestURI().getPath());
                // For a 404, the length -1 means no body. For a 200, the exact length is sent
                // before the bytes.
                x.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
                if (b != null) x.getResponseBody().write(b);
                x.close();
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private Object ds() {
        // Each streaming test uses a data source built from the same fixed arguments, with no
        // extra headers.
        return player.HttpDataSource(true, 8000, false, 8000, new YailDictionary(), "");
    }

    private Object item(String uri) {
        return player.DefaultMediaItem(uri, new YailList());
    }

    private Object item(String id, String uri) {
        // The item has the given id and no subtitles. As the first test shows, "null" leaves the
        // MIME type unset, and 0 to -1 clips nothing.
        return player.MediaItem(uri, new YailList(), "null", id, 0, -1, false, false, false);
    }

    private Object rtsp(String id) {
        // The test expects no RTSP server on loopback port 1, so such a source fails when
        // prepared. The list-edit test needs only its media id.
        return player.RtspMediaSource(item(id, "rtsp://127.0.0.1:1/" + id), "", 1000, false, false);
    }

    private static YailList list(Object... o) {
        return YailList.makeList(o);
    }

    private static String ids(List<?> l) {
        StringBuilder s = new StringBuilder();
        // Joins the media ids of items or sources in order, so a list reads as one string such as
        // "045".
        for (Object o : l) s.append((o instanceof MediaItem ? (MediaItem) o : ((MediaSource) o).getMediaItem()).mediaId);
        return s.toString();
    }

    private String playerIds() {
        List<MediaItem> l = new ArrayList<>();
        // Reads the player's own playlist, so it can be compared with the component's list.
        for (int i = 0; i < player.player.getMediaItemCount(); i++) l.add(player.player.getMediaItemAt(i));
        return ids(l);
    }

    private void tracksEvent(String text) throws InterruptedException {
        // Waits for any tracks event whose text contains the given fragment of track JSON.
        idleUntil(text, () -> screen.events.stream().anyMatch(e -> e.startsWith("player.OnTracksChanged") && e.contains(text)));
    }

    /** Plays the source alone; the manifest's duration and a track from it show that it loaded. */
    private void playSource(Object source, long durationMs, String track) throws InterruptedException {
        // Clearing the events first ties the track event that is found to this source.
        screen.events.clear();
        player.SetMediaSourceList(list(source));
        idleUntil("duration " + durationMs, () -> player.player.getDuration() == durationMs);
        tracksEvent(track);
    }

    @Test
    public void mediaItemSubtitlesClippingAndMimeType() throws Exception {
        File vtt = new File(screen.getCacheDir(), "s.vtt");
        Files.write(vtt.toPath(), "WEBVTT\n\n00:00.000 --> 00:01.000\nHallo\n".getBytes());
        // Of the three subtitles, only the first has both a URL and a MIME type. The size check
        // below expects it to be the only one kept.
        YailList subs = list("{\"url\":\"" + Uri.fromFile(vtt) + "\",\"mime_type\":\"text/vtt\",\"language\":\"nl\",\"label\":\"Dutch\"}",
            "{\"url\":\"no-mime.vtt\"}", "not json");
        screen.events.clear();
        player.SetMediaItemList(list(player.MediaItem(WAV, subs, "null", "c", 500, 1500, false, false, false)));
        // Clipping 500 to 1500 ms out of the 2 s sample leaves 1500 - 500 = 1000 ms.
        idleUntil("clipped to 1 s", () -> hasEvent("OnPlaybackStateChanged[3]") && player.player.getDuration() == 1000);
        tracksEvent("\"language\":\"nl\",\"label\":\"Dutch\"");
        MediaItem.LocalConfiguration c = player.player.getCurrentMediaItem().localConfiguration;
        assertEquals(1, c.subtitleConfigurations.size());
        assertNull(c.mimeType);

        // The start of -5 must become 0, and the end of -1 must become end of source. With these
        // flags the clip starts at key frames and is relative to the default position, but not to
        // the live window.
        MediaItem m = ((MediaItem.Builder) player.MediaItem("a.mp4", new YailList(), "video/mp4", "k", -5, -1, true, false, true)).build();
        assertEquals("video/mp4", m.localConfiguration.mimeType);
        assertEquals(0, m.clippingConfiguration.startPositionMs);
        assertEquals(C.TIME_END_OF_SOURCE, m.clippingConfiguration.endPositionMs);
        assertTrue(m.clippingConfiguration.startsAtKeyFrame && m.clippingConfiguration.relativeToDefaultPosition);
        assertFalse(m.clippingConfiguration.relativeToLiveWindow);
        // The HLS MIME type is inferred from the .m3u8 ending, and the Dutch subtitle's language
        // is kept.
        m = ((MediaItem.Builder) player.DefaultMediaItem("http://h/v.m3u8", subs)).build();
        assertEquals("application/x-mpegURL", m.localConfiguration.mimeType);
        assertEquals("nl", m.localConfiguration.subtitleConfigurations.get(0).language);
        // An empty URI yields null instead of a builder.
        assertNull(player.DefaultMediaItem("", subs));
    }

    @Test
    public void mediaItemListEdits() throws Exception {
        player.SetMediaItemList(list(item("1", WAV), item("2", WAV), item("3", WAV), item("4", WAV)));
        player.AddMediaItem(1, item("0", WAV));
        player.AddMediaItem(0, item("5", WAV));
        player.RemoveMediaItems(2, 4);
        player.RemoveMediaItems(3, 4);
        player.RemoveMediaItems(2, 1);
        player.RemoveMediaItems(0, 1);
        // The component's list and the player's playlist must both read 045 after the same edits.
        assertEquals("045", ids(player.GetMediaItemList()));
        assertEquals("045", playerIds());
        player.ClearMediaItemList();
        assertTrue(player.GetMediaItemList().isEmpty());
        assertEquals(0, player.player.getMediaItemCount());
    }

    @Test
    public void httpDataSourceSendsHeadersAndUserAgent() throws Exception {
        files.put("/a.wav", screen.getAssets().open("sample.wav").readAllBytes());
        YailDictionary headers = new YailDictionary();
        headers.put("X-Token", "t1");
        player.Release();
        player.PlayerView(screen.playerArrangement, false);
        // The header and user agent are set before the item is added and the player is prepared,
        // so the first request already carries them.
        player.SetHttpDataSource(player.HttpDataSource(true, 8000, false, 8000, headers, "T1Agent/1"));
        player.AddMediaItem(0, item(url("/a.wav")));
        screen.events.clear();
        player.Prepare();
        idleUntil("ready over http", () -> hasEvent("OnPlaybackStateChanged[3]"));
        // The 2000 ms duration shows that the whole sample came through the HTTP server.
        assertEquals(2000, player.player.getDuration());
        assertEquals("t1", requests.get(0).getFirst("X-Token"));
        assertEquals("T1Agent/1", requests.get(0).getFirst("User-Agent"));
    }

    @Test
    public void hlsSourcePreparesChunklessFromPlaylists() throws Exception {
        // A master playlist names one audio variant and its codecs; the media playlist has
        // segments of 4 s and 3 s, 7000 ms in all. No segment is in files, so the tracks must come
        // from the playlists alone.
        files.put("/m.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\"\na.m3u8\n".getBytes());
        files.put("/a.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4,\n0.aac\n#EXTINF:3,\n1.aac\n#EXT-X-ENDLIST\n".getBytes());
        playSource(player.HlsMediaSource(ds(), item(url("/m.m3u8")), true, false, player.METADATA_TYPE_ID3(), 10000),
            7000, "\"codecs\":\"mp4a.40.2\"");
    }

    @Test
    public void dashSourceWithoutDrmExposesManifestTracks() throws Exception {
        // The template with no ContentProtection: 6000 ms long, language de.
        files.put("/m.mpd", String.format(MPD, "").getBytes());
        Object source = player.DashMediaSource(player.NoDrmMedia(), ds(), item(url("/m.mpd")), 30000, 5000000);
        // NoDrmMedia leaves the item with no DRM configuration.
        assertNull(((MediaSource) source).getMediaItem().localConfiguration.drmConfiguration);
        playSource(source, 6000, "\"language\":\"de\"");
    }

    @Test
    public void ssSourceExposesManifestTracks() throws Exception {
        // A Duration of 50000000 at a TimeScale of 10000000 is 5 s, the 5000 ms that playSource
        // waits for. The French language must appear in the tracks.
        files.put("/s/Manifest", ("<SmoothStreamingMedia MajorVersion=\"2\" MinorVersion=\"0\" TimeScale=\"10000000\""
            + " Duration=\"50000000\"><StreamIndex Type=\"audio\" Language=\"fr\" Url=\"q({bitrate})/f({start time})\""
            + " Chunks=\"1\" QualityLevels=\"1\"><QualityLevel Index=\"0\" Bitrate=\"64000\" FourCC=\"AACL\""
            + " SamplingRate=\"8000\" Channels=\"1\" CodecPrivateData=\"1588\"/><c d=\"50000000\"/></StreamIndex>"
            + "</SmoothStreamingMedia>").getBytes());
        playSource(player.SsMediaSource(ds(), item(url("/s/Manifest")), 30000), 5000, "\"language\":\"fr\"");
    }

    @Test
    public void rtspSourceErrorReachesOnPlayerError() throws Exception {
        player.SetMediaSourceList(list(rtsp("r")));
        idleUntil("error event", () -> hasEventStarting("OnPlayerError"));
        // The message of the error's cause must name RTSP.
        assertTrue(player.player.getPlayerError().getCause().getMessage().contains("RTSP"));
    }

    @Test
    public void mediaSourceListEdits() throws Exception {
        // The same edits as mediaItemListEdits, on RTSP sources whose ids are all that is read.
        player.SetMediaSourceList(list(rtsp("1"), rtsp("2"), rtsp("3"), rtsp("4")));
        player.AddMediaSource(1, rtsp("0"));
        player.AddMediaSource(0, rtsp("5"));
        player.RemoveMediaSources(2, 4);
        player.RemoveMediaSources(3, 4);
        player.RemoveMediaSources(2, 1);
        player.RemoveMediaSources(0, 1);
        assertEquals("045", ids(player.GetMediaSourceList()));
        assertEquals("045", playerIds());
        player.ClearMediaSourceList();
        assertTrue(player.GetMediaSourceList().isEmpty());
        assertEquals(0, player.player.getMediaItemCount());
    }

    @Test
    public void drmMediaConfiguresTheDashItem() throws Exception {
        // The item's DRM configuration must be the first element of the returned list. It must
        // carry the Widevine scheme, the licence URL, multiSession, forceDefaultLicenseUri and
        // playClearContentWithoutKey, and no forced track types.
        YailList drm = player.DrmMedia(player.SchemeWidevine(), "http://127.0.0.1:1/lic", true, true, true, false);
        MediaItem.LocalConfiguration c =
            ((MediaSource) player.DashMediaSource(drm, ds(), item("http://127.0.0.1:1/live"), 30000, 5000000)).getMediaItem().localConfiguration;
        MediaItem.DrmConfiguration d = c.drmConfiguration;
        assertEquals(drm.getObject(0), d);
        assertEquals(C.WIDEVINE_UUID, d.scheme);
        assertEquals("http://127.0.0.1:1/lic", String.valueOf(d.licenseUri));
        assertTrue(d.multiSession && d.forceDefaultLicenseUri && d.playClearContentWithoutKey);
        assertTrue(d.forcedSessionTrackTypes.isEmpty());
        // The DASH source also sets the DASH MIME type on the item.
        assertEquals("application/dash+xml", c.mimeType);
    }

    private static JSONObject licenceKey(YailList drm) throws Exception {
        // Reads the private callback of the session manager held third in the DRM list, through
        // reflection. It runs an empty key request and returns the first entry of the response's
        // keys array.
        Field f = DefaultDrmSessionManager.class.getDeclaredField("callback");
        f.setAccessible(true);
        byte[] b = ((MediaDrmCallback) f.get(drm.getObject(2))).executeKeyRequest(C.CLEARKEY_UUID, new ExoMediaDrm.KeyRequest(new byte[0], ""));
        return new JSONObject(new String(b)).getJSONArray("keys").getJSONObject(0);
    }

    @Test
    public void localDrmMediaKeyIdReachesTheManifestAndKeysTheLicence() throws Exception {
        // The key id and key are prepared in two forms: hex with the dashes removed, and unpadded
        // base64 of the same bytes.
        String hexKid = KID.replace("-", ""), hexKey = "0f1e2d3c4b5a69788796a5b4c3d2e1f0";
        Base64.Encoder b64 = Base64.getEncoder().withoutPadding();
        String kid = b64.encodeToString(HexFormat.of().parseHex(hexKid)), key = b64.encodeToString(HexFormat.of().parseHex(hexKey));
        // The two lists differ only in how the id and key are encoded and in the fourth flag, and
        // both must give the same configuration, parser key id and licence.
        YailList fromHex = player.LocalDrmMedia(player.SchemeClearKey(), hexKid, hexKey, true, false, false, true, false);
        YailList fromBase64 = player.LocalDrmMedia(player.SchemeClearKey(), kid, key, false, false, false, true, false);
        for (YailList drm : Arrays.asList(fromHex, fromBase64)) {
            MediaItem.DrmConfiguration c = (MediaItem.DrmConfiguration) drm.getObject(0);
            assertTrue(C.CLEARKEY_UUID.equals(c.scheme) && c.playClearContentWithoutKey && c.forcedSessionTrackTypes.isEmpty());
            // The parser, second in the list, must hold the key id in dashed UUID form, whichever
            // encoding was given.
            assertEquals(KID, ((CustomDashManifestParser) drm.getObject(1)).defaultKid);
            assertEquals(kid, licenceKey(drm).getString("kid"));
            assertEquals(key, licenceKey(drm).getString("k"));
        }
        // This manifest names its own default_KID and a ContentProtection that carries a licence
        // URL.
        files.put("/d.mpd", String.format(MPD, "<ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\""
            + " cenc:default_KID=\"ffffffff-0000-0000-0000-000000000001\"/><ContentProtection"
            + " schemeIdUri=\"urn:uuid:e2719d58-a985-b3c9-781a-b030af78d30e\"><clearkey:Laurl>http://l/k</clearkey:Laurl>"
            + "</ContentProtection>").getBytes());
        player.SetMediaSourceList(list(player.DashMediaSource(fromHex, ds(), item(url("/d.mpd")), 30000, 5000000)));
        idleUntil("tracks", () -> !player.player.getCurrentTracks().isEmpty());
        // The first track's scheme data must be ClearKey with the manifest's licence URL. Its PSSH
        // must carry the configured KID in place of the manifest's default_KID.
        SchemeData s = player.player.getCurrentTracks().getGroups().get(0).getTrackFormat(0).drmInitData.get(0);
        assertEquals(C.CLEARKEY_UUID, s.uuid);
        assertEquals("http://l/k", s.licenseServerUrl);
        assertEquals(UUID.fromString(KID), PsshAtomUtil.parsePsshAtom(s.data).keyIds[0]);
        // built without a key id, each adaptation set keeps its own default_KID
        String other = "ffffffff-0000-0000-0000-000000000001";
        String protection = "<ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" cenc:default_KID=\"%s\"/>";
        // Cuts the MPD down to its AdaptationSet, leaving the ContentProtection's %s open for a
        // key id.
        String set = String.format(MPD, protection).replaceAll(".*<Period>|</Period>.*", "");
        // The parser is built without a key id. It parses two adaptation sets, the first keyed by
        // KID and the second by other.
        DashManifest m = new CustomDashManifestParser().parse(Uri.parse(url("/d.mpd")), new ByteArrayInputStream(
            String.format(MPD, String.format(protection, KID)).replace("</Period>", String.format(set, other) + "</Period>").getBytes()));
        for (int i = 0; i < 2; i++) {
            byte[] pssh = m.getPeriod(0).adaptationSets.get(i).representations.get(0).format.drmInitData.get(0).data;
            // Set 0 must keep KID and set 1 must keep other.
            assertEquals(UUID.fromString(i == 0 ? KID : other), PsshAtomUtil.parsePsshAtom(pssh).keyIds[0]);
        }
    }
}
