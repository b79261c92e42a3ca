/* Stand-in for the engine's biped model: drawing can't be had here. */
package net.minecraft.client.model;

public class ModelBiped extends ModelBase
{
}
