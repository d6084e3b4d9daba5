/* Stand-in for the Qualtrics digital SDK's callback (the SDK is not served by any registry):
 * receives the answer of evaluateTargetingLogic. */
package com.qualtrics.digital;

public interface IQualtricsCallback {
    void run(TargetingResult result);
}
