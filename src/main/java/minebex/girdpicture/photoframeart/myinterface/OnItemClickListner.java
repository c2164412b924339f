/*
 * Generic click callback that receives the clicked view and that row's item, typed as T.
 */
package minebex.girdpicture.photoframeart.myinterface;

import android.view.View;

public interface OnItemClickListner<T> {
    void onItemClick(View view, T item);
}
