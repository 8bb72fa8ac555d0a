/*
 * Turns the channel name in the application's manifest meta-data into a byte code.
 * getCurrentChannel reads the package's meta-data bundle and looks up the string stored under a
 * fixed key in a name-to-code table. It returns kNotFullService when the package info or bundle is
 * absent, kUnknown when the name is missing or not in the table, and the mapped code otherwise.
 */
package bravoro.sbrc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Distribution channel identifiers.
 * 
 */
@SDKExported
public class TvDistributionChannels {
    /** Returned when no channel meta-data is available. */
    public final static byte kNotFullService = 0;
    /** Unknown distribution channel. */
    public final static byte kUnknown = 1;

	public final static byte kDianShiJia = 11;
	public final static byte kGooglePlay = 12;
	public final static byte kFoxconn = 13;

	public final static byte kAOSP = 20;
	public final static byte kSkyworth = 21;
	public final static byte kAmlogic = 22;
	public final static byte kZTE9 = 29;
	/**
	 * To read these three as unsigned, mask with 0xff: for example, -56 & 0xff gives 200.
	 */
	public final static byte kDebug = -56; // = 200 (unsigned)
	public final static byte kTrace = -55; // = 201 (unsigned)
	public final static byte kTest  = -54; // = 202 (unsigned)

	public final static byte k7po = 7;
	public final static byte kIJia = 2;
	public final static byte kShafa = 3;
	public final static byte kXiaoMi = 9;
	public final static byte kTvHuan = 5;
	public final static byte k51VApp = 51;
	public final static byte kZNDS = 8;
	public final static byte kLeTV = 4;
	public final static byte kKonka = 10;
	public final static byte kHerFans = 6;
	
	public final static byte kBravoroQQ = 100;
	public final static byte kBravoroVIP = 101;
	public final static byte kBravoro = 102;

	/** Returns the current distribution channel for the program. */
	public static byte getCurrentChannel(Context context) {
		// This value is returned only when the bundle is null; every other path ends in kUnknown
		// or a mapped code.
		byte value = kNotFullService;

		// Read meta-data element
		PackageManager manager = context.getPackageManager();
		ApplicationInfo info;
		try {
			info = manager.getApplicationInfo(context.getPackageName(),
							  PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup failure is reported the same way as an application with no meta-data at
			// all.
			return kNotFullService;
		}
		Bundle data = info.metaData;

		if (data != null) {
			final String CHANNEL = "UMENG_CHANNEL";
			// This is null if the key is absent or its value is not a string; the table has no
			// null key, so that case falls through to kUnknown.
			String name = data.getString(CHANNEL);
			Map<String, Byte> map = new HashMap<String, Byte>(32);
			map.put("7po", k7po);
			map.put("iJia", kIJia);
			map.put("shafa", kShafa);
			map.put("xiaomi", kXiaoMi);
			map.put("huanTv", kTvHuan);
			map.put("vtion", k51VApp);
			map.put("ZNDS", kZNDS);
			map.put("Letv", kLeTV);
			map.put("konka", kKonka);
			map.put("hefaner", kHerFans);
			map.put("foxconn", kFoxconn);
			map.put("hihexqq", kBravoroQQ);
			map.put("hihexvip", kBravoroVIP);
			map.put("bravoro", kBravoro);
			map.put("dianshijia", kDianShiJia);
			map.put("googleplay", kGooglePlay);
			map.put("aosp", kAOSP);
			map.put("skyworth", kSkyworth);
			map.put("zhongjiu", kZTE9);
			map.put("debug", kDebug);
			// Lookups are case-sensitive, so only "debug" has both spellings mapped; "Test", for
			// example, yields kUnknown.
			map.put("Debug", kDebug);
			map.put("trace", kTrace);
			map.put("amlogic", kAmlogic);
			map.put("test", kTest);

			// Channel names not in the map are reported as unknown
			Byte channel = map.get(name);
			if (channel == null) {
				value = kUnknown;
			} else {
				value = channel;
			}
		}
		return value;
	}
}
