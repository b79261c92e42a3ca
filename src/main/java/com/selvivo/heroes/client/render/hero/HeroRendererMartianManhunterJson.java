package com.selvivo.heroes.client.render.hero;

/**
 * The pack-defined form of the Martian Manhunter renderer: its wearer also fades with its
 * invisibility as it moves.
 */
public class HeroRendererMartianManhunterJson extends HeroRenderer
{
}
