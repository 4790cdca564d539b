// Stand-in for Paper 1.21's Event (see README).
package org.bukkit.event;

public abstract class Event {
}
