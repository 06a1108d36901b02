// Stand-in for Minecraft's Items: the eleven meats.
package net.minecraft.world.item;

/**
 * Only these eleven items exist here; Minecraft's Items holds every item in the game.
 */
public class Items {
    public static final Item f_42579_ = new Item("minecraft:beef");
    public static final Item f_42580_ = new Item("minecraft:cooked_beef");
    public static final Item f_42485_ = new Item("minecraft:porkchop");
    public static final Item f_42486_ = new Item("minecraft:cooked_porkchop");
    public static final Item f_42658_ = new Item("minecraft:mutton");
    public static final Item f_42659_ = new Item("minecraft:cooked_mutton");
    public static final Item f_42581_ = new Item("minecraft:chicken");
    public static final Item f_42582_ = new Item("minecraft:cooked_chicken");
    public static final Item f_42697_ = new Item("minecraft:rabbit");
    public static final Item f_42698_ = new Item("minecraft:cooked_rabbit");
    public static final Item f_42583_ = new Item("minecraft:rotten_flesh");
}
