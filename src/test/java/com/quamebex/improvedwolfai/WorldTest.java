/*
 * Runs the mod's server-side wolf behaviour in a non-client level: a wolf tamed to an owner one
 * block away, items dropped nearby, and the level ticked until a condition holds or a tick budget
 * runs out. Tests read the wolf's carried-item capability, where item entities end up, the sounds
 * the level records with their tick, and WolfEventHandler's kill records. setConfig rewrites the
 * config file shared by the whole class and reloads it, so a test that changes a setting puts it
 * back.
 */
package com.quamebex.improvedwolfai;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quamebex.improvedwolfai.entity.WolfCarriedItemCapability;
import com.quamebex.improvedwolfai.entity.ai.WolfFetchItemsGoal;
import com.quamebex.improvedwolfai.entity.ai.WolfHostileDetectionGoal;
import com.quamebex.improvedwolfai.entity.ai.WolfSmartHuntingGoal;
import com.quamebex.improvedwolfai.events.WolfEventHandler;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ModHost;

class WorldTest {
    static final Item BONE = new Item("minecraft:bone");
    @TempDir
    static Path gameDir;
    final Level level = new Level(false);
    final Player owner = add(new Player(level), 0, 0);
    /**
     * Declared after owner, so owner exists when add tames this wolf to his UUID.
     */
    final Wolf wolf = add(new Wolf(level), 1, 0);

    @BeforeAll
    static void load() throws Exception {
        ModHost.load(gameDir, Dist.DEDICATED_SERVER);
    }

    <T extends Entity> T add(T entity, double x, double z) {
        // Everything stands at y 0, so distances lie in the x-z plane.
        entity.m_6034_(x, 0, z);
        level.m_7967_(entity);
        if (entity instanceof Wolf tame) {
            tame.m_7105_(true);
            tame.m_21816_(owner.m_20148_());
        }
        return entity;
    }

    ItemEntity drop(Item item, double x, double z) {
        return add(new ItemEntity(level, x, 0, z, new ItemStack(item, 1)), x, z);
    }

    ItemEntity beefOfTheWolfsKill() {
        Mob cow = add(new Mob(level), 6, 0);
        wolf.m_6710_(cow);
        // One tick runs with the cow as the wolf's target before it dies.
        level.tick();
        // 100 damage exceeds the 20 health, so the death event fires with the wolf as killer; the
        // beef is then dropped by hand where the cow stood.
        cow.m_6469_(new DamageSource(wolf), 100);
        return drop(Items.f_42579_, 6, 0);
    }

    boolean tickUntil(BooleanSupplier done, int maxTicks) {
        // With a supplier that is always false, this runs exactly maxTicks ticks.
        for (int tick = 0; tick < maxTicks && !done.getAsBoolean(); tick++) {
            level.tick();
        }
        return done.getAsBoolean();
    }

    ItemStack carried(Wolf wolf) {
        return wolf.getCapability(WolfCarriedItemCapability.CAPABILITY).orElse(null).getCarriedItem();
    }

    List<ItemEntity> itemsNearOwner(Item item) {
        return level.m_6443_(ItemEntity.class, owner.m_20191_().m_82400_(3), entity -> entity.m_32055_().m_150930_(item));
    }

    static void setConfig(String key, String value) throws Exception {
        Path file = gameDir.resolve("config/improvedwolfai-common.toml");
        // The pattern ends at the line break, so only that key's value changes before the reload.
        Files.writeString(file, Files.readString(file).replaceAll(key + " = .*", key + " = " + value));
        ModHost.loadConfigs();
    }

    @Test
    void aWolfAddedToALevelGetsTheThreeGoalsOnce() {
        // The wolf already joined when its field was set; joining again must not duplicate the
        // goals.
        level.m_7967_(wolf);
        assertEquals(List.of("9 " + WolfHostileDetectionGoal.class.getSimpleName(), "6 " + WolfSmartHuntingGoal.class.getSimpleName(),
                "7 " + WolfFetchItemsGoal.class.getSimpleName()), wolf.f_21345_.getAvailableGoals().stream()
                .map(goal -> goal.priority + " " + goal.goal.getClass().getSimpleName()).toList());
    }

    @Test
    void theCarriedItemIsSavedAndLoadedWithTheWolf() {
        wolf.getCapability(WolfCarriedItemCapability.CAPABILITY).orElse(null).setCarriedItem(new ItemStack(BONE, 3));
        Wolf loaded = new Wolf(level);
        loaded.m_20258_(wolf.m_20240_(new CompoundTag()));
        assertEquals("3 minecraft:bone", carried(loaded).toString());

        Wolf empty = new Wolf(level);
        // Loading an empty wolf's tag over it must clear the bones, not keep them.
        loaded.m_20258_(empty.m_20240_(new CompoundTag()));
        assertTrue(carried(loaded).m_41619_());
    }

    @Test
    void theWolfFetchesAnItemForItsCrouchingOwnerAndSitsByHim() {
        // A crouching owner is what lets the wolf fetch an item that did not come from its kill.
        owner.m_20260_(true);
        ItemEntity bone = drop(BONE, 8, 0);
        assertTrue(tickUntil(() -> carried(wolf).m_150930_(BONE), 100));
        assertFalse(bone.m_6084_());
        assertTrue(tickUntil(() -> !itemsNearOwner(BONE).isEmpty(), 100));
        // m_20280_ is a squared distance, so 4.0 means within 2 blocks.
        assertTrue(wolf.m_20280_(owner) <= 4.0 && carried(wolf).m_41619_() && wolf.m_21827_());
        // 100 more ticks must not send the wolf after the bone it delivered.
        tickUntil(() -> false, 100);
        assertEquals(1, itemsNearOwner(BONE).size());
    }

    @Test
    void theWolfFetchesNothingOutOfRangeForAStandingOwnerOrWhileSitting() {
        // 24 blocks from the wolf, beyond the default fetch range of 20.
        ItemEntity far = drop(BONE, 25, 0);
        owner.m_20260_(true);
        tickUntil(() -> false, 40);
        ItemEntity near = drop(BONE, 8, 0);
        owner.m_20260_(false);
        tickUntil(() -> false, 40);
        owner.m_20260_(true);
        // Crouching again, but the wolf is ordered to sit.
        wolf.m_21839_(true);
        tickUntil(() -> false, 40);
        assertTrue(far.m_6084_() && near.m_6084_() && carried(wolf).m_41619_());
    }

    @Test
    void theWolfBringsBackTheMeatOfItsKillAndLeavesOtherItems() {
        ItemEntity beef = beefOfTheWolfsKill();
        ItemEntity stick = drop(new Item("minecraft:stick"), 6.5, 0);
        // For the first 20 ticks the beef stays where it fell.
        tickUntil(() -> false, 20);
        assertTrue(beef.m_6084_());
        assertTrue(tickUntil(() -> carried(wolf).m_150930_(Items.f_42579_), 60));
        assertTrue(tickUntil(() -> !itemsNearOwner(Items.f_42579_).isEmpty(), 100));
        // The owner stood throughout, yet the meat came back while the stick stayed.
        assertTrue(wolf.m_20280_(owner) <= 4.0 && carried(wolf).m_41619_() && stick.m_6084_());
    }

    @Test
    void theWolfWhoseOwnerIsGoneDropsTheMeatItPicksUp() {
        ItemEntity beef = beefOfTheWolfsKill();
        level.remove(owner);
        assertTrue(tickUntil(() -> !beef.m_6084_(), 100));
        tickUntil(() -> false, 20);
        assertTrue(carried(wolf).m_41619_());
        // The beef lies again within 2 blocks of the wolf.
        assertEquals(1, level.m_6443_(ItemEntity.class, wolf.m_20191_().m_82400_(2), item -> item.m_32055_().m_150930_(Items.f_42579_)).size());
    }

    @Test
    void theWolfGrowlsAtAVisibleMonsterInRangeEveryCooldownPlusOneTicks() {
        // An invisible monster 6 blocks away and a visible one about 30 away must draw no growl.
        Monster invisible = add(new Monster(level), -5, 0);
        invisible.setInvisible(true);
        add(new Monster(level), 0, 30);
        tickUntil(() -> false, 60);
        assertTrue(level.sounds.isEmpty());

        add(new Monster(level), 10, 0);
        tickUntil(() -> false, 230);
        List<Long> growls = level.sounds.stream().filter(sound -> sound.sound() == SoundEvents.f_12619_).map(Level.Sound::tick).toList();
        // With the default cooldown of 100, growls come 101 ticks apart, so 230 ticks hold three
        // and a fourth would need 303.
        assertEquals(3, growls.size());
        assertEquals(List.of(101L, 101L), List.of(growls.get(1) - growls.get(0), growls.get(2) - growls.get(1)));
        // The wolf ends up looking along +x, toward the monster at x 10.
        assertTrue(wolf.m_20154_().f_82479_ > 0.99);
    }

    @Test
    void killsByAPlayerOrHisWolfAreRecordedAndOthersAreNot() throws Exception {
        Mob byPlayer = add(new Mob(level), 3, 4);
        Mob byWolf = add(new Mob(level), 5, 5);
        Mob byMonster = add(new Mob(level), 6, 6);
        byPlayer.m_6469_(new DamageSource(owner), 100);
        byWolf.m_6469_(new DamageSource(wolf), 100);
        // Never added to the level; it only serves as the killer.
        byMonster.m_6469_(new DamageSource(new Monster(level)), 100);
        assertTrue(WolfEventHandler.wasKilledByPlayer(byPlayer.m_20148_(), owner.m_20148_()));
        // The recorded location is the mob's x, y, z at death.
        assertArrayEquals(new double[] {3, 0, 4}, WolfEventHandler.getKillLocation(byPlayer.m_20148_()));
        assertTrue(WolfEventHandler.wasKilledByPlayer(byWolf.m_20148_(), owner.m_20148_()));
        assertFalse(WolfEventHandler.wasKilledByPlayer(byMonster.m_20148_(), owner.m_20148_()));
        assertNull(WolfEventHandler.getKillLocation(byMonster.m_20148_()));

        // With fetching off, a kill by the owner is not recorded at all.
        setConfig("enableItemFetching", "false");
        Mob unrecorded = add(new Mob(level), 1, 1);
        unrecorded.m_6469_(new DamageSource(owner), 100);
        setConfig("enableItemFetching", "true");
        assertNull(WolfEventHandler.getKillLocation(unrecorded.m_20148_()));
    }
}
