/*
 * Carries a nested client command together with an offset and a length for a sub-list query.
 * Encoding converts the nested command with ProtocolUtils.Command2Object and serializes it, along
 * with both integers, in a CMD91_Object after the command byte. Decoding reverses this with
 * Object2Command and copies offset and length back. Offset and length are stored as given, with no
 * range check here.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.other.CMD91_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令码-91: 查询子集合
 * <p>
 * 根据查询命令和查询起始下标，从其中的集合中取出相应子集合
*/
public class CMD91_QuerySubList extends ClientCommand {

	/** 命令码常量  */
	public static final byte Command = (byte)0x91;
	
	/**
	 * 查询起始下标
	 */
	private int offset;
	/**
	 * 要查询的命令
	 */
	private ClientCommand queryCMD;
	/**
	 * 要查询集合的长度
	 */
	private int length;
	
	
	/**
	 * 获取要查询的数量
	 * @return  要查询的数量
	 */
	public int getLength() {
		return length;
	}
	/**
	 * 设置要查询的数量
	 * @param length  要查询的数量
	 */
	public void setLength(int length) {
		this.length = length;
	}
	/**
	 * 获取查询起始下标
	 * @return  查询起始下标
	 */
	public int getOffset() {
		return offset;
	}
	/**
	 * 设置查询起始下标
	 * @param offset  查询起始下标
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}
	/**
	 * 获取要查询的命令
	 * @return  要查询的命令
	 */
	public ClientCommand getQueryCMD() {
		return queryCMD;
	}
	/**
	 * 设置要查询的命令
	 * @param queryCMD  要查询的命令
	 */
	public void setQueryCMD(ClientCommand queryCMD) {
		this.queryCMD = queryCMD;
	}
	
	/**
	 * 使用命令码常量构造<code>CMD91_QuerySubList</code>对象
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD91_QuerySubList(){
		CMDByte = Command;
	}
	/**
	 * 使用命令码常量与指定的数据域构造<code>CMD91_QuerySubList</code>对象
	 * @param queryCMD  要查询的命令
	 * @param offset    查询起始下标
	 * @param length    要查询的数量
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD91_QuerySubList(ClientCommand queryCMD,int offset,int length){
		// The no-argument constructor instead leaves offset and length at 0 and queryCMD null.
		CMDByte = Command;
		setQueryCMD(queryCMD);
		setOffset(offset);
		setLength(length);
	}
	
	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();
		// Example: a nested query with offset 20 and length 10 is written as one CMD91_Object
		// holding the converted query and the numbers 20 and 10, preceded by CMDByte.
		CMD91_Object object = new CMD91_Object(ProtocolUtils.Command2Object(getQueryCMD()),getOffset(),getLength());
		String json = gson.toJson(object);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte,json);
	}

	@Override
	public ClientCommand readBytes(final byte[] data) {
		ClientCommand cmd = CMD91_QuerySubList.this;
		if(null == data) return null;
		CMDByte = data[0];
		// Everything after byte 0 is the JSON, decoded with the platform default charset.
		String json = new String(data, 1, data.length - 1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getGsonInstance();
		CMD91_Object temp = gson.fromJson(json, CMD91_Object.class);
		// The cast requires Object2Command to yield a ClientCommand; otherwise ClassCastException
		// is thrown.
		setQueryCMD((ClientCommand)ProtocolUtils.Object2Command(temp.queryCMD));
		setOffset(temp.offset);
		setLength(temp.length);
		// Returns this same instance, now filled, rather than a new command.
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder tmp = new StringBuilder();
		tmp.append("queryCMD:( ").append(getQueryCMD()).append(" )");
		tmp.append(", offset:").append(getOffset());
		tmp.append(", length:").append(getLength());
		return tmp.toString();
	}

}
