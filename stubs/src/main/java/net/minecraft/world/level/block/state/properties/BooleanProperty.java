// Stand-in for Minecraft's BooleanProperty.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends Property<Boolean> {
    /**
     * The name is ignored; Minecraft's property keeps it.
     */
    public static BooleanProperty create(String name) {
        return new BooleanProperty();
    }
}
