// Stand-in for the Bukkit API's CommandSender: the console, or the base of a Player.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.Set;

public class CommandSender {

	protected final PrintStream out;
	private final String name;
	private final boolean op;
	private final Set<String> permissions;

	public CommandSender(final PrintStream out, final String name,
			final boolean op, final Set<String> permissions) {
		this.out = out;
		this.name = name;
		this.op = op;
		this.permissions = permissions;
	}

	public void sendMessage(final String message) {
		this.out.println(message);
	}

	public String getName() {
		return this.name;
	}

	public boolean hasPermission(final String permission) {
		// Only the exact names given at join count, and op plays no part, unlike Bukkit, where an
		// op holds every permission whose default is op.
		return this.permissions.contains(permission);
	}

	public boolean isOp() {
		return this.op;
	}
}
