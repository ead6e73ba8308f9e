/*
 * Keeps per-player home locations in the plugin's config.yml and moves players to them by command
 * and on respawn. onEnable loads the message texts as config defaults and registers the respawn
 * listener. onCommand routes each typed label to helpers that read or write config paths, and
 * every helper that changes data calls saveConfig after the change. Unnamed homes live under
 * users.<player>.<world>.home, one per world, while named homes live under
 * users.<player>.privateHomes.<name> and record their own world. Each home can carry an invited
 * list of player names that decides who may visit it with hometo.
 */
package enji.lep.home;

import java.io.File;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin and its own listener, so onEnable can pass this same instance to
 * registerEvents.
 */
public class Home extends JavaPlugin implements Listener {

	/**
	 * Server logger that noPerm and the console branch of onCommand write to.
	 */
	Logger log = Logger.getLogger("Minecraft");

	/**
	 * Loads the message defaults first, so later lookups in the handlers find text, then hooks
	 * onPlayerRespawn up to the server.
	 */
	@Override
	public void onEnable() {
		// Copy the Nodes to the "config.yml"
		this.loadConfiguration();

		// Register Event Listeners
		getServer().getPluginManager().registerEvents(this, this);
	}

	/**
	 * Sends a respawning player to their unnamed home in the world they are in when the event
	 * fires, if one is stored; otherwise only the noHome message is sent and the usual respawn
	 * point stands. HIGH priority runs after lower-priority listeners, so this location replaces
	 * any they set.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		Player p = event.getPlayer();
		String w = p.getWorld().getName();
		String pn = p.getName();
		// A stored home is a section, and getString on a section gives a non-null value, so this
		// only tests whether the home path exists.
		if (getStringNode("users." + pn + "." + w + ".home") == null) {
			p.sendMessage(this.getStringNode("msg.home.noHome"));
		} else {
			// Starts from the player's current location so its world is kept; only the coordinates
			// and facing are replaced, the same way toHome does it.
			Location loc = p.getLocation();
			loc.setX(this
					.getDoubleNode("users." + pn + "." + w + ".home.x"));
			loc.setY(this
					.getDoubleNode("users." + pn + "." + w + ".home.y"));
			loc.setZ(this
					.getDoubleNode("users." + pn + "." + w + ".home.z"));
			loc.setPitch(this
					.getFloatNode("users." + pn + "." + w + ".home.pitch"));
			loc.setYaw(this
					.getFloatNode("users." + pn + "." + w + ".home.yaw"));
			p.sendMessage(this.getStringNode("msg.home.nowAtHome"));
			event.setRespawnLocation(loc);
		}
	}

	@Override
	public void onDisable() {

	}

	/**
	 * Registers every message text as a default; the § sequences are Minecraft colour codes kept
	 * inside the text. Every addNode call must come before copyDefaults below, so the defaults are
	 * in place to copy.
	 */
	public void loadConfiguration() {
		// Setup the language file
		this.addNode("msg.home.setHome", "§8New home location set.");
		this.addNode("msg.home.delHome", "§8Home location removed.");
		this.addNode("msg.home.nowAtHome", "§8Welcome home.");
		this.addNode("msg.home.noHome", "§cYou have no home.");
		this.addNode("msg.home.noNamedHome", "§cYou have no home named that.");

		this.addNode("msg.home.notExist", "§cThis home does not exist.");
		this.addNode("msg.home.nowAtNamedHome1",
				"§8Welcome home to §7");
		this.addNode("msg.home.nowAtNamedHome2", "§8.");
		this.addNode("msg.home.nowAtNamedHomeHalf",
		"§8owned by§7");
		this.addNode("msg.home.setNamedHome1", "§8A new home with the name §7");
		this.addNode("msg.home.setNamedHome2", "§8 is now created.");
		this.addNode("msg.home.delNamedHome1", "§8The home named §7");
		this.addNode("msg.home.delNamedHome2", "§8 is now removed.");
		this.addNode("msg.home.myHomes", "§8Homes:§7");
		this.addNode("msg.home.noHomes", "§8You have no named homes.");
		this.addNode("msg.home.delAllNamedHomes",
				"§8All your named homes are now deleted.");
		this.addNode("msg.home.peopleSeparator", "§8, §7");

		this.addNode("msg.home.alreadyUninvited",
				"§cThis player is already uninvited.");
		this.addNode("msg.home.alreadyInvited",
				"§cThis player is already invited.");
		this.addNode("msg.home.invitedBefore", "§e");
		this.addNode("msg.home.invitedAfter", "§ais now allowed to access your home.");
		this.addNode("msg.home.uninvitedBefore", "§e");
		this.addNode("msg.home.uninvitedAfter", "§ais no longer allowed to access your home.");
		this.addNode("msg.home.invitedPeople", "§8Invited people:§7");
		this.addNode("msg.home.noInvited",
				"§cThere are no invited people to this home.");
		this.addNode("msg.home.notAllowedToGo",
				"§cYou are not allowed to go to this home.");

		this.addNode("msg.global.executedWrong",
				"§cYou executed the command in a wrong way.");
		this.addNode("msg.global.notAllowed",
				"§cYou are not allowed to use this command.");
		this.addNode("msg.global.onlyInGame",
				"At the moment this is only a in-game command!");

		// Makes sure that every line were saved.
		this.getConfig().options().copyDefaults(true);
		// Saving after copyDefaults(true) writes into an existing file any default key it lacks,
		// while keys that are already present keep their edited values.
		this.saveConfig();
	}

	/**
	 * Returns the stored value as text, or the registered default, or null; callers use null to
	 * mean the path is absent.
	 */
	private String getStringNode(final String node) {
		return this.getConfig().getString(node);
	}

	private double getDoubleNode(final String node) {
		return this.getConfig().getDouble(node);
	}

	/**
	 * setNewHome and setNamedHome store yaw and pitch as doubles, so they are read as double and
	 * narrowed back to the float a Location needs.
	 */
	private float getFloatNode(final String node) {
		return (float) this.getConfig().getDouble(node);
	}

	/**
	 * Builds plugins/<plugin name>/config.yml relative to the working directory. When no file
	 * exists yet, the value is also set directly, so the first save writes it.
	 */
	private void addNode(final String node, final Object value) {
		final File configFile = new File("plugins" + File.separator
				+ this.getDescription().getName() + File.separator
				+ "config.yml");
		this.getConfig().addDefault(node, value);
		if (!configFile.exists()) {
			this.getConfig().set(node, value);
		}
	}

	/**
	 * Changes only the in-memory config; callers follow with saveConfig to persist it. A null
	 * value removes the path and everything below it, which the del methods rely on.
	 */
	private void setNode(final String node, final Object value) {
		this.getConfig().set(node, value);
	}

	/**
	 * Dispatches on the label as typed, compared ignoring case, through separate if blocks of
	 * which at most one can match. Permission rule throughout: lep.home.use for the unnamed-home
	 * forms, lep.home.named for the named forms, with lep.all or operator status granting either.
	 * Argument counts not listed in a branch get the executedWrong message.
	 */
	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd,
			final String command, final String[] args) {
		// Non-player senders only cause a log line, because every command works from the sender's
		// location, world or name.
		if (sender instanceof Player) {
			Player player = (Player) sender;

			if (command.equalsIgnoreCase("sethome")) {
				if (args.length == 0) {
					if (!player.hasPermission("lep.home.use")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else {
						this.setNewHome(player);
					}
				} else if (args.length == 1) {
					if (!player.hasPermission("lep.home.named")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else {
						this.setNamedHome(player, args[0]);
					}
				} else {
					player.sendMessage(this
							.getStringNode("msg.global.executedWrong"));
				}
			}

			if (command.equalsIgnoreCase("delhome")) {
				if (args.length == 0) {
					if (!player.hasPermission("lep.home.use")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else {
						this.delHome(player);
					}
				} else if (args.length == 1) {
					if (!player.hasPermission("lep.home.named")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else {
						this.delNamedHome(player, args[0]);
					}
				} else {
					player.sendMessage(this
							.getStringNode("msg.global.executedWrong"));
				}
			}

			// Arguments are not examined here, so any extra words are ignored and all named homes
			// are removed.
			if (command.equalsIgnoreCase("delhomes")) {
				if (!player.hasPermission("lep.home.named")
						&& !player.hasPermission("lep.all") && !player.isOp()) {
					this.noPerm(player, command);
				} else {
					this.delAllNamedHomes(player);
				}
			}

			if (command.equalsIgnoreCase("listhomes")) {
				if (!player.hasPermission("lep.home.named")
						&& !player.hasPermission("lep.all") && !player.isOp()) {
					this.noPerm(player, command);
				} else {
					StringBuilder homes = new StringBuilder();
					// A missing privateHomes section means no named homes. Returning false makes
					// Bukkit treat the command as misused and show its usage text.
					if (this.getConfig().getConfigurationSection("users."
									+ player.getName() + ".privateHomes") == null) {
						player.sendMessage(this
								.getStringNode("msg.home.noHomes"));
						return false;
					}
					// getKeys(false) gives only the direct children, which are the home names. For
					// example, homes a and b yield a + separator + b.
					for (String home : this.getConfig()
							.getConfigurationSection(
									"users." + player.getName()
											+ ".privateHomes").getKeys(false)) {
						if (homes.length() > 0) {
							homes.append(this
									.getStringNode("msg.home.peopleSeparator"));
						}
						homes.append(home);
					}
					player.sendMessage(this.getStringNode("msg.home.myHomes")
							+ " " + homes.toString());
				}
			}

			if (command.equalsIgnoreCase("home")) {
				if (args.length == 0) {
					if (!player.hasPermission("lep.home.use")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else {
						this.toHome(player);
					}
				} else if (args.length == 1) {
					if (!player.hasPermission("lep.home.named")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else {
						this.toNamedHome(player, args[0]);
					}
				} else {
					player.sendMessage(this
							.getStringNode("msg.global.executedWrong"));
				}
			}

			// With one argument, the player visits args[0]'s unnamed home in the visitor's current
			// world. With two, the player visits args[0]'s named home args[1], which may be in
			// another world. In both forms the visitor's name must be in that home's invited list.
			if (command.equalsIgnoreCase("hometo")) {
				if (args.length == 1) {
					if (!player.hasPermission("lep.home.use")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else if (this.getStringNode("users." + args[0] + "."
							+ player.getWorld().getName() + ".home") == null) {
						player.sendMessage(this.getStringNode("msg.home.notExist"));
					} else {
						if (this.isInvited(player, args[0], player.getWorld()
								.getName(), null)) {
							this.toOtherHome(player, args[0], player.getWorld()
									.getName(), null);
							// Sent after the teleport, giving for example nowAtNamedHome1 +
							// <owner> + nowAtNamedHome2.
							player.sendMessage(this.getStringNode("msg.home.nowAtNamedHome1") +
									args[0] + this.getStringNode("msg.home.nowAtNamedHome2"));
						} else {
							player.sendMessage(this.getStringNode("msg.home.notAllowedToGo"));
						}
					}
				} else if (args.length == 2) {
					if (!player.hasPermission("lep.home.named")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else if (this.getStringNode("users." + args[0]
							+ ".privateHomes." + args[1]) == null
							|| this.getServer().getWorld(this.getStringNode("users." + args[0]
									+ ".privateHomes." + args[1] + ".world")) == null) {
						// Refuses when the named home is missing or when its stored world is not
						// loaded, since getWorld returns null for an unknown world name.
						player.sendMessage(this.getStringNode("msg.home.notExist"));
					} else {
						// The visitor's world only fills the parameter; isInvited ignores it when
						// a home name is given.
						if (this.isInvited(player, args[0], player.getWorld()
								.getName(), args[1])) {
							this.toOtherNamedHome(player, args[0], player
									.getWorld().getName(), args[1]);
							// Composes nowAtNamedHome1 + <home> + " " + nowAtNamedHomeHalf + " " +
							// <owner> + nowAtNamedHome2.
							player.sendMessage(this.getStringNode("msg.home.nowAtNamedHome1") +
									args[1] + " " + this.getStringNode("msg.home.nowAtNamedHomeHalf") + 
									" " + args[0] + this.getStringNode("msg.home.nowAtNamedHome2"));
						} else {
							player.sendMessage(this.getStringNode("msg.home.notAllowedToGo"));
						}
					}
				} else {
					player.sendMessage(this
							.getStringNode("msg.global.executedWrong"));
				}
			}

			// The home must exist before anyone can be invited to it. With one argument that is
			// the unnamed home in the inviter's current world; with two it is the named home
			// args[0]. The invitee's name is always the last argument.
			if (command.equalsIgnoreCase("invitehome")) {
				if (args.length == 1) {
					if (!player.hasPermission("lep.home.use")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else {
						if (this.getStringNode("users." + player.getName()
								+ "." + player.getWorld().getName() + ".home") == null) {
							player.sendMessage(this.getStringNode("msg.home.noHome"));
						} else {
							this.invite(player, null, args[0]);
						}
					}
				} else if (args.length == 2) {
					if (!player.hasPermission("lep.home.named")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else {
						if (this.getStringNode("users." + player.getName()
								+ ".privateHomes." + args[0]) == null) {
							player.sendMessage(this.getStringNode("msg.home.noNamedHome"));
						} else {
							this.invite(player, args[0], args[1]);
						}
					}
				} else {
					player.sendMessage(this.getStringNode("msg.global.executedWrong"));
				}
			}

			if (command.equalsIgnoreCase("uninvitehome")) {
				if (args.length == 1) {
					if (!player.hasPermission("lep.home.use")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else {
						if (this.getStringNode("users." + player.getName()
								+ "." + player.getWorld().getName() + ".home") == null) {
							player.sendMessage(this.getStringNode("msg.home.noHome"));
						} else {
							this.uninvite(player, null, args[0]);
						}
					}
				} else if (args.length == 2) {
					if (!player.hasPermission("lep.home.named")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else {
						if (this.getStringNode("users." + player.getName()
								+ ".privateHomes." + args[0]) == null) {
							player.sendMessage(this.getStringNode("msg.home.noNamedHome"));
						} else {
							this.uninvite(player, args[0], args[1]);
						}
					}
				} else {
					player.sendMessage(this.getStringNode("msg.global.executedWrong"));
				}
			}

			// The named form does not check that the home exists; getInvitedPlayers reports None
			// for a missing path.
			if (command.equalsIgnoreCase("homeinvites")) {
				if (args.length == 0) {
					if (!player.hasPermission("lep.home.use")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else {
						player.sendMessage(this
								.getStringNode("msg.home.invitedPeople")
								+ " "
								+ this.getInvitedPlayers(player, null));
					}
				} else if (args.length == 1) {
					if (!player.hasPermission("lep.home.named")
							&& !player.hasPermission("lep.all")
							&& !player.isOp()) {
						this.noPerm(player, command);
					} else {

						player.sendMessage(this
								.getStringNode("msg.home.invitedPeople")
								+ " "
								+ this.getInvitedPlayers(player, args[0]));
					}
				} else {
					player.sendMessage(this
							.getStringNode("msg.global.executedWrong"));
				}
			}
		} else {
			this.log.info(this.getStringNode("msg.global.onlyInGame"));
		}
		// Every path except the empty listhomes case returns true, so Bukkit prints no usage text
		// for wrong argument counts; the executedWrong message covers that instead.
		return true;
	}

	/**
	 * Logs the player's name and the attempted label, then tells the player they lack permission.
	 */
	public void noPerm(final Player p, final String c) {
		this.log.info(p.getName() + " tried to issue the command /" + c);
		p.sendMessage(this.getStringNode("msg.global.notAllowed"));
	}

	/**
	 * Removing the home path also removes its invited list, which is stored under the same path.
	 * The success message is sent even when no home existed.
	 */
	public void delHome(final Player p) {
		final String w = p.getWorld().getName();
		final String pn = p.getName();
		this.setNode("users." + pn + "." + w + ".home", null);
		this.saveConfig();
		p.sendMessage(this.getStringNode("msg.home.delHome"));
	}

	public void delNamedHome(final Player p, final String hn) {
		final String pn = p.getName();
		if (this.getStringNode("users." + pn + ".privateHomes." + hn) == null) {
			p.sendMessage(this.getStringNode("msg.home.noNamedHome"));
		} else {
			this.setNode("users." + pn + ".privateHomes." + hn, null);
			this.saveConfig();
			p.sendMessage(this.getStringNode("msg.home.delNamedHome1") + hn
					+ this.getStringNode("msg.home.delNamedHome2"));
		}
	}

	/**
	 * Clears the whole privateHomes section in one step, including every named home's invite list.
	 */
	public void delAllNamedHomes(final Player p) {
		final String pn = p.getName();
		this.setNode("users." + pn + ".privateHomes", null);
		this.saveConfig();
		p.sendMessage(this.getStringNode("msg.home.delAllNamedHomes"));
	}

	/**
	 * Overwrites any earlier home in the same world. Only the coordinate and facing keys are set,
	 * so an existing invited list stays in place.
	 */
	public void setNewHome(final Player p) {
		final Location loc = p.getLocation();
		final String w = p.getWorld().getName();
		final String pn = p.getName();
		final double x = loc.getX();
		final double y = loc.getY();
		final double z = loc.getZ();
		// Yaw and pitch are floats on a Location and are widened to double here; getFloatNode
		// narrows them back when reading.
		final double yaw = loc.getYaw();
		final double pitch = loc.getPitch();
		this.setNode("users." + pn + "." + w + ".home.x", x);
		this.setNode("users." + pn + "." + w + ".home.y", y);
		this.setNode("users." + pn + "." + w + ".home.z", z);
		this.setNode("users." + pn + "." + w + ".home.yaw", yaw);
		this.setNode("users." + pn + "." + w + ".home.pitch", pitch);
		this.saveConfig();
		p.sendMessage(this.getStringNode("msg.home.setHome"));
	}

	/**
	 * Stores the world name with the coordinates because named homes are not keyed by world.
	 * Reusing a name moves that home and keeps its invited list.
	 */
	public void setNamedHome(final Player p, final String hn) {
		final Location loc = p.getLocation();
		final String w = p.getWorld().getName();
		final String pn = p.getName();
		final double x = loc.getX();
		final double y = loc.getY();
		final double z = loc.getZ();
		final double yaw = loc.getYaw();
		final double pitch = loc.getPitch();
		this.setNode("users." + pn + ".privateHomes." + hn + ".world", w);
		this.setNode("users." + pn + ".privateHomes." + hn + ".x", x);
		this.setNode("users." + pn + ".privateHomes." + hn + ".y", y);
		this.setNode("users." + pn + ".privateHomes." + hn + ".z", z);
		this.setNode("users." + pn + ".privateHomes." + hn + ".yaw", yaw);
		this.setNode("users." + pn + ".privateHomes." + hn + ".pitch", pitch);
		this.saveConfig();
		p.sendMessage(this.getStringNode("msg.home.setNamedHome1") + hn
				+ this.getStringNode("msg.home.setNamedHome2"));
	}

	/**
	 * Looks only in the player's current world, so a home set in another world is not reached
	 * here. The location keeps the player's current world.
	 */
	public void toHome(final Player p) {
		final String w = p.getWorld().getName();
		final String pn = p.getName();
		if (this.getStringNode("users." + pn + "." + w + ".home") == null) {
			p.sendMessage(this.getStringNode("msg.home.noHome"));
		} else {
			final Location loc = p.getLocation();
			loc.setX(this.getDoubleNode("users." + pn + "." + w + ".home.x"));
			loc.setY(this.getDoubleNode("users." + pn + "." + w + ".home.y"));
			loc.setZ(this.getDoubleNode("users." + pn + "." + w + ".home.z"));
			loc.setPitch(this.getFloatNode("users." + pn + "." + w + ".home.pitch"));
			loc.setYaw(this.getFloatNode("users." + pn + "." + w + ".home.yaw"));
			p.teleport(loc);
			p.sendMessage(this.getStringNode("msg.home.nowAtHome"));
		}
	}
	
	/**
	 * Checks that the home exists, then that its stored world is loaded, before building the
	 * target. setWorld lets the teleport cross worlds.
	 */
	public void toNamedHome(final Player p, final String hn) {
		final String pn = p.getName();
		if (this.getStringNode("users." + pn + ".privateHomes." + hn) == null) {
			p.sendMessage(this.getStringNode("msg.home.noNamedHome"));
		} else if (this.getServer().getWorld(this.getStringNode("users." + pn
				+ ".privateHomes." + hn + ".world")) == null) {
			p.sendMessage(this.getStringNode("msg.home.notExist"));
		} else {
			final Location loc = p.getLocation();
			loc.setWorld(this.getServer().getWorld(
					this.getStringNode("users." + pn + ".privateHomes."
							+ hn + ".world")));
			loc.setX(this.getDoubleNode("users." + pn + ".privateHomes."
					+ hn + ".x"));
			loc.setY(this.getDoubleNode("users." + pn + ".privateHomes."
					+ hn + ".y"));
			loc.setZ(this.getDoubleNode("users." + pn + ".privateHomes."
					+ hn + ".z"));
			loc.setPitch(this.getFloatNode("users." + pn
					+ ".privateHomes." + hn + ".pitch"));
			loc.setYaw(this.getFloatNode("users." + pn + ".privateHomes."
					+ hn + ".yaw"));
			p.teleport(loc);
			p.sendMessage(this.getStringNode("msg.home.nowAtNamedHome1") + hn
					+ this.getStringNode("msg.home.nowAtNamedHome2"));
		}
	}
	
	/**
	 * Sends no message on success, because the hometo branch sends the welcome text after calling
	 * it. The home is looked up in worldName, which the caller sets to the visitor's current
	 * world.
	 */
	public void toOtherHome(final Player p, final String owner,
			final String worldName, final String name) {
		if (this.getStringNode("users." + owner + "." + worldName + ".home") == null) {
			p.sendMessage(this.getStringNode("msg.home.notExist"));
		} else {
			final Location loc = p.getLocation();
			loc.setX(this.getDoubleNode("users." + owner + "." + worldName + ".home.x"));
			loc.setY(this.getDoubleNode("users." + owner + "." + worldName + ".home.y"));
			loc.setZ(this.getDoubleNode("users." + owner + "." + worldName + ".home.z"));
			loc.setPitch(this.getFloatNode("users." + owner + "." + worldName
					+ ".home.pitch"));
			loc.setYaw(this.getFloatNode("users." + owner + "." + worldName + ".home.yaw"));
			p.teleport(loc);
		}
	}

	/**
	 * Precondition: the home's stored world must be loaded. The hometo branch checks this before
	 * calling, because setWorld here takes whatever getWorld returns.
	 */
	public void toOtherNamedHome(final Player p, final String owner,
			final String worldName, final String name) {
		if (this.getStringNode("users." + owner + ".privateHomes."
				+ name) == null) {
			p.sendMessage(this.getStringNode("msg.home.notExist"));
		} else {
			final Location loc = p.getLocation();
			loc.setWorld(this.getServer().getWorld(
					this.getStringNode("users." + owner + ".privateHomes."
							+ name + ".world")));
			loc.setX(this.getDoubleNode("users." + owner + ".privateHomes."
					+ name + ".x"));
			loc.setY(this.getDoubleNode("users." + owner + ".privateHomes."
					+ name + ".y"));
			loc.setZ(this.getDoubleNode("users." + owner + ".privateHomes."
					+ name + ".z"));
			loc.setPitch(this.getFloatNode("users." + owner + ".privateHomes."
					+ name + ".pitch"));
			loc.setYaw(this.getFloatNode("users." + owner + ".privateHomes."
					+ name + ".yaw"));
			p.teleport(loc);
		}
	}

	/**
	 * A null name selects the unnamed home in the inviter's current world; any other name selects
	 * that named home. getStringList gives an empty list when nothing is stored, so the first
	 * invite creates the list. A name already present is refused with alreadyInvited, and matching
	 * is exact, case included.
	 */
	public void invite(final Player p, final String name,
			final String toInvite) {
		String node = "users." + p.getName() + ".privateHomes." + name;
		if (name == null) {
			node = "users." + p.getName() + "." + p.getWorld().getName()
					+ ".home";
		}
		final List<String> list = this.getConfig().getStringList(
				node + ".invited");
		if (list.contains(toInvite)) {
			p.sendMessage(this.getStringNode("msg.home.alreadyInvited"));
		} else {
			list.add(toInvite);
			this.setNode(node + ".invited", list);
			this.saveConfig();
			p.sendMessage(this.getStringNode("msg.home.invitedBefore")
					+ toInvite + " "
					+ this.getStringNode("msg.home.invitedAfter"));
		}
	}

	/**
	 * Uses the same home selection as invite. It removes the matching name and writes the shorter
	 * list back, so removing the last name stores an empty list rather than deleting the key.
	 */
	public void uninvite(final Player p, final String name,
			final String toUninvite) {
		String node = "users." + p.getName() + ".privateHomes." + name;
		if (name == null) {
			node = "users." + p.getName() + "." + p.getWorld().getName()
					+ ".home";
		}
		final List<String> list = this.getConfig().getStringList(
				node + ".invited");
		if (!list.contains(toUninvite)) {
			p.sendMessage(this.getStringNode("msg.home.alreadyUninvited"));
		} else {
			list.remove(toUninvite);
			this.setNode(node + ".invited", list);
			this.saveConfig();
			p.sendMessage(this
					.getStringNode("msg.home.uninvitedBefore")
					+ toUninvite
					+ " "
					+ this.getStringNode("msg.home.uninvitedAfter"));
		}
	}

	/**
	 * Builds the same invited path as invite and uninvite, and worldName matters only when name is
	 * null. The result is true only if the visitor's exact name is listed; a missing list gives
	 * false.
	 */
	public boolean isInvited(final Player toGo, final String owner,
			final String worldName, final String name) {
		String node = "users." + owner + ".privateHomes." + name + ".invited";
		if (name == null) {
			node = "users." + owner + "." + worldName + ".home.invited";
		}
		final List<String> lst = this.getConfig().getStringList(node);
		if (lst.contains(toGo.getName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns None when nothing is stored at the invited path. Otherwise it joins the names with
	 * the separator, so [a, b] gives a + separator + b. An empty stored list is still non-null
	 * when read as a string, so it yields an empty string rather than None.
	 */
	public String getInvitedPlayers(final Player p, final String name) {
		String node = "users." + p.getName() + ".privateHomes." + name
				+ ".invited";
		if (name == null) {
			node = "users." + p.getName() + "." + p.getWorld().getName()
					+ ".home.invited";
		}
		if (this.getConfig().getString(node) == null) {
			return "None";
		} else {
			final StringBuilder invites = new StringBuilder();
			final List<String> lst = this.getConfig().getStringList(node);

			for (int i = 0; i < lst.size(); i++) {
				if (invites.length() > 0) {
					invites.append(this.getStringNode("msg.home.peopleSeparator"));
				}
				invites.append(lst.get(i));
			}

			return invites.toString();
		}
	}

}
