package fr.dalnonex.coronsys.leco.helper;

/**
 * The method chosen for finding the order among concepts.
 */
public class LecoGlobal {

	private static int orderMethod;

	public static int getOrderMethod() {
		return orderMethod;
	}

	public static void setOrderMethod(int orderMethod) {
		LecoGlobal.orderMethod = orderMethod;
	}

	/** A short name per method code. */
	public static String getOrderMethodStr(int method) {
		switch (method) {
		case 2101: return "Naive1";
		case 2102: return "Naive2";
		case 2103: return "Snow";
		case 2104: return "Border";
		case 2105: return "Border2";
		default: return "unknown method (" + method + ")";
		}
	}

	public static String getOrderMethodName() {
		return getOrderMethodStr(orderMethod);
	}
}
