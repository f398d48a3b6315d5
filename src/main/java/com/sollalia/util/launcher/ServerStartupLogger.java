/*
 * Builds a one-line startup description for a given server name: the name, platform version and
 * last update, OS with architecture, and Java runtime and VM builds. getServerUpdate formats the
 * update the same way ServerLauncher does, but catches any exception, logs it, and keeps whatever
 * parts were already read.
 */
package com.sollalia.util.launcher;

import org.apache.commons.lang.StringUtils;
import com.sollalia.util.platform.SollaliaPlatformUtil;
import com.sollalia.util.platform.vo.UpdateVO;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

public class ServerStartupLogger {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ServerStartupLogger.class.getName());

	/**
	 * Only static methods, so no instances are created.
	 */
	private ServerStartupLogger(){
	}

	public static String getStartupMessage(final String fullServerName) {

		final StringBuilder info = new StringBuilder();
		info.append(fullServerName).append(" ").append(getServerUpdate());

		info.append(" - Operating system: ")
				.append(System.getProperty("os.name", "unknown"))
				.append(" (")
				.append(System.getProperty("os.arch", "unknown"))
				.append(")");

		info.append(" - ").append(System.getProperty("java.runtime.name"))
				.append(" (build ")
				.append(System.getProperty("java.runtime.version"))
				.append(")");

		info.append(" - ").append(System.getProperty("java.vm.name"))
				.append(" (build ")
				.append(System.getProperty("java.vm.version"))
				.append(", ").append(System.getProperty("java.vm.info"))
				.append(")");

		return info.toString();
	}

	/* devuelve la version + update con el hotfix del ultimo update */
	public static String getServerUpdate() {

		String updateName = "";
		String version = "";

		try {
			final UpdateVO lastUpdate = SollaliaPlatformUtil.getLastUpdate();
			if (lastUpdate != null) {
				updateName = lastUpdate.getId();

				// 12-character ids are cut to their first 8 characters
				if (updateName.length() == 12) {
					updateName = updateName.substring(0, 8);
				}

				if (lastUpdate.getDepends() != null) {
					updateName = lastUpdate.getDepends() + " hotfix " + updateName;
				}
			}

			version = SollaliaPlatformUtil.getPlatformVersion();

		} catch (Exception e){
			if (logger.isErrorEnabled()){
				logger.error("Error getting the server update");
			}
		}

		// defaultString maps null parts to empty strings, and trim drops the spaces left by empty
		// parts. For example, version V with no update gives V, and a failure before either part
		// is read gives an empty string.
		return StringUtils.trim(StringUtils.defaultString(version) + " " + StringUtils.defaultString(updateName));

	}
}
