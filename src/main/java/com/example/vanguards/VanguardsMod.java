package com.example.vanguards;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.ItemStack;

/**
 * Vanguards - a server-side mod focused on gear mechanics.
 *
 * Registers sword blocking, the custom enchantments, the mob Resilience health fix, and the
 * training dummy's place and pick-up interactions.
 */
public class VanguardsMod implements ModInitializer {
	/**
	 * Also the logger name used by SwordBlocking.
	 */
	public static final String MOD_ID = "vanguards";

	@Override
	public void onInitialize() {
		SwordBlocking.register();
		CustomEnchantments.register();
		MobResilienceFix.register();

		// Place the training dummy by right-clicking a block while holding the special item.
		UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
			ItemStack stack = player.getItemInHand(hand);
			// PASS lets other handlers and vanilla use any other item.
			if (!DummyManager.isDummyItem(stack)) {
				return InteractionResult.PASS;
			}
			// On the client this returns PASS; the server decides placement.
			if (level instanceof ServerLevel server) {
				// Spectators and players without build permission get FAIL, so the click does
				// nothing else.
				if (!player.isSpectator() && player.mayBuild()) {
					if (DummyManager.spawn(server, player, hit)) {
						if (!player.isCreative()) {
							// The item is used up only after a successful spawn, so a blocked spot
							// costs nothing.
							stack.shrink(1);
						}
						return InteractionResult.SUCCESS;
					}
					return InteractionResult.FAIL;
				}
				return InteractionResult.FAIL;
			}
			return InteractionResult.PASS;
		});

		// Pick the dummy back up by right-clicking it.
		UseEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
			if (!(entity instanceof ArmorStand stand) || !DummyManager.isDummy(stand)) {
				return InteractionResult.PASS;
			}
			if (level.isClientSide()) {
				// The client passes; pick-up happens only on the server.
				return InteractionResult.PASS;
			}
			// Only the main hand picks it up; the off-hand interaction is still consumed.
			if (hand == InteractionHand.MAIN_HAND) {
				// pickUp handles both the removal and returning the item.
				DummyManager.pickUp(stand, player);
			}
			return InteractionResult.SUCCESS;
		});

	}
}
