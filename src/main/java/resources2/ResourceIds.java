/*
 * Holds a fixed integer layout identifier as a compile-time constant.
 */
package resources2;

public abstract class ResourceIds {
	public static final int layoutId = 2130968985;
}
