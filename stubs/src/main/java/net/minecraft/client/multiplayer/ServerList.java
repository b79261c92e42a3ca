/* Stand-in for the engine's saved server list: the engine can't be had here. The servers are kept
   in servers.dat in the game folder, as NBT. */
package net.minecraft.client.multiplayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class ServerList
{
    private final Minecraft mc;
    private final List<ServerData> servers = new ArrayList<>();

    public ServerList(Minecraft mc)
    {
        this.mc = mc;
    }

    public void func_78853_a()
    {
        servers.clear();
        File file = new File(mc.field_71412_D, "servers.dat");

        if (file.isFile())
        {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file)))
            {
                NBTTagList list = CompressedStreamTools.func_74794_a(in).func_150295_c("servers", 10);

                for (int i = 0; i < list.func_74745_c(); ++i)
                {
                    NBTTagCompound nbt = list.func_150305_b(i);
                    servers.add(new ServerData(nbt.func_74779_i("name"), nbt.func_74779_i("ip")));
                }
            }
            catch (IOException e)
            {
                // A failed read throws here, while the engine logs it and keeps the servers read
                // so far.
                throw new RuntimeException(e);
            }
        }
    }

    public void func_78855_b()
    {
        NBTTagList list = new NBTTagList();

        for (ServerData server : servers)
        {
            // Only name and ip are saved, while the engine also saves each server's icon.
            NBTTagCompound nbt = new NBTTagCompound();
            nbt.func_74778_a("name", server.field_78847_a);
            nbt.func_74778_a("ip", server.field_78845_b);
            list.func_74742_a(nbt);
        }

        NBTTagCompound root = new NBTTagCompound();
        root.func_74782_a("servers", list);

        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(mc.field_71412_D, "servers.dat"))))
        {
            CompressedStreamTools.func_74800_a(root, out);
        }
        catch (IOException e)
        {
            // A failed save throws, while the engine logs it.
            throw new RuntimeException(e);
        }
    }

    public ServerData func_78850_a(int index)
    {
        return servers.get(index);
    }

    public void func_78849_a(ServerData server)
    {
        servers.add(server);
    }

    public int func_78856_c()
    {
        return servers.size();
    }
}
