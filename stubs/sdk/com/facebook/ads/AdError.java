// Stand-in for Facebook Audience Network (audience-network-sdk is not served here); ad services are not rebuilt, no network: the error type listeners name (no ad fails here).
package com.facebook.ads;

/**
 * Only a message; the real AdError also has a code.
 */
public final class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
