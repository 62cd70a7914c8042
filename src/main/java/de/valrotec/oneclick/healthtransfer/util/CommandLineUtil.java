package de.valrotec.oneclick.healthtransfer.util;

public class CommandLineUtil {


	/**
	 * Exact, case-sensitive match on whole elements; a null element throws.
	 */
	public static boolean containsParam(String[] args, String search) {

		boolean result = false;

		for (int i = 0; i < args.length; i++) {
			if (args[i].equals(search)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Liefert true, wenn die command line args zum Starten unter Windows vom appWrapper kommen
	 * @param args
	 * @return true oder false
	 */
	public static boolean isWrapperCall(String[] args) {
		boolean result = false;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("upload_wrapper") || args[i].equals("anfrage_wrapper")) {
				result = true;
			}
		}
		return result;
	}

	public static String getVddsIniPath(String[] args) {
		String result = null;
		int i = 0;
		if (args.length > 2) {
			// Stops before the last element so args[i+1] stays in range; the first "vddsini" wins.
			// Needs more than two args, otherwise null.
			while (i < args.length -1 && result == null) {
				if (args[i].equals("vddsini")) {
					result = args[i+1];
				}
				i++;
			}
		}
		return result;
	}

}
