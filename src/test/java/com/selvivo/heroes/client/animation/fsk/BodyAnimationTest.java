/*
 * Checks how BodyAnimation turns the named channels an animation reports into GL calls and
 * variable values. A scripted animation plays fixed name-and-array pairs to every listener it was
 * given. A recording proxy turns each translate and rotate into text, so a whole frame can be
 * compared as a list of strings. The first test also shows that posing a model runs the animation
 * without adding GL calls. The second shows that the firstPerson channel skips the later calls in
 * its own run only.
 */
package com.selvivo.heroes.client.animation.fsk;

import static org.junit.Assert.*;

import com.selvivo.heroes.client.animation.GLProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.util.Vec3;

import org.junit.Test;

public class BodyAnimationTest
{
    /**
     * Writes a fixed list of channels to its listeners on every run.
     */
    private static class ScriptedAnimation implements IAnimation<ModelBiped>
    {
        /**
         * Every listener added through addListener gets each channel in script order; run only
         * talks to these listeners, so any GL call the test sees comes through one that
         * BodyAnimation registered.
         */
        final List<BiConsumer<String, double[]>> listeners = new ArrayList<>();
        /**
         * Alternates channel name and value array; an odd length would make run read one past the
         * end.
         */
        final Object[] script;
        String[] names;
        /**
         * Twelve slots match the twelve values BodyAnimation sets: motion, look, then the six
         * trailing arguments.
         */
        final double[] vars = new double[12];
        ModelBiped posed;

        ScriptedAnimation(Object... script)
        {
            this.script = script;
        }

        void run()
        {
            // Steps by two so i is always a name and i + 1 its values.
            for (int i = 0; i < script.length; i += 2)
            {
                for (BiConsumer<String, double[]> listener : listeners)
                {
                    listener.accept((String) script[i], (double[]) script[i + 1]);
                }
            }
        }

        public void addListener(BiConsumer<String, double[]> listener) { listeners.add(listener); }
        public void init(String[] varNames) { names = varNames; }
        public void setup(Object context) { }
        public void set(int index, double value) { vars[index] = value; }
        public void prime(float[] data) { }
        /**
         * Keeps the target so the test can check it by identity, then plays the script as a frame.
         */
        public void apply(ModelBiped target) { posed = target; run(); }
        public Runnable acceptData() { return this::run; }
    }

    private static class RecordingGL implements GLProxy
    {
        final List<String> calls = new ArrayList<>();

        /**
         * With two decimals, negating a zero prints as -0.00, which the expected list spells out.
         */
        public void translate(double x, double y, double z) { calls.add(String.format("t %.2f %.2f %.2f", x, y, z)); }
        /**
         * Angles and axis components are whole numbers here, so no decimals are kept.
         */
        public void rotate(double angle, double x, double y, double z) { calls.add(String.format("r %.0f %.0f %.0f %.0f", angle, x, y, z)); }
    }

    /**
     * Components 1 to 3 and 4 to 6 become the first six variables, as the vars check shows.
     */
    private static final Vec3 MOTION = Vec3.func_72443_a(1, 2, 3);
    private static final Vec3 LOOK = Vec3.func_72443_a(4, 5, 6);

    @Test
    public void rotationsTurnAboutTheScaledPivot()
    {
        // The pivot brackets the turn: GL moves to the pivot, rotates, moves back, and only then
        // applies the two-value translate, whose missing z becomes 0.
        ScriptedAnimation anim = new ScriptedAnimation("pivot", new double[] {1, 0.5, 0}, "rotate", new double[] {90, 0, 1, 0}, "translate", new double[] {1, 2});
        BodyAnimation body = new BodyAnimation(anim);
        RecordingGL gl = new RecordingGL();

        // The 2 doubles the translate channel, so {1, 2} comes out as 2, 4; the six values after
        // it become variables 7 to 12.
        body.apply(MOTION, LOOK, gl, 2, 7, 8, 9, 10, 11, 12);

        assertEquals(Arrays.asList("t 1.20 1.80 0.00", "r 90 0 1 0", "t -1.20 -1.80 -0.00", "t 2.00 4.00 0.00"), gl.calls);
        assertEquals(12, anim.names.length);
        assertArrayEquals(new double[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}, anim.vars, 0);

        // Posing the model sends nothing to GL.
        ModelBiped model = new ModelBiped();
        body.apply(model, 0, 0, 0, 0, 0, 0, MOTION, LOOK);
        assertSame(model, anim.posed);
        assertEquals(4, gl.calls.size());
    }

    @Test
    public void firstPersonChannelSkipsLaterCallsInThirdPersonUntilTheNextRun()
    {
        // The firstPerson flag falls between the two rotations, so only the 10-degree turn reaches
        // GL.
        ScriptedAnimation anim = new ScriptedAnimation("rotate", new double[] {10, 1, 0, 0}, "firstPerson", new double[] {1}, "rotate", new double[] {20, 1, 0, 0});
        BodyAnimation body = new BodyAnimation(anim);
        RecordingGL gl = new RecordingGL();

        body.apply(MOTION, LOOK, gl, 1, 0, 0, 0, 0, 0, 0);
        // A second frame emits the first rotation again, so the skip does not carry over from one
        // run to the next.
        body.apply(MOTION, LOOK, gl, 1, 0, 0, 0, 0, 0, 0);
        assertEquals(Arrays.asList("r 10 1 0 0", "r 10 1 0 0"), gl.calls);
    }
}
