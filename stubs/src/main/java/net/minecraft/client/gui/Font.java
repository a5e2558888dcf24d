// Stand-in for Minecraft's Font; GuiGraphics draws text with an AWT font.
package net.minecraft.client.gui;

public class Font {
}
