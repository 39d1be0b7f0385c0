/*
 * Replaces the inherited parsing of a DASH ContentProtection element so that a key id given to the
 * constructor can stand in for the manifest's default_KID. First, the schemeIdUri attribute
 * chooses the DRM UUID; for the mp4protection scheme, the key ids build a common PSSH box. Next,
 * the child elements are walked until the matching end tag, collecting a license URL and, if none
 * was built yet, PSSH data. The result pairs the scheme value with a SchemeData, or with null when
 * no UUID was found.
 */
package com.brivadex.pro;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.media3.common.util.XmlPullParserUtil;
import androidx.media3.common.util.Log;
import androidx.media3.common.C;
import androidx.media3.common.DrmInitData.SchemeData;
import androidx.media3.extractor.mp4.PsshAtomUtil;

import java.io.IOException;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomDashManifestParser extends androidx.media3.exoplayer.dash.manifest.DashManifestParser
{
	String tag = "CustomDashManifestParser";
	/**
	 * Set by the constructor, this value is used for every ContentProtection element; otherwise
	 * each element's own default_KID is read.
	 */
	String defaultKid = null;

    public CustomDashManifestParser() {};

	public CustomDashManifestParser(String defaultKid) {
		this.defaultKid = defaultKid;
	}


	@Override
	protected Pair<String, SchemeData> parseContentProtection(XmlPullParser xpp) throws IOException, XmlPullParserException {
		UUID uuid = null;
		byte[] psshData = null;
		String schemeType = null;
		String licenseServerUrl = null;
		// keyId starts as the constructor value, so default_KID is read from the element only when
		// no value was given.
		String keyId = defaultKid;

		String schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri");
		if (schemeIdUri != null) {
		  // Lower-casing the attribute makes the scheme match case-insensitive, so a URI written
		  // in upper case still selects the same branch.
		  switch (com.google.common.base.Ascii.toLowerCase(schemeIdUri)) {
			case "urn:mpeg:dash:mp4protection:2011":
			  schemeType = xpp.getAttributeValue(null, "value");
			  if (keyId == null) {
				  keyId = XmlPullParserUtil.getAttributeValueIgnorePrefix(xpp, "default_KID");
			  }
			  if (!TextUtils.isEmpty(keyId)
				  && !"00000000-0000-0000-0000-000000000000".equals(keyId)) {
				// The key id value may hold several whitespace-separated UUIDs
				String[] defaultKidStrings = keyId.split("\\s+");
				// For example, "A B" gives two UUIDs. An entry that is not a valid UUID makes
				// UUID.fromString throw IllegalArgumentException out of this method.
				UUID[] keyIds = new UUID[defaultKidStrings.length];
				for (int i = 0; i < keyIds.length; i++) {
				  keyIds[i] = UUID.fromString(defaultKidStrings[i]);
				}
				uuid = C.COMMON_PSSH_UUID;
				// Because psshData is set here, any pssh or mspr:pro children found later are
				// ignored for this element.
				psshData = PsshAtomUtil.buildPsshAtom(C.COMMON_PSSH_UUID, keyIds, /* data= */ null);
			  }
			  break;
			case "urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95":
			  uuid = C.PLAYREADY_UUID;
			  break;
			case "urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed":
			  uuid = C.WIDEVINE_UUID;
			  break;
			case "urn:uuid:e2719d58-a985-b3c9-781a-b030af78d30e":
			  uuid = C.CLEARKEY_UUID;
			  break;
			default:
			  // Do nothing.
		  }
		}

		// next() runs before each test, so the ContentProtection start tag itself is never
		// examined. The loop ends on that element's end tag.
		do {
			xpp.next();
			if (XmlPullParserUtil.isStartTag(xpp, "clearkey:Laurl") && xpp.next() == XmlPullParser.TEXT) {
				licenseServerUrl = xpp.getText();
			} else if (XmlPullParserUtil.isStartTag(xpp, "ms:laurl")) {
				licenseServerUrl = xpp.getAttributeValue(null, "licenseUrl");
			} else if (psshData == null && XmlPullParserUtil.isStartTagIgnorePrefix(xpp, "pssh") && xpp.next() == XmlPullParser.TEXT) {
				// A pssh element with any namespace prefix is accepted. Its Base64 text is
				// decoded, and the UUID is taken from the box itself, replacing any UUID the
				// schemeIdUri chose.
				psshData = Base64.decode(xpp.getText(), Base64.DEFAULT);
				uuid = PsshAtomUtil.parseUuid(psshData);
				// If the box cannot be parsed, psshData goes back to null so a later pssh element
				// can still be tried. uuid stays null unless another element sets it.
				if (uuid == null) {
					Log.w(tag, "Skipping malformed cenc:pssh data");
					psshData = null;
				}
			} else if (psshData == null
					&& C.PLAYREADY_UUID.equals(uuid)
					&& XmlPullParserUtil.isStartTag(xpp, "mspr:pro")
					&& xpp.next() == XmlPullParser.TEXT) {
				// The mspr:pro text is used only when the scheme already chose PlayReady and no
				// PSSH exists yet. It is wrapped in a new PSSH box for that UUID.
				psshData =
						PsshAtomUtil.buildPsshAtom(
								C.PLAYREADY_UUID, Base64.decode(xpp.getText(), Base64.DEFAULT));
			} else {
				// Other child elements go to the inherited maybeSkipTag, so their nested content
				// is not read as ContentProtection children.
				maybeSkipTag(xpp);
			}
		} while (!XmlPullParserUtil.isEndTag(xpp, "ContentProtection"));

		SchemeData drmInitData = null;
		// Without a UUID, no DRM data is produced even if a license URL was found, and the pair
		// then carries a null SchemeData.
		if (uuid != null) {
			drmInitData =
					new SchemeData(
							uuid,
							licenseServerUrl,
							"video/mp4",
							psshData);
		}
		return Pair.create(schemeType, drmInitData);
	}
}
