/*
 * Plugin entry point: on enable it registers the snowball and join listeners, writes the default
 * config to disk and logs a notice; on disable it logs the plugin name and version.
 */
package me.lantarex.snowtag;

import java.util.logging.Logger;

import me.lantarex.snowtag.Events.PlayerJoin;
import me.lantarex.snowtag.Events.SnowballHit;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	// Fired when plugin is first enabled
	 @Override
	 public void onEnable(){
		 
	  registerEvents();
	  registerConfig();
	  Logger l = this.getLogger();
	  l.info("Warning: This plugin is nothing but a proof of concept! Please leave your feedback in the review section of spigot.");
	  
	 }
	    
	// Fired when plugin is disabled
	 @Override
	 public void onDisable() {
	 
	  PluginDescriptionFile pdfFile =this.getDescription();
	  Logger l = this.getLogger();
	  
	  l.info("-------------------------------------");
	  l.info(pdfFile.getName() + " has been disabled.");
	  l.info("Version " + pdfFile.getVersion());
	  l.info("-------------------------------------");
	 
	 }
	 
		public void registerEvents() {

		    PluginManager pm = this.getServer().getPluginManager();
		    // Neither listener holds fields, so one instance each serves every event.
		    pm.registerEvents(new SnowballHit(), this);
		    pm.registerEvents(new PlayerJoin(), this);

		}
		
	 
	 private void registerConfig() {

	     // copyDefaults adds default values missing from the loaded config, and saveConfig then
	     // writes the merged result to the plugin's data folder.
	     this.getConfig().options().copyDefaults(true);
	 	 saveConfig();

	 	}
}
