// Stands in for the server's NBT file reader and writer: a gzipped root compound (here in Java's serialized form).
package net.minecraft.server.v1_12_R1;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NBTCompressedStreamTools {

    public static NBTTagCompound a(InputStream input) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(input))) {
            return (NBTTagCompound) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    public static void a(NBTTagCompound tag, OutputStream output) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(output))) {
            out.writeObject(tag);
        }
    }
}
