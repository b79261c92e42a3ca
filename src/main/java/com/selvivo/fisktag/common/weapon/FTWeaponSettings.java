/*
 * Holds a weapon's sprint-related delays, read from a JSON object. The sprint delay is always
 * derived as ten more than the sprint-shoot delay, never read directly.
 */
package com.selvivo.fisktag.common.weapon;

import static com.google.gson.stream.JsonToken.*;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class FTWeaponSettings
{
    /**
     * Returned when the JSON value is not an object; 8 gives a sprintDelay of 18.
     */
    public static final FTWeaponSettings DEFAULT = new FTWeaponSettings(8);
    
    public final int sprintShootDelay;
    public final int sprintDelay;
    
    public FTWeaponSettings(int sprintShootDelay)
    {
        this.sprintShootDelay = sprintShootDelay;
        sprintDelay = sprintShootDelay + 10;
    }
    
    public static FTWeaponSettings read(JsonReader in) throws IOException
    {
        if (in.peek() != BEGIN_OBJECT)
        {
            in.skipValue();
            return DEFAULT;
        }
        
        // An object without a numeric sprintShootDelay gives 0 and so a sprintDelay of 10, which
        // differs from DEFAULT.
        int delay = 0;
        
        in.beginObject();
        
        while (in.hasNext())
        {
            if (in.peek() == NAME)
            {
                String prop = in.nextName();
                
                if (prop.equals("sprintShootDelay") && in.peek() == NUMBER)
                {
                    delay = (int) in.nextDouble();
                    continue;
                }
            }
            
            in.skipValue();
        }
        
        in.endObject();
        return new FTWeaponSettings(delay);
    }
}
