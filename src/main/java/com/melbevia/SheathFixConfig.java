/*
 * Declares the client config spec and keeps volatile cached copies of the three carry-offset
 * values for the renderer. The static block defines every value under the sections uchigatana,
 * other_weapons and a nested carry_offset, then builds SPEC. The getters return the defaults
 * written into the fields until refreshCarryOffset runs after the config loads or changes.
 */
package com.melbevia;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client-side config.
 */
public final class SheathFixConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue FIX_UCHIGATANA;
    public static final ForgeConfigSpec.BooleanValue FIX_OTHER_WEAPONS;

    public static final ForgeConfigSpec.DoubleValue CARRY_X;
    public static final ForgeConfigSpec.DoubleValue CARRY_Y;
    public static final ForgeConfigSpec.DoubleValue CARRY_Z;

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXTRA_ITEMS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUDED_ITEMS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("uchigatana");
        FIX_UCHIGATANA = b.comment(
                "Render the Epic Fight uchigatana with Epic Fight Extra's renderer (scabbard in the off hand,",
                "blade in the main hand, combined sheathed model), even when a resource pack replaces its item skin.")
                .define("fixUchigatana", true);
        b.pop();

        b.push("other_weapons");
        FIX_OTHER_WEAPONS = b.comment(
                "Draw other weapons that use the battojutsu (sheath) passive as a plain weapon, and carry them",
                "reversed in the off hand while the sheathed stance is active.")
                .define("fixOtherWeapons", true);

        b.comment(
                        "Extra shift in blocks of a weapon carried in the off hand (sheathed stance), relative to the player's",
                        "BODY (not the hand): X = sideways, Y = up/down, Z = front/back. Changes apply immediately, no restart.",
                        "If an axis does not move the weapon the way you expect, try a large value (e.g. 1.0) to see its direction.")
                .push("carry_offset");
        // Each axis accepts only values from -10 to 10 blocks; for example carryY defaults to
        // -0.2, which lowers the carried weapon by a fifth of a block.
        CARRY_X = b.comment("Sideways shift (blocks)").defineInRange("carryX", 0.1, -10.0, 10.0);
        CARRY_Y = b.comment("Vertical shift (blocks), negative = lower").defineInRange("carryY", -0.2, -10.0, 10.0);
        CARRY_Z = b.comment("Front/back shift (blocks), positive = further back").defineInRange("carryZ", 0.1, -10.0, 10.0);
        // This pop closes only carry_offset, so extraItems and excludedItems below are stored in
        // the other_weapons section.
        b.pop();

        EXTRA_ITEMS = b.comment(
                        "Item ids to treat as sheath weapons even if they do not use the battojutsu passive.",
                        "Example: [\"somemod:some_katana\"]")
                .defineListAllowEmpty("extraItems", List.of(), o -> o instanceof String);

        EXCLUDED_ITEMS = b.comment(
                        "Item ids that must keep their own renderer.",
                        "Default: the katanas of Epic Fight: Resurrection (cdmoveset), which ship their own sheath renderers.")
                .defineListAllowEmpty("excludedItems",
                        List.of("cdmoveset:katana", "cdmoveset:phantom_katana"),
                        o -> o instanceof String);
        // Closes other_weapons, so every push above is matched by a pop before the spec is built.
        b.pop();

        SPEC = b.build();
    }

    // Cached copies of the carry offset, refreshed when the config changes.
    private static volatile double carryX = 0.1;
    /**
     * These start equal to the spec defaults, so the renderer reads the same values before the
     * first refresh as after it.
     */
    private static volatile double carryY = -0.2;
    private static volatile double carryZ = 0.1;

    /**
     * Copies the three spec values into the volatile fields. ClientEvents calls this on each
     * config event for this mod, so renders read plain fields instead of querying the spec.
     */
    public static void refreshCarryOffset() {
        carryX = CARRY_X.get();
        carryY = CARRY_Y.get();
        carryZ = CARRY_Z.get();
    }

    /**
     * The three getters return the cached fields and never touch the spec, so they only see a
     * change after refreshCarryOffset.
     */
    public static double carryX() {
        return carryX;
    }

    public static double carryY() {
        return carryY;
    }

    public static double carryZ() {
        return carryZ;
    }

    private SheathFixConfig() {
    }
}
