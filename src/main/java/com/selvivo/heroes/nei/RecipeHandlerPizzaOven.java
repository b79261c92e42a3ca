/*
 * An NEI recipe handler that adds nothing to TemplateRecipeHandler and overrides no method.
 */
package com.selvivo.heroes.nei;

import codechicken.nei.recipe.TemplateRecipeHandler;

public class RecipeHandlerPizzaOven extends TemplateRecipeHandler
{
}
