/*
 * Registers the five Facebook functions under fresh instances on each getFunctions call. appInvite
 * and gameRequest share one class and are told apart only by the flag given to its constructor.
 */
package com.lorrodex.libs.ane.facebook;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.lorrodex.libs.ane.facebook.functions.FunctionGameRequest;
import com.lorrodex.libs.ane.facebook.functions.FunctionInit;
import com.lorrodex.libs.ane.facebook.functions.FunctionLogin;
import com.lorrodex.libs.ane.facebook.functions.FunctionShare;

import java.util.HashMap;
import java.util.Map;

public class AirFacebookExtensionContext extends FREContext {

	@Override
	public void dispose() { }

	@Override
	public Map<String, FREFunction> getFunctions() {
		// The keys are the names the ActionScript side calls.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

		functions.put("init", new FunctionInit());
		functions.put("login", new FunctionLogin());
		functions.put("share", new FunctionShare());
		// true routes the request through AppInviteActivity and false through GameRequestActivity,
		// as FunctionGameRequest's branch shows.
		functions.put("appInvite", new FunctionGameRequest(true));
		functions.put("gameRequest", new FunctionGameRequest(false));

		return functions;
	}
}
