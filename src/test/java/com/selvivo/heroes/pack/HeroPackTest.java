/*
 * Checks single pack handling: reading pack objects from zips and folders, keeping only the pack's
 * own domain, moving the results into a ReloadContainer, and accepting or rejecting a pack from
 * its pack.json descriptor. registerLoader adds one "note" object loader to HeroPackEngine for the
 * whole class; every test depends on it to turn files under data/notes into Note objects. zip
 * writes the test archives from alternating entry names and contents.
 */
package com.selvivo.heroes.pack;

import static org.junit.Assert.*;

import com.selvivo.heroes.client.pack.json.JsonTypeDeserializer;
import com.selvivo.heroes.pack.exception.HeroPackException;
import com.selvivo.heroes.pack.exception.HeroPackMinVersionException;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraft.util.ResourceLocation;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HeroPackTest
{
    /**
     * A pack object type for the test: the "text" of a JSON object.
     */
    static class Note
    {
        final String text;

        Note(String text)
        {
            this.text = text;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void registerLoader()
    {
        // Registers the note loader under the name "note" and the folder "notes" with loader index
        // 0; the last argument reads a pack's notes back out.
        HeroPackEngine.registerLoader(new HeroPackObjectLoader<>(Note.class, new JsonTypeDeserializer<Note>()
        {
            @Override
            public Note deserialize(JsonReader in) throws IOException
            {
                // Reads only the first property's value and ignores its name, so {"text": ...} and
                // any other one-key object give the same Note.
                in.beginObject();
                in.nextName();
                Note note = new Note(in.nextString());
                in.endObject();
                return note;
            }
        }, "note", "notes", (byte) 0, pack -> pack.getObjects(Note.class)));
    }

    File zip(String name, String... entries) throws IOException
    {
        File file = tmp.newFile(name);

        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file)))
        {
            // Entries come in name and content pairs; an odd count makes entries[i + 1] run past
            // the end of the array.
            for (int i = 0; i < entries.length; i += 2)
            {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }

        return file;
    }

    @Test
    public void readsObjectsOfItsOwnDomainOnly() throws Exception
    {
        File file = zip("mine.zip", "pack.json", "{\"domain\": \"mine\", \"name\": \"My Pack\"}",
                "assets/mine/data/notes/hello.json", "{\"text\": \"hi\"}",
                "assets/other/data/notes/stolen.json", "{\"text\": \"no\"}",
                "assets/mine/sounds.json", "{\"beep\": {}}");
        // The filter is given the pack's domain, so files under assets/other are not read as this
        // pack's objects.
        HeroPack pack = new HeroPack(file, false, HeroPackDomainFilter.filterDataOrWarn("mine"));
        List<String> kept = new ArrayList<>();
        ReloadContainer reload = new ReloadContainer();

        // The serializer receives each kept data file's id and raw lines; reload returns true once
        // the pack has been read.
        assertTrue(pack.reload(new AbstractHeroPackSerializer()
        {
            @Override
            public void putData(byte loaderIndex, ResourceLocation id, List<String> lines)
            {
                kept.add(id + "=" + String.join("", lines));
            }

            @Override
            public int reload(ReloadContainer reload)
            {
                return 0;
            }
        }, reload));

        Map<ResourceLocation, Note> notes = pack.getObjects(Note.class);
        assertEquals("hi", notes.get(new ResourceLocation("mine:hello")).text);
        // Only the note under the pack's own domain was kept; the note under "other" was left out.
        assertEquals(1, notes.size());
        assertEquals("[mine:hello={\"text\": \"hi\"}]", kept.toString());

        // inject moves the pack's name, objects and the sounds read from assets/mine/sounds.json
        // into the container, keyed by domain.
        reload.inject(pack);
        assertEquals("My Pack", reload.packs.get("mine").name);
        assertTrue(reload.getObjects(Note.class).containsKey(new ResourceLocation("mine", "hello")));
        assertTrue(reload.sounds.get("mine").sounds.containsKey("beep"));
    }

    @Test
    public void foldersUnderARootPath() throws Exception
    {
        File dir = tmp.newFolder("jar");
        File data = new File(dir, "native/assets/nat/data/notes/a/b.json");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), "{\"text\": \"deep\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "native/pack.json").toPath(), "{\"domain\": \"nat\"}".getBytes(StandardCharsets.UTF_8));

        HeroPack pack = new HeroPack(dir, false, HeroPackDomainFilter.filterAllOrIgnore("nat"))
        {
            {
                // Set in an instance initializer, so the root is in place before reload reads
                // entries under native/.
                rootPath = "native/";
            }
        };

        // A null serializer is accepted for this reload.
        assertTrue(pack.reload(null, new ReloadContainer()));
        // The nested path a/b under notes becomes the id path, giving nat:a/b.
        assertEquals("deep", pack.getObjects(Note.class).get(new ResourceLocation("nat", "a/b")).text);
        // pack.json has no name, so the pack's name is its domain.
        assertEquals("nat", pack.getName());

        // The stream a file is parsed from is closed.
        boolean[] closed = {false};
        // Fetches the note loader registered above from the engine's list.
        IHeroPackObjectLoader notes = HeroPackEngine.getLoaders().stream().filter(t -> t.name().equals("note")).findFirst().get();
        // The loader receives a supplier of a stream whose close only records that it was called.
        notes.load(pack, new ReloadContainer(), new ResourceLocation("nat", "c"), () -> new ByteArrayInputStream("{\"text\": \"c\"}".getBytes(StandardCharsets.UTF_8))
        {
            @Override
            public void close()
            {
                closed[0] = true;
            }
        }, null);
        assertTrue(closed[0]);
    }

    @Test
    public void discoveryNeedsADescriptorAndALowEnoughVersion() throws Exception
    {
        // A zip without pack.json is not discovered.
        assertFalse(new HeroPackInfo(zip("none.zip", "readme.txt", "x"), false).discover(null));
        // A descriptor without a domain is not discovered either.
        assertFalse(new HeroPackInfo(zip("nodomain.zip", "pack.json", "{}"), true).discover(null));

        HeroPackInfo info = new HeroPackInfo(zip("ok.zip", "pack.json", "{\"domain\": \"ok\", \"minVersion\": \"2.4.0\"}"), false);
        assertTrue(info.isValid());
        assertTrue(info.discover(null));
        assertEquals("ok", info.getDomain());

        File newer = zip("newer.zip", "pack.json", "{\"domain\": \"new\", \"minVersion\": \"9.0.0\"}");
        // A minVersion of 9.0.0 is rejected with its own exception type, while 2.4.0 above is
        // accepted.
        assertThrows(HeroPackMinVersionException.class, () -> new HeroPackInfo(newer, false).discover(null));
        // A descriptor that is not valid JSON raises a HeroPackException instead of returning
        // false.
        assertThrows(HeroPackException.class, () -> new HeroPackInfo(zip("bad.zip", "pack.json", "{"), false).discover(null));
        // Reloading a pack with no descriptor returns false.
        assertFalse(new HeroPack(zip("empty.zip", "a.txt", ""), false, HeroPackDomainFilter.ALLOW_ALL).reload(null, new ReloadContainer()));
    }
}
