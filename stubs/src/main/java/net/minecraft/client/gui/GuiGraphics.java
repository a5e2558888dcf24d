// Stand-in for Minecraft's GuiGraphics: draws into a BufferedImage. Textures are a plain #C6C6C6 panel, an item is
// a square coloured after its id, text has no shadow.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image) {
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public PoseStack pose() {
        return pose;
    }

    /**
     * A box with maxX below minX or maxY below minY draws nothing here, whereas Minecraft draws
     * the same box with the corners either way round.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        int[] offset = pose.translation();
        graphics.setColor(new Color(color, true));
        graphics.fillRect(minX + offset[0], minY + offset[1], maxX - minX, maxY - minY);
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        int[] offset = pose.translation();
        graphics.setColor(new Color(color >>> 24 == 0 ? color | 0xFF000000 : color, true));
        graphics.drawString(text, x + offset[0], y + offset[1] + 7);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        fill(x, y, x + width, y + height, 0xFFC6C6C6);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            fill(x, y, x + 16, y + 16, 0xFF000000 | BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode());
        }
    }

    /**
     * Minecraft draws a bordered gradient tooltip sized by the font; here it is one flat box, 6
     * pixels per character.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        fill(mouseX + 12, mouseY - 12, mouseX + 18 + 6 * text.getString().length(), mouseY + 2, 0xF0100010);
        drawString(font, text, mouseX + 15, mouseY - 10, 0xFFFFFF, false);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderTooltip(font, Component.literal(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()), mouseX, mouseY);
    }
}
