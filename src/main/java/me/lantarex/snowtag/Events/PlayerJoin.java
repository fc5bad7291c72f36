/*
 * Greets each joining player: everyone on the server sees a green join notice with the player's
 * name, and the joining player alone gets a gray private message about the plugin.
 */
package me.lantarex.snowtag.Events;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {
	
	@EventHandler
	
	public void onPlayerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		 Bukkit.broadcastMessage(ChatColor.GREEN + "[+] " + event.getPlayer().getName());
		 // Sent on every join, not only the first, since nothing here tracks earlier visits.
		 player.sendMessage(ChatColor.GRAY + "Thank you for installing SnowTag. This plugin is just a proof of concept, and until the 1.0 build, it will stay like that. Please suggest any features or leave feedback in the spigot review section. Thanks for downloading and have fun!");
		
	}

}
