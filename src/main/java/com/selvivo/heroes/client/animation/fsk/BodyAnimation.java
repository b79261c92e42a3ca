/*
 * Drives a biped body animation and turns its output into model poses or GL transforms. The
 * constructor registers a listener, declares the twelve input variables and runs setup once. Each
 * apply call primes the animation with extra data, writes the current motion, look, limb and
 * rotation values by index, and then evaluates it. The model overload clears the GL proxy so the
 * listener ignores emitted channels, while the GL overloads reset pivot and first-person state so
 * each call starts clean and receives rotate, translate and pivot channels.
 */
package com.selvivo.heroes.client.animation.fsk;

import com.selvivo.heroes.client.animation.GLProxy;
import com.selvivo.heroes.common.DoubleIterator;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.util.Vec3;

public class BodyAnimation
{
    /**
     * The position of each name is its variable index, so acceptData must set values in exactly
     * this order.
     */
    private static final String[] VAR_NAMES = {"motX", "motY", "motZ", "lookX", "lookY", "lookZ", "limbSwing", "limbSwingAmount", "ticks", "bodyYaw", "yaw", "pitch"};

    private final IAnimation<ModelBiped> animation;
    private double[] pivotPoint = new double[3];
    private boolean isPivotSet;
    private float pivotScale;
    private boolean isFirstPerson;
    private boolean firstPerson;

    private GLProxy gl;

    public BodyAnimation(IAnimation<ModelBiped> anim) {
        this.animation = anim;
        anim.addListener(this::listen);
        anim.init(VAR_NAMES);
        anim.setup(null);
    }

    /**
     * Channels are handled only while a GL proxy is set. After a "firstPerson" value of 1, later
     * transform channels apply only when the current call is first-person, and the reverse holds
     * for third-person calls.
     */
    private void listen(String channel, double[] data) {
        if (gl != null) {
            if (channel.equals("firstPerson")) {
                firstPerson = data.length > 0 && data[0] == 1;
            }

            else if (isFirstPerson == firstPerson) {
                if (channel.equals("rotate")) {
                    if (isPivotSet) {
                        // Rotation happens about the pivot by translating out, rotating and
                        // translating back. For example, pivot (0, 1, 0) with scale 0.0625 shifts
                        // y by 1 * 1.8 * 0.0625 = 0.1125 in each direction.
                        gl.translate(pivotPoint[0] * 0.6F * pivotScale, pivotPoint[1] * 1.8F * pivotScale, pivotPoint[2] * 0.6F * pivotScale);
                    }

                    DoubleIterator i = DoubleIterator.of(data);
                    gl.rotate(i.next(), i.next(), i.next(), i.next());

                    if (isPivotSet) {
                        gl.translate(-pivotPoint[0] * 0.6F * pivotScale, -pivotPoint[1] * 1.8F * pivotScale, -pivotPoint[2] * 0.6F * pivotScale);
                    }
                }

                else if (channel.equals("translate")) {
                    DoubleIterator i = DoubleIterator.of(data);
                    gl.translate(i.next() * pivotScale, i.next() * pivotScale, i.next() * pivotScale);
                }

                else if (channel.equals("pivot")) {
                    // Fewer than three values leave the remaining pivot coordinates from the
                    // previous pivot in this call, or from earlier calls, since the array is never
                    // cleared.
                    System.arraycopy(data, 0, pivotPoint, 0, Math.min(data.length, 3));
                    isPivotSet = true;
                }
            }
        }
    }

    private void acceptData(Vec3 motion, Vec3 look, double limbSwing, double limbSwingAmount, double ticks, double renderYawOffset, double rotationYaw, double rotationPitch) {
        animation.set(0, motion.field_72450_a);
        animation.set(1, motion.field_72448_b);
        animation.set(2, motion.field_72449_c);
        animation.set(3, look.field_72450_a);
        animation.set(4, look.field_72448_b);
        animation.set(5, look.field_72449_c);
        animation.set(6, limbSwing);
        animation.set(7, limbSwingAmount);
        animation.set(8, ticks);
        animation.set(9, renderYawOffset);
        animation.set(10, rotationYaw);
        animation.set(11, rotationPitch);
    }

    public void apply(ModelBiped model, float limbSwing, float limbSwingAmount, float ticks, float renderYawOffset, float rotationYaw, float rotationPitch, Vec3 motion, Vec3 look, float... data) {
        // With no proxy set, any channels emitted while the model is posed are ignored by the
        // listener.
        gl = null;
        animation.prime(data);
        acceptData(motion, look, limbSwing, limbSwingAmount, ticks, renderYawOffset, rotationYaw, rotationPitch);
        animation.apply(model);
    }

    public void apply(Vec3 motion, Vec3 look, GLProxy glProxy, float scale, float limbSwing, float limbSwingAmount, float ticks, float renderYawOffset, float rotationYaw, float rotationPitch, float... data) {
        pivotScale = scale;
        // Resetting per call stops a pivot or first-person flag from one evaluation leaking into
        // the next.
        isPivotSet = false;
        firstPerson = false;
        gl = glProxy;
        animation.prime(data);
        acceptData(motion, look, limbSwing, limbSwingAmount, ticks, renderYawOffset, rotationYaw, rotationPitch);
        animation.acceptData().run();
    }

    public void applyFirstPerson(Vec3 motion, Vec3 look, float ticks, float... data) {
        isFirstPerson = true;
        // First-person rendering uses scale 1 and zero limb swing, body yaw, yaw and pitch. The
        // flag is cleared afterwards so later third-person calls are not filtered as first-person.
        apply(motion, look, GLProxy.RENDER, 1, 0, 0, ticks, 0, 0, 0, data);
        isFirstPerson = false;
    }
}
