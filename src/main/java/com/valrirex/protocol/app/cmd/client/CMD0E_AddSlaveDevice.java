/*
 * Carries the fields for adding a slave device (password, sn, pid, name, place, type, attach) and
 * converts them to and from a command frame. writeBytes copies the fields into an AddSlaveDevice
 * object, turns it into JSON with the shared Gson instance, and passes the command byte and that
 * JSON to Utils.getBytes. readBytes does the reverse: it takes the first byte as the command byte
 * and parses the rest as JSON back into the same fields through the setters. The two directions
 * stay symmetric only while AddSlaveDevice holds every field listed here.
 */
package com.valrirex.protocol.app.cmd.client;

import com.google.gson.Gson;
import com.valrirex.protocol.app.cmd.ClientCommand;
import com.valrirex.protocol.app.object.other.AddSlaveDevice;
import com.valrirex.protocol.common.ProtocolUtils;
import com.valrirex.protocol.common.Utils;
import com.valrirex.protocol.log.LogUtil;

public class CMD0E_AddSlaveDevice extends ClientCommand {


    /**
     * Command byte for this request; every constructor stores it in the inherited CMDByte.
     */
    public static final byte Command = 0x0E;

    private String password;
    private String sn;
    private String pid;
    private String name;
    private String place;
    
    /**
     * Stays 0 after the no-argument or five-argument constructor, and attach stays null in those
     * cases.
     */
    private int type;
    private String attach;
    
    
	public String getAttach() {
		return attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public CMD0E_AddSlaveDevice() {
        CMDByte = Command;
    }

    /**
     * Leaves type at 0 and attach at null, and writeBytes still passes both to AddSlaveDevice with
     * those values.
     */
    public CMD0E_AddSlaveDevice(String password,String sn,String pid,String name,String place) {
        CMDByte = Command;
        this.setPassword(password);
        this.setSn(sn);
        this.setPid(pid);
        this.setName(name);
        this.setPlace(place);
    }
    
    public CMD0E_AddSlaveDevice(String password,String sn,String pid,String name,String place,int type,String attach) {
        CMDByte = Command;
        this.setPassword(password);
        this.setSn(sn);
        this.setPid(pid);
        this.setName(name);
        this.setPlace(place);
        this.setType(type);
        this.setAttach(attach);
    }

    @Override
    public byte[] writeBytes() {

        Gson gson = ProtocolUtils.getGsonInstance();

        // Argument order must match the AddSlaveDevice constructor: password, sn, pid, name,
        // place, type, attach.
        AddSlaveDevice temp = new AddSlaveDevice(getPassword(),getSn(),getPid(),getName(),getPlace(),getType(),getAttach());

        String str = gson.toJson(temp);
        if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
            LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n" + str, LogUtil.LOG_LEVEL_INFO);
        }
        // Passes the current CMDByte rather than the Command constant, so a value read earlier by
        // readBytes is what gets written.
        return Utils.getBytes(CMDByte, str);
    }

    @Override
    public ClientCommand readBytes(byte[] value) {
        // Returns this same instance, refilled from the input, or null when value is null; no new
        // command object is created.
        ClientCommand resultCMD = this;
        if (value == null) {
            resultCMD = null;
        } else {
            // Takes the command byte from the frame without comparing it to Command; an empty
            // array throws ArrayIndexOutOfBoundsException here.
            CMDByte = value[0];
            // Decodes the remaining bytes with the platform default charset. A one-byte frame
            // gives an empty string, for which Gson returns null, and the reads of temp below then
            // throw NullPointerException.
            String str = new String(value, 1, value.length - 1);
            if (LogUtil.debug(LogUtil.LOG_LEVEL_INFO)) {
                LogUtil.log(this.getClass().getName()+"Read JSON string is :\n" + str, LogUtil.LOG_LEVEL_INFO);
            }
            Gson gson = ProtocolUtils.getGsonInstance();

            AddSlaveDevice temp = gson.fromJson(str, AddSlaveDevice.class);
            this.setName(temp.name);
            // The JSON object names this field pass, while this class names it password.
            this.setPassword(temp.pass);
            this.setPid(temp.pid);
            this.setPlace(temp.place);
            this.setSn(temp.sn);
            this.setType(temp.type);
            this.setAttach(temp.attach);
        }
        return resultCMD;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("name:").append(this.getName());
        result.append(", password:").append(this.getPassword());
        result.append(", pid:").append(this.getPid());
        result.append(", place:").append(this.getPlace());
        result.append(", sn:").append(this.getSn());
        result.append(", type:").append(this.getType());
        result.append(", attach:").append(this.getAttach());
        return result.toString();
    }

}
