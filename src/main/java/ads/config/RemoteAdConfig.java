/*
 * Turns a JSON string into an app id plus five lists of enabled ad placements, one list per ad
 * kind, and looks placements up by position. The constructor runs parse, which reads appId and
 * then banners, popups, rewards, natives and splashes in that order. A JSONException stops parsing
 * at the failing step, so lists filled before it are kept and later lists stay empty; a missing
 * appId leaves every list empty. Each parse step fills in defaults for absent keys and drops
 * entries whose enable is false.
 */
package ads.config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class RemoteAdConfig {

    public String appId;

    /**
     * Banner slot; width and height default to 300 and 150 when the entry omits them.
     */
    public static class BannerPlacement {
        public String codeId;
        public String position;
        public int width;
        public int height;
    }

    public static class PopupPlacement {
        public String codeId;
        public String position;
        public String type;
    }

    public static class RewardPlacement {
        public String codeId;
        public String position;
    }

    public static class NativePlacement {
        public String codeId;
        public String position;
    }

    public static class SplashPlacement {
        public String codeId;
        public String position;
    }

    /**
     * Lists keep JSON order, and each find method returns the first match, so an earlier entry
     * with the same position shadows any later one.
     */
    public ArrayList<BannerPlacement> bannerPlacements = new ArrayList<>();
    public ArrayList<PopupPlacement> popupPlacements = new ArrayList<>();
    public ArrayList<RewardPlacement> rewardPlacements = new ArrayList<>();
    public ArrayList<NativePlacement> nativePlacements = new ArrayList<>();
    public ArrayList<SplashPlacement> splashPlacements = new ArrayList<>();

    /**
     * Never throws to the caller; appId stays null when the string is not valid JSON or has no
     * appId key.
     */
    public RemoteAdConfig(String s) {
        try {
            parse(s);
        } catch (Exception e) {
            // 配置无法解析时保留已解析的部分
        }
    }

    /**
     * Appends to the existing lists without clearing them, so a second call duplicates entries,
     * and lookups keep returning the earlier copies.
     */
    public final void parse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        this.appId = obj.getString("appId");

        parseBanners(obj);
        parsePopups(obj);
        parseRewards(obj);
        parseNatives(obj);
        parseSplashes(obj);
    }

    public final void parseSplashes(JSONObject obj) throws JSONException {
        // A missing splashList key and an empty array both leave the splash list unchanged.
        if (!obj.has("splashList")) return;

        JSONArray list = obj.getJSONArray("splashList");
        for (int i = 0; i < list.length(); i++) {
            JSONObject placement = list.getJSONObject(i);

            SplashPlacement p = new SplashPlacement();
            // codeId is required: an entry without it throws, which aborts this list and every
            // list parsed after it.
            p.codeId = placement.getString("codeId");
            if (placement.has("position")) {
                p.position = placement.getString("position");
            } else {
                p.position = "splash_default";
            }
            // An entry is kept unless it sets enable to false; for example {"codeId":"s1"} is
            // added with position "splash_default".
            if (!placement.has("enable") || placement.getBoolean("enable")) this.splashPlacements.add(p);
        }

    }
    public final void parseNatives(JSONObject obj) throws JSONException {
        if (!obj.has("nativeList")) return;

        JSONArray list = obj.getJSONArray("nativeList");
        for (int i = 0; i < list.length(); i++) {
            JSONObject placement = list.getJSONObject(i);

            NativePlacement p = new NativePlacement();
            p.codeId = placement.getString("codeId");
            if (placement.has("position")) {
                p.position = placement.getString("position");
            } else {
                p.position = "native_default";
            }
            if (!placement.has("enable") || placement.getBoolean("enable")) this.nativePlacements.add(p);
        }
    }

    public final void parseBanners(JSONObject obj) throws JSONException {
        if (!obj.has("bannerList")) return;

        JSONArray list = obj.getJSONArray("bannerList");
        for (int i = 0; i < list.length(); i++) {
            JSONObject placement = list.getJSONObject(i);

            BannerPlacement p = new BannerPlacement();
            p.codeId = placement.getString("codeId");
            if (placement.has("position")) {
                p.position = placement.getString("position");
            } else {
                p.position = "banner_default";
            }
            // Example: {"codeId":"b1","width":320} yields position "banner_default", width 320 and
            // height 150.
            if (placement.has("width")) {
                p.width = placement.getInt("width");
            } else {
                p.width = 300;
            }
            if (placement.has("height")) {
                p.height = placement.getInt("height");
            } else {
                p.height = 150;
            }

            if (!placement.has("enable") || placement.getBoolean("enable")) this.bannerPlacements.add(p);

        }
    }

    public final void parsePopups(JSONObject obj) throws JSONException {
        if (!obj.has("popupList")) return;

        JSONArray list = obj.getJSONArray("popupList");
        for (int i = 0; i < list.length(); i++) {
            JSONObject placement = list.getJSONObject(i);

            PopupPlacement p = new PopupPlacement();
            p.codeId = placement.getString("codeId");
            if (placement.has("position")) {
                p.position = placement.getString("position");
            } else {
                p.position = "popup_default";
            }
            // Worked cases: {"codeId":"p1","position":"popup_video"} gets type "video";
            // {"codeId":"p2"} gets position "popup_default" and type "default"; an explicit type
            // always overrides the position rule.
            if (placement.has("type")) {
                p.type = placement.getString("type");
            } else {
                if (p.position.equals("popup_video")) {
                    p.type = "video";
                } else {
                    p.type = "default";
                }
            }

            if (!placement.has("enable") || placement.getBoolean("enable")) this.popupPlacements.add(p);

        }
    }

    public final void parseRewards(JSONObject obj) throws JSONException {
        if (!obj.has("rewardList")) return;

        JSONArray list = obj.getJSONArray("rewardList");
        for (int i = 0; i < list.length(); i++) {
            JSONObject placement = list.getJSONObject(i);

            RewardPlacement p = new RewardPlacement();
            p.codeId = placement.getString("codeId");
            if (placement.has("position")) {
                p.position = placement.getString("position");
            } else {
                p.position = "reward_default";
            }

            if (!placement.has("enable") || placement.getBoolean("enable")) this.rewardPlacements.add(p);

        }
    }

    /**
     * Linear scan in list order; a null or unknown pos returns null, so callers must handle a
     * missing placement.
     */
    public BannerPlacement findBanner(String pos) {
        for (int i = 0; i < this.bannerPlacements.size(); i++) {
            BannerPlacement p = this.bannerPlacements.get(i);
            if (p.position.equals(pos)) return p;
        }

        return null;
    }

    public PopupPlacement findPopup(String pos) {
        for (int i = 0; i < this.popupPlacements.size(); i++) {
            PopupPlacement p = this.popupPlacements.get(i);
            if (p.position.equals(pos)) return p;
        }

        return null;
    }

    public NativePlacement findNative(String pos) {
        for (int i = 0; i < this.nativePlacements.size(); i++) {
            NativePlacement p = this.nativePlacements.get(i);
            if (p.position.equals(pos)) return p;
        }

        return null;
    }

    /**
     * AdProvider.showDefaultReward asks for "reward_default", which matches reward entries that
     * omit position.
     */
    public RewardPlacement findReward(String pos) {
        for (int i = 0; i < this.rewardPlacements.size(); i++) {
            RewardPlacement p = this.rewardPlacements.get(i);
            if (p.position.equals(pos)) return p;
        }

        return null;
    }

    /**
     * AdProvider.showSplash passes "splash_default", the same name that splash entries without a
     * position get here.
     */
    public SplashPlacement findSplash(String pos) {
        for (int i = 0; i < this.splashPlacements.size(); i++) {
            SplashPlacement p = this.splashPlacements.get(i);
            if (p.position.equals(pos)) return p;
        }

        return null;
    }

}
