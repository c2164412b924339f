package minebex.girdpicture.photoframeart;

/**
 * In-app purchase state: true once the all-products purchase is owned. Only billing sets it.
 */
public class iapvar {
    public static boolean allproduct_v1 = false;
}
