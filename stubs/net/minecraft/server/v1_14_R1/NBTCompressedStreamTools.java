// Stand-in for a 1.14 server's NBT file tools, not the server's own: gzip NBT through adventure-nbt.
// Each call closes the stream it is given.
package net.minecraft.server.v1_14_R1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.kyori.adventure.nbt.BinaryTagIO;

public class NBTCompressedStreamTools {
	public static NBTTagCompound a(InputStream input) throws IOException {
		try (InputStream in = input) {
			NBTTagCompound compound = new NBTTagCompound();
			compound.tag = BinaryTagIO.reader().read(in, BinaryTagIO.Compression.GZIP);
			return compound;
		}
	}

	public static void a(NBTTagCompound compound, OutputStream output) throws IOException {
		try (OutputStream out = output) {
			BinaryTagIO.writer().write(compound.tag, out, BinaryTagIO.Compression.GZIP);
		}
	}
}
