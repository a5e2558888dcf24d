/*
 * Defines the COMMON config values on one shared builder; static fields initialise in textual
 * order, so SPEC must stay after every define call for those values to be part of it.
 */
package com.solmerel.linkrelays;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The COMMON config, registered by CreateLinkRelays and read in its commonSetup.
 */
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue LOG_DIRT_BLOCK = BUILDER
            .define("logDirtBlock", true);

    /**
     * Values below 0 are out of range; ModLoadTest checks that -1 is reset to the default 42.
     */
    public static final ModConfigSpec.IntValue MAGIC_NUMBER = BUILDER
            .defineInRange("magicNumber", 42, 0, Integer.MAX_VALUE);

    public static final ModConfigSpec.ConfigValue<String> MAGIC_NUMBER_INTRODUCTION = BUILDER
            .define("magicNumberIntroduction", "The magic number is... ");

    public static final ModConfigSpec.ConfigValue<List<? extends String>> ITEM_STRINGS = BUILDER
            .defineList("items", List.of("minecraft:iron_ingot"), item -> item instanceof String);

    static final ModConfigSpec SPEC = BUILDER.build();
}
