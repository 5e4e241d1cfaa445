package android.support.v4.view;

/**
 * Stand-in for the support library's menu item click listener (obfuscated name u): a(item) handles the
 * click, false lets the activity's a(m) see it too.
 */
public abstract class u {
	public abstract boolean a(m item);
}
