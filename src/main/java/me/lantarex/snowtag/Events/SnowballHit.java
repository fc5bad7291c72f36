/*
 * Plays tag with snowballs: when one player's snowball damages another, the damage is cancelled
 * and the role of it passes to the target. The target gets a snow block helmet and 64 snowballs in
 * slot 0, the shooter loses matching ones, and the target's displaced items are returned or
 * dropped.
 */
package me.lantarex.snowtag.Events;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;

public class SnowballHit implements Listener{

	@EventHandler
 	
 	public void onSnowballHit(EntityDamageByEntityEvent event){
		
		 if (event.getDamager() instanceof Snowball) {
			Snowball sn = (Snowball) event.getDamager();
			 if(sn.getShooter() instanceof Player && event.getEntity() instanceof Player){
				
				 Player shooter = (Player) sn.getShooter();
		             	
		             	Player hit = (Player) event.getEntity();
		             	// Cancelling keeps the tag from dealing any damage to the target.
		             	event.setCancelled(true);
		    			shooter.sendMessage(ChatColor.GRAY + "You are no longer it!");
		 			    hit.sendMessage(ChatColor.GRAY + "You are now it!");
		 			    
				// Saved before being overwritten so it can be handed back below; it is null when
				// no helmet is worn.
				ItemStack helmet = hit.getInventory().getHelmet();
		 			    hit.getInventory().setHelmet(new ItemStack(Material.SNOW_BLOCK, 1));
		 				String hitname = hit.getDisplayName();
		 					Bukkit.broadcastMessage(ChatColor.GRAY + hitname + ChatColor.RED + " is now it!");
				// isSimilar ignores stack size, so any snow block helmet is removed, while a
				// shooter wearing some other helmet keeps it.
				if (new ItemStack(Material.SNOW_BLOCK).isSimilar(shooter.getInventory().getHelmet()))
				 			shooter.getInventory().setHelmet(new ItemStack(Material.AIR, 1));
		 			    
		
		
				ItemStack first = hit.getInventory().getItem(0);
		 					hit.getInventory().setItem(0, new ItemStack(Material.SNOW_BALL, 64));
				if (new ItemStack(Material.SNOW_BALL).isSimilar(shooter.getInventory().getItem(0)))
		 						shooter.getInventory().setItem(0, new ItemStack(Material.AIR, 1));
				// addItem returns the stacks that did not fit, for example when the inventory is
				// full, and those are dropped at the target's location.
				for (ItemStack kept : new ItemStack[] { helmet, first })
					if (kept != null)
						for (ItemStack left : hit.getInventory().addItem(kept).values())
							hit.getWorld().dropItem(hit.getLocation(), left);

	
			}
		}
	}
}
