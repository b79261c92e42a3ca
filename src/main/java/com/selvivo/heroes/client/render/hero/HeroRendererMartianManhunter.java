package com.selvivo.heroes.client.render.hero;

/**
 * A suit whose wearer fades with its invisibility as it moves, rather than vanishing outright.
 */
public class HeroRendererMartianManhunter extends HeroRenderer
{
}
