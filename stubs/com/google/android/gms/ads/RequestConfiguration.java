// Stand-in for Google Mobile Ads' RequestConfiguration: the content rating and child-directed tag applied to
// every ad request.
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;

    private final String maxAdContentRating;
    private final int tagForChildDirectedTreatment;

    private RequestConfiguration(String maxAdContentRating, int tagForChildDirectedTreatment) {
        this.maxAdContentRating = maxAdContentRating;
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
    }

    public Builder toBuilder() {
        return new Builder().setMaxAdContentRating(maxAdContentRating)
                .setTagForChildDirectedTreatment(tagForChildDirectedTreatment);
    }

    public static class Builder {
        private String maxAdContentRating = "";
        private int tagForChildDirectedTreatment = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;

        /**
         * Stores any string; the library ignores ratings outside its MAX_AD_CONTENT_RATING
         * constants.
         */
        public Builder setMaxAdContentRating(String maxAdContentRating) {
            this.maxAdContentRating = maxAdContentRating;
            return this;
        }

        /**
         * Stores any int; the library ignores all but -1, 0 and 1.
         */
        public Builder setTagForChildDirectedTreatment(int tagForChildDirectedTreatment) {
            this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(maxAdContentRating, tagForChildDirectedTreatment);
        }
    }
}
