// Stand-in for the game around the mod: loads it as the game does and plays one scene, printing each step.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.quamebex.improvedwolfai.entity.WolfCarriedItemCapability;
import com.quamebex.improvedwolfai.events.WolfEventHandler;

import java.nio.file.Path;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.apache.logging.log4j.core.config.Configurator;
import org.joml.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.ItemRenderer;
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

public class Example {
    static final Level level = new Level(false);
    static final ClientLevel client = new ClientLevel();

    public static void main(String[] args) throws Exception {
        Configurator.setRootLevel(org.apache.logging.log4j.Level.INFO);
        Path gameDir = Path.of("run");
        ModHost.load(gameDir, Dist.CLIENT);
        Minecraft.m_91087_().f_91073_ = client;
        Player owner = add(new Player(level), 0, 0);
        Wolf wolf = add(new Wolf(level), 1, 0);
        wolf.m_7105_(true);
        wolf.m_21816_(owner.m_20148_());
        // The client copy is built by hand with the server wolf's id, where the game would create
        // it from the server's spawn packet.
        Wolf clientWolf = new Wolf(client);
        clientWolf.m_20234_(wolf.m_19879_());
        client.m_7967_(clientWolf);

        System.out.println("A bone lies 8 blocks away and the owner crouches.");
        add(new ItemEntity(level, 8, 0, 0, new ItemStack(new Item("minecraft:bone"), 1)), 8, 0);
        owner.m_20260_(true);
        fetch(wolf, clientWolf, owner);
        System.out.println("The owner stands up and tells the sitting wolf to stand.");
        owner.m_20260_(false);
        wolf.m_21839_(false);

        Mob cow = add(new Mob(level), 6, 4);
        wolf.m_6710_(cow);
        level.tick();
        cow.m_6469_(new DamageSource(wolf), 20);
        // The beef is placed by hand, while in the game drops come from the dead mob's loot table.
        add(new ItemEntity(level, 6, 0, 4, new ItemStack(Items.f_42579_, 1)), 6, 4);
        System.out.printf("The wolf's target, a cow, dies hurt by the wolf at %s and drops beef. "
                + "wasKilledByPlayer: %s, getKillLocation: %s%n", cow.m_20182_(),
                WolfEventHandler.wasKilledByPlayer(cow.m_20148_(), owner.m_20148_()),
                Arrays.toString(WolfEventHandler.getKillLocation(cow.m_20148_())));
        fetch(wolf, clientWolf, owner);

        add(new Monster(level), wolf.m_20185_() + 10, wolf.m_20189_());
        System.out.println("A zombie stands 10 blocks away from the wolf.");
        int sounds = level.sounds.size();
        runUntil(() -> false, 250);
        level.sounds.subList(sounds, level.sounds.size()).stream().filter(sound -> sound.sound() == SoundEvents.f_12619_)
                .forEach(sound -> System.out.println("  tick " + sound.tick() + ": the wolf growls"));

        System.out.println("Config file read: " + gameDir.resolve("config/improvedwolfai-common.toml").toAbsolutePath());
    }

    static <T extends Entity> T add(T entity, double x, double z) {
        entity.m_6034_(x, 0, z);
        entity.m_9236_().m_7967_(entity);
        return entity;
    }

    static ItemStack carried(Wolf wolf) {
        return wolf.getCapability(WolfCarriedItemCapability.CAPABILITY).orElse(null).getCarriedItem();
    }

    static void runUntil(BooleanSupplier done, int maxTicks) {
        for (int tick = 0; tick < maxTicks && !done.getAsBoolean(); tick++) {
            // Only this level is ticked, while in the game the client level ticks as well.
            level.tick();
        }
    }

    static void fetch(Wolf wolf, Wolf clientWolf, Player owner) {
        runUntil(() -> !carried(wolf).m_41619_(), 200);
        System.out.printf("  tick %d: the wolf at %s picks up the item; it carries %s on the server and %s on the client%n",
                level.getGameTime(), wolf.m_20182_(), carried(wolf), carried(clientWolf));
        ModHost.wolfRenderer.m_7392_(clientWolf, 0, 1, new PoseStack(), null, 15);
        ItemRenderer.Drawn drawn = Minecraft.m_91087_().m_91291_().lastDrawn;
        System.out.printf("  the client wolf is drawn: the ItemRenderer is asked to draw %s at %s (its mouth, in the wolf's model space)%n",
                drawn.stack(), drawn.pose().getTranslation(new Vector3f()).toString(new DecimalFormat("0.###")));
        Item item = carried(wolf).getItem();
        runUntil(() -> carried(wolf).m_41619_(), 200);
        ItemEntity dropped = level.m_6443_(ItemEntity.class, wolf.m_20191_().m_82400_(2), entity -> entity.m_32055_().m_150930_(item)).get(0);
        System.out.printf("  tick %d: the wolf at %s drops %s at %s, by its owner at %s; it carries %s on the server and %s "
                + "on the client%s%n", level.getGameTime(), wolf.m_20182_(), dropped.m_32055_(), dropped.m_20182_(),
                owner.m_20182_(), carried(wolf), carried(clientWolf), wolf.m_21827_() ? ", and sits" : "");
    }
}
