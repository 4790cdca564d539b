// Stand-in for Paper 1.21's Registry: only the members that the plug-in calls (see README).
package org.bukkit;

import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.bukkit.entity.Villager.Profession;

public interface Registry<T extends Keyed> extends Iterable<T> {
    /**
     * This stub's profession registry is a fixed list of fifteen professions rather than the
     * server's live registry.
     */
    Registry<Profession> VILLAGER_PROFESSION = List.of(Profession.NONE, Profession.ARMORER, Profession.BUTCHER,
            Profession.CARTOGRAPHER, Profession.CLERIC, Profession.FARMER, Profession.FISHERMAN, Profession.FLETCHER,
            Profession.LEATHERWORKER, Profession.LIBRARIAN, Profession.MASON, Profession.NITWIT, Profession.SHEPHERD,
            Profession.TOOLSMITH, Profession.WEAPONSMITH)::iterator;

    default Stream<T> stream() { return StreamSupport.stream(spliterator(), false); }
    default NamespacedKey getKeyOrThrow(T value) { return value.getKey(); }
}
