/*
 * Declares the mod's common config: feature toggles plus distance and tick settings, grouped into
 * three sections. Every value is defined in the static initializer and frozen into SPEC at the
 * end, which the entry class registers; the AI goals read the values through get() when they run.
 */
package com.quamebex.improvedwolfai.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    /**
     * Shared by the static block below; a define added after the build call would not be part of
     * SPEC.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    // Feature toggles
    public static final ForgeConfigSpec.BooleanValue ENABLE_ITEM_FETCHING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_HOSTILE_GROWLING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SMART_HUNTING;
    public static final ForgeConfigSpec.BooleanValue COLLECT_MEAT_AFTER_KILL;
    public static final ForgeConfigSpec.BooleanValue FETCH_ONLY_WHEN_OWNER_CROUCHING;

    // Range and timing configurations
    public static final ForgeConfigSpec.DoubleValue HOSTILE_DETECTION_RANGE;
    public static final ForgeConfigSpec.DoubleValue FETCH_RANGE;
    public static final ForgeConfigSpec.DoubleValue DROP_DISTANCE_TO_OWNER;
    public static final ForgeConfigSpec.IntValue GROWL_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.IntValue FETCH_DELAY_TICKS;

    static {
        // Each push opens a named section and must be closed by the pop that follows, or later
        // keys would nest inside it.
        BUILDER.push("Wolf Behavior");

        ENABLE_ITEM_FETCHING = BUILDER
                .comment("Enable wolves fetching items dropped by mobs you kill")
                .define("enableItemFetching", true);

        // Applies only while the wolf carries nothing: a wolf already holding an item keeps
        // returning it even after the owner stops crouching.
        FETCH_ONLY_WHEN_OWNER_CROUCHING = BUILDER
                .comment("If true, wolves only fetch items when their owner is crouching/sneaking.",
                        "If false, wolves fetch items whenever they're not sitting (original behavior).")
                .define("fetchOnlyWhenOwnerCrouching", true);

        ENABLE_HOSTILE_GROWLING = BUILDER
                .comment("Enable wolves growling when hostile mobs are nearby")
                .define("enableHostileGrowling", true);

        ENABLE_SMART_HUNTING = BUILDER
                .comment("Enable wolves stopping attacks once prey is dead and collecting dropped meat")
                .define("enableSmartHunting", true);

        COLLECT_MEAT_AFTER_KILL = BUILDER
                .comment("When smart hunting is enabled, wolf will pick up meat drops from its prey")
                .define("collectMeatAfterKill", true);

        BUILDER.pop();

        BUILDER.push("Range Settings");

        // Callers compare squared distances against this value squared, so the default 16 becomes
        // 256.
        HOSTILE_DETECTION_RANGE = BUILDER
                .comment("Range in blocks for detecting hostile mobs (triggers growling)")
                .defineInRange("hostileDetectionRange", 16.0, 4.0, 64.0);

        FETCH_RANGE = BUILDER
                .comment("Range in blocks for fetching dropped items")
                .defineInRange("fetchRange", 20.0, 5.0, 50.0);

        // Squared before use, so the default 2.0 means the wolf stops once its squared distance to
        // the owner is 4.0 or less.
        DROP_DISTANCE_TO_OWNER = BUILDER
                .comment("How close the wolf needs to be to the owner before dropping fetched items")
                .defineInRange("dropDistanceToOwner", 2.0, 1.0, 5.0);

        BUILDER.pop();

        BUILDER.push("Timing Settings");

        // The detection goal growls on its first tick, then counts this value down by one per
        // tick, so the default 100 gives 101 ticks between growls.
        GROWL_COOLDOWN_TICKS = BUILDER
                .comment("Cooldown in ticks between growls (20 ticks = 1 second)")
                .defineInRange("growlCooldownTicks", 100, 20, 600);

        FETCH_DELAY_TICKS = BUILDER
                .comment("Delay in ticks before wolf starts fetching items after a mob is killed")
                .defineInRange("fetchDelayTicks", 20, 0, 100);

        BUILDER.pop();

        SPEC = BUILDER.build();
    }
}
