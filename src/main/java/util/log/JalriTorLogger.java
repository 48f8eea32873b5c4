package util.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class gives access to the "Storm user" logger.
 */
public final class JalriTorLogger {

	// Storm user logger
	public static final Logger mainLogger = LoggerFactory.getLogger("mp.storm.user");

}
