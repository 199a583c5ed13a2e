package com.jaltatia.ccs.core;

import com.jaltatia.ccs.api.MediaI;

/**
 * Base of the media (e-mail, web chat) of a multimedia interaction. Media objects are not cached
 * in a map; each one hangs off its interaction.
 */
public abstract class Media extends BaseObject implements MediaI {

	@Override
	NotificationDescription.ObjectType getObjectType() {
		return NotificationDescription.ObjectType.Media;
	}

	@Override
	void clearOldCachedDataBeforeUpdate() {
	}

	@Override
	void markForDeletion() {
		deleted.set(true);
	}

	/**
	 * Backslash is replaced first; otherwise the backslashes added by the later replacements would
	 * be doubled. Example: a quote becomes \" and a tab becomes the two characters \t. Null gives
	 * the empty string.
	 */
	protected String escapeForJson(String raw) {
		if (raw == null) {
			return "";
		}
		String escaped = raw;
		escaped = escaped.replace("\\", "\\\\");
		escaped = escaped.replace("\"", "\\\"");
		escaped = escaped.replace("\b", "\\b");
		escaped = escaped.replace("\f", "\\f");
		escaped = escaped.replace("\n", "\\n");
		escaped = escaped.replace("\r", "\\r");
		escaped = escaped.replace("\t", "\\t");
		return escaped;
	}
}
