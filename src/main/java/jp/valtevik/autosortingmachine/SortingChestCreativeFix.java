/*
 * At mod startup, hooks the entries event of every group object held in a public static field of
 * class_7706, so the machine item is added to each. All classes and methods are looked up by name,
 * and a dynamic proxy implements the ModifyEntries interface. If the event getter or the register
 * method can't be found, it returns quietly; an exception outside the per-field loop is printed to
 * standard error.
 */
package jp.valtevik.autosortingmachine;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.HashSet;

import net.fabricmc.api.ModInitializer;

public class SortingChestCreativeFix implements ModInitializer {
	// Adds the sorting machine item to every vanilla creative tab, resolved entirely through reflection
	@Override
	public void onInitialize() {
		try {
			Object item = Class.forName("jp.valtevik.autosortingmachine.SortingChestMod")
					.getField("AUTO_SORTING_MACHINE_ITEM")
					.get(null);

			Class<?> itemGroups = Class.forName("net.minecraft.class_7706");
			Class<?> itemGroupEvents = Class.forName("net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents");
			Class<?> eventClass = Class.forName("net.fabricmc.fabric.api.event.Event");
			Class<?> modifyEntries = Class.forName("net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents$ModifyEntries");

			Method eventGetter = null;

			// The first public one-argument method with that name is used.
			for (Method method : itemGroupEvents.getMethods()) {
				if (method.getName().equals("modifyEntriesEvent") && method.getParameterCount() == 1) {
					eventGetter = method;
					break;
				}
			}

			if (eventGetter == null) {
				return;
			}

			Method register = null;

			for (Method method : eventClass.getMethods()) {
				if (method.getName().equals("register") && method.getParameterCount() == 1) {
					register = method;
					break;
				}
			}

			if (register == null) {
				return;
			}

			// One proxy serves all groups; its handler ignores which method was called and treats
			// the first argument as the entries object.
			Object callback = Proxy.newProxyInstance(
					modifyEntries.getClassLoader(),
					new Class<?>[]{modifyEntries},
					(proxy, method, args) -> {
						if (args == null || args.length <= 0 || args[0] == null) {
							return null;
						}

						Object entries = args[0];

						// Tries each public one-argument method named add or method_45421 and
						// stops at the first call that succeeds, so the item is added at most once
						// per event.
						for (Method addMethod : entries.getClass().getMethods()) {
							if ((addMethod.getName().equals("add") || addMethod.getName().equals("method_45421"))
									&& addMethod.getParameterCount() == 1) {
								try {
									addMethod.invoke(entries, item);
									break;
								} catch (Throwable ignored) {
								}
							}
						}

						return null;
					}
			);

			// seen skips fields holding an equal group object, so no group gets the callback
			// twice.
			HashSet<Object> seen = new HashSet<>();

			// Only public fields are listed, and non-static ones are skipped because
			// field.get(null) needs a static field.
			for (Field field : itemGroups.getFields()) {
				try {
					if (!Modifier.isStatic(field.getModifiers())) {
						continue;
					}

					Object group = field.get(null);

					if (group == null || !seen.add(group)) {
						continue;
					}

					try {
						// A failure for one group is swallowed, so the other groups are still
						// registered.
						Object event = eventGetter.invoke(null, group);
						register.invoke(event, callback);
					} catch (Throwable ignored) {
					}
				} catch (Throwable ignored) {
				}
			}
		} catch (Throwable throwable) {
			System.err.println("[SortingChest] Creative tab recovery failed: " + throwable);
		}
	}
}
