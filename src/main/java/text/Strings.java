package text;

/**
 *
 * Class with some convenient utility functions for working with Strings
 *
 */
public abstract class Strings {
	
	/**
	 * tests if s is not null and is not "" and is longer than 0
	 * 
	 * @param s String to test
	 * @return true if s is not null and is longer than 0
	 */
	public static boolean isNotNullOrEmpty(String s) {
		
		// Null and zero-length strings give false; whitespace-only strings give true.
		if (s == null)
			return false;
				
		if (s.equals(""))
			return false;
				
		if (s.length() <= 0)
			return false;
		
		return true;		
	}
}
