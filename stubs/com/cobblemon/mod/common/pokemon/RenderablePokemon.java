package com.cobblemon.mod.common.pokemon;

import java.util.Set;

/**
 * Stand-in for Cobblemon's RenderablePokemon: a species with the aspects its model shows.
 */
public record RenderablePokemon(Species species, Set<String> aspects) {
}
