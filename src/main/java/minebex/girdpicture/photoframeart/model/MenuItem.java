/*
 * Immutable pair of a menu label and an int resource, both set once in the constructor and read
 * through getters.
 */
package minebex.girdpicture.photoframeart.model;

public class MenuItem {
    private String name;
    private int resource;

    public MenuItem(String name, int resource) {
        this.name = name;
        this.resource = resource;
    }

    public String getName() {
        return name;
    }

    public int getResource() {
        return resource;
    }
}
