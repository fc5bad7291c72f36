/*
 * Integration tests that load the built plugin jar into a mocked Bukkit server, fire events
 * through a real plugin manager, and check the messages and inventory changes recorded on the
 * mocks. The server mock and captured log are static and shared across tests. startServer must run
 * first so Bukkit has a server and the logger feeds the log list. Each test then gets a fresh
 * manager, a cleared log and an enabled plugin, which is disabled afterwards.
 */
package me.lantarex.snowtag;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.*;
import java.util.logging.*;

import org.bukkit.*;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.*;

public class SnowTagIT {

	/**
	 * Deep stubs make chained calls such as getItemFactory().equals(...) return mocks that can be
	 * stubbed, rather than null.
	 */
	static Server server = mock(Server.class, RETURNS_DEEP_STUBS);
	/**
	 * Static because the handler filling it is attached once per class; enable clears it before
	 * each test.
	 */
	static List<String> log = new ArrayList<>();
	/**
	 * A new manager per test instance; enable re-stubs the server to hand out this one.
	 */
	SimplePluginManager pm = new SimplePluginManager(server, new SimpleCommandMap(server));
	Plugin plugin;

	@BeforeClass
	public static void startServer() {
		Logger logger = Logger.getLogger("Minecraft");
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) { log.add(record.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		when(server.getLogger()).thenReturn(logger);
		// Returning true here makes stacks without meta count as having none, so the ItemStack
		// comparisons inside verify calls can match.
		when(server.getItemFactory().equals(null, null)).thenReturn(true);
		Bukkit.setServer(server);
	}

	@Before
	public void enable() throws Exception {
		when(server.getPluginManager()).thenReturn(pm);
		pm.registerInterface(JavaPluginLoader.class);
		log.clear();
		// Removing the config forces enabling to write it again, which enableSavesConfigAndWarns
		// relies on.
		new File("target/SnowTag/config.yml").delete();
		// The jar must already be built at this path before these tests run.
		plugin = pm.loadPlugin(new File("target/SnowTag-0.1.jar"));
		pm.enablePlugin(plugin);
	}

	@After
	public void disable() {
		pm.disablePlugin(plugin);
	}

	/**
	 * Each player gets one inventory mock, returned on every getInventory() call, so tests can
	 * stub and verify through it.
	 */
	Player player(String name) {
		Player player = mock(Player.class);
		when(player.getName()).thenReturn(name);
		when(player.getDisplayName()).thenReturn(name);
		when(player.getInventory()).thenReturn(mock(PlayerInventory.class));
		return player;
	}

	@Test
	public void enableSavesConfigAndWarns() {
		assertTrue(new File("target/SnowTag/config.yml").isFile());
		assertTrue(log.contains("[SnowTag] Warning: This plugin is nothing but a proof of concept! Please leave your feedback in the review section of spigot."));
	}

	@Test
	public void disableLogsNameAndVersion() {
		pm.disablePlugin(plugin);
		assertTrue(log.contains("[SnowTag] SnowTag has been disabled."));
		assertTrue(log.contains("[SnowTag] Version 0.1"));
	}

	@Test
	public void joinGreetsEveryoneAndThanksThePlayer() {
		Player player = player("Steve");
		pm.callEvent(new PlayerJoinEvent(player, null));
		verify(server).broadcastMessage(ChatColor.GREEN + "[+] Steve");
		verify(player).sendMessage(startsWith(ChatColor.GRAY + "Thank you for installing SnowTag."));
	}

	@Test
	public void snowballTagsTheHitPlayer() {
		Player thrower = player("Alex"), hit = player("Steve");
		// The hit player's iron helmet is expected to move into their inventory once the snow
		// block replaces it.
		when(hit.getInventory().getHelmet()).thenReturn(new ItemStack(Material.IRON_HELMET));
		when(thrower.getInventory().getHelmet()).thenReturn(new ItemStack(Material.SNOW_BLOCK));
		when(thrower.getInventory().getItem(0)).thenReturn(new ItemStack(Material.IRON_SWORD));
		Snowball ball = mock(Snowball.class);
		when(ball.getShooter()).thenReturn(thrower);
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(ball, hit, DamageCause.PROJECTILE, 1);
		pm.callEvent(event);
		assertTrue(event.isCancelled());
		verify(hit).sendMessage(ChatColor.GRAY + "You are now it!");
		verify(hit.getInventory()).setHelmet(new ItemStack(Material.SNOW_BLOCK, 1));
		verify(hit.getInventory()).setItem(0, new ItemStack(Material.SNOW_BALL, 64));
		verify(hit.getInventory()).addItem(new ItemStack(Material.IRON_HELMET));
		verify(thrower).sendMessage(ChatColor.GRAY + "You are no longer it!");
		verify(thrower.getInventory()).setHelmet(new ItemStack(Material.AIR, 1));
		// The thrower keeps the item in slot 0; only the helmet is cleared.
		verify(thrower.getInventory(), never()).setItem(0, new ItemStack(Material.AIR, 1));
		verify(server).broadcastMessage(ChatColor.GRAY + "Steve" + ChatColor.RED + " is now it!");
	}

	@Test
	public void otherDamageIsLeftAlone() {
		Player puncher = player("Alex"), hit = player("Steve");
		// Both a punch and a snowball with an ENTITY_ATTACK cause must pass uncancelled.
		for (Entity damager : new Entity[] { puncher, mock(Snowball.class) }) {
			EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, hit, DamageCause.ENTITY_ATTACK, 1);
			pm.callEvent(event);
			assertFalse(event.isCancelled());
		}
		verifyNoInteractions(puncher.getInventory(), hit.getInventory());
	}
}
