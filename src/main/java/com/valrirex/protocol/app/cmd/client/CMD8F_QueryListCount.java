/*
 * Carries a nested client command inside a list-count query. writeBytes converts the nested
 * command with ProtocolUtils.Command2Object and serializes it inside a CMD8F_Object after the
 * command byte. readBytes parses that holder and turns its queryCMD back into a command with
 * Object2Command. A round trip therefore depends on those two helpers handling the nested command
 * type in both directions.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.other.CMD8F_Object;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

/**
 * 命令码-8F：查询集合数量
*/
public class CMD8F_QueryListCount extends ClientCommand {

	/** 命令码常量  */
	public static final byte Command = (byte)0x8F;
	
	/**
	 * 查询命令
	 */
	private ClientCommand queryCMD;

	/**
	 * 获取查询命令
	 * @return  查询命令
	 */
	public ClientCommand getQueryCMD() {
		return queryCMD;
	}
	/**
	 * 设置查询命令
	 * @param queryCMD  查询命令
	 */
	public void setQueryCMD(ClientCommand queryCMD) {
		this.queryCMD = queryCMD;
	}
	
	/**
	 * 使用命令码常量构造<code>CMD8F_QueryListCount</code>对象
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD8F_QueryListCount(){
		CMDByte = Command;
	}
	/**
	 * 使用命令码常量与指定的数据域构造<code>CMD8F_QueryListCount</code>对象
	 * @param queryCMD  查询命令
	 * <p>
	 * { CMDByte = {@link #Command} }
	 */
	public CMD8F_QueryListCount(ClientCommand queryCMD){
		CMDByte = Command;
		setQueryCMD(queryCMD);
	}
	
	@Override
	public byte[] writeBytes() {
		Gson gson = ProtocolUtils.getGsonInstance();
		CMD8F_Object temp = new CMD8F_Object(ProtocolUtils.Command2Object(getQueryCMD()));
		String json = gson.toJson(temp);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		return Utils.getBytes(CMDByte,json);
	}

	@Override
	public ClientCommand readBytes(final byte[] data) {
		ClientCommand cmd = CMD8F_QueryListCount.this;
		if(null == data) return null;
		CMDByte = data[0];
		// The JSON is everything after the code byte, decoded with the platform default charset.
		String json = new String(data, 1, data.length - 1);
		if(LogUtil.debug(LogUtil.LOG_LEVEL_INFO)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, LogUtil.LOG_LEVEL_INFO);
		}
		Gson gson = ProtocolUtils.getGsonInstance();
		CMD8F_Object temp = gson.fromJson(json, CMD8F_Object.class);
		// The cast requires the converted object to be a ClientCommand; anything else raises
		// ClassCastException here.
		setQueryCMD((ClientCommand)ProtocolUtils.Object2Command(temp.queryCMD));
		return cmd;
	}
	
	@Override
	public String toString() {
		StringBuilder tmp = new StringBuilder();
		// The nested command's own toString is placed between parentheses, so nested queries print
		// as nested groups.
		tmp.append("queryCMD:( ").append(getQueryCMD()).append(" )");
		return tmp.toString();
	}

}
