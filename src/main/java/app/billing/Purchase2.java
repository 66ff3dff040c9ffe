/*
 * Names a purchase solely by its token, set directly through the public field.
 */
package app.billing;

// The purchase to acknowledge, by its token.
public final class Purchase2 {
    public String purchaseToken;
}
