/* Stand-in for the TapTap SDK, which no registry here serves: not the real service. */
package com.taptap.sdk.compliance.option;

/** Anti-addiction settings; the stand-in has no use for them. */
public class TapTapComplianceOptions {
    public TapTapComplianceOptions(boolean first, boolean second) {
    }
}
