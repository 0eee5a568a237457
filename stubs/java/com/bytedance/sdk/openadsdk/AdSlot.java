// Stand-in for the ad SDK's AdSlot, which is not served: the request for one ad placement.
// Only the values the local stand-in acts on are kept; the rest would go to the ad server.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final float expressWidthDp;
    private final float expressHeightDp;
    private final int adCount;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        expressWidthDp = b.expressWidthDp;
        expressHeightDp = b.expressHeightDp;
        adCount = b.adCount;
    }

    public String getCodeId() {
        return codeId;
    }

    /** Accepted width of a template ad view in dp; 0 when not given. */
    public float getExpressViewAcceptedWidth() {
        return expressWidthDp;
    }

    /** Accepted height of a template ad view in dp; 0 means any height. */
    public float getExpressViewAcceptedHeight() {
        return expressHeightDp;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private String codeId;
        private float expressWidthDp;
        private float expressHeightDp;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            this.expressWidthDp = widthDp;
            this.expressHeightDp = heightDp;
            return this;
        }

        /** Splash image size in pixels for the ad server; the placeholder fills its parent. */
        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /** Targeting data for the ad server; not used locally. */
        public Builder setUserID(String userId) {
            return this;
        }

        /** Passed back to the app's reward server by the real SDK; not used locally. */
        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        /** Preferred video orientation; the placeholder has none. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        /** Whether clicks may open other apps; the placeholder opens nothing. */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
