/*
 * Holds the sorting settings in static fields, read from a JSON file with regular expressions
 * rather than a parser. Each getter calls load first. load creates the file with defaults if it is
 * absent and rereads it only when its modification time differs from the last one seen. Values are
 * clamped to fixed ranges, and any exception resets all four settings to their defaults.
 */
package jp.valtevik.autosortingmachine;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SortingChestConfig {
	private static final Path CONFIG_PATH = Path.of("config", "auto_sorting_machine.json");

	/**
	 * Starting at Long.MIN_VALUE makes the first check fail, so the first call reads the file.
	 */
	private static long lastLoaded = Long.MIN_VALUE;
	private static int transferAmount = 64;
	private static int transferIntervalTicks = 8;
	private static int transferRange = 16;
	private static String priorityMode = "count";

	private SortingChestConfig() {
	}

	// Creates the file with defaults if missing and reloads it only when its modification time changed
	public static void load() {
		try {
			if (!Files.exists(CONFIG_PATH)) {
				Files.createDirectories(CONFIG_PATH.getParent());
				Files.writeString(CONFIG_PATH, defaultJson(), StandardCharsets.UTF_8);
			}

			long modified = Files.getLastModifiedTime(CONFIG_PATH).toMillis();

			// An unchanged time returns at once, which keeps the per-getter call cheap.
			if (modified == lastLoaded) {
				return;
			}

			lastLoaded = modified;

			String json = Files.readString(CONFIG_PATH, StandardCharsets.UTF_8);

			// Example: a transferAmount of 100 becomes 64 and 0 becomes 1, and a missing key gives
			// 64. The interval is held to 1..200 and the range to 1..32.
			transferAmount = clamp(readInt(json, "transferAmount", 64), 1, 64);
			transferIntervalTicks = clamp(readInt(json, "transferIntervalTicks", 8), 1, 200);
			transferRange = clamp(readInt(json, "transferRange", 16), 1, 32);

			String mode = readString(json, "priorityMode", "count")
					.toLowerCase(Locale.ROOT)
					.trim();

			// After lowercasing and trimming, " Nearest " is accepted, and anything other than
			// count or nearest becomes count.
			if (!mode.equals("count") && !mode.equals("nearest")) {
				mode = "count";
			}

			priorityMode = mode;
		} catch (Throwable ignored) {
			transferAmount = 64;
			transferIntervalTicks = 8;
			transferRange = 16;
			priorityMode = "count";
		}
	}

	public static int getTransferAmount() {
		load();
		return transferAmount;
	}

	public static int getTransferIntervalTicks() {
		load();
		return transferIntervalTicks;
	}

	public static int getTransferRange() {
		load();
		return transferRange;
	}

	public static String getPriorityMode() {
		load();
		return priorityMode;
	}

	public static boolean isNearestPriority() {
		return "nearest".equals(getPriorityMode());
	}

	private static int readInt(String json, String key, int fallback) {
		// Finds the first occurrence of the quoted key followed by an optionally negative integer;
		// Pattern.quote makes any regex characters in the key literal. A number too big for int
		// makes parseInt throw, which load's catch turns into defaults.
		Matcher matcher = Pattern
				.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(-?\\d+)")
				.matcher(json);

		return matcher.find() ? Integer.parseInt(matcher.group(1)) : fallback;
	}

	private static String readString(String json, String key, String fallback) {
		// The value is captured up to the next double quote, so it can't contain one.
		Matcher matcher = Pattern
				.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"([^\"]*)\"")
				.matcher(json);

		return matcher.find() ? matcher.group(1) : fallback;
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	private static String defaultJson() {
		return "{\n"
				+ "  \"transferAmount\": 64,\n"
				+ "  \"transferIntervalTicks\": 8,\n"
				+ "  \"transferRange\": 16,\n"
				+ "  \"priorityMode\": \"count\"\n"
				+ "}\n";
	}
}
