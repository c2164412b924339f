package minebex.girdpicture.photoframeart.PaymentUtil;

/**
 * Stand-in for an in-app billing purchase.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
