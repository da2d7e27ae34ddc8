/*
 * Shows a short visual cue at a position after a transfer, working through reflection on untyped
 * world and position objects. show throttles calls with a single static timestamp, reads the
 * coordinates, finds a particle field and tries two named spawn methods. If neither works, it
 * invokes a world event method found by name and parameter shape. Each step swallows its
 * exceptions, so a failed highlight never reaches the caller.
 */
package jp.valtevik.autosortingmachine;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class SortingChestHighlight {
	/**
	 * Shared by all callers and all worlds, so one burst anywhere suppresses the others for the
	 * next 120 ms.
	 */
	private static long lastNanos = 0L;

	private SortingChestHighlight() {
	}

	// Shows particles above the position, throttled to one burst per 120 ms
	public static void show(Object world, Object pos) {
		if (world == null || pos == null) {
			return;
		}

		long now = System.nanoTime();

		// 120000000 ns is 120 ms. Example: a call 50 ms after the last burst returns without
		// drawing anything.
		if (now - lastNanos < 120000000L) {
			return;
		}

		lastNanos = now;

		try {
			// The x and z values are offset by 0.5 and y by 1.05 from the reported coordinates.
			double x = coord(pos, "method_10263", "getX") + 0.5D;
			double y = coord(pos, "method_10264", "getY") + 1.05D;
			double z = coord(pos, "method_10260", "getZ") + 0.5D;

			Object particle = exactParticle();

			if (particle != null && spawnExact(world, particle, x, y, z)) {
				return;
			}

			// Fall back to a world event when particles cannot be spawned directly
			syncWorldEvent(world, pos, 2005, 0);
		} catch (Throwable ignored) {
		}
	}

	// Returns the first particle type found, trying intermediary and named fields
	private static Object exactParticle() {
		try {
			Class<?> particleTypes = Class.forName("net.minecraft.class_2398");

			// The first field that resolves to a non-null value wins, so later names matter only
			// when the earlier lookups fail.
			String[] names = {
					"field_11211", "HAPPY_VILLAGER",
					"field_17741", "COMPOSTER",
					"field_11203", "POOF",
					"field_11251", "SMOKE"
			};

			for (String name : names) {
				try {
					Field field;

					// getField reaches public fields, including inherited ones; getDeclaredField
					// then covers non-public fields declared on the class itself.
					try {
						field = particleTypes.getField(name);
					} catch (Throwable getFailed) {
						field = particleTypes.getDeclaredField(name);
					}

					field.setAccessible(true);

					Object particle = field.get(null);

					if (particle != null) {
						return particle;
					}
				} catch (Throwable ignored) {
				}
			}
		} catch (Throwable ignored) {
		}

		return null;
	}

	private static boolean spawnExact(Object world, Object particle, double x, double y, double z) {
		try {
			Class<?> particleArgType = Class.forName("net.minecraft.class_2394");

			// findMethod needs these exact declared parameter types; if no match is found, the
			// second name below is tried.
			Method intermediary = findMethod(
					world.getClass(),
					"method_14199",
					particleArgType,
					double.class,
					double.class,
					double.class,
					int.class,
					double.class,
					double.class,
					double.class,
					double.class
			);

			if (intermediary != null) {
				intermediary.setAccessible(true);
				// Both attempts pass the same numbers, so either name gives the same burst.
				intermediary.invoke(world, particle, x, y, z, 4, 0.18D, 0.08D, 0.18D, 0.01D);
				return true;
			}
		} catch (Throwable ignored) {
		}

		try {
			Class<?> particleEffect = Class.forName("net.minecraft.particle.ParticleEffect");

			Method yarn = findMethod(
					world.getClass(),
					"spawnParticles",
					particleEffect,
					double.class,
					double.class,
					double.class,
					int.class,
					double.class,
					double.class,
					double.class,
					double.class
			);

			if (yarn == null) {
				return false;
			}

			yarn.setAccessible(true);
			yarn.invoke(world, particle, x, y, z, 4, 0.18D, 0.08D, 0.18D, 0.01D);
			return true;
		} catch (Throwable ignored) {
			return false;
		}
	}

	// Searches declared methods up the class hierarchy, then public methods
	private static Method findMethod(Class<?> type, String name, Class<?>... params) {
		// Walking up the superclasses finds non-public methods declared on a parent; the final
		// getMethod also finds public methods that the walk does not visit, such as those
		// inherited from interfaces.
		Class<?> current = type;

		while (current != null) {
			try {
				return current.getDeclaredMethod(name, params);
			} catch (Throwable ignored) {
			}

			current = current.getSuperclass();
		}

		try {
			return type.getMethod(name, params);
		} catch (Throwable ignored) {
			return null;
		}
	}

	// Invokes the first world event method whose signature looks like (player, int, pos, int) or (int, pos, int)
	private static boolean syncWorldEvent(Object world, Object pos, int eventId, int data) {
		try {
			for (Method candidate : world.getClass().getMethods()) {
				Class<?>[] params = candidate.getParameterTypes();
				String name = candidate.getName();

				if (!name.equals("method_8444") && !name.equals("method_20290") && !name.equals("syncWorldEvent")) {
					continue;
				}

				// Candidates are matched by name and parameter shape, in getMethods order, and the
				// first call that does not throw ends the search.
				if (params.length == 4
						&& !params[0].isPrimitive()
						&& isInt(params[1])
						&& !params[2].isPrimitive()
						&& isInt(params[3])) {
					try {
						// null fills the first object parameter; the cast keeps it as one argument
						// rather than the whole varargs array.
						candidate.invoke(world, (Object) null, eventId, pos, data);
						return true;
					} catch (Throwable ignored) {
					}
				}

				if (params.length == 3
						&& isInt(params[0])
						&& !params[1].isPrimitive()
						&& isInt(params[2])) {
					try {
						candidate.invoke(world, eventId, pos, data);
						return true;
					} catch (Throwable ignored) {
					}
				}
			}
		} catch (Throwable ignored) {
		}

		return false;
	}

	/**
	 * Tries the first name, then the second; if both fail, 0 is returned and show still uses it.
	 */
	private static double coord(Object pos, String intermediaryName, String yarnName) {
		try {
			Method method = pos.getClass().getMethod(intermediaryName);
			return ((Number) method.invoke(pos)).doubleValue();
		} catch (Throwable ignored) {
		}

		try {
			Method method = pos.getClass().getMethod(yarnName);
			return ((Number) method.invoke(pos)).doubleValue();
		} catch (Throwable ignored) {
		}

		return 0D;
	}

	/**
	 * Accepts both primitive and boxed int parameters, since invoke can pass the boxed values
	 * given to it either way.
	 */
	private static boolean isInt(Class<?> type) {
		return type == int.class || type == Integer.class;
	}
}
