// Stand-in for Minecraft's SimpleContainerData: ContainerData held in an array.
package net.minecraft.world.inventory;

public class SimpleContainerData implements ContainerData {
    private final int[] data;

    public SimpleContainerData(int size) {
        data = new int[size];
    }

    @Override
    public int get(int index) {
        return data[index];
    }

    @Override
    public void set(int index, int value) {
        data[index] = value;
    }

    @Override
    public int getCount() {
        return data.length;
    }
}
