// Stand-in for Minecraft's CreativeModeTab: a titled tab, its place among the tabs and the items it lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private Component displayName;
    private final List<ResourceLocation> tabsBefore = new ArrayList<>();
    private DisplayItemsGenerator displayItemsGenerator;
    private List<ItemStack> displayItems = List.of();

    public static Builder builder() {
        return new Builder(new CreativeModeTab());
    }

    public Component getDisplayName() {
        return displayName;
    }

    public List<ResourceLocation> getTabsBefore() {
        return tabsBefore;
    }

    public void buildContents(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        // Duplicates are kept here, while Minecraft's builder throws on a stack added twice.
        displayItemsGenerator.accept(parameters, item -> items.add(new ItemStack(item)));
        displayItems = items;
    }

    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }

    public record ItemDisplayParameters() {
    }

    public interface Output {
        void accept(ItemLike item);
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public record Builder(CreativeModeTab tab) {
        public Builder title(Component title) {
            tab.displayName = title;
            return this;
        }

        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) {
            for (ResourceKey<CreativeModeTab> before : tabs) {
                tab.tabsBefore.add(before.location());
            }
            return this;
        }

        /**
         * The supplier is ignored here, while Minecraft's tab keeps it and shows its stack.
         */
        public Builder icon(Supplier<ItemStack> icon) {
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator generator) {
            tab.displayItemsGenerator = generator;
            return this;
        }

        public CreativeModeTab build() {
            return tab;
        }
    }
}
