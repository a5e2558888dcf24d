/*
 * Client screen for the relay menu, drawing four binding rows per page above the player inventory.
 * Each row shows its number, two input and two output ghost item slots, an arrow that turns red
 * when inverted, and a delete button; rows past the binding count are blanked. Clicks become menu
 * button ids sent to the server, and except for inversion toggles the same change is also applied
 * to the client's block entity at the menu's position. Layout depends on the synced page and
 * binding count, so it is recalculated on construction, in init and on every background draw.
 */
package com.solmerel.linkrelays;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class RelayScreen extends AbstractContainerScreen<RelayMenu> {
    private static final int ROWS_PER_PAGE = 4;
    private Button addButton;
    private Button prevButton;
    private Button nextButton;
    private static final ResourceLocation CONTAINER_TEXTURE = ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    /**
     * Number of rows on the current page that hold a binding, 0 to 4; mouseClicked only tests
     * these rows and render only draws their items.
     */
    private int visibleRows;

    public RelayScreen(RelayMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        recalculateLayout();
    }

    private void recalculateLayout() {
        int startIndex = menu.getPage() * ROWS_PER_PAGE;
        // Example: page 1 with 6 bindings starts at index 4 and shows min(4, 6 - 4) = 2 rows; a
        // page past the last binding shows 0.
        visibleRows = Math.min(ROWS_PER_PAGE, Math.max(0, menu.getBindingCount() - startIndex));

        imageWidth = 176;
        imageHeight = 186;
        // The inventory title sits 94 pixels above the panel's bottom, here at y 92.
        inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        // Must run before super.init, which centres the panel using imageWidth and imageHeight.
        recalculateLayout();
        super.init();

        int left = leftPos;
        int top = topPos;

        // The add, previous and next buttons sit in a 20 pixel row just above the panel, not
        // inside it.
        int buttonY = top - 22;
        addButton = addRenderableWidget(Button.builder(Component.literal("+"), button -> pressMenuButton(16))
                .bounds(left + 58, buttonY, 20, 20)
                .build());

        prevButton = addRenderableWidget(Button.builder(Component.literal("<"), button -> pressMenuButton(17))
                .bounds(left + 80, buttonY, 20, 20)
                .build());

        nextButton = addRenderableWidget(Button.builder(Component.literal(">"), button -> pressMenuButton(18))
                .bounds(left + 102, buttonY, 20, 20)
                .build());
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        recalculateLayout();
        int left = leftPos;
        int top = topPos;
        int topHeight = 89;
        // Reuses the vanilla chest texture: its top 89 pixels for the binding rows, then 96 pixels
        // from v 126, the part with the player inventory slots, giving 185 pixels in all.
        guiGraphics.blit(CONTAINER_TEXTURE, left, top, 0.0F, 0.0F, imageWidth, topHeight, 256, 256);
        guiGraphics.blit(CONTAINER_TEXTURE, left, top + topHeight, 0.0F, 126.0F, imageWidth, 96, 256, 256);

        var player = minecraft.player;
        if (player == null || player.level() == null) {
            return;
        }
        // Looks up the block entity in the client level at the menu's position; without it only
        // the bare texture is drawn.
        var be = player.level().getBlockEntity(menu.getBlockPos());
        if (!(be instanceof RelayBlockEntity relay)) {
            return;
        }

        int startIndex = menu.getPage() * ROWS_PER_PAGE;
        // All four rows are drawn here, unlike in render, so rows without a binding get blanked.
        for (int row = 0; row < ROWS_PER_PAGE; row++) {
            int bindingIndex = startIndex + row;
            RelayBinding binding = relay.getBinding(bindingIndex);
            int sy = top + 18 + row * 18;
            // Row existence comes from the synced count, not from the lookup; if getBinding still
            // returns null the arrow is drawn in plain grey.
            boolean hasBinding = bindingIndex < menu.getBindingCount();

            if (hasBinding) {
                coverUnusedSlots(guiGraphics, left, sy);
                // Row labels are 1-based, so binding index 0 shows as 1.
                guiGraphics.drawString(font, String.valueOf(bindingIndex + 1), left + 8, sy + 5, 0x404040, false);
                String arrowText = "->";
                int arrowColor = binding != null && binding.isInverted() ? 0xFF0000 : 0x404040;
                guiGraphics.drawString(font, arrowText, left + 86, sy + 5, arrowColor, false);
                drawRowDeleteButton(guiGraphics, left + 155, sy, mouseX, mouseY);
            } else {
                // Show disabled rows outside current max size.
                drawDisabledRowOverlay(guiGraphics, left, sy);
            }
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Ghost items and tooltips are drawn after super.render so they sit over the background
        // and labels.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Ceiling division of the binding count by 4, at least 1: 5 bindings give (5 + 3) / 4 = 2
        // pages, so next is active only on page 0.
        int totalPages = Math.max(1, (menu.getBindingCount() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
        if (prevButton != null) {
            prevButton.visible = true;
            prevButton.active = menu.getPage() > 0;
        }
        if (nextButton != null) {
            nextButton.visible = true;
            nextButton.active = menu.getPage() < totalPages - 1;
        }
        int left = leftPos;
        int top = topPos;
        var player = minecraft.player;
        if (player == null || player.level() == null) {
            // The vanilla tooltip still runs on each early return, so hovering inventory slots
            // keeps working.
            renderTooltip(guiGraphics, mouseX, mouseY);
            return;
        }
        var be = player.level().getBlockEntity(menu.getBlockPos());
        if (!(be instanceof RelayBlockEntity relay)) {
            renderTooltip(guiGraphics, mouseX, mouseY);
            return;
        }
        int startIndex = menu.getPage() * ROWS_PER_PAGE;
        for (int row = 0; row < visibleRows; row++) {
            int bindingIndex = startIndex + row;
            RelayBinding binding = relay.getBinding(bindingIndex);
            int sy = top + 18 + row * 18;
            boolean hasBinding = bindingIndex < menu.getBindingCount();
            if (hasBinding) {
                if (binding != null) {
                    guiGraphics.renderItem(binding.getInputFirst(), left + 26, sy);
                    guiGraphics.renderItem(binding.getInputSecond(), left + 44, sy);
                    guiGraphics.renderItem(binding.getOutputFirst(), left + 116, sy);
                    guiGraphics.renderItem(binding.getOutputSecond(), left + 134, sy);
                }
                // Hit boxes are 18 pixels square, starting one pixel up and left of the 16 pixel
                // item, the same areas mouseClicked tests.
                if (inside(mouseX, mouseY, left + 25, sy - 1, 18, 18)) {
                    drawSlotHighlight(guiGraphics, left + 26, sy);
                    renderGhostTooltip(guiGraphics, binding != null ? binding.getInputFirst() : ItemStack.EMPTY, Component.literal("Input Frequency 1"), mouseX, mouseY);
                }
                if (inside(mouseX, mouseY, left + 43, sy - 1, 18, 18)) {
                    drawSlotHighlight(guiGraphics, left + 44, sy);
                    renderGhostTooltip(guiGraphics, binding != null ? binding.getInputSecond() : ItemStack.EMPTY, Component.literal("Input Frequency 2"), mouseX, mouseY);
                }
                if (inside(mouseX, mouseY, left + 115, sy - 1, 18, 18)) {
                    drawSlotHighlight(guiGraphics, left + 116, sy);
                    renderGhostTooltip(guiGraphics, binding != null ? binding.getOutputFirst() : ItemStack.EMPTY, Component.literal("Output Frequency 1"), mouseX, mouseY);
                }
                if (inside(mouseX, mouseY, left + 133, sy - 1, 18, 18)) {
                    drawSlotHighlight(guiGraphics, left + 134, sy);
                    renderGhostTooltip(guiGraphics, binding != null ? binding.getOutputSecond() : ItemStack.EMPTY, Component.literal("Output Frequency 2"), mouseX, mouseY);
                }
                // The mode tooltip uses a 12 pixel square over the arrow text, smaller than the 18
                // pixel click area in mouseClicked.
                if (inside(mouseX, mouseY, left + 85, sy + 2, 12, 12)) {
                    String modeText = binding != null && binding.isInverted() ? "Mode: Inverted" : "Mode: Normal";
                    guiGraphics.renderTooltip(font, Component.literal(modeText), mouseX, mouseY);
                }
            }
        }
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    /**
     * An empty ghost slot shows its role as text instead of an item tooltip.
     */
    private void renderGhostTooltip(GuiGraphics guiGraphics, ItemStack stack, Component emptyText, int mouseX, int mouseY) {
        if (!stack.isEmpty()) {
            guiGraphics.renderTooltip(font, stack, mouseX, mouseY);
        } else {
            guiGraphics.renderTooltip(font, emptyText, mouseX, mouseY);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(font, title, 8, 6, 0x404040, false);
        // Coordinates here are relative to the panel; the page number is shown 1-based.
        guiGraphics.drawString(font, "Page " + (menu.getPage() + 1), 132, 6, 0x404040, false);
        guiGraphics.drawString(font, playerInventoryTitle, 8, inventoryLabelY, 0x404040, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int left = leftPos;
        int top = topPos;
        // Only rows with a binding react; a click anywhere else falls through to the vanilla
        // handling of inventory slots and buttons.
        for (int row = 0; row < visibleRows; row++) {
            int sy = top + 18 + row * 18;
            int bindingIndex = menu.getPage() * ROWS_PER_PAGE + row;
            boolean hasBinding = bindingIndex < menu.getBindingCount();
            if (!hasBinding) {
                continue;
            }
            if (inside(mouseX, mouseY, left + 25, sy - 1, 18, 18)) {
                // Columns 0 to 3 are input 1, input 2, output 1 and output 2, the same order
                // clickMenuButton uses.
                handleGhostClick(row, 0, button);
                return true;
            }
            if (inside(mouseX, mouseY, left + 43, sy - 1, 18, 18)) {
                handleGhostClick(row, 1, button);
                return true;
            }
            if (inside(mouseX, mouseY, left + 115, sy - 1, 18, 18)) {
                handleGhostClick(row, 2, button);
                return true;
            }
            if (inside(mouseX, mouseY, left + 133, sy - 1, 18, 18)) {
                handleGhostClick(row, 3, button);
                return true;
            }
            // The delete area covers the button drawn at x 155 and sends 19 + row; the arrow area
            // below sends 23 + row to toggle inversion.
            if (inside(mouseX, mouseY, left + 154, sy - 1, 18, 18)) {
                pressMenuButton(19 + row);
                return true;
            }
            if (inside(mouseX, mouseY, left + 84, sy - 1, 18, 18)) {
                pressMenuButton(23 + row);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Half-open box test: x itself is inside, x + w is not.
     */
    private boolean inside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /**
     * Sends the id to the server, then repeats adds, page steps and removals on the client's block
     * entity; ids 23 to 26 are only sent.
     */
    private void pressMenuButton(int id) {
        if (minecraft == null || minecraft.player == null || minecraft.gameMode == null) {
            return;
        }
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        var be = minecraft.player.level().getBlockEntity(menu.getBlockPos());
        if (be instanceof RelayBlockEntity relay) {
            if (id == 16) {
                // The new binding goes at the index equal to the current count, one past the last.
                int newIndex = relay.getBindingCount();
                relay.getOrCreateBinding(newIndex);
            } else if (id == 17) {
                // The page is stepped from the synced menu value, not from the relay's own page.
                relay.setPage(menu.getPage() - 1);
            } else if (id == 18) {
                relay.setPage(menu.getPage() + 1);
            } else if (id >= 19 && id <= 22) {
                int row = id - 19;
                int bindingIndex = menu.getPage() * ROWS_PER_PAGE + row;
                relay.removeBinding(bindingIndex);
            }
            relay.setChanged();
        }
    }

    private void handleGhostClick(int row, int column, int button) {
        if (minecraft == null || minecraft.player == null || minecraft.gameMode == null) {
            return;
        }
        ItemStack carried = menu.getCarried();
        ItemStack stack;
        // Mouse button 1 clears the slot. Otherwise a one-item copy of the carried stack is used.
        if (button == 1) {
            stack = ItemStack.EMPTY;
        } else {
            stack = carried.isEmpty() ? ItemStack.EMPTY : carried.copyWithCount(1);
        }
        // Same row * 4 + column encoding that clickMenuButton decodes for ids 0-15, plus 27 for a
        // right click.
        int buttonId = row * 4 + column + (button == 1 ? 27 : 0);
        // Example: a right click on row 2, column 3 sends 2 * 4 + 3 + 27 = 38, which the menu
        // turns back into slot id 11 and clears.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
        var be = minecraft.player.level().getBlockEntity(menu.getBlockPos());
        if (be instanceof RelayBlockEntity relay) {
            // The local edit follows clickMenuButton, including creating the binding if it is
            // missing.
            int bindingIndex = menu.getPage() * ROWS_PER_PAGE + row;
            RelayBinding binding = relay.getOrCreateBinding(bindingIndex);
            switch (column) {
                case 0 -> binding.setInputFirst(stack);
                case 1 -> binding.setInputSecond(stack);
                case 2 -> binding.setOutputFirst(stack);
                case 3 -> binding.setOutputSecond(stack);
                default -> {
                }
            }
            relay.setChanged();
        }
    }

    /**
     * Draws a 16 pixel light square inside a one pixel grey frame at x, y.
     */
    private void drawSlot(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF8B8B8B);
        guiGraphics.fill(x, y, x + 16, y + 16, 0xFFF0F0F0);
    }

    /**
     * The texture has nine slots across; painting over columns 0, 3 to 5 and 8 leaves the four
     * ghost slots at x 26, 44, 116 and 134, with the row number, arrow and delete button drawn in
     * the gaps.
     */
    private void coverUnusedSlots(GuiGraphics guiGraphics, int left, int y) {
        int color = 0xFFC6C6C6;
        guiGraphics.fill(left + 7, y - 1, left + 25, y + 17, color);
        guiGraphics.fill(left + 61, y - 1, left + 115, y + 17, color);
        guiGraphics.fill(left + 151, y - 1, left + 169, y + 17, color);
    }

    /**
     * Drawn at depth 200 with half-transparent white, so it lands over the ghost item already
     * rendered in the slot.
     */
    private void drawSlotHighlight(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0.0F, 0.0F, 200.0F);
        guiGraphics.fill(x, y, x + 16, y + 16, 0x80FFFFFF);
        guiGraphics.pose().popPose();
    }

    /**
     * Paints the whole row, all nine slot positions, in the panel's background grey.
     */
    private void drawDisabledRowOverlay(GuiGraphics guiGraphics, int left, int y) {
        guiGraphics.fill(left + 7, y - 1, left + 169, y + 17, 0xFFC6C6C6);
    }

    private void drawRowDeleteButton(GuiGraphics g, int x, int y, int mouseX, int mouseY) {
        // Hover uses the same 18 pixel area as the delete click in mouseClicked.
        boolean hovered = inside(mouseX, mouseY, x - 1, y - 1, 18, 18);

        // Draw as an overlay so it remains visible above item renders in the slot.
        g.pose().pushPose();
        g.pose().translate(0.0F, 0.0F, 200.0F);

        // Framed red button: outer border + inner fill.
        int border = 0xFF8B5A5A;
        int fill = hovered ? 0xFFF0B0B0 : 0xFFE8A0A0;
        int line = 0xFF5A2A2A;
        g.fill(x, y, x + 16, y + 16, border);
        g.fill(x + 1, y + 1, x + 15, y + 15, fill);

        // Each pass sets one pixel on each diagonal, so i from 0 to 7 draws an X spanning x + 4 to
        // x + 11, inside the inner fill from x + 1 to x + 15.
        for (int i = 0; i < 8; i++) {
            // X mark must stay inside button edges, not touch frame border.
            g.fill(x + 4 + i, y + 4 + i, x + 5 + i, y + 5 + i, line); // top-left -> bottom-right
            g.fill(x + 11 - i, y + 4 + i, x + 12 - i, y + 5 + i, line); // top-right -> bottom-left
        }

        g.pose().popPose();
    }

}
