// Stand-in for the ad SDK (there is no ad network here): only what the activity calls.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    /**
     * Takes only a message; the SDK's AdError also carries an error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
