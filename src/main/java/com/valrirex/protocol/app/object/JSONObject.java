package com.valrirex.protocol.app.object;

import java.io.Serializable;

/**
 * Base of every object the protocol carries as JSON.
 */
public class JSONObject implements Serializable {

	/**
	 * Changing this breaks reading back instances serialized with the old value.
	 */
	private static final long serialVersionUID = 2311482418406442395L;

}
