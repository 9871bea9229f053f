// Stand-in for a 1.14 server's NBT compound, not the server's own: holds an adventure-nbt compound.
package net.minecraft.server.v1_14_R1;

import net.kyori.adventure.nbt.CompoundBinaryTag;

public class NBTTagCompound {
	CompoundBinaryTag tag = CompoundBinaryTag.empty();

	public void setInt(String key, int value) {
		tag = tag.putInt(key, value);
	}

	public int getInt(String key) {
		return tag.getInt(key);
	}

	public boolean hasKey(String key) {
		return tag.get(key) != null;
	}
}
