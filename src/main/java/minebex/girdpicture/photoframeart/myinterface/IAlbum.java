/*
 * Callbacks for a saved picture in the album list: share it, or open it in a viewer.
 */
package minebex.girdpicture.photoframeart.myinterface;

import minebex.girdpicture.photoframeart.model.ImageModern;

public interface IAlbum {
    void onShare(ImageModern image);

    void onClickItem(ImageModern image);
}
