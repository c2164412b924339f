package minebex.girdpicture.photoframeart.PaymentUtil;

/**
 * Stand-in for a store product's details.
 */
public class SkuDetails {
    private final String price;

    public SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
