package com.valrirex.protocol.common;

/**
 * Generic holder for a named value. P is the parameter's type and E the type of its "express"
 * value; all fields are mutable and no field is checked for null.
 */
public class Parameter<P, E> {

	private String name;
	private P param;
	private E express;
	
	public Parameter(String name, P param, E express){
		this.name = name;
		this.param = param;
		this.express = express;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the param
	 */
	public P getParam() {
		return param;
	}
	/**
	 * @param param the param to set
	 */
	public void setParam(P param) {
		this.param = param;
	}
	/**
	 * @return the express
	 */
	public E getExpress() {
		return express;
	}
	/**
	 * @param express the express to set
	 */
	public void setExpress(E express) {
		this.express = express;
	}
}
