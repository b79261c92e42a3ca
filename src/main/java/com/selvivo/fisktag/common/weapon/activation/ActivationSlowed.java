/*
 * Base for activations that hold a use action, adding a moveSlowdown factor, 0.8 unless JSON sets
 * it, and consuming any property a subclass did not recognise so parsing stays aligned.
 */
package com.selvivo.fisktag.common.weapon.activation;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public abstract class ActivationSlowed implements Activation
{
    private float moveSlowdown = 0.8F;

    public float getMoveSlowdown()
    {
        return moveSlowdown;
    }

    @Override
    public void read(JsonReader in, String name, JsonToken next) throws IOException
    {
        if (name.equals("moveSlowdown") && in.peek() == JsonToken.NUMBER)
        {
            moveSlowdown = (float) in.nextDouble();
        }
        else
        {
            in.skipValue();
        }
    }
}
