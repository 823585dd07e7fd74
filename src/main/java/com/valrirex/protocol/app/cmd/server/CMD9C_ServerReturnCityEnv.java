/*
 * Carries a city's environment report for a device mac: city, PM25, temperature, humidity,
 * coldGrade, airQuality and weather. Like the set-city reply, the class serialises itself through
 * the Gson from getExcludeAnnotationGsonInstance, and every data field is marked @Expose.
 * readBytes decodes a temporary instance from the bytes after the command byte and copies all
 * eight values onto this one. The seven-argument constructor sets every value except weather,
 * which is filled only by setWeather or by readBytes.
 */
package com.valrirex.protocol.app.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.valrirex.protocol.app.cmd.ServerCommand;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令ID:-100(0x9C)<br>
 * 说明:获取城市环境反馈
 */
public class CMD9C_ServerReturnCityEnv extends ServerCommand{
	public static final byte Command = (byte) 0x9C;
	
	@Expose
	private String mac;
	@Expose
	private String city;
	/**
	 * Under Gson's default field naming this field name is also the JSON key, so renaming the
	 * field changes what peers must send.
	 */
	@Expose
	private double PM25;
	@Expose
	private double temperature;
	@Expose
	private double humidity;
	@Expose
	private double coldGrade;
	@Expose
	private String airQuality;
	@Expose
	private String weather;
	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getAirQuality() {
		return airQuality;
	}

	public void setAirQuality(String airQuality) {
		this.airQuality = airQuality;
	}

	public double getColdGrade() {
		return coldGrade;
	}

	public void setColdGrade(double coldGrade) {
		this.coldGrade = coldGrade;
	}

	public double getHumidity() {
		return humidity;
	}

	public void setHumidity(double humidity) {
		this.humidity = humidity;
	}

	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public double getPM25() {
		return PM25;
	}

	public void setPM25(double pM25) {
		PM25 = pM25;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
	
	public CMD9C_ServerReturnCityEnv(){
		CMDByte = CMD9C_ServerReturnCityEnv.Command;
	}
	
	/**
	 * weather is left unset here; call setWeather before writeBytes if the report must include it.
	 */
	public CMD9C_ServerReturnCityEnv(String mac,String city,double PM25,double temperature,double humidity,double coldGrade,String airQuality){
		CMDByte = CMD9C_ServerReturnCityEnv.Command;
		
		this.setMac(mac);
		this.setCity(city);
		this.setPM25(PM25);
		this.setTemperature(temperature);
		this.setHumidity(humidity);
		this.setColdGrade(coldGrade);
		this.setAirQuality(airQuality);
	}

	@Override
	public byte[] writeBytes() {
		
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		String json = gson.toJson(this);
		
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
			LogUtil.log((getClass().getName()+"Generate JSON string is :\n"+json), LogUtil.LOG_LEVEL_INFO);
		
		return Utils.getBytes(this.CMDByte, json);
	}

	@Override
	public ServerCommand readBytes(byte[] bytes) {
		
		if(bytes==null)
			return null;
		
		// The command byte is kept as received, with no comparison against Command.
		CMDByte = bytes[0];
		
		String json = new String(bytes,1,bytes.length-1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO))
			LogUtil.log((getClass().getName()+"Read JSON string is :\n"+json), LogUtil.LOG_LEVEL_INFO);
		
		Gson gson = ProtocolUtils.getExcludeAnnotationGsonInstance();
		// Decoding into a new object and then copying only the eight data values leaves this
		// instance's CMDByte as just set from byte 0.
		CMD9C_ServerReturnCityEnv temp = gson.fromJson(json, CMD9C_ServerReturnCityEnv.class);
		
		this.setMac(temp.getMac());
		this.setCity(temp.getCity());
		this.setPM25(temp.getPM25());
		this.setTemperature(temp.getTemperature());
		this.setHumidity(temp.getHumidity());
		this.setColdGrade(temp.getColdGrade());
		this.setAirQuality(temp.getAirQuality());
		this.setWeather(temp.getWeather());
		
		return this;
	}
	
	/**
	 * Lists all eight values, weather included, in a fixed key:value order for logging.
	 */
	@Override
	public String toString(){
		
		StringBuilder builder = new StringBuilder();
		builder.append("mac:"+getMac());
		builder.append(", city:"+getCity());
		builder.append(", PM25:"+getPM25());
		builder.append(", temperature:"+getTemperature());
		builder.append(", humidity:"+getHumidity());
		builder.append(", coldGrade:"+getColdGrade());
		builder.append(", airQuality:"+getAirQuality());
		builder.append(", weather:"+getWeather());
		
		return builder.toString();
	}
}
