/*
 * Holds a mac, an integer type, start and end date strings, and a list of Record entries.
 */
package com.valrirex.protocol.app.object.other;

import com.valrirex.protocol.app.object.JSONObject;
import com.valrirex.protocol.app.object.Record;

import java.util.List;

public class CMD98_Object extends JSONObject {

	private static final long serialVersionUID = 4056855048896651231L;
	public String mac;
	public int type;
	public List<Record> records;
	public String startDate;
	public String endDate;

	/**
	 * Takes the dates before records, in a different order from the fields. Swapping two String
	 * arguments here would still compile, so check the order at call sites.
	 */
	public CMD98_Object(String mac, int type, String startDate, String endDate,
			List<Record> records) {
		super();
		this.mac = mac;
		this.type = type;
		this.records = records;
		this.startDate = startDate;
		this.endDate = endDate;
	}

}
