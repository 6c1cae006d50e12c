/*
 * Binder returned from IMService.onBind that holds the service for callers in this package.
 */
package com.ixnetor.xiangyuehui.im;

import android.os.Binder;

public class IMServiceBinder extends Binder{

	final IMService service;
	
	public IMServiceBinder(IMService service) {
		super();
		this.service = service;
	}
	
	

}
