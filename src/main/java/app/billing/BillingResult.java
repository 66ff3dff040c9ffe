/*
 * Carries one mutable response code from the billing code to its listeners.
 */
package app.billing;

// The response code of a billing call: 0 is OK, see BillingResults for the others.
public final class BillingResult {
    public int responseCode;
}
