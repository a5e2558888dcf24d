/*
 * Each test makes fresh server and client levels joined by connect. It gives the client a player
 * and a game mode tied to the server player, then opens the relay through
 * RelayServerTest.placeAndUse, which leaves a RelayScreen in Minecraft.screen. Clicks and pixel
 * checks are offsets from the gui's left and top, and draw() renders a 320 x 240 image whose
 * colours the tests read.
 */
package com.solmerel.linkrelays;

import static com.solmerel.linkrelays.RelayServerTest.POS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Launch;

/**
 * The relay screen as the client uses it: opened by using the block on the server, clicked where it draws, each
 * click followed by a server tick.
 */
class RelayScreenTest {

    private final Level server = new Level(false);
    private final Level client = new Level(true);
    private final Player serverPlayer = new Player(server);
    private RelayScreen screen;
    /**
     * The gui origin is read once after opening; every click and pixel position below is an offset
     * from it.
     */
    private int left;
    private int top;

    @BeforeAll
    static void load() throws Exception {
        Launch.load(Path.of("target/game"));
    }

    @BeforeEach
    void open() {
        // These steps come before placeAndUse because the client side of opening,
        // MenuScreens.create, reads minecraft.player.
        server.connect(client);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player = new Player(client);
        minecraft.gameMode = new MultiPlayerGameMode(serverPlayer);
        RelayServerTest.placeAndUse(server, serverPlayer);
        screen = (RelayScreen) minecraft.screen;
        left = screen.getGuiLeft();
        top = screen.getGuiTop();
    }

    private RelayBlockEntity relay(Level level) {
        return (RelayBlockEntity) level.getBlockEntity(POS);
    }

    private RelayMenu clientMenu() {
        return (RelayMenu) Minecraft.getInstance().player.containerMenu;
    }

    private BufferedImage draw() {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_ARGB);
        screen.render(new GuiGraphics(image), 0, 0, 0.0F);
        return image;
    }

    /** One frame, the click, then a server tick. */
    private void click(int x, int y) {
        draw();
        screen.mouseClicked(x, y, 0);
        server.tick();
    }

    /** Whether the colour appears in the 16 x 18 box at x, y. */
    private static boolean shows(BufferedImage image, int x, int y, int color) {
        // The loop covers 288 pixels, using column i % 16 and row i / 16, so i = 20 checks x + 4,
        // y + 1; a box reaching past the image makes getRGB throw.
        for (int i = 0; i < 16 * 18; i++) {
            if (image.getRGB(x + i % 16, y + i / 16) == color) {
                return true;
            }
        }
        return false;
    }

    @Test
    void usingTheBlockOpensTheMenuOnBothSides() {
        assertInstanceOf(RelayMenu.class, serverPlayer.containerMenu);
        assertEquals(POS, clientMenu().getBlockPos());
        assertEquals(0, clientMenu().getPage());
        assertEquals(1, clientMenu().getBindingCount());
    }

    @Test
    void clicksChangeTheBindingsOnBothSides() {
        ItemStack iron = new ItemStack(Items.IRON_INGOT);
        // The carried stack is set on both menus, since the server applies the click with its own
        // carried stack.
        clientMenu().setCarried(iron);
        serverPlayer.containerMenu.setCarried(iron);
        click(left + 30, top + 22);
        assertSame(Items.IRON_INGOT, relay(client).getBinding(0).getInputFirst().getItem());
        assertSame(Items.IRON_INGOT, relay(server).getBinding(0).getInputFirst().getItem());
        draw();
        // With button 1, the second input stays empty even though iron is carried.
        screen.mouseClicked(left + 48, top + 22, 1);
        server.tick();
        assertTrue(relay(server).getBinding(0).getInputSecond().isEmpty());

        // Four clicks above the panel at 60, -20 add bindings; with five bindings the shown page
        // is 1.
        for (int i = 0; i < 4; i++) {
            click(left + 60, top - 20);
        }
        assertEquals(5, relay(server).getBindingCount());
        assertEquals(5, relay(client).getBindingCount());
        assertEquals(1, clientMenu().getPage());
        draw();
        // On page 1 the click at 105, -20 is not taken while 85, -20 is; the next click on row 0
        // then acts on binding 0, so the page is back to 0.
        assertFalse(screen.mouseClicked(left + 105, top - 20, 0));
        assertTrue(screen.mouseClicked(left + 85, top - 20, 0));
        server.tick();

        // The click at 160, 22 removes row 0's binding; the next binding moves up, so binding 0 no
        // longer holds iron.
        click(left + 160, top + 22);
        assertEquals(4, relay(server).getBindingCount());
        assertEquals(4, relay(client).getBindingCount());
        assertTrue(relay(client).getBinding(0).getInputFirst().isEmpty());

        click(left + 90, top + 22);
        assertTrue(relay(client).getBinding(0).isInverted());
    }

    @Test
    void drawsTheBoundRowAndBlanksTheOthers() {
        BufferedImage image = draw();
        assertEquals(0xC0101010, image.getRGB(0, 0));
        assertTrue(shows(image, left + 8, top + 18, 0xFF404040));
        assertTrue(shows(image, left + 86, top + 18, 0xFF404040));
        // The panel below row 0, at y offsets 35 to 88 and x offsets 7 to 168, must be plain
        // 0xFFC6C6C6 with one binding, so nothing is drawn for rows past the binding count.
        for (int y = top + 35; y < top + 89; y++) {
            for (int x = left + 7; x < left + 169; x++) {
                assertEquals(0xFFC6C6C6, image.getRGB(x, y));
            }
        }

        // Inverting row 0 makes red 0xFFFF0000 appear in the box at x offset 86.
        click(left + 90, top + 22);
        assertTrue(shows(draw(), left + 86, top + 18, 0xFFFF0000));
    }
}
