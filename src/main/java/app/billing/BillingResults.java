/*
 * Holds shared preset BillingResult instances that the billing code hands to callbacks and that
 * callers compare by response code. Each instance is built once in the static initializer, which
 * sets only its responseCode, so every holder of a constant sees the same object.
 */
package app.billing;

public final class BillingResults {
    public static final BillingResult resultBillingUnavailable;

    public static final BillingResult resultItemUnavailable;

    public static final BillingResult resultFeatureUnsupported;

    public static final BillingResult resultDeveloperError;

    public static final BillingResult resultError;

    public static final BillingResult resultItemAlreadyOwned;

    public static final BillingResult resultFeatureNotSupported;

    public static final BillingResult resultSubscriptionUnsupported;

    public static final BillingResult resultItemNotOwned;

    public static final BillingResult resultErrorCode;

    public static final BillingResult resultOk;

    public static final BillingResult resultServiceDisconnected;

    public static final BillingResult resultUnknown;

    public static final BillingResult resultServiceTimeout;

    public static final BillingResult resultNotSupported;

    static {
        // Several constants share a code, so a receiver that reads only responseCode cannot tell
        // them apart: 3 for the first three, 5 for developer error, error, already owned and not
        // owned, and -2 for feature not supported, subscription unsupported, service timeout and
        // not supported.
        resultBillingUnavailable = new BillingResult();
        resultBillingUnavailable.responseCode = 3;
        resultItemUnavailable = new BillingResult();
        resultItemUnavailable.responseCode = 3;
        resultFeatureUnsupported = new BillingResult();
        resultFeatureUnsupported.responseCode = 3;
        resultDeveloperError = new BillingResult();
        resultDeveloperError.responseCode = 5;
        new BillingResult().responseCode = 3;
        resultError = new BillingResult();
        resultError.responseCode = 5;
        resultItemAlreadyOwned = new BillingResult();
        resultItemAlreadyOwned.responseCode = 5;
        resultFeatureNotSupported = new BillingResult();
        resultFeatureNotSupported.responseCode = -2;
        resultSubscriptionUnsupported = new BillingResult();
        resultSubscriptionUnsupported.responseCode = -2;
        new BillingResult().responseCode = -2;
        resultItemNotOwned = new BillingResult();
        resultItemNotOwned.responseCode = 5;
        resultErrorCode = new BillingResult();
        resultErrorCode.responseCode = 6;
        new BillingResult().responseCode = 4;
        new BillingResult().responseCode = 5;
        new BillingResult().responseCode = 5;
        // resultOk carries 0, the same code SkuDetailsQuery treats as success.
        resultOk = new BillingResult();
        resultOk.responseCode = 0;
        // -1 is also the code SkuDetailsQuery records when a remote call throws.
        resultServiceDisconnected = new BillingResult();
        resultServiceDisconnected.responseCode = -1;
        // -3 is the result BillingRunnable delivers in every one of its modes.
        resultUnknown = new BillingResult();
        resultUnknown.responseCode = -3;
        resultServiceTimeout = new BillingResult();
        resultServiceTimeout.responseCode = -2;
        new BillingResult().responseCode = -2;
        BillingResult result = new BillingResult();
        result.responseCode = -2;
        resultNotSupported = result;
        new BillingResult().responseCode = 5;
    }
}
