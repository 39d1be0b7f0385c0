package com.brivadex.pro;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.media3.a.c.W;
import androidx.media3.a.c.x;
import androidx.media3.a.o;
import androidx.media3.a.z;
import androidx.media3.e.k.v;

import java.io.IOException;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Manifest parser that reads ContentProtection elements. A key id supplied to the constructor
 * takes the place of the manifest's default_KID.
 */
public class CustomDashManifestParser extends androidx.media3.exoplayer.dash.a.d_2
{
	String tag = "CustomDashManifestParser";
	/**
	 * Once set, either by the constructor or by the first manifest value read, this value is
	 * reused for every later ContentProtection element.
	 */
	String defaultKid = null;

    public CustomDashManifestParser() {};

	public CustomDashManifestParser(String defaultKid) {
		this.defaultKid = defaultKid;
	}


	@Override
	protected Pair<String, z> a_6(XmlPullParser xpp) throws IOException, XmlPullParserException {
		UUID uuid = null;
		byte[] psshData = null;
		String schemeType = null;
		String licenseServerUrl = null;

		String schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri");
		if (schemeIdUri != null) {
		  switch (com.google.common.a.d_2.C(schemeIdUri)) {
			case "urn:mpeg:dash:mp4protection:2011":
			  schemeType = xpp.getAttributeValue(null, "value");
			  if (defaultKid == null) {
				  defaultKid = W.b(xpp, "default_KID");
			  }
			  // A nil key id means no key id, so no init data is built from it.
			  if (!TextUtils.isEmpty(defaultKid)
				  && !"00000000-0000-0000-0000-000000000000".equals(defaultKid)) {
				// The key id value may hold several whitespace-separated UUIDs
				String[] defaultKidStrings = defaultKid.split("\\s+");
				UUID[] keyIds = new UUID[defaultKidStrings.length];
				for (int i = 0; i < keyIds.length; i++) {
				  // Throws IllegalArgumentException if any token is not a valid UUID.
				  keyIds[i] = UUID.fromString(defaultKidStrings[i]);
				}
				uuid = o.b;
				// Builds init data from the key ids alone, so no pssh box is needed in the
				// manifest.
				psshData = v.a(o.b, keyIds, /* data= */ null);
			  }
			  break;
			case "urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95":
			  uuid = o.e;
			  break;
			case "urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed":
			  uuid = o.d;
			  break;
			case "urn:uuid:e2719d58-a985-b3c9-781a-b030af78d30e":
			  uuid = o.c;
			  break;
			default:
			  // Do nothing.
		  }
		}

		// Reads child elements until the closing ContentProtection tag. Elements it does not
		// recognize are skipped whole.
		do {
			xpp.next();
			if (W.b_3(xpp, "clearkey:Laurl") && xpp.next() == XmlPullParser.TEXT) {
				licenseServerUrl = xpp.getText();
			} else if (W.b_3(xpp, "ms:laurl")) {
				licenseServerUrl = xpp.getAttributeValue(null, "licenseUrl");
			} else if (psshData == null && W.c(xpp, "pssh") && xpp.next() == XmlPullParser.TEXT) {
				psshData = Base64.decode(xpp.getText(), Base64.DEFAULT);
				uuid = v.a_4(psshData);
				if (uuid == null) {
					x.c(tag, "Skipping malformed cenc:pssh data");
					// Cleared so that a later pssh in the same element can still be tried.
					psshData = null;
				}
			} else if (psshData == null
					&& o.e.equals(uuid)
					&& W.b_3(xpp, "mspr:pro")
					&& xpp.next() == XmlPullParser.TEXT) {
				psshData =
						v.c(
								o.e, Base64.decode(xpp.getText(), Base64.DEFAULT));
			} else {
				b(xpp);
			}
		} while (!W.a_4(xpp, "ContentProtection"));

		z drmInitData = null;
		// Without a scheme uuid, no DRM init data is returned, only the scheme type.
		if (uuid != null) {
			drmInitData =
					new z(
							uuid,
							licenseServerUrl,
							"video/mp4",
							psshData);
		}
		return Pair.create(schemeType, drmInitData);
	}
}
