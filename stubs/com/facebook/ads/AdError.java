// Stand-in for the Facebook Audience Network SDK: no ad ever loads here.
package com.facebook.ads;

/**
 * Carries no code or message here, unlike the SDK's AdError, which has getErrorCode and
 * getErrorMessage.
 */
public final class AdError {
    /** No ad was available for the request. */
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
