/*
 * Receives the billing inventory after SetupFinishedListener's query and merges it into the shop's
 * item list: each item with a non-empty SKU gets its store price and, if it is owned, is marked
 * unlocked. It reaches the activity's helper, list and adapter through the setup listener that
 * created it. On a disposed helper or a failed query it returns without touching the list.
 * Otherwise it logs purchase and SKU counts and posts an InventoryDelayRunnable one second later.
 */
package minebex.girdpicture.photoframeart.activity;

import android.os.Handler;

import com.garbevio.huy.utils.Log;

import minebex.girdpicture.photoframeart.PaymentUtil.IabHelper;
import minebex.girdpicture.photoframeart.PaymentUtil.IabResult;
import minebex.girdpicture.photoframeart.PaymentUtil.Inventory;
import minebex.girdpicture.photoframeart.model.ImageApi;

class QueryInventoryListener implements  IabHelper.QueryInventoryFinishedListener{
    final SetupFinishedListener setupListener;
    QueryInventoryListener(SetupFinishedListener listener) {
        setupListener = listener;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {

        // Have we been disposed of in the meantime? If so, quit.
        if (setupListener.activity.mHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            return;
        }

        for (int i = 0; i < setupListener.activity.imageApiList.size(); i++) {
            ImageApi item = setupListener.activity.imageApiList.get(i);
            if (item.getSku() == null || item.getSku().isEmpty())
                continue;
            Log.i(item.getName());
            if (inv.hasDetails(item.getSku())) {
                item.setPrice(inv.getSkuDetails(item.getSku()).getPrice());
                setupListener.activity.mAdapter.notifyDataSetChanged();
            }
            // Unlocking does not refresh the adapter here; the flag is read when a row is tapped.
            if (inv.hasPurchase(item.getSku())) {
                item.setUnlocked(true);
            }
        }
        android.util.Log.d("message","inv.getAllPurchases().size()=" + inv.getAllPurchases().size());
        android.util.Log.d("message","inv.mSkuMap.size()"+ inv.mSkuMap.size());

        Handler handler = new Handler();
        handler.postDelayed(new InventoryDelayRunnable(this), 1000);
    }
}
