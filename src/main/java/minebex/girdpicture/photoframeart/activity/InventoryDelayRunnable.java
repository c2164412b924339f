/*
 * Runnable that QueryInventoryListener posts with a one-second delay; it keeps that listener, and
 * its run body is empty.
 */
package minebex.girdpicture.photoframeart.activity;

class InventoryDelayRunnable implements  Runnable{
    final QueryInventoryListener queryListener;
    InventoryDelayRunnable( QueryInventoryListener listener) {
        queryListener = listener;
    }

    @Override
    public void run() {

    }
}
