/*
 * Caches subtype names per transaction type kind so that ids can be turned into names without a
 * query each time. loadTypes reads every TransactionType, keeps the subtypes of the type with
 * value 0 and of the type with value 1, then indexes each list into an id-to-name map. getTypeName
 * calls ensureLoaded first, which reloads while either map is missing. The single shared instance
 * is created lazily on the first getInstance call.
 */
package app.main;

import app.transaction.TransactionSubType;
import app.transaction.TransactionType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.raizlabs.android.dbflow.sql.language.SQLite;

public class TypeCache {
	private static TypeCache instance;
	private List typesOfKindZero;
	private List typesOfKindOne;
	private List allTypes;
	private Map namesOfKindZero;
	private Map namesOfKindOne;
	
	/*Singleton*/
	public static TypeCache getInstance() {
		if (instance == null) {
			instance = new TypeCache();
		}
		
		return instance;
	}
	
	/*Index types of kind 0*/
	private void indexKindZero() {
		TransactionSubType subType = null;
		
		if (typesOfKindZero != null) {
			namesOfKindZero = new HashMap<Integer, String>(typesOfKindZero.size());
			Iterator<TransactionSubType> iterator = typesOfKindZero.iterator();
			while (iterator.hasNext()) {
				subType = iterator.next();
				namesOfKindZero.put(subType.getId(), subType.getName());
			}
		}
	}
	
	/*Index types of kind 1*/
	private void indexKindOne() {
		TransactionSubType subType = null;
		if (typesOfKindOne != null) {
			namesOfKindOne = new HashMap<Integer, String>(typesOfKindOne.size());
			Iterator<TransactionSubType> iterator = typesOfKindOne.iterator();
			while (iterator.hasNext()) {
				subType = iterator.next();
				namesOfKindOne.put(subType.getId(), subType.getName());
			}
		}
	}
	
	/*Load types if necessary*/
	public void ensureLoaded() {
		// If no type of one of the kinds exists, its list and map stay null, so every call reloads
		// from the database.
		if (namesOfKindZero == null || namesOfKindOne == null) {
			loadTypes();
		}
	}
	
	/*Get the tx type name for id*/
	public String getTypeName(Integer id) {
		ensureLoaded();
		// Kind zero is checked first, so an id found in both maps gets its kind-zero name, and an
		// unknown id gives "".
		String name = (String) namesOfKindZero.get(id);
		if (name == null) name = (String) namesOfKindOne.get(id);
		return name == null ? "" : name;
	}
	
	/*Load types, then index by kind*/
	public void loadTypes() {
		allTypes = SQLite.select().from(TransactionType.class).queryList();
		for (TransactionType type : (List<TransactionType>) allTypes) {
			// If several types share the same value, the last one read wins.
			if (type.getValue() == 0) {
				typesOfKindZero = type.getSubTypes();
			} else if (type.getValue() == 1) {
				typesOfKindOne = type.getSubTypes();
			}
		}
		
		indexKindZero();
		indexKindOne();
	}
}
