// Stand-in for Minecraft's User: the signed-in player, here always the offline user Dev.
package net.minecraft.client;

public class User {
    public String getName() {
        return "Dev";
    }
}
