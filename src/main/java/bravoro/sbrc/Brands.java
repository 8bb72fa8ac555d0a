/*
 * Defines numeric codes for device brands and gives each code a Simplified Chinese display name.
 * It also provides kCurrent, the code for the running device, resolved once when the class loads
 * from android.os.Build fields. The codes are sparse and not declared in numeric order, so they
 * must not be treated as a contiguous range or used as an index. toSimplifiedChineseName accepts
 * any code, not only kCurrent, but its fallback always describes the running device.
 */
package bravoro.sbrc;

import android.os.Build;

import java.util.HashMap;

@SDKExported
public final class Brands {
    /**
     * kUnknown (0) is what kCurrent stays at when none of the detection rules in the static block
     * matches.
     */
    public static final short kUnknown = 0;
    public static final short kSkyworth = 2;
    public static final short kKaiboer = 3;
    public static final short kHimedia = 5;
    public static final short kAmazon = 1;
    public static final short kZTE9 = 9;
    public static final short kGoogle = 8;
    public static final short k10moons = 10;
    public static final short kTmall = 6;
    public static final short kXiaoMi = 7;
    public static final short kKtvme = 102;
    public static final short kLeTV = 4;
    public static final short kBaidu = 100;
    public static final short kCanca = 101;
    public static final short kBesTV = 11;
    public static final short kCSQ = 12;
    public static final short kDiyoMate = 13;
    public static final short kDomyBox = 14;
    public static final short kGiec = 21;
    public static final short kCuigi = 22;
    public static final short kKuaibo = 23;
    public static final short kLingyun = 24;
    public static final short kMysoto = 25;
    public static final short kEgreat = 26;
    public static final short kMinix = 27;
    public static final short kMikan = 28;
    public static final short kMyGica = 29;
    public static final short kMeLe = 30;
    public static final short kPPTV = 31;
    public static final short kTPLink = 32;
    public static final short kTangDou = 33;
    public static final short kTSHiFi = 34;
    public static final short kTaiXin = 35;
    public static final short kTogic = 36;
    public static final short kUTStarCom = 37;
    public static final short kVakuan = 38;
    public static final short kWobo = 39;
    public static final short kIneng = 40;
    public static final short kInphic = 41;
    public static final short kIder = 42;
    public static final short kCloudnet = 43;
    public static final short kEbox = 44;
    public static final short kYouku = 45;
    public static final short kChinaMobile = 46;
    public static final short kZivoo = 47;
    public static final short kJmGo = 20;
    public static final short kXgimi = 19;
    public static final short kHuawei = 18;
    public static final short kHisense = 17;
    public static final short kHPH = 16;
    public static final short kDiMeiLa = 15;
    public static final short kGenymotion = 103;
    public static final short kHaier = 301;
    public static final short kCoocaa = 302;
    public static final short kLenovo = 303;
    public static final short kTCL = 304;
    public static final short kChanghong = 305;
    public static final short kSamsung = 306;
    public static final short kSharp = 307;
    public static final short kSony = 308;
    public static final short kLG = 309;
    public static final short kKonka = 310;
    public static final short k1905 = 1905;

    /**
     * Maps a brand code to its display name through the switch. The short constants widen to int,
     * so passing one works directly. Any code without a case, including kUnknown, falls back to
     * Build.BRAND, the running device's own brand string, whatever the argument was. Example: on a
     * device whose Build.BRAND is "generic", toSimplifiedChineseName(kUnknown) returns "generic".
     */
    public static String toSimplifiedChineseName(int brand) {
        switch (brand) {
            case kHimedia: return "海美迪";
            // This is the only case whose answer depends on the running device. The name varies
            // with Build.PRODUCT even when kTmall is asked about for some other device.
            case kTmall: 
                   return Build.PRODUCT.contains("MagicBox2") ? "天猫魔盒2" : "天猫魔盒" ;
            case kKaiboer: return "开博尔";
            case kGoogle: return "Google";
            case kBaidu: return "百度";
            case kXiaoMi: return "小米";
            case kSkyworth: return "创维";
            case kKtvme: return "K米";
            case k10moons: return "天敏";
            case kAmazon: return "Amazon";
            case kCanca: return "创佳";
            case kLeTV: return "乐视";
            case kZTE9: return "中九";
            case kBesTV: return "百视通";
            case kCSQ: return "创思奇";
            case kDiyoMate: return "迪优美特";
            case kDomyBox: return "大麦";
            case kGiec: return "杰科";
            case kCuigi: return "酷感";
            case kKuaibo: return "快播";
            case kLingyun: return "灵云";
            case kMysoto: return "美赛图";
            case kEgreat: return "亿格瑞";
            case kMinix: return "MINIX";
            case kMikan: return "米看";
            case kMyGica: return "美如画";
            case kMeLe: return "迈乐";
            case kPPTV: return "PPTV";
            case kTPLink: return "TP-Link";
            case kTangDou: return "糖豆";
            case kTSHiFi: return "天尚";
            case kTaiXin: return "泰信";
            case kTogic: return "泰捷";
            case kUTStarCom: return "UT";
            case kVakuan: return "华广";
            case kWobo: return "我播";
            case kIneng: return "影能";
            case kInphic: return "英菲克";
            case kIder: return "忆典";
            case kCloudnet: return "云网行";
            case kEbox: return "亿播";
            case kYouku: return "优酷";
            case kChinaMobile: return "中移";
            case kZivoo: return "智我";
            case kJmGo: return "坚果";
            case kXgimi: return "极米";
            case kHuawei: return "华为";
            case kHisense: return "海信";
            case kHPH: return "HPH";
            case kDiMeiLa: return "迪美拉";
            case kGenymotion: return "Genymotion";
            case kHaier: return "海尔";
            case kCoocaa: return "酷开";
            case kLenovo: return "联想";
            case kTCL : return "TCL";
            case kChanghong: return "长虹";
            case kSamsung: return "Samsung";
            case kSharp: return "Sharp";
            case kSony: return "Sony";
            case kLG: return "LG";
            case kKonka: return "康佳";
            case k1905: return "1905";
        }
        return Build.BRAND;
    }

    /**
     * Blank final, assigned exactly once by the static block below, so it is fixed for the life of
     * the process.
     */
    public static final short kCurrent;

    static {
        // Detection goes by Build.BRAND first. Two brand strings need a second Build field to tell
        // devices apart; every other brand goes through the exact-match table.
        final String brand = Build.BRAND;
        short current = kUnknown;
        // Devices reporting "MBX" are told apart by Build.PRODUCT, using three exact matches and
        // one substring test. Any other product leaves kUnknown.
        if ("MBX".equals(brand)) {
            if ("m202".equals(Build.PRODUCT)) {
                current = kZTE9;
            } else if (Build.PRODUCT.contains("MagicBox")) {
                current = kTmall;
            } else if ("g28ref".equals(Build.PRODUCT)) {
                current = kLeTV;
            } else if ("k200".equals(Build.PRODUCT)) {
                current = kBaidu;
            }
        } else if ("generic".equals(brand)) {
            if ("Genymotion".equals(Build.MANUFACTURER)) {
                current = kGenymotion;
            }
        } else {
            // Lookups are exact and case-sensitive. That is why "MI", "XiaoMi" and "Xiaomi" each
            // need their own entry, and why "10moons" and "10MOONS" resolve to different codes.
            // The capacity of 10 is only a sizing hint; the map grows to hold every entry.
            HashMap<String, Short> lookup = new HashMap<String, Short>(10);
            lookup.put("MI", kXiaoMi);
            lookup.put("XiaoMi", kXiaoMi);
            lookup.put("Xiaomi", kXiaoMi);
            lookup.put("HIMEDIA", kHimedia);
            lookup.put("Skyworth", kSkyworth);
            lookup.put("rk31sdk", kKaiboer);
            lookup.put("Kaiboer", kKaiboer);
            lookup.put("rtd298x_tv038", kCanca);
            lookup.put("10moons", kBaidu);
            lookup.put("10MOONS", k10moons);
            lookup.put("qcom", kAmazon);
            lookup.put("Hisense", kHisense);
            lookup.put("TV", kSkyworth);
            // This put reuses the key "rk31sdk" from the entry above, and HashMap keeps the last
            // value, so "rk31sdk" resolves to kKtvme. Removing or reordering either line changes
            // what kCurrent becomes on such devices.
            lookup.put("rk31sdk", kKtvme);
            lookup.put("google", kGoogle);
            // A miss returns null and leaves current at kUnknown; unboxing happens only after the
            // null check.
            Short cached = lookup.get(brand);
            if (cached != null) {
                current = cached;
            }
        }
        kCurrent = current;
    }
}
