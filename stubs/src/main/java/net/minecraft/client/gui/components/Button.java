// Stand-in for Minecraft's Button: a labelled box that is pressed by a click while visible and active.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    public boolean visible = true;
    public boolean active = true;
    private final Component message;
    private final OnPress onPress;
    private int x;
    private int y;
    private int width;
    private int height;

    private Button(Component message, OnPress onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(new Button(message, onPress));
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (visible) {
            guiGraphics.fill(x, y, x + width, y + height, active ? 0xFF707070 : 0xFF303030);
            guiGraphics.drawString(null, message, x + width / 2 - 3, y + 6, active ? 0xFFFFFF : 0xA0A0A0, true);
        }
    }

    /**
     * Any mouse button presses it here, whereas Minecraft's buttons answer only the left button
     * and play a click sound.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (visible && active && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height) {
            onPress.onPress(this);
            return true;
        }
        return false;
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public record Builder(Button button) {
        public Builder bounds(int x, int y, int width, int height) {
            button.x = x;
            button.y = y;
            button.width = width;
            button.height = height;
            return this;
        }

        public Button build() {
            return button;
        }
    }
}
