/*
 * Stand-in for the ad service's SDK, which no registry here serves. It has only the members that
 * AdManager calls, shows plain placeholders and uses no network.
 */
package com.bytedance.sdk.openadsdk;

/**
 * What one ad request asks for. The stand-in reads only the code id.
 */
public class AdSlot {
    private final String codeId;

    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * These setters drop their values, while the real builder keeps them on the slot it builds
         * for the ad request.
         */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
