// Stand-in for Minecraft's WolfModel: names the wolf renderer's model type.
package net.minecraft.client.model;

import net.minecraft.world.entity.animal.Wolf;

public class WolfModel<T extends Wolf> {
}
