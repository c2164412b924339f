/*
 * Runs when the billing helper finishes setup: it collects the non-empty SKUs of the activity's
 * items and starts an asynchronous inventory query for them, which hands its results to a
 * QueryInventoryListener. The setup result is only logged, so the query is started whether setup
 * succeeded or failed. If another async billing operation is already running, the query is skipped
 * and the exception's stack trace is printed.
 */
package minebex.girdpicture.photoframeart.activity;

import android.util.Log;

import java.util.ArrayList;

import minebex.girdpicture.photoframeart.PaymentUtil.IabHelper;
import minebex.girdpicture.photoframeart.PaymentUtil.IabResult;
import minebex.girdpicture.photoframeart.model.ImageApi;

class SetupFinishedListener implements  IabHelper.OnIabSetupFinishedListener {
    final ShopFrameActivity activity;
    SetupFinishedListener(ShopFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {


        if (result.isSuccess()) {
            Log.d("message", "In-app Billing is set up OK ");
        } else {
            Log.d("message", "In-app Billing setup failed ");
        }

        Log.d("message", "Setup successful. Querying inventory.");
        try {
            ArrayList<String> additionalSkuList = new ArrayList<String>();
            // querry all SKU
            for (ImageApi item : activity.imageApiList) {
                if (item.getSku() == null || item.getSku().isEmpty())
                    continue;
                additionalSkuList.add(item.getSku());
                com.garbevio.huy.utils.Log.e("SKU " + item.getSku());
            }

            // True asks for SKU details, which is where the prices come from; null means no
            // subscription SKUs are queried.
            activity.mHelper.queryInventoryAsync(true, additionalSkuList, null, new QueryInventoryListener(this));
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }
}
