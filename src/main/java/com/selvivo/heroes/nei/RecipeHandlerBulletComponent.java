/*
 * An abstract NEI recipe handler base; its three nested subclasses, Tip, Casing and Propellant,
 * each extend it without overriding anything.
 */
package com.selvivo.heroes.nei;

import codechicken.nei.recipe.TemplateRecipeHandler;

public abstract class RecipeHandlerBulletComponent extends TemplateRecipeHandler
{
    public static class Tip extends RecipeHandlerBulletComponent
    {
    }

    public static class Casing extends RecipeHandlerBulletComponent
    {
    }

    public static class Propellant extends RecipeHandlerBulletComponent
    {
    }
}
