/*
 * Mod entry point: loads the saved config, registers the command tree, then hooks SpleefManager's
 * tick to the end of every server tick.
 */
package de.nornerix.spleefwars;

import de.nornerix.spleefwars.game.SpleefCommands;
import de.nornerix.spleefwars.game.SpleefConfig;
import de.nornerix.spleefwars.game.SpleefManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Spleefwars implements ModInitializer {
	public static final String MOD_ID = "spleefwars";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// Loading runs at startup, before any command can run, so the command handlers work on
		// values already read from the file.
		SpleefConfig.get().load();

		SpleefCommands.register();

		ServerTickEvents.END_SERVER_TICK.register(server -> {
			SpleefManager.get().tick(server);
		});

		LOGGER.info("[SpleefWars] loaded for Minecraft 1.21.11");
	}
}
