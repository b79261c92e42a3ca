/*
 * Holds a weapon's magazine size and reload time and builds them from a JSON object; a missing or
 * non-numeric key keeps its default, and a value that is not an object yields null.
 */
package com.selvivo.fisktag.common.weapon;

import static com.google.gson.stream.JsonToken.*;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class Ammo
{
    public final int amount;
    public final int reloadTime;
    
    public Ammo(int amount, int reloadTime)
    {
        this.amount = amount;
        this.reloadTime = reloadTime;
    }
    
    /**
     * A zero or negative amount means the weapon does not consume rounds at all.
     */
    public boolean usesAmmo()
    {
        return amount > 0;
    }
    
    /**
     * Unknown keys and values of the wrong type are skipped. Numbers are truncated by the int
     * cast, so 12.9 gives 12.
     */
    public static Ammo read(JsonReader in) throws IOException
    {
        if (in.peek() != BEGIN_OBJECT)
        {
            in.skipValue();
            return null;
        }
        
        int amt = 10;
        int rt = 20;
        
        in.beginObject();
        
        while (in.hasNext())
        {
            if (in.peek() == NAME)
            {
                String prop = in.nextName();
                
                if (prop.equals("amount") && in.peek() == NUMBER)
                {
                    amt = (int) in.nextDouble();
                    continue;
                }
                
                if (prop.equals("reloadTime") && in.peek() == NUMBER)
                {
                    rt = (int) in.nextDouble();
                    continue;
                }
            }
            
            in.skipValue();
        }
        
        in.endObject();
        return new Ammo(amt, rt);
    }
}
