/* Stand-in for the TapTap SDK, which no registry here serves: not the real service. */
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
    public TapTapException(String message) {
        super(message);
    }
}
