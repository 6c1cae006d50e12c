/*
 * Turns an object into a wire string made of a seven-character protocol header, chosen by id,
 * followed by the object's JSON.
 */
package com.ixnetor.xiangyuehui.im.packet;

import com.google.gson.GsonBuilder;

//为消息加上协议头(0100101)
public class MessageEncoder {
	
	private String protocolHeader;
	
	public MessageEncoder(int protoId){
		selectProtocol(protoId);
	}
	
	private void selectProtocol(int protoId){
		switch(protoId){
		// Id -2, and any id not listed, leaves the header null, so encode throws until
		// setProtocolHeader supplies one.
		case -2:
			protocolHeader=null;
			break;
		case -1:
			protocolHeader="0100101";
			break;
		case 1:
			protocolHeader="0200101";
			break;
		case 2:
			protocolHeader="0210101";
			break;
		default:
				protocolHeader =null; 
		}
	}
	
	//json格式转化
	private String toJson(Object object) {
		// Only fields marked with Gson's @Expose are serialized.
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.create().toJson(object);

	}
	
	/**
	 * 
	 * 编码消息
	 * @param object 
	 * @return
	 */
	public String encode(Object object){
		if(protocolHeader==null){
			throw new RuntimeException("必须设置协议头");
		}
		String message=protocolHeader+toJson(object);
		return message;
	}
	//设置传入的协议头
	public void setProtocolHeader(String protocolHeader) {
		this.protocolHeader = protocolHeader;
	}


}
