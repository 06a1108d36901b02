// Stand-in for Minecraft's FriendlyByteBuf: a netty buffer over another, that also carries item stacks (id and count).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    /**
     * Writes the id as a string and no tag; Minecraft writes a numeric id and the stack's NBT.
     */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        writeBoolean(!stack.m_41619_());
        if (!stack.m_41619_()) {
            byte[] id = stack.getItem().id.getBytes(StandardCharsets.UTF_8);
            writeShort(id.length);
            writeBytes(id);
            writeByte(stack.getCount());
        }
        return this;
    }

    public ItemStack m_130267_() {
        if (!readBoolean()) {
            return ItemStack.f_41583_;
        }
        String id = readCharSequence(readShort(), StandardCharsets.UTF_8).toString();
        return new ItemStack(Item.byId(id), readByte()).m_41777_();
    }
}
