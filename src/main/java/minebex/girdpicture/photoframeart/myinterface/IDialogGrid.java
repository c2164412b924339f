/*
 * Callbacks for a dialog's three choices: watch an ad, upgrade to premium, or pay for this item.
 */
package minebex.girdpicture.photoframeart.myinterface;

public interface IDialogGrid {
    void onViewAds();

    void onUpgradePremium();

    void onPayForThis();
}
