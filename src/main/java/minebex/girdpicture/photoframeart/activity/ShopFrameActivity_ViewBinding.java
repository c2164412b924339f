/*
 * Binds and clears ShopFrameActivity's three view fields. The constructors look up the recycler,
 * the refresh layout and the flip view by id under the given root, which is the window's decor
 * view by default, and fail if any of them is missing or has the wrong type. unbind sets those
 * fields back to null.
 */
package minebex.girdpicture.photoframeart.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.davidea.flipview.FlipView;

import minebex.girdpicture.photoframeart.R;

public class ShopFrameActivity_ViewBinding implements Unbinder {
  private ShopFrameActivity target;

  @UiThread
  public ShopFrameActivity_ViewBinding(ShopFrameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopFrameActivity_ViewBinding(ShopFrameActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.llRefresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'llRefresh'", LinearLayout.class);
    target.flipView = Utils.findRequiredViewAsType(source, R.id.flip_layout, "field 'flipView'", FlipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFrameActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.llRefresh = null;
    target.flipView = null;
  }
}
