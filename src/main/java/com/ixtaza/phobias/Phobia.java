/*
 * Defines the fixed set of phobias a player can hold, each with a name shown to players, a
 * formatting prefix written before that name in chat, and a one-line description. key() gives the
 * lowercase form offered as a command suggestion, and byName turns typed text back into a
 * constant.
 */
package com.ixtaza.phobias;

import java.util.Locale;

public enum Phobia {
	/**
	 * Declaration order matters, because values() and EnumSet iterate in this order and so fix the
	 * order of suggestions and of /phobia list output.
	 */
	ARACHNOPHOBIA("Arachnophobia", "\u00A78", "Spiders hunt you down"),
	AQUAPHOBIA("Aquaphobia", "\u00A79", "Water burns"),
	ACROPHOBIA("Acrophobia", "\u00A7b", "Falling pulls much harder"),
	PYROPHOBIA("Pyrophobia", "\u00A7c", "Fire catches and clings"),
	NECROPHOBIA("Necrophobia", "\u00A72", "The undead strike twice as hard"),
	CLAUSTROPHOBIA("Claustrophobia", "\u00A77", "Tight spaces smother you"),
	SITOPHOBIA("Sitophobia", "\u00A76", "Eating and drinking takes twice as long"),
	AUROPHOBIA("Aurophobia", "\u00A7e", "Carrying gold hurts"),
	CHIROPTOPHOBIA("Chiroptophobia", "\u00A70", "Bats swarm and bite"),
	MYSOPHOBIA("Mysophobia", "\u00A7a", "Your belongings turn to dirt"),
	ANATIDAEPHOBIA("Anatidaephobia", "\u00A7f", "Somewhere, a duck is watching you"),
	ACHLUOPHOBIA("Achluophobia", "\u00A78", "The dark closes in"),
	APHENPHOSMPHOBIA("Aphenphosmphobia", "\u00A7d", "Being touched launches you away"),
	NOSOPHOBIA("Nosophobia", "\u00A73", "Illness hits harder"),
	BATRACHOPHOBIA("Batrachophobia", "\u00A7a", "Frogs come for you"),
	HEPTADECAPHOBIA("Heptadecaphobia", "\u00A74", "The number seventeen is forbidden"),
	HELIOPHOBIA("Heliophobia", "\u00A7e", "Sunlight sets you alight"),
	MAGEIROCOPHOBIA("Mageirocophobia", "\u00A76", "Cooking ends in disaster"),
	TRYPOPHOBIA("Trypophobia", "\u00A78", "Holes open in the ground around you"),
	VESTIPHOBIA("Vestiphobia", "\u00A77", "Clothing costs you health"),
	KOUMPOUNOPHOBIA("Koumpounophobia", "\u00A75", "Buttons teleport you far away"),
	PHOBOPHOBIA("Phobophobia", "\u00A74", "Fear itself makes you grow"),
	BOVINOPHOBIA("Bovinophobia", "\u00A76", "Cows want you"),
	ICHTHYOPHOBIA("Ichthyophobia", "\u00A73", "Fish leap out for you"),
	ATAXOPHOBIA("Ataxophobia", "\u00A71", "Your inventory refuses to stay ordered"),
	ALGOPHOBIA("Algophobia", "\u00A7c", "Pain twists your view"),
	ASTRAPHOBIA("Astraphobia", "\u00A79", "Storms follow you"),
	DECIDOPHOBIA("Decidophobia", "\u00A7e", "Indecision becomes explosive"),
	TACHOPHOBIA("Tachophobia", "\u00A7b", "You cannot sprint"),
	SIDERODROMOPHOBIA("Siderodromophobia", "\u00A78", "Trains fall from the sky");

	public final String displayName;
	/**
	 * A raw prefix string concatenated directly before displayName in chat text, not a colour
	 * object.
	 */
	public final String color;
	public final String description;

	Phobia(String displayName, String color, String description) {
		this.displayName = displayName;
		this.color = color;
		this.description = description;
	}

	public String key() {
		return name().toLowerCase(Locale.ROOT);
	}

	/**
	 * Returns null for null or unknown input rather than throwing, and ignores case and
	 * surrounding whitespace, so " Aquaphobia " and "aquaphobia" both give AQUAPHOBIA.
	 */
	public static Phobia byName(String name) {
		if (name == null) {
			return null;
		}
		String trimmed = name.trim();
		// HYPOCHONDRIA is accepted as an extra name for NOSOPHOBIA and is checked before the loop,
		// because no constant has that name.
		if (trimmed.equalsIgnoreCase("HYPOCHONDRIA")) {
			return NOSOPHOBIA;
		}
		for (Phobia phobia : values()) {
			if (phobia.name().equalsIgnoreCase(trimmed)) {
				return phobia;
			}
		}
		return null;
	}
}
