/*
 * Marker interface with no methods, so implementing it adds no behaviour.
 */
package minebex.girdpicture.photoframeart.myinterface;

public interface IPackgeFrameClick {
}
