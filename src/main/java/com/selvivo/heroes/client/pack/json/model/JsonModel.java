/*
 * Reads a model file from the resource packs into a tree of cubes and builds drawable models from
 * it. read turns a key into a file path and lets Gson fill the fields; create builds a new
 * TblModelBase from the cube list on every call. inverted and inflated first deep-copy the model,
 * so the model that was read is never changed, and then walk the whole cube tree. Cube.create
 * builds a shape, poses it, calls setInitState, and then adds its children's shapes under it.
 */
package com.selvivo.heroes.client.pack.json.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/**
 * A model file: the texture size and a tree of named cubes. Positions and sizes are in model units
 * (a sixteenth of a block), angles in degrees.
 *
 * <pre>
 * {"textureWidth": 64, "textureHeight": 32, "cubes": [{"name": "barrel", "dimensions": [2, 2, 8],
 *  "position": [0, 0, 0], "offset": [-1, -1, -4], "rotation": [0, 0, 0], "txOffset": [0, 0],
 *  "txMirror": false, "mcScale": 0, "hidden": false, "children": []}]}
 * </pre>
 */
public class JsonModel implements ITblModel
{
    /**
     * Gson fills the private fields by reflection, so the field names are the JSON keys.
     */
    private static final Gson GSON = new Gson();

    /**
     * These defaults stay when the file leaves a key out, because Gson starts from the no-argument
     * constructor.
     */
    private int textureWidth = 64;
    private int textureHeight = 32;
    private List<Cube> cubes = new ArrayList<>();

    /**
     * The model a key names: "domain:path" is assets/domain/models/path.json. Null if there is no
     * such file; a file that can't be parsed fails.
     */
    public static JsonModel read(IResourceManager manager, ResourceLocation key) throws IOException
    {
        // For example, the key "domain:gun" opens domain:models/gun.json.
        ResourceLocation location = new ResourceLocation(key.func_110624_b(), "models/" + key.func_110623_a() + ".json");
        JsonModel model;

        // The try-with-resources closes both the stream and the reader; a missing file, which
        // surfaces as FileNotFoundException, is taken to mean no model.
        try (InputStream in = manager.func_110536_a(location).func_110527_b(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
        {
            model = GSON.fromJson(reader, JsonModel.class);
        }
        catch (FileNotFoundException e)
        {
            return null;
        }
        catch (JsonParseException e)
        {
            throw new IOException("Could not read model " + location + ": " + e.getMessage(), e);
        }

        // Gson returns null for input with no JSON value in it, such as an empty file.
        if (model == null)
        {
            throw new IOException("Empty model " + location);
        }

        return model;
    }

    @Override
    public TblModelBase create()
    {
        return new TblModelBase(cubes, textureWidth, textureHeight);
    }

    @Override
    public ITblModel inverted()
    {
        // The cubes are changed only on the copy, so this model and the models already created
        // from it stay as they were.
        JsonModel model = copy();
        model.cubes.forEach(Cube::invert);
        return model;
    }

    @Override
    public ITblModel inflated(float amount)
    {
        JsonModel model = copy();
        model.cubes.forEach(t -> t.inflate(amount));
        return model;
    }

    private JsonModel copy()
    {
        JsonModel model = new JsonModel();
        model.textureWidth = textureWidth;
        model.textureHeight = textureHeight;

        for (Cube cube : cubes)
        {
            model.cubes.add(cube.copy());
        }

        return model;
    }

    private static class Cube extends AbstractTblCube
    {
        private String name;
        private int[] dimensions = new int[3];
        private float[] position = new float[3];
        private float[] offset = new float[3];
        private float[] rotation = new float[3];
        private int[] txOffset = new int[2];
        private boolean txMirror;
        private float mcScale;
        private boolean hidden;
        private List<Cube> children = new ArrayList<>();

        @Override
        public AbstractTblModelRenderer create(TblModelBase model)
        {
            Shape shape = new Shape(model, name);
            // The texture offset and mirror flag are set before the box is added, because the box
            // takes them up when it is made.
            shape.func_78784_a(txOffset[0], txOffset[1]);
            shape.field_78809_i = txMirror;
            shape.func_78790_a(offset[0], offset[1], offset[2], dimensions[0], dimensions[1], dimensions[2], mcScale);
            shape.func_78793_a(position[0], position[1], position[2]);
            // The file gives degrees, but the shape takes radians: 90 becomes about 1.5708.
            shape.field_78795_f = (float) Math.toRadians(rotation[0]);
            shape.field_78796_g = (float) Math.toRadians(rotation[1]);
            shape.field_78808_h = (float) Math.toRadians(rotation[2]);
            shape.field_78807_k = hidden;
            shape.setInitState();

            for (Cube child : children)
            {
                shape.func_78792_a(child.create(model));
            }

            return shape;
        }

        /**
         * Across the X axis: the position and the box turn to the other side, the angles about Y
         * and Z turn the other way and the texture is mirrored.
         */
        private void invert()
        {
            position[0] = -position[0];
            // The box must span the mirrored range: offset -1 with width 2 covers -1 to 1 and
            // stays at -1, while offset 0 with width 4 covers 0 to 4 and becomes -4, covering -4
            // to 0.
            offset[0] = -offset[0] - dimensions[0];
            // The angle about X is left as it is.
            rotation[1] = -rotation[1];
            rotation[2] = -rotation[2];
            txMirror = !txMirror;
            children.forEach(Cube::invert);
        }

        private void inflate(float amount)
        {
            // Growth adds up across calls: inflating by 0.5 twice adds 1.0 to every cube in the
            // tree.
            mcScale += amount;
            children.forEach(t -> t.inflate(amount));
        }

        private Cube copy()
        {
            Cube cube = new Cube();
            cube.name = name;
            // The arrays are cloned so that invert and inflate on the copy never write into the
            // original's arrays.
            cube.dimensions = dimensions.clone();
            cube.position = position.clone();
            cube.offset = offset.clone();
            cube.rotation = rotation.clone();
            cube.txOffset = txOffset.clone();
            cube.txMirror = txMirror;
            cube.mcScale = mcScale;
            cube.hidden = hidden;

            for (Cube child : children)
            {
                cube.children.add(child.copy());
            }

            return cube;
        }
    }

    private static class Shape extends AbstractTblModelRenderer
    {
        Shape(TblModelBase model, String name)
        {
            super(model, name);
        }
    }
}
