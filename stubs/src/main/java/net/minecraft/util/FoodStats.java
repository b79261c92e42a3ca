/* Stand-in for the engine's player hunger: the engine can't be had here. */
package net.minecraft.util;

public class FoodStats
{
    private int foodLevel = 20;
    private float foodSaturationLevel = 5.0F;

    /** Adds food (up to 20) and saturation (up to the food level). */
    public void func_75122_a(int food, float saturation)
    {
        foodLevel = Math.min(food + foodLevel, 20);
        // Engine adds food × saturation × 2 instead.
        foodSaturationLevel = Math.min(foodSaturationLevel + saturation, foodLevel);
    }

    public int func_75116_a()
    {
        return foodLevel;
    }

    public boolean func_75121_c()
    {
        return foodLevel < 20;
    }

    public float func_75115_e()
    {
        return foodSaturationLevel;
    }
}
