/*
 * Shares one stateless instance through INSTANCE; it holds no fields or behaviour of its own.
 */
package app.quiz.billing;

// Listener of an acknowledged purchase. Its response changes nothing, so its callers only name it.
public final class ActivityCallback {
    public static final ActivityCallback INSTANCE = new ActivityCallback();
}
