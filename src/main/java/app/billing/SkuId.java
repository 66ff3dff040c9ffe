/*
 * Wraps a single product id string; SkuDetailsQuery reads id when building each batch.
 */
package app.billing;

public class SkuId {
    public final String id;

    public SkuId(String id) {
        this.id = id;
    }
}
