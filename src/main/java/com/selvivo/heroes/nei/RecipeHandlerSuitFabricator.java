/*
 * An NEI recipe handler that adds nothing to TemplateRecipeHandler; its nested Cosmic subclass
 * likewise adds nothing.
 */
package com.selvivo.heroes.nei;

import codechicken.nei.recipe.TemplateRecipeHandler;

public class RecipeHandlerSuitFabricator extends TemplateRecipeHandler
{
    public static class Cosmic extends RecipeHandlerSuitFabricator
    {
    }
}
